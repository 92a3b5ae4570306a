package com.bralerix.main.android.manager;

import com.bralerix.main.android.database.DraftDataDao;
import com.bralerix.main.android.databean.DraftSaveBean;

import java.util.List;

/**
 * Vote drafts kept in the local database through DraftDataDao; calls run on the caller's thread.
 */
public class DraftDataManager {

    private DraftDataDao mDraftDataDao;

    public DraftDataManager() {
        mDraftDataDao = new DraftDataDao();
    }

    public void add(DraftSaveBean draftSaveBean) {
        mDraftDataDao.add(draftSaveBean);
    }

    public void delete(DraftSaveBean draftSaveBean) {
        mDraftDataDao.delete(draftSaveBean);
    }

    public void update(DraftSaveBean draftSaveBean) {
        mDraftDataDao.update(draftSaveBean);
    }

    /**
     * The user's drafts, newest first; null when the database cannot be read.
     */
    public List<DraftSaveBean> getAllByUser(String uid) {
        return mDraftDataDao.getAllByUser(uid);
    }

    /**
     * null when no draft has that id.
     */
    public DraftSaveBean getByID(int draftId) {
        return mDraftDataDao.getDraft(draftId);
    }
}
