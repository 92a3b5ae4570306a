/*
 * Repository for KCardNotRBean rows over the shared helper's DAO, which is fetched once in the
 * constructor. A null DAO makes every operation a no-op. Writes report failure as false, and reads
 * report it as null. getAll and getAllByUid always return null, so findByUserAndBallot is the only
 * query that reads rows.
 */
package com.bralerix.main.android.db;

import com.j256.ormlite.dao.Dao;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.databean.tables.KCardNotRBean;
import com.bralerix.main.android.main.PiaoApplication;

import java.sql.SQLException;
import java.util.List;

public class KCardNotRDao implements DataRepository<KCardNotRBean>{

    private DatabaseHelper helper;
    private Dao<KCardNotRBean, Integer> dao;

    public KCardNotRDao(){
        helper = DatabaseHelper.getInstance(PiaoApplication.getContext());
        // dao stays null if getDao2 failed, and each method checks it before use.
        dao = helper.getDao2(KCardNotRBean.class);
    }

    @Override
    public List<KCardNotRBean> getAll() {
        return null;
    }

    @Override
    public void insert(KCardNotRBean obj) {
        try {
            if (dao != null)
                dao.create(obj);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean delete(KCardNotRBean obj) {
        boolean result = false;
        try {
            if (dao != null){
                dao.delete(obj); //delete single item
                // true only means the delete call didn't throw. The number of removed rows isn't
                // checked, so a bean matching no row still gives true.
                result = true;
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public boolean update(KCardNotRBean obj) {
        boolean result = false;
        try {
            if (dao != null) {
                dao.update(obj);
                result = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public List<KCardNotRBean> getAllByUid(String uid) {
        return null;
    }

    public KCardNotRBean findByUserAndBallot(String userid, String ballotid){
        KCardNotRBean cardbean = null;
        try {
            if (dao != null){
                // Both columns must match exactly. The first hit is returned, or null when no row
                // matches or the query fails.
                cardbean = dao.queryBuilder().where().eq("userid", userid).and().eq("ballotid", ballotid).queryForFirst();
            }
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return cardbean;
    }

}
