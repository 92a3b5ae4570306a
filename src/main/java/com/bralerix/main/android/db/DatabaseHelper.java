/*
 * ORMLite open helper for the app's local SQLite database, shared as one lazily created instance
 * bound to the application context. A fresh database gets all four entity tables. On a version
 * change, onUpgrade runs the steps in ascending order, and each step applies only when the stored
 * version is below its target. Table errors and DAO lookup errors are printed and swallowed, so
 * callers receive a null DAO rather than an exception.
 */
package com.bralerix.main.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.databean.DraftSaveBean;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.tables.KCardNotRBean;
import com.bralerix.main.android.databean.tables.UpgradedVersionInfo;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "MySqlOpenHelper";
    private static final String DATABASE_NAME = "piao";

    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;
    /**
     * DATABASE_VERSION is 3, so onUpgrade is reached with oldVersion 1 or 2. Both are below
     * VERSION_4, so the V4 step also runs on each of those upgrades.
     */
    private static final int DATABASE_VERSION = 3;
    private static final int VERSION_4 = 4;

    /**
     * The private default constructor is reached only through getInstance, which passes the
     * application context.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFileId) {
        super(context, databaseName, factory, databaseVersion, configFileId);
    }

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, File configFile) {
        super(context, databaseName, factory, databaseVersion, configFile);
    }

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, InputStream stream) {
        super(context, databaseName, factory, databaseVersion, stream);
    }

    /**
     * 创建数据库的表
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Each table is created only if it is missing. A failure is only logged, so a table
            // can be left uncreated.
            TableUtils.createTableIfNotExists(connectionSource, MessagePushDataBean.class);
            TableUtils.createTableIfNotExists(connectionSource, DraftSaveBean.class);
            TableUtils.createTableIfNotExists(connectionSource, UpgradedVersionInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, KCardNotRBean.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 更新表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // The order matters. V2 rebuilds the push-message table and adds the version-info table,
        // V3 adds the KCardNotRBean table, and V4 rebuilds the version-info table. oldVersion 1
        // runs all three; oldVersion 2 runs V3 and V4. Each step catches its own SQLException, so
        // one failure doesn't stop the later steps.
        upgradeToV2(oldVersion);
        upgradeToV3(oldVersion);
        upgradeToV4(oldVersion);
    }

    private void upgradeToV2(int oldVersion) {
        if (oldVersion < VERSION_2) {
            try {
                // Dropping with ignoreErrors true tolerates a missing table. The rebuilt table is
                // empty, so stored push messages are discarded. The steps use the helper's own
                // connectionSource field, not the parameter onUpgrade receives.
                TableUtils.dropTable(connectionSource, MessagePushDataBean.class, true);
                TableUtils.createTableIfNotExists(connectionSource, MessagePushDataBean.class);//create new table
                TableUtils.createTableIfNotExists(connectionSource, UpgradedVersionInfo.class);//create new table
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void upgradeToV3(int oldVersion) {
        if (oldVersion < VERSION_3) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, KCardNotRBean.class);//create new table
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void upgradeToV4(int oldVersion) {
        if (oldVersion < VERSION_4) {
            try {
                // Rebuilding empties the version-info table, discarding any rows created by the V2
                // step.
                TableUtils.dropTable(connectionSource, UpgradedVersionInfo.class, true);
                TableUtils.createTableIfNotExists(connectionSource, UpgradedVersionInfo.class);//create new table
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public <T> Dao<T, Integer> getDao2(Class clazz) {
        Dao<T, Integer> dao = null;
        try {
            // Returns null when the lookup fails. clazz is a raw Class, so a mismatch between it
            // and the caller's T is not caught here.
            dao = super.getDao(clazz);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return dao;
    }

    private static DatabaseHelper instance;

    /**
     * A static synchronized method locks DatabaseHelper.class, the same monitor as the inner
     * block, so both checks run under one lock. The first call creates the instance; later calls
     * only use the given context to call getApplicationContext, so context must be non-null.
     */
    public synchronized static DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(appContext);
                }
            }
        }
        return instance;
    }

}
