/*
 * Presenter of the play-star archive page. It takes the user from UserSession, and the star man
 * either from the session or from an RxEvent that arrives after UserInitModel.loadStartMan.
 * loadArchive shows the progress layer and then redraws the tags, analysis, tests and the three
 * cards from each ArchiveBean the model emits. A flag shared between the two callbacks tells the
 * error path whether a cached copy is on screen. Unlocking a card spends star points, so after an
 * unlock the other point-priced card is redrawn from the returned archive. destroy releases the
 * star man model before detaching the view.
 */
package com.bralerix.main.android.module.playstar;

import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.playstar.PlayStarModel;
import com.bralerix.main.android.core.userinit.UserInitModel;
import com.bralerix.main.android.databean.ArchiveBean;
import com.bralerix.main.android.databean.CharacterEmotionBean;
import com.bralerix.main.android.databean.CharacterExplainBean;
import com.bralerix.main.android.databean.CharacterPlanBean;
import com.bralerix.main.android.databean.PlayStarAnalysisBean;
import com.bralerix.main.android.databean.PlayStarDescribeBean;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.databean.PlayStarTagBean;
import com.bralerix.main.android.databean.StarManBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.Exception.AuthenticationException;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Fills the play-star archive from core.playstar.PlayStarModel (tags, character explanation and
 * tests, cached copy first) and unlocks the success and emotion cards with star points.
 */
public class PlayStarArchivePresenter extends BasePresenter<PlayStarArchiveView> {

    /**
     * unlocKcard.do types.
     */
    private static final int UNLOCK_SUCCESS = 1;
    /**
     * Any type other than UNLOCK_SUCCESS is handled as the emotion card in unlock's success
     * callback.
     */
    private static final int UNLOCK_EMOTION = 3;

    private PlayStarModel model;
    /**
     * Built with the presenter and released in destroy.
     */
    private UserInitModel starManModel = new UserInitModel();

    public PlayStarArchivePresenter(PlayStarArchiveView view, RxEventManager subscriptionManager) {
        super(view, subscriptionManager);
        // The model shares the presenter's subscription manager.
        model = new PlayStarModel(subscriptionManager);
        // The star man arrives in a code 750 event when it had to be fetched.
        subscriptionManager.subscribe("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The event can arrive after the view is detached, hence the getView check; for
                // this code objArg1 is cast to StarManBean.
                if (o instanceof RxEvent && ((RxEvent) o).code == 750 && getView() != null) {
                    StarManBean starMan = (StarManBean) ((RxEvent) o).objArg1;
                    if (starMan != null) {
                        getView().showStarInfo(starMan);
                    }
                }
            }
        });
    }

    public void loadUserInfo() {
        UserInfoBean user = UserSession.getInstance().getUser();
        // Without a signed-in user nothing is shown, not even the username.
        if (user == null || getView() == null) {
            return;
        }
        getView().setUsername(user.getNickname());
        StarManBean starMan = UserSession.getInstance().getStarMan();
        if (starMan != null) {
            getView().showStarInfo(starMan);
        } else {
            // Nothing comes back from this call; the star man is shown by the RxEvent subscription
            // set up in the constructor.
            starManModel.loadStartMan(user);
        }
    }

    public void loadTags() {
        subscribe2(model.loadTags(), new Action1<List<PlayStarTagBean>>() {
            @Override
            public void call(List<PlayStarTagBean> tags) {
                // A null or empty tag list leaves the tags already on screen in place.
                if (tags != null && !tags.isEmpty()) {
                    showTags(tags);
                }
            }
        });
    }

    public void loadArchive() {
        if (getView() == null) {
            return;
        }
        // showRetry is the progress layer here, showLoading the network error layer.
        getView().showRetry();
        // A one-element array, so both anonymous callbacks can write and read it. It holds isCache
        // of the latest archive shown. For example, if nothing was emitted before a failure, it is
        // false and the error layer is shown.
        final boolean[] cacheShown = {false};
        subscriptions.addSubscription(model.loadArchive().subscribe(new Action1<ArchiveBean>() {
            @Override
            public void call(ArchiveBean archive) {
                if (getView() == null) {
                    return;
                }
                getView().hideContent();
                cacheShown[0] = archive.isCache();
                if (archive.getTags() != null && !archive.getTags().isEmpty()) {
                    showTags(archive.getTags());
                }
                CharacterExplainBean explain = archive.getCharExplain();
                if (explain != null && explain.getCharacterExplain() != null) {
                    getView().showAnalysis(explain.getCharacterExplain());
                }
                // A null test list is passed on as an empty one.
                getView().showTestList(archive.getTests() != null ? archive.getTests()
                        : new ArrayList<PlayStarNewTestInfoBean>());
                // Each card method checks its own nulls, so a partial archive still fills the
                // cards it can.
                showSuccess(archive);
                showPlan(archive);
                showEmotion(archive);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An AuthenticationException never brings up the error layer, but every throwable
                // still reaches handleError.
                if (getView() != null && !cacheShown[0] && !(throwable instanceof AuthenticationException)) {
                    getView().hideContent();
                    getView().showLoading();
                }
                handleError(throwable);
            }
        }));
    }

    public void unlockSuccessCard() {
        unlock(UNLOCK_SUCCESS);
    }

    public void unlockEmotionCard() {
        unlock(UNLOCK_EMOTION);
    }

    /**
     * An unlock spends points, so the other point-priced card is shown again with what is left.
     */
    private void unlock(final int type) {
        // Both callbacks below call ToastHelper.showLoading, pairing with this showDelayed
        // whichever way the request ends.
        ToastHelper.showDelayed(R.string.uploading);
        subscriptions.addSubscription(model.unlockCharacter(type).subscribe(new Action1<ArchiveBean>() {
            @Override
            public void call(ArchiveBean archive) {
                ToastHelper.showLoading();
                if (getView() == null) {
                    return;
                }
                // The card that was unlocked is closed, and the other point-priced card is redrawn
                // with the points the returned archive reports.
                if (type == UNLOCK_SUCCESS) {
                    getView().closeSuccessLock();
                    showEmotion(archive);
                } else {
                    getView().closeEmotionLock();
                    showSuccess(archive);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastHelper.showLoading();
                handleError(throwable);
            }
        }));
    }

    /**
     * Always shows the full list, then picks the first six type-1 tags in list order. For example,
     * types [1,2,1,1,1,1,1,1] give six type-1 tags and stop before the last one. If no tag has
     * type 1, showIndexList is not called.
     */
    private void showTags(List<PlayStarTagBean> tags) {
        getView().showTagList(tags);
        List<PlayStarTagBean> personal = new ArrayList<>();
        for (PlayStarTagBean tag : tags) {
            if (tag.getType() == 1) {
                personal.add(tag);
                if (personal.size() == 6) {
                    break;
                }
            }
        }
        if (!personal.isEmpty()) {
            getView().showIndexList(personal);
        }
    }

    private void showSuccess(ArchiveBean archive) {
        CharacterExplainBean explain = archive == null ? null : archive.getCharExplain();
        // Drawn only when both the user dictionary and the analysis are present.
        if (explain == null || explain.getUserDictionary() == null || explain.getCharacterExplain() == null) {
            return;
        }
        PlayStarAnalysisBean analysis = explain.getCharacterExplain();
        List<PlayStarDescribeBean> list = new ArrayList<>();
        // The success card always gets exactly one entry, made from the success tips and scene.
        PlayStarDescribeBean item = new PlayStarDescribeBean();
        item.title = analysis.getSuccTips();
        item.content = analysis.getSuccScene();
        list.add(item);
        // character_succ 0 means the card is still locked.
        getView().showSuccessCard(analysis.getSuccDescription(), list,
                explain.getUserDictionary().character_succ == 0,
                explain.getUserPoint(), explain.getSuccKcardNeedPoint());
    }

    /**
     * The card uses the plan content as its title and an empty entry list. For example,
     * character_plan 2 gives a locked card.
     */
    private void showPlan(ArchiveBean archive) {
        CharacterExplainBean explain = archive == null ? null : archive.getCharExplain();
        if (explain == null || explain.getUserDictionary() == null) {
            return;
        }
        CharacterPlanBean plan = explain.getCharacterPlan();
        if (plan != null) {
            // The plan opens after three answered tests.
            getView().showPlanCard(plan.getContent(), new ArrayList<PlayStarDescribeBean>(),
                    explain.getUserDictionary().character_plan < 3,
                    explain.getPlanKcardNeedsAnswerNum(), explain.getHasAnswerNum());
        }
    }

    /**
     * Up to two entries, each added only when its title is non-empty. For example, an empty title
     * with a set title2 gives one entry. The card is locked while character_gloom is 0.
     */
    private void showEmotion(ArchiveBean archive) {
        CharacterExplainBean explain = archive == null ? null : archive.getCharExplain();
        if (explain == null || explain.getUserDictionary() == null) {
            return;
        }
        CharacterEmotionBean emotion = explain.getCharacterEmotion();
        if (emotion == null) {
            return;
        }
        List<PlayStarDescribeBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(emotion.getTitle())) {
            PlayStarDescribeBean first = new PlayStarDescribeBean();
            first.title = emotion.getTitle();
            first.content = emotion.getContent();
            list.add(first);
        }
        if (!TextUtils.isEmpty(emotion.getTitle2())) {
            PlayStarDescribeBean second = new PlayStarDescribeBean();
            second.title = emotion.getTitle2();
            second.content = emotion.getContent2();
            list.add(second);
        }
        getView().showEmotionCard(emotion.getLead(), list,
                explain.getUserDictionary().character_gloom == 0,
                explain.getUserPoint(), explain.getEmotionKcardNeedPoint());
    }

    public void destroy() {
        // The star man model is released before the view is detached.
        starManModel.release();
        detachView();
    }
}
