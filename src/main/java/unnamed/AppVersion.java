/*
 * Gson-mapped version entry of the feed; version keeps its 0.1 initial value when the JSON has no
 * "version" key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AppVersion {

    Boolean flag;


    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    @SerializedName("version")
    float version = 0.1f;


}
