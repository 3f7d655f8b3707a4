/*
 * Names how the add-download dialog was opened, and makes the value Parcelable by writing the
 * constant's name as a string and reading it back with valueOf.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum DialogType implements Parcelable {
    ADD_NEW_URL, WEB_VIEW_INTENT, EXTERNAL_INTENT;
    public static final Parcelable.Creator<DialogType> CREATOR = new Parcelable.Creator<DialogType>() {
        public DialogType createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // A string that matches no constant makes valueOf throw IllegalArgumentException.
            return DialogType.valueOf(parcel.readString());
        }
        public DialogType[] newArray(int size) {
            return new DialogType[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(name());
    }
}
