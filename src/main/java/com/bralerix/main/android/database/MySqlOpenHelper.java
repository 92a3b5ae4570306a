package com.bralerix.main.android.database;

import android.content.Context;

import com.bralerix.main.android.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

/**
 * ORMLite helper of the local database "piao" for the DAOs of this package. The tables (push
 * messages, drafts, version records, K-card flags) and their upgrades are db.DatabaseHelper's.
 */
public class MySqlOpenHelper extends DatabaseHelper {

    private static final String DATABASE_NAME = "piao";
    private static final int DATABASE_VERSION = 3;

    private static MySqlOpenHelper instance;

    private MySqlOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One helper per process, holding only the application context.
     */
    public static synchronized MySqlOpenHelper getHelper(Context context) {
        if (instance == null) {
            instance = new MySqlOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * null when the DAO cannot be created.
     */
    public <T> Dao<T, Integer> getDataDao(Class<T> clazz) {
        return getDao2(clazz);
    }
}
