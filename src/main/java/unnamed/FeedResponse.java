/*
 * Gson target for the whole feed JSON, with each top-level key named in a SerializedName
 * annotation. A key missing from the JSON leaves its field null, and a FeedResponse made with new
 * has every field null; ArticleParser returns such an empty object when nothing could be loaded,
 * so callers must check for null before using the lists or ad settings.
 */
package unnamed;

import com.galbelix.marathinatakvideos.parser.AndroidVersionCls;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedResponse {

    @SerializedName("Videos")
    ArrayList<Video> videos;

    @SerializedName("Category")
    ArrayList<HomeItem> categories;

    @SerializedName("Artist")
    ArrayList<BasicItem> artists;

    @SerializedName("android")
    AndroidVersionCls android;

    /**
     * "Version" is a JSON array, each element mapped to an AppVersion.
     */
    @SerializedName("Version")
    ArrayList<AppVersion> versions;

    @SerializedName("PrivacyUrl")
    String privacyUrl;

    /**
     * Banner and interstitial settings share the AdSettings shape.
     */
    @SerializedName("AdMobBanner")
    AdSettings adMobBanner;

    @SerializedName("AdMobInterstitials")
    AdSettings adMobInterstitials;

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public ArrayList<HomeItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<HomeItem> categories) {
        this.categories = categories;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public ArrayList<BasicItem> getArtists() {
        return artists;
    }

    public void setArtists(ArrayList<BasicItem> artists) {
        this.artists = artists;
    }

    public AndroidVersionCls getAndroid() {
        return android;
    }

    public void setAndroid(AndroidVersionCls android) {
        this.android = android;
    }

    public ArrayList<AppVersion> getVersions() {
        return versions;
    }

    public void setVersions(ArrayList<AppVersion> versions) {
        this.versions = versions;
    }

    /**
     * Same videos field as getVideos; setVideoList likewise matches setVideos.
     */
    public ArrayList<Video> getVideoList() {
        return videos;
    }

    public void setVideoList(ArrayList<Video> videoList) {
        this.videos = videoList;
    }

    public AdSettings getAdMobBanner() {
        return adMobBanner;
    }

    public void setAdMobBanner(AdSettings adMobBanner) {
        this.adMobBanner = adMobBanner;
    }

    public AdSettings getAdMobInterstitials() {
        return adMobInterstitials;
    }

    public void setAdMobInterstitials(AdSettings adMobInterstitials) {
        this.adMobInterstitials = adMobInterstitials;
    }

}
