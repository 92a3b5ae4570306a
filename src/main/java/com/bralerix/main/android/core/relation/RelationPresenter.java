/*
 * Connects a RelationView to a lazily created RelationModel: it starts loads with a notification
 * code and turns the model's onItemChanged and onItemRemoved callbacks back into view calls. Codes
 * 1 to 3 are list loads, and 4 and 5 are follow changes.
 */
package com.bralerix.main.android.core.relation;

import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.databean.URInfoBean;

import java.util.List;

public class RelationPresenter implements IndexCallback{
    private String userId;
    private RelationModel model;
    private RelationView view;
    public RelationPresenter(RelationView view,String userId){
        this.userId = userId;
        this.view = view;
    }
    /**
     * Creates the model on first use; code 1 does not reset the model's page counter, so a repeat
     * call fetches the next page.
     */
    public void loadFirstPage(boolean isFans){
        if (model == null){
           model = new RelationModel(this,userId);
        }
        model.loadRelations(1,isFans);
    }
    /**
     * Does nothing before loadFirstPage. The argument is forwarded as the notification code, not
     * as a page number, and 3 makes the model refresh from page 1.
     */
    public void loadPage(int page,boolean isFans){
        if (model != null){
            model.loadRelations(page,isFans);
        }
    }
    /**
     * Requires loadFirstPage to have run and release not to have run, because model is used
     * without a null check.
     */
    public void changeRelation(int position,int followAction,String targetId){
        model.changeRelation(position,followAction,targetId);
    }
    @Override
    public void onItemChanged(int index, Object value) {
        switch (index){
            case 1:
            case 2:
            case 3:
                List<URInfoBean> users = (List<URInfoBean>) value;
                if (view != null) {
                    view.showUserList(users);
                }
                break;
            // Codes 4 and 5 carry the list position as an Integer; view is used here without a
            // null check, and failures with these codes reach onItemRemoved, which has no case for
            // them.
            case 4:
                if (value instanceof Integer){
                    Integer position = (Integer) value;
                    view.onFollowResult(position,true);
                }
                break;
            case 5:
                if (value instanceof Integer){
                    Integer position = (Integer) value;
                    view.onFollowResult(position,true);
                }
                break;
        }
    }

    @Override
    public void onItemRemoved(int index) {
        switch (index){
            case 1:
                if (view != null){
                    view.showNetError();
                }
                break;
            case 2:
                if (view != null) {
                    view.finishLoadMore();
                }
                break;
            case 3:
                if (view != null)
                {
                    view.finishRefresh();
                }
                break;
        }
    }
    public void release(){
        if (model != null){
            model.release();
            model = null;
        }
    }
}
