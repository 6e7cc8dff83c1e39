/*
 * Video entry of the feed, filled by Gson from the keys in its SerializedName annotations, and
 * Parcelable so it can travel between Android components. writeToParcel and readFromParcel must
 * keep the same field order, because a Parcel is read back strictly in the order it was written;
 * both put tlink before isRetro, unlike the declaration order. CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Video implements Parcelable {

    @SerializedName("Id")
    int id;

    @SerializedName("Title")
    String title;

    @SerializedName("Vlink")
    String vlink;

    @SerializedName("Album")
    String album;

    @SerializedName("ArtistName")
    String artistName;

    @SerializedName("IsRetro")
    String isRetro;

    @SerializedName("Tlink")
    String tlink;

    @SerializedName("Category")
    String category;

    /**
     * No-argument constructor, which Gson uses when present to create instances before setting
     * fields.
     */
    public Video() {
    }

    private void readFromParcel(Parcel in) {

        id = in.readInt();
        title = in.readString();
        vlink = in.readString();
        album = in.readString();
        artistName = in.readString();
        tlink = in.readString();
        isRetro = in.readString();
        category = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(vlink);
        dest.writeString(album);
        dest.writeString(artistName);
        dest.writeString(tlink);
        dest.writeString(isRetro);
        dest.writeString(category);
    }

    public Video(Parcel in) {
        readFromParcel(in);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVlink() {
        return vlink;
    }

    /**
     * Spaces become %20 only through this setter; Gson sets fields directly and the Parcel path
     * assigns the field, so values arriving that way keep their spaces. A null argument throws
     * NullPointerException.
     */
    public void setVlink(String vlink) {
        this.vlink = vlink.replace(" ", "%20");
    }

    public String getTlink() {
        return tlink;
    }

    public void setTlink(String tlink) {
        // Same space encoding as setVlink, with the same limits.
        this.tlink = tlink.replace(" ", "%20");
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getIsRetro() {
        return isRetro;
    }

    public void setIsRetro(String isRetro) {
        this.isRetro = isRetro;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public static Parcelable.Creator getCreator() {
        return CREATOR;
    }

    /**
     * The static field Android looks up by name to rebuild objects; createFromParcel delegates to
     * the Parcel constructor and newArray sizes arrays for bulk reads.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

}
