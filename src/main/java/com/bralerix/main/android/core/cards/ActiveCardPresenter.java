/*
 * Connects a CardView to an ActiveModel. start creates the model once, with the listener below,
 * and asks for the first page. load forwards a load type to the model. The listener turns each
 * model result into view calls. release drops both the view and the model, so it belongs at the
 * end of the presenter's use.
 */
package com.bralerix.main.android.core.cards;

import com.bralerix.main.android.core.callback.ItemCallback;

import java.util.List;

/**
 * @说明 发现推荐活动传送器
 */
public class ActiveCardPresenter {

    private CardView view;
    private ActiveModel model;

    public ActiveCardPresenter(CardView view) {
        this.view = view;
    }

    public void start() {
        if (model == null) {
            // The model is created lazily, so a repeated start reuses it and keeps its page
            // counter and card list.
            model = new ActiveModel(listener);
        }
        // Type 1 is not 3, so the model requests its current page instead of resetting to page 1.
        load(1);
    }

    /**
     * @param type 3 为刷新加载，其他值加载下一页
     */
    public void load(int type) {
        // After release the model is null and the call does nothing.
        if (model != null)
            model.load(type);
    }

    public void release() {
        // With the view cleared, a callback from a request still in flight reaches the listener
        // but changes nothing on screen.
        view = null;
        if (model != null) {
            model.release();
            model = null;
        }
    }

    private ItemCallback listener = new ItemCallback() {
        @Override
        public void onItemChanged(int type, Object data) {
            if (view != null) {
                List cards = (List) data;
                switch (type) {
                    case 1:
                        view.onLoadSuccess();
                        break;
                    case 2:
                        view.onLoadMoreSuccess();
                        break;
                    case 3:
                        view.onRefreshSuccess();
                        break;
                }
                // Types other than 1, 2 and 3 skip the status call, but the cards are still shown.
                view.showCards(cards);
            }
        }

        @Override
        public void onItemRemoved(int type) {
            if (view != null) {
                switch (type) {
                    case 1:
                        view.onLoadFailed();
                        break;
                    case 2:
                        view.onLoadMoreFailed();
                        break;
                    case 3:
                        view.onRefreshFailed();
                        break;
                }
            }
        }
    };
}
