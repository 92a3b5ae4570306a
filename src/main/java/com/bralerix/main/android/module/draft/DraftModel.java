/*
 * Keeps the current user's drafts in memory and in step with storage and draft events. initData
 * reads all drafts for SELF_UID from DraftDataManager, pushes them to the view, and then
 * subscribes to RX_DRAFT_EVENT. Each event either replaces the draft with the same database id or
 * inserts a new one at the top, and then the whole list is republished. Deletion removes the draft
 * from storage and from the list before refreshing. onItemClick and onDeleteClick need initData to
 * have run first, because both read fields it sets.
 */
package com.bralerix.main.android.module.draft;

import android.app.Activity;
import android.os.Bundle;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.databean.DraftSaveBean;
import com.bralerix.main.android.databean.rxbean.RxDraftBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.DraftDataManager;
import com.bralerix.main.android.module.votecreate.VoteCreateActivity;
import com.bralerix.main.android.util.ActivityUtil;

import java.util.List;
import java.util.ListIterator;

import rx.functions.Action1;

public class DraftModel extends BaseModel<DraftContract.Presenter> implements DraftContract.Model {

    /**
     * Shared with the view by reference, since the adapter is handed this list, so a row position
     * is an index here.
     */
    private List<DraftSaveBean> mDraftSaveBeanList;
    private DraftDataManager mDraftDataManager;

    public DraftModel(DraftContract.Presenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void initData() {
        mDraftDataManager = new DraftDataManager();
        // Only drafts stored under DataManager.SELF_UID are listed.
        mDraftSaveBeanList = mDraftDataManager.getAllByUser(DataManager.SELF_UID);
        mPresenter.showDraftData(mDraftSaveBeanList);

        // Subscribed after the first push, and the handler below ignores events while the list is
        // still null.
        initDataChangeListener();
    }

    @Override
    public void onItemClick(Activity activity, int position) {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("IS_OPEN_DRAFT", true);
        // The next screen gets the draft's database id instead of its list position, so the value
        // stays meaningful even if this list is reordered.
        mBundle.putInt("DRAFT_ID", mDraftSaveBeanList.get(position).databaseid);
        ActivityUtil.jumpActivity(activity, VoteCreateActivity.class, mBundle);
    }

    @Override
    public void onDeleteClick(int position) {
        // Positions at or past the end are ignored, so position 3 on a three-draft list does
        // nothing.
        if (position < mDraftSaveBeanList.size()) {
            DraftSaveBean draftSaveBean = mDraftSaveBeanList.get(position);
            // Storage is deleted first, then the same object is removed from the list with
            // remove(Object), which drops the first element equal to it.
            mDraftDataManager.delete(draftSaveBean);
            mDraftSaveBeanList.remove(draftSaveBean);
            mPresenter.showDraftData(mDraftSaveBeanList);
        }
    }

    private void initDataChangeListener() {
        mRxManager.on("RX_DRAFT_EVENT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Payloads of any other type on this channel are ignored.
                if (o instanceof RxDraftBean) {
                    if (mDraftSaveBeanList != null) {
                        RxDraftBean rxDraftBean = (RxDraftBean) o;

                        for (ListIterator<DraftSaveBean> iterator = mDraftSaveBeanList.listIterator(); iterator.hasNext(); ) {
                            DraftSaveBean draftSaveBean = iterator.next();

                            // Matching is by databaseid, so an edited draft replaces its old entry
                            // in place and keeps its position, and the return skips the insert
                            // below.
                            if (draftSaveBean.databaseid == rxDraftBean.draftSaveBean.databaseid) {
                                iterator.set(rxDraftBean.draftSaveBean);
                                mPresenter.showDraftData(mDraftSaveBeanList);
                                return;
                            }
                        }
                        // No match means a newly saved draft, placed at index 0 so it shows first:
                        // drafts with ids [7, 5] plus a new 9 become [9, 7, 5].
                        mDraftSaveBeanList.add(0, rxDraftBean.draftSaveBean);
                        mPresenter.showDraftData(mDraftSaveBeanList);
                    }
                }
            }
        });
    }

}
