/*
 * ORMLite entity for one stored favourite in the TopBollywoodCovers table, copied field by field
 * from a displayed song before it is saved. The column-name constants are shared with the query
 * builders in BollywoodDbHelper, which match on Vlink for removal and lookup and on Id for
 * duplicates, so each constant must stay equal to its field's columnName.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TopBollywoodCovers")
public class CoverSong {

    public static final String COLUMN_ID = "Id";

    public static final String COLUMN_TITLE = "Title";

    public static final String COLUMN_ALBUM = "Album";

    public static final String COLUMN_VLINK = "Vlink";

    public static final String COLUMN_IS_RETRO = "IsRetro";

    public static final String COLUMN_TLINK = "Tlink";

    public static final String COLUMN_ARTIST_NAME = "ArtistName";

    /**
     * No field is marked as the ORMLite id, so rows are found through where clauses on these
     * columns rather than by primary key.
     */
    @DatabaseField(columnName = COLUMN_ID)
    int id;

    @DatabaseField(columnName = COLUMN_ALBUM)
    String album;

    /**
     * Stored as text and copied through unchanged from the source song's getIsRetro.
     */
    @DatabaseField(columnName = COLUMN_IS_RETRO)
    String isRetro;

    @DatabaseField(columnName = COLUMN_TITLE)
    String title;

    @DatabaseField(columnName = COLUMN_ARTIST_NAME)
    String artistName;

    @DatabaseField(columnName = COLUMN_VLINK)
    String vlink;

    @DatabaseField(columnName = COLUMN_TLINK)
    String tlink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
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

    public void setVlink(String vlink) {
        this.vlink = vlink;
    }

    public String getTlink() {
        return tlink;
    }

    public void setTlink(String tlink) {
        this.tlink = tlink;
    }

    public String getIsRetro() {
        return isRetro;
    }

    public void setIsRetro(String isRetro) {
        this.isRetro = isRetro;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
