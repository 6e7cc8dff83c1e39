/*
 * Holds the song, basic-item and home-item lists in static fields, so every caller reading or
 * replacing them shares one copy process-wide. The instance has no fields of its own; getInstance
 * and getSharedInstance both return it and setInstance swaps it.
 */
package unnamed;

import java.util.ArrayList;

public class AppData {

    private static AppData instance = new AppData();

    private static ArrayList<Video> songs = new ArrayList<>();

    private static ArrayList<BasicItem> basicItems = new ArrayList<>();

    private static ArrayList<HomeItem> homeItems = new ArrayList<>();

    public static AppData getInstance() {
        return instance;
    }

    public static ArrayList<Video> getSongs() {
        return songs;
    }

    /**
     * Stores the given reference, not a copy, so later changes made through the caller's list are
     * seen by every reader.
     */
    public static void setSongs(ArrayList<Video> songs) {
        AppData.songs = songs;
    }

    public static ArrayList<BasicItem> getBasicItems() {
        return basicItems;
    }

    public static void setBasicItems(ArrayList<BasicItem> basicItems) {
        AppData.basicItems = basicItems;
    }

    private AppData() {
    }

    public static AppData getSharedInstance() {
        return instance;
    }

    public static void setInstance(AppData instance) {
        AppData.instance = instance;
    }

    public static ArrayList<HomeItem> getHomeItems() {
        return homeItems;
    }

    public static void setHomeItems(ArrayList<HomeItem> homeItems) {
        AppData.homeItems = homeItems;
    }

}
