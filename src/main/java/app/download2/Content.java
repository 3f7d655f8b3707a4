/*
 * Carries three nullable strings between components as a Parcelable. The parcel constructor must
 * read them in the order writeToParcel writes them: url, fileName, description. If the two orders
 * differ, the fields arrive swapped.
 */
package app.download2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters of a download that can change while it exists (ACTION_CHANGE_PARAMS of the
 * download service); a null field keeps the stored value.
 */
public class Content implements Parcelable {
    public final String url;
    public final String fileName;
    public final String description;

    public Content(String url, String fileName, String description) {
        this.url = url;
        this.fileName = fileName;
        this.description = description;
    }

    protected Content(Parcel in) {
        url = in.readString();
        fileName = in.readString();
        description = in.readString();
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }
}
