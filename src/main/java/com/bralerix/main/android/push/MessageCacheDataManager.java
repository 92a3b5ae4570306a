/*
 * Passes each add, delete, update and query straight to a MessagePushDataDao built in the
 * constructor, adding no filtering or threading of its own. Every call runs on the caller's thread
 * and returns whatever the DAO returns.
 */
package com.bralerix.main.android.push;

import com.bralerix.main.android.database.MessagePushDataDao;
import com.bralerix.main.android.databean.MessagePushDataBean;

import java.util.List;

public class MessageCacheDataManager {
    private MessagePushDataDao mMessagePushDataDao;

    public interface OnCacheListener{
        void onGetAllCache(List<MessagePushDataBean> cache);
    }

    public MessageCacheDataManager(){
        mMessagePushDataDao = new MessagePushDataDao();
    }

    public void add(MessagePushDataBean pushDataBean){
        mMessagePushDataDao.add(pushDataBean);
    }

    public void delete(MessagePushDataBean pushDataBean){
        mMessagePushDataDao.delete(pushDataBean);
    }

    public void update(MessagePushDataBean pushDataBean){
        mMessagePushDataDao.update(pushDataBean);
    }

    public List<MessagePushDataBean> getAll(){
        return mMessagePushDataDao.getAll();
    }

    /**
     * Returns the DAO's list for userId unchanged; MessageDataManager.getCacheData treats a null
     * result as no cached messages.
     */
    public List<MessagePushDataBean> getAllByUser(String userId){
        return mMessagePushDataDao.getAllByUser(userId);
    }
}
