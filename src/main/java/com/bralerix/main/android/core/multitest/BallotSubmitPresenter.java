/*
 * Loads the choices of one ballot into a MultiTestListView and submits the user's answers.
 * setBallotId and setModel must be called before loadChoices or submitChoice, and setMultiChoice
 * picks the submit endpoint. A successful submit posts an RxEvent with code 2200 and the ballot id
 * on the "RxEvent" channel that BallotDetailPresenter listens on, then asks the view to refresh.
 */
package com.bralerix.main.android.core.multitest;

import android.support.annotation.NonNull;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.base.MessageDisplay;
import com.bralerix.main.android.core.base.StarPointCallback;
import com.bralerix.main.android.databean.MultiTestBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.CommonParams;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class BallotSubmitPresenter extends BasePresenter<MultiTestListView> {

    private MultiTestModel model;
    private String ballotId;
    /**
     * False by default, so submissions go through getOwned unless this is set.
     */
    private boolean multiChoice = false;

    public BallotSubmitPresenter(MultiTestListView multiTestListFragment, RxEventManager subscriptions, MessageDisplay messageDisplay) {
        super(multiTestListFragment, subscriptions, messageDisplay);
    }

    public void setBallotId(String tid) {
        this.ballotId = tid;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    public void setModel(MultiTestModel model) {
        this.model = model;
    }

    public void loadChoices() {
        Map map = CommonParams.build();
        map.put("tid", ballotId);
        subscribe2(model.getList(map), new Action1<List<MultiTestBean>>() {
            @Override
            public void call(List<MultiTestBean> list) {
                // A null or empty list leaves the view unchanged.
                if (list == null || list.size() == 0) {
                    return;
                }
                getView().showList(list);
            }
        });
    }


    public void submitChoice(@NonNull String ballotChoiceJson) {
        Map map = CommonParams.build();
        map.put("tid", ballotId);
        // The choice JSON is sent exactly as the caller built it.
        map.put("ballotChoiceJson", ballotChoiceJson);


        Observable o;
        if (multiChoice) {
            o = model.getArchive(map);
        }else {
            o = model.getOwned(map);
        }


        // Point changes are only logged; the removal log prints the negated value.
        o = o.compose(starPointTransformer(new StarPointCallback() {
            @Override
            public void showPointAdded(int point) {
                Logger.d("star point onIncrease:" + point);
            }

            @Override
            public void showPointRemoved(int point) {
                Logger.d("star point onDecrease:" + (-point));
            }
        }));


        subscribe2(o, new Action1() {
            @Override
            public void call(Object arg) {
                // The event is posted before the list refresh.
                sendEvent();

                getView().refreshList();
            }
        });
    }

    private void sendEvent() {
        RxEvent event = new RxEvent();
        // BallotDetailPresenter passes this event to its comment source and to
        // MultiTestModel.applyEvent, which changes counts only for codes 106, 107, 230 and 231.
        event.code = 2200;
        event.stringArg1 = ballotId;
        subscriptions.post("RxEvent", event);
    }

}
