/*
 * Gson-mapped settings for one ad placement, filled from the feed JSON by the keys named in the
 * SerializedName annotations; each value is a plain field with a getter and setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdSettings {

    @SerializedName("id")
    private String id;

    @SerializedName("time")
    int time;

    @SerializedName("weight")
    String weight;

    @SerializedName("isActive")
    private String isActive;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The text reports only isActive and id; time and weight are left out.
     */
    @Override
    public String toString() {
        return "ClassPojo [isActive = " + isActive + ", id = " + id + "]";
    }

}
