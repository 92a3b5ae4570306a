/*
 * Repository for pushed-message rows stored per user id, over the shared helper's DAO fetched once
 * at construction. Listing queries order by the auto-increment databaseid descending, so the
 * newest rows come first. queryRange pages backward from a given id, and findLatestDatabaseId
 * supplies the starting point. Errors are printed and become null lists, 0 counts or false.
 */
package com.bralerix.main.android.db;

import com.j256.ormlite.dao.Dao;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.main.PiaoApplication;

import java.sql.SQLException;
import java.util.List;

public class MessagePushDataDao implements DataRepository<MessagePushDataBean> {
    private static final String TAG = "MessagePushDataDao";
    private DatabaseHelper helper;
    private Dao<MessagePushDataBean, Integer> dao;

    public MessagePushDataDao() {
        helper = DatabaseHelper.getInstance(PiaoApplication.getContext());
        // dao is null when the lookup fails; each method then returns its default without
        // querying.
        dao = helper.getDao2(MessagePushDataBean.class);
    }

    @Override
    public List<MessagePushDataBean> getAll() {
        List<MessagePushDataBean> list = null;
        try {
            if (dao != null)
                list = dao.queryForAll();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    @Override
    public void insert(MessagePushDataBean messagePushDataBean) {
        try {
            if (dao != null)
                dao.create(messagePushDataBean);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean delete(MessagePushDataBean bean) {
        boolean result = false;
        try {
            if (dao != null){
                // true only means no exception; a bean matching no row still yields true.
                dao.delete(bean); //delete single row
                result = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public boolean update(MessagePushDataBean messagePushDataBean) {
        boolean result = false;
        try {
            if (dao != null) {
                // As with delete, true means the call didn't throw, not that a row changed.
                dao.update(messagePushDataBean);
                result = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public List<MessagePushDataBean> getAllByUid(String uid) {
        List<MessagePushDataBean> list = null;
        try {
            if (dao != null)
                list = dao.queryBuilder().orderBy("databaseid", false).where().eq("uid", uid).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * 根据自增id的范围来查询
     *
     * @param currItemNum 数据库自增id
     * @param count       消息条数
     */
    public List<MessagePushDataBean> queryRange(int currItemNum, int count, String uid) {
        List<MessagePushDataBean> list = null;
        try {
            if (dao != null)
                list = dao.queryBuilder().orderBy("databaseid", false).where().eq("uid", uid).and().
                        lt("databaseid", currItemNum).and().gt("databaseid", currItemNum - count).query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * @return 该用户在数据库中最大的databaseid，没有时为0
     */
    public int findLatestDatabaseId(String uid) {
        int num = 0;
        try {
            if (dao != null) {
                // When the user has no rows, queryForFirst returns null and reading databaseid
                // throws NullPointerException. The catch turns that into 0, the documented result.
                num = dao.queryBuilder().orderBy("databaseid", false).where().eq("uid", uid).queryForFirst().databaseid;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return num;
    }

    public int countUnread(String uid){
        int count = 0;
        try {
            if (dao != null) {
                // Counts this user's rows whose isRead is false. countOf returns a long, which the
                // cast truncates above the int range.
                count = (int) dao.queryBuilder().where().eq("uid", uid).and().eq("isRead", false).countOf();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return count;
    }

    public boolean exists(MessagePushDataBean messageBean) { //uuid相同见为同一条数据
        long count = 0;
        try {
            if (dao != null) {
                // The uuid match ignores uid, so the same uuid under any user counts. Only
                // SQLException is caught, so a null messageBean throws.
                count = dao.queryBuilder().where().eq("uuid", messageBean.uuid).countOf();
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return count > 0;
    }

    public MessagePushDataBean findByDatabaseId(int databaseid){
        MessagePushDataBean database = null;
        try{
            if (dao != null){
                // Returns null when no row has this id.
                database = dao.queryBuilder().where().eq("databaseid",databaseid).queryForFirst();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return database;
    }

}
