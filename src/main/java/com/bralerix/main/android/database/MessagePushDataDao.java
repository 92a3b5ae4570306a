/*
 * Persists pushed messages in a local ORMLite table through the shared MySqlOpenHelper, with the
 * same structure as the draft wrapper. The DAO is obtained once in the constructor, and each
 * method skips its work when that DAO is null. Failures are only logged under TAG. As a result,
 * queries return null on an error or a missing DAO, and writes fail without telling the caller.
 */
package com.bralerix.main.android.database;

import com.j256.ormlite.dao.Dao;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.LogUtils;

import java.sql.SQLException;
import java.util.List;

public class MessagePushDataDao implements IDaoWrapper<MessagePushDataBean> {

    private static final String TAG = "MessagePushDataDao";
    private MySqlOpenHelper mOpenHelper;

    /**
     * Integer-keyed DAO; null when the helper cannot supply one.
     */
    private Dao<MessagePushDataBean, Integer> mMessageDao;

    public MessagePushDataDao() {
        mOpenHelper = MySqlOpenHelper.getHelper(PiaoApplication.getContext());
        mMessageDao = mOpenHelper.getDataDao(MessagePushDataBean.class);

        // Logs at error level whether the DAO was obtained, as a check at construction time.
        LogUtils.e(TAG, "不为空:" + (mMessageDao != null) + "");
    }

    @Override
    public void add(MessagePushDataBean messagePushDataBean) {
        if(mMessageDao != null){
            try {
                mMessageDao.create(messagePushDataBean);
            } catch (SQLException e) {
                // Create failures are logged, as are failures in the methods below.
                LogUtils.e(TAG, e.getMessage());
            }
        }

    }

    @Override
    public List<MessagePushDataBean> getAll() {
        List<MessagePushDataBean> list = null;

        if (mMessageDao != null) {
            try {
                 list = mMessageDao.queryForAll();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }

        return list;
    }

    @Override
    public void delete(MessagePushDataBean messagePushDataBean) {
        if(mMessageDao != null){
            try {
                mMessageDao.delete(messagePushDataBean);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void update(MessagePushDataBean messagePushDataBean) {
        if(mMessageDao != null){
            try {
                mMessageDao.update(messagePushDataBean);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public List<MessagePushDataBean> getAllByUser(String uid) {
        List<MessagePushDataBean> beanList = null;
        if (mMessageDao != null){
            try {
                // Rows for one uid, highest databaseid first; null on failure rather than an empty
                // list.
                beanList = mMessageDao.queryBuilder().orderBy("databaseid", false).where().eq("uid", uid).query();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }

        return beanList;
    }
}
