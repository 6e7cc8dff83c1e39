/*
 * Data object for a titled item with an id and a link, filled from JSON by Gson through the keys
 * Id, Title and Tlink, and written into an Android Parcel in a fixed field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BasicItem implements Parcelable{

    @SerializedName("Id")
    int id;

    @SerializedName("Title")
    String title;

    @SerializedName("Tlink")
    String link;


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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private void readFromParcel(Parcel p) {
        id = p.readInt();
        title= p.readString();
        link= p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title and link in that order; readFromParcel reads them back in the same order,
     * and changing one side alone would shift every field read after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(link);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
