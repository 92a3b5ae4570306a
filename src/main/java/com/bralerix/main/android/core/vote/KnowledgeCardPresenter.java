/*
 * Presenter for a knowledge card: bindData seeds the praise state, one KCardModel loads the card
 * text and sends praise requests, and the model's coded callbacks become KnowledgeCardView2 calls.
 * Code 109 marks the detail load and 110 the praise request; both are chosen here and echoed back
 * by the model. Each callback checks the view for null, since release clears it.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.KnowledgeItemBean;
import com.bralerix.main.android.util.StringUtils;

public class KnowledgeCardPresenter {

    private KnowledgeCardView2 view;
    private KCardModel model;
    private String knowledgeId;
    /**
     * 1 means liked; bindData accepts any value, and anything other than 1 is shown as not liked.
     */
    private int likeState;
    private int likeCount;

    private ItemCallback modelListener = new ItemCallback() {
        @Override
        public void onItemChanged(int code, Object data) {
            switch (code) {
                case 109:
                    if (data instanceof KnowledgeItemBean && view != null) {
                        KnowledgeItemBean knowledge = (((KnowledgeItemBean) data));
                        view.setContent(knowledge.content);
                    }
                    break;
                // Reached only after a successful praise request: with likeState 1 and likeCount 5
                // the card becomes -1 and 4, and from any other state, say 0 and 5, it becomes 1
                // and 6.
                case 110:
                    // Toggle the praise state and adjust the count
                    if (likeState == 1) {
                        likeState = -1;
                        likeCount = likeCount - 1;
                    } else {
                        likeState = 1;
                        likeCount = likeCount + 1;
                    }
                    if (view != null) {
                        boolean isLiked = (likeState == 1);
                        view.setPraiseState(isLiked, likeCount);
                    }
                    break;
                // These codes come from any RxEvent the model forwards rather than from a request,
                // and the boxed int is shown as the praise count.
                case 230:
                case 231:
                    // data is the event's intArg1, boxed: the number of comments removed.
                    Integer count = (Integer) data;
                    if (view != null) {
                        view.setPraiseCount(count);
                    }
                    break;
                default:
                    break;
            }
        }

        // Any failed request is passed to the view as an error with its code.
        @Override
        public void onItemRemoved(int code) {
            if (view != null) {
                view.showError(code);
            }
        }
    };

    public KnowledgeCardPresenter(KnowledgeCardView2 view) {
        this.view = view;
    }

    /**
     * The view must still be set here, since this call does not check it for null.
     */
    public void bindData(String ballotId, String knowledgeId, int likeState, int likeCount, boolean isRefresh) {
        this.likeState = likeState;
        this.likeCount = likeCount;
        this.knowledgeId = knowledgeId;
        boolean isLiked = (this.likeState == 1);
        view.setPraiseState(isLiked, likeCount);
        // The model is built once; later calls reuse it with the ballotId from the first call and
        // only replace the like fields and knowledgeId.
        if (model == null) {
            model = new KCardModel(modelListener, ballotId, knowledgeId);
        }
        // Without isRefresh the card keeps whatever content the view already shows.
        if (isRefresh) {
            model.loadKnowledgeDetail(109, knowledgeId);
        }
    }

    /**
     * Does nothing before the first bindData or when the stored id is empty.
     */
    public void reloadIfNeeded() {
        if (model != null && StringUtils.isNotEmpty(knowledgeId)){
            model.loadKnowledgeDetail(109, knowledgeId);
        }
    }

    public void bindLikeClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are forwarded with no local guard; KCardModel ignores them while a praise
                // is pending.
                if (model != null) {
                    model.praiseBallot(110);
                }
            }
        });
    }

    /**
     * The click marks the view praised without any request and without changing likeState or
     * likeCount.
     */
    public void bindCloseClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KnowledgeCardPresenter.this.view != null) {
                    KnowledgeCardPresenter.this.view.setPraised(true);
                }
            }
        });
    }

    /**
     * After this call bindData must not be used, because it calls the cleared view directly;
     * reloadIfNeeded and both click handlers then do nothing.
     */
    public void release() {
        view = null;
        if (model != null) {
            model.release();
            model = null;
        }
    }
}
