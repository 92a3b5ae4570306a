/*
 * Stores draft records in a local ORMLite table reached through the shared MySqlOpenHelper. The
 * constructor gets the helper from the application context and asks it for the draft DAO. Every
 * operation first checks that DAO for null and does nothing, or returns null, when it is missing.
 * SQL failures are printed and swallowed, so callers see no exception and must treat a null list
 * or bean as nothing available.
 */
package com.bralerix.main.android.database;

import com.j256.ormlite.dao.Dao;
import com.bralerix.main.android.databean.DraftSaveBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.LogUtils;

import java.sql.SQLException;
import java.util.List;

public class DraftDataDao implements IDaoWrapper<DraftSaveBean> {
    private static final  String TAG = "DraftDataDao";
    private MySqlOpenHelper mOpenHelper;
    /**
     * Keyed by Integer IDs; it may be null if the helper supplies none, and every method guards
     * against that.
     */
    private Dao<DraftSaveBean, Integer> mDraftDao;

    public DraftDataDao(){
        mOpenHelper = MySqlOpenHelper.getHelper(PiaoApplication.getContext());
        mDraftDao = mOpenHelper.getDataDao(DraftSaveBean.class);
    }

    @Override
    public void add(DraftSaveBean draftSaveBean) {
        if(mDraftDao != null){

            try {
                mDraftDao.create(draftSaveBean);
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void delete(DraftSaveBean draftSaveBean) {
        if(mDraftDao != null){
            try {
                mDraftDao.delete(draftSaveBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update(DraftSaveBean draftSaveBean) {
        if(mDraftDao != null){
            try {
                mDraftDao.update(draftSaveBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<DraftSaveBean> getAll() {
        List<DraftSaveBean> list = null;
        if(mDraftDao != null){
            try {
                list = mDraftDao.queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Null when the DAO is missing or the query failed, which differs from the empty list
        // ORMLite returns for an empty table.
        return list;
    }

    @Override
    public List<DraftSaveBean> getAllByUser(String uid) {
        List<DraftSaveBean> beanList = null;
        if (mDraftDao != null){
            try {
                // Rows for the given uid only, sorted by databaseid descending so the highest ID
                // comes first.
                beanList = mDraftDao.queryBuilder().orderBy("databaseid", false).where().eq("uid", uid).query();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, e.getMessage());
            }
        }

        return beanList;
    }

    public DraftSaveBean getDraft(int databaseID) {
        DraftSaveBean bean = null;
        if (mDraftDao == null) {
            return null;
        }
        try {
            bean = mDraftDao.queryForId(databaseID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
