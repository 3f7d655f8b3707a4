/*
 * Pairs a DownloadInfo with its list of DownloadPiece objects so both pass through a Parcel
 * together.
 */
package app.download3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InfoAndPieces implements Parcelable {
  public DownloadInfo info;

  public List pieces;

  public static final Parcelable.Creator<InfoAndPieces> CREATOR = new Parcelable.Creator<InfoAndPieces>() {

    @Override
    public InfoAndPieces createFromParcel(Parcel parcel) {
      return new InfoAndPieces (parcel);
    }


    @Override
    public InfoAndPieces[] newArray(int size) {
      return new InfoAndPieces[size];
    }
  };

  public InfoAndPieces() {
  }

  public InfoAndPieces(Parcel in) {
    info = in.readParcelable(DownloadInfo.class.getClassLoader());
    // Reads back in the order writeToParcel writes, info first and then the typed piece list;
    // changing one side alone would misread the parcel.
    pieces = in.createTypedArrayList(DownloadPiece.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(info, flags);
    dest.writeTypedList(pieces);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof InfoAndPieces)) return false;
    if (o == this) return true;
    InfoAndPieces that = (InfoAndPieces) o;
    // Compares pieces by list size plus containsAll, so the same pieces in a different order still
    // count as equal.
    if (pieces.size() != that.pieces.size()) return false;
    return info.equals(that.info) && pieces.containsAll(that.pieces);
  }

  @Override
  public int hashCode() {
    // Only the info id feeds the hash, so the piece list never changes it.
    return info.id.hashCode();
  }

  @Override
  public String toString() {
    return "InfoAndPieces{" +
           "info=" + info +
           ", pieces=" + pieces +
           '}';
  }
}
