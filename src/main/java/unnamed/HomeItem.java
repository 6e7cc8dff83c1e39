/*
 * Data object for one home-screen entry, filled from JSON by Gson and passed between Android
 * components as a Parcel. It carries two titles and two image links, native and English, which
 * HomeAdapter picks between by language, along with numeric type and list-type codes, a New tag
 * and a category. The Parcel constructor and CREATOR rebuild an item from what writeToParcel
 * wrote.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeItem implements Parcelable {

    @SerializedName("Id")
    int id;

    @SerializedName("Title")
    String title;

    @SerializedName("TitleEnglish")
    String titleEnglish;

    /**
     * Gson reads this from the Tlink key, so the JSON name differs from the field name.
     */
    @SerializedName("Tlink")
    String link;

    @SerializedName("TlinkEnglish")
    String linkEnglish;

    @SerializedName("Type")
    int type;

    @SerializedName("ListType")
    int listType;

    /**
     * Filled from the New key and kept as a string.
     */
    @SerializedName("New")
    String newTag;

    @SerializedName("Category")
    String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNewTag() {
        return newTag;
    }

    public void setNewTag(String newTag) {
        this.newTag = newTag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Used by CREATOR; reads fields in the order writeToParcel writes them.
     */
    public HomeItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves all fields at Java defaults: 0 for the ints, null for the strings.
     */
    public HomeItem() {
    }

    /**
     * The nine reads must match writeToParcel one for one: an int, four strings, two ints, two
     * strings. Adding a field on only one side misaligns every later read.
     */
    private void readFromParcel(Parcel p) {
        id = p.readInt();
        title = p.readString();
        titleEnglish= p.readString();
        link = p.readString();
        linkEnglish = p.readString();
        type = p.readInt();
        listType = p.readInt();
        newTag= p.readString();
        category = p.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(titleEnglish);
        dest.writeString(link);
        dest.writeString(linkEnglish);
        dest.writeInt(type);
        dest.writeInt(listType);
        dest.writeString(newTag);
        dest.writeString(category);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitleEnglish() {
        return titleEnglish;
    }

    public void setTitleEnglish(String titleEnglish) {
        this.titleEnglish = titleEnglish;
    }

    public String getLinkEnglish() {
        return linkEnglish;
    }

    public void setLinkEnglish(String linkEnglish) {
        this.linkEnglish = linkEnglish;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public HomeItem createFromParcel(Parcel in) {
            return new HomeItem(in);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };


}
