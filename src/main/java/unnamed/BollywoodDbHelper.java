/*
 * Keeps a favourites list of CoverSong rows in an SQLite database through ORMLite. The open helper
 * creates the table on first use and drops and recreates it when the version rises. Each
 * favourites method fetches the CoverSong DAO through daoFor and catches its own exceptions,
 * reporting failure through its return value instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class BollywoodDbHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "Bollywood.db";

    /**
     * Raising this runs onUpgrade, which drops the table and discards every stored favourite.
     */
    private static final int DATABASE_VERSION = 1;

    Class<?> entityClass = null;

    public Dao<?, String> dao = null;

    private RuntimeExceptionDao<?, String> runtimeDao = null;

    private Context context;

    public BollywoodDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public BollywoodDbHelper(Context context, Class<?> entityClass) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.entityClass = entityClass;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CoverSong.class);
        } catch (SQLException e) {
            Log.e(BollywoodDbHelper.class.getName(), "Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores the error if the table doesn't exist.
            TableUtils.dropTable(connectionSource, CoverSong.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(BollywoodDbHelper.class.getName(), "Unable to upgrade database from version " + oldVersion + " to new " + newVersion, e);
        }
    }

    public Dao daoFor(Class clazz) throws SQLException {
        return getDao(clazz);
    }

    /**
     * Returns null when the query or the cast fails, so callers must handle null.
     */
    public ArrayList<CoverSong> getFavourites() {
        try {
            return (ArrayList<CoverSong>) daoFor(CoverSong.class).queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Matches on Vlink only; returns 1 whenever the delete runs, even if no row matched, and 0 on
     * any exception.
     */
    public int removeFavourite(CoverSong song) {
        try {
            Dao dao = daoFor(CoverSong.class);
            DeleteBuilder builder = dao.deleteBuilder();
            Where where = builder.where();
            where.eq(CoverSong.COLUMN_VLINK, song.getVlink());
            dao.delete(builder.prepare());
            Log.d("FavouriteTable Item", "Deleted");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 when a row with this Id exists, 1 after inserting and 2 on an exception, so adding
     * a song with Id 7 twice gives 1, then 0. A failing existsById reports false, so the insert is
     * still tried.
     */
    public int addFavourite(CoverSong song) {
        try {
            Dao dao = getDao(CoverSong.class);
            if (existsById(song)) {
                Log.d("WishlistItems Item", "Already Present");
                return 0;
            } else {
                dao.create(song);
                Log.d("WishlistItems Item", "Inserted");
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * The EXISTS subquery is uncorrelated, so the outer query returns all rows if any row has this
     * Vlink and none otherwise; a size above 0 thus means at least one match.
     */
    public boolean isFavourite(String vlink) {
        try {
            Dao dao = daoFor(CoverSong.class);
            QueryBuilder subQb = dao.queryBuilder();
            subQb.where().eq(CoverSong.COLUMN_VLINK, vlink);
            QueryBuilder qb = dao.queryBuilder();
            qb.where().exists(subQb);
            return qb.query().size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern keyed on Id, so duplicates are judged by Id while removal and isFavourite go by
     * Vlink.
     */
    private boolean existsById(CoverSong song) {
        try {
            Dao dao = daoFor(CoverSong.class);
            QueryBuilder subQb = dao.queryBuilder();
            subQb.where().eq(CoverSong.COLUMN_ID, song.getId());
            QueryBuilder qb = dao.queryBuilder();
            qb.where().exists(subQb);
            return qb.query().size() > 0;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", e.getMessage());
            return false;
        }
    }
}
