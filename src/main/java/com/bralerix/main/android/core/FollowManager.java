/*
 * Sends follow requests through a single RelationModel and reports their outcome to an optional
 * FollowListener. The model is created once, with an IndexCallback and the uid held in UserSession
 * at that moment. The callback maps onItemChanged to a follow event with true and onItemRemoved to
 * one with false, passing the index through.
 */
package com.bralerix.main.android.core;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.FollowListener;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.core.relation.RelationModel;

public class FollowManager {

    private RelationModel requestSender;
    private FollowListener followListener;

    public FollowManager() {
        ensureSender();
    }

    public void setFollowListener(FollowListener listener) {
        this.followListener = listener;
    }

    public void ensureSender() {
        // Creates the sender only once; later calls keep the existing one and the uid it captured.
        if (requestSender == null) {
            IndexCallback callback = buildCallback();

            requestSender = new RelationModel(callback, UserSession.uid);
        }
    }

    public void follow(int cardId, String token) {
        if (requestSender != null) {
            requestSender.changeRelation(0, cardId, token);
        }
    }

    private IndexCallback buildCallback() {
        return new IndexCallback() {

            @Override
            public void onItemChanged(int index, Object result) {
                // The listener is read when the callback fires, so a listener set after
                // construction still receives events.
                if (followListener != null) {
                    followListener.onFollowEvent(index, true);
                }
                switch (index) {
                    default:
                        break;
                }
            }

            @Override
            public void onItemRemoved(int index) {
                if (followListener != null) {
                    followListener.onFollowEvent(index, false);
                }
                switch (index) {
                    default:
                        break;
                }
            }
        };
    }
}
