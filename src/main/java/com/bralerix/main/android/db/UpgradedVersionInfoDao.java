/*
 * Data access for version-info rows over the shared helper's DAO. Unlike the other repositories it
 * implements no interface and keeps delete private. getAll lists rows by descending databaseid.
 */
package com.bralerix.main.android.db;

import com.j256.ormlite.dao.Dao;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.databean.tables.UpgradedVersionInfo;
import com.bralerix.main.android.main.PiaoApplication;

import java.sql.SQLException;
import java.util.List;

public class UpgradedVersionInfoDao {

    private Dao<UpgradedVersionInfo,Integer> dao;
    private DatabaseHelper helper;

    public UpgradedVersionInfoDao(){
        helper = DatabaseHelper.getInstance(PiaoApplication.getContext());
        dao = helper.getDao2(UpgradedVersionInfo.class);
    }

    public void insert(UpgradedVersionInfo obj){
        try {
            // This call needs a DAO. With dao null it throws NullPointerException, which the
            // SQLException catch does not handle.
            dao.create(obj);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private boolean delete(UpgradedVersionInfo obj) {
        try {
            if (dao != null){
                dao.delete(obj); //delete single item
                return true;
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public boolean update(UpgradedVersionInfo bean) {
        // result starts true, so a null dao also reports success; only a SQLException makes it
        // false.
        boolean result = true;
        try {
            if (dao != null)
                dao.update(bean);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }
        return result;
    }

    public List<UpgradedVersionInfo> getAll(){
        try{
            if(dao !=null){
                // Gives null when dao is null or the query fails; otherwise all rows with the
                // highest databaseid first.
                return  dao.queryBuilder().orderBy("databaseid", false).query();
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
