/*
 * Does for ballots what the user-rank presenter does for users. It owns a RankVoteModel created on
 * the first start(), forwards load types to it, and turns its callback codes into RankView calls.
 * stop() clears the view before it releases the model, so callbacks that land in between are
 * dropped.
 */
package com.bralerix.main.android.core.rank;

import com.bralerix.main.android.core.callback.ItemCallback;

import java.util.List;

public class RankVotePresenter {
    private RankVoteModel model;
    private ItemCallback listener = new ItemCallback() {
        @Override
        public void onItemChanged(int type, Object data) {
            // The model also reports bus updates with codes 51 and 52; these match no case, so the
            // list is simply shown again.
            if (view != null){
                List dataList = (List)data;
                switch (type){
                    case 1:
                        view.resetRanks();
                        break;
                    case 2:
                        view.appendRanks();
                        break;
                    case 3:
                        view.refreshRanks();
                        break;
                }
                view.showRanks(dataList);
            }
        }

        @Override
        public void onItemRemoved(int type) {
            if (view != null){
                // On failure, code 1 shows loading, 2 shows empty and 3 shows error.
                switch (type){
                    case 1:
                        view.showLoading();
                        break;
                    case 2:
                        view.showEmpty();
                        break;
                    case 3:
                        view.showError();
                        break;
                }
            }
        }
    };
    private RankView view;

    public RankVotePresenter(RankView view){
        this.view = view;
    }

    public void start(){
        if (model == null) model = new RankVoteModel(listener);
        loadRank(1);
    }

    public void loadRank(int type){
        if (model != null) model.loadVoteRank(type);
    }

    public void stop(){
        view = null;
        if (model != null){
            model.release();
            model = null;
        }
    }
}
