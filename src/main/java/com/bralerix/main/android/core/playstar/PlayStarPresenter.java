/*
 * Drives the play-star archive screen. It loads the user's archive and fans it out into the full
 * tag list, the top six personal tags, the character analysis, the three newest tests, and three
 * unlockable panels for success, plan and emotion. The star man comes from the session or, when
 * missing, from a UserInitModel load that reports back as an RxEvent with code 750. A signal event
 * reloads the whole archive. Each unlock request refreshes a related panel from the archive it
 * returns. All subscriptions are collected in the subscriptions holder from BasePresenter.
 */
package com.bralerix.main.android.core.playstar;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.BasePresenter;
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
import com.bralerix.main.android.util.RxEventHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 玩转气氛模块
 */
public class PlayStarPresenter extends BasePresenter<PlayStarView> {
    /**
     * The last star man received; each code 750 event replaces it.
     */
    private StarManBean starMan;
    
    UserInitModel starManRepo = new UserInitModel();
    
    PlayStarModel repository;

    public PlayStarPresenter(@NonNull PlayStarView view, RxEventManager rxEventManager) {
        super(view, rxEventManager);
        // Listeners are registered in the constructor, so the code 750 and signal handlers are
        // active for the presenter's whole life.
        repository = new PlayStarModel(rxEventManager);
        registerListeners();
    }

    /**
     * 显示顶部的人设副标题
     */
    public void greetUser() {
        UserInfoBean user = UserSession.getInstance().getUser();
        // With no logged-in user the subtitle is left unchanged.
        if (user != null) {
            view.showSubtitle(user.getNickname());
        }
    }

    /**
     * 加载星人
     */
    public void loadStarMan() {
        starMan = UserSession.getInstance().getStarMan();
        // When the star man is not cached, the load result arrives later through the code 750
        // event handled in registerListeners.
        if (starMan == null) {
            starManRepo.loadStartMan(UserSession.getInstance().getUser());
        } else {
            getView().showStarMan(starMan);
        }
    }

    /**
     * 加载档案，抓取标签、性格解析、最新实例
     */
    public void loadArchive() {
        // showRetry is called before the request starts; every emission and any error then call
        // hideContent.
        getView().showRetry();
        // 记录是否已显示缓存数据
        final boolean[] cacheFlag = {false};
        Subscription subscription = repository.loadArchive()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        getView().hideContent();
                        // Loading is shown on error unless it is an authentication error or the
                        // last archive came from cache; errorAction then handles the error itself.
                        if (!(t instanceof AuthenticationException) && !cacheFlag[0]) {
                            getView().showLoading();
                        }
                    }
                })
                .subscribe(new Action1<ArchiveBean>() {
                    @Override
                    public void call(ArchiveBean archive) {
                        getView().hideContent();
                        cacheFlag[0] = archive.isCache();
                        CharacterExplainBean charExplain = archive.getCharExplain();
                        // A missing character explanation leaves analysis null, and the analysis
                        // section is not updated.
                        PlayStarAnalysisBean analysis = charExplain != null ? charExplain.getCharacterExplain() : null;
                        // The full tag list goes to showTags and the first six personal ones go to
                        // showTopTags.
                        getView().showTags(archive.getTags());
                        showTagsLimited(archive.getTags());
                        if (analysis != null) {
                            getView().showAnalysis(analysis);
                        }
                        showTopNewTests(archive.getTests());
                        showSuccessExplain(archive);
                        showPlanExplain(archive);
                        showEmotionExplain(archive);
                    }
                }, errorAction());
        subscriptions.addSubscription(subscription);
    }

    /**
     * 盖聊  玩转气氛 显示成功描述
     */
    private void showSuccessExplain(ArchiveBean archive){
        // 设置成功描述
        CharacterExplainBean explain = archive.getCharExplain();
        if (explain != null && explain.getUserDictionary() != null) {
            // A character_succ of 0 is passed as success=true; any other value passes false.
            boolean success = explain.getUserDictionary().character_succ == 0;
            PlayStarAnalysisBean analysis = explain.getCharacterExplain();
            String title = analysis.getSuccDescription();
            // The panel always gets exactly one item, built from the success tips and scene.
            List<PlayStarDescribeBean> list = new ArrayList<>();
            PlayStarDescribeBean data = new PlayStarDescribeBean();
            data.title = analysis.getSuccTips();
            data.content = analysis.getSuccScene();
            list.add(data);

            // User points fill the gold slot and the points needed to unlock fill the kcard slot.
            getView().showSuccessDescription(title,list,success,explain.getUserPoint(),explain.getSuccKcardNeedPoint());
        }
    }

    /**
     * 盖聊  玩转气氛 显示设置目标
     */
    private void showPlanExplain(ArchiveBean archive){
        // 设置目标
        CharacterExplainBean explain = archive.getCharExplain();
        if (explain != null  && explain.getUserDictionary() != null) {
            CharacterPlanBean plan = explain.getCharacterPlan();
            // The plan is startable while character_plan is below 3: a value of 2 gives true, 3
            // gives false.
            boolean start = explain.getUserDictionary().character_plan < 3;
            if (plan != null) {
                String  title = plan.getContent();
                // No item list is passed; the answers needed and the answers given fill the gold
                // and kcard slots.
                getView().showPlanDescription(title,null,start,explain.getPlanKcardNeedsAnswerNum(),explain.getHasAnswerNum());
            }
        }

    }

    /**
     * 盖聊  玩转气氛 显示情绪描述
     */
    private void showEmotionExplain(ArchiveBean archive) {
        // 情绪分析
        CharacterExplainBean explain = archive.getCharExplain();
        if (explain != null && explain.getUserDictionary() != null) {
            boolean start = explain.getUserDictionary().character_gloom == 0;
            CharacterEmotionBean  emotion = explain.getCharacterEmotion();
            if (emotion != null) {
                List<PlayStarDescribeBean> list = new ArrayList<>();
                String title;
                // The title is the lead in both branches; only the first item depends on title
                // being non-empty.
                if (!TextUtils.isEmpty(emotion.getTitle())) {
                    title = emotion.getLead();
                    PlayStarDescribeBean data1 = new PlayStarDescribeBean();
                    data1.title = emotion.getTitle();
                    data1.content = emotion.getContent();
                    list.add(data1);
                }else {
                    title = emotion.getLead();
                }
                // A second item is added only when title2 is non-empty, so the list holds zero,
                // one or two items.
                if (!TextUtils.isEmpty(emotion.getTitle2())) {
                    PlayStarDescribeBean data2 = new PlayStarDescribeBean();
                    data2.title = emotion.getTitle2();
                    data2.content = emotion.getContent2();
                    list.add(data2);
                }
                getView().showEmotionDescription(title,list,start,explain.getUserPoint(),explain.getEmotionKcardNeedPoint());
            }
        }
    }

    /**
     * 加载标签
     */
    public void loadTags() {
        subscribe2(repository.loadTags(), new Action1<List<PlayStarTagBean>>() {
            @Override
            public void call(List<PlayStarTagBean> tags) {
                // A null or empty tag list leaves the current tags on screen.
                if (tags != null && tags.size() != 0) {
                    getView().showTags(tags);
                    showTagsLimited(tags);
                }
            }
        });
    }

    /**
     * 加载性格解析
     */
    public void loadAnalysis() {
        subscribe2(repository.loadAnalysis(), new Action1<PlayStarAnalysisBean>() {
            @Override
            public void call(PlayStarAnalysisBean analysis) {
                if (analysis != null) {
                    getView().showAnalysis(analysis);
                }
            }
        });
    }

    /**
     * 加载最新实例（最近的三个）
     */
    public void loadNewTests() {
        subscribe2(repository.loadTests(), new Action1<List<PlayStarNewTestInfoBean>>() {
            @Override
            public void call(List<PlayStarNewTestInfoBean> tests) {
                if (tests != null && tests.size() != 0) {
                    List<PlayStarNewTestInfoBean> aLists = new ArrayList<>();
                    // Keeps the first min(3, size) tests: 5 tests give 3 and 2 tests give 2.
                    int NUM = 3;
                    if (tests.size() < NUM) {
                        NUM = tests.size();
                    }
                    for (int i = 0; i < NUM; i++) {
                        aLists.add(tests.get(i));
                    }
                        getView().showNewTests(aLists);

                }

            }
        });
    }

    /**
     * 显示前三个最新实例，没有时显示空列表
     */
    void showTopNewTests(List<PlayStarNewTestInfoBean> tests) {
        // Same cut as loadNewTests, but with no tests an empty list is sent, so the view clears
        // old entries.
        if (tests != null && tests.size() != 0) {
            List<PlayStarNewTestInfoBean> aLists = new ArrayList<>();
            int NUM = 3;
            if (tests.size() < NUM) {
                NUM = tests.size();
            }
            for (int i = 0; i < NUM; i++) {
                aLists.add(tests.get(i));
            }
            getView().showNewTests(aLists);
        }
        else {
            getView().showNewTests(new ArrayList<PlayStarNewTestInfoBean>());
        }
    }

    /**
     * 只显示6个个人标签
     */
    void showTagsLimited(List<PlayStarTagBean> tags) {
        List<PlayStarTagBean> limitTags = new ArrayList<>();
        int NUM = 6;
        int personalCount = 0;
        // Scans in order and keeps type 1 tags until six are found: types [1,2,1,1] give three
        // tags.
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getType() == 1) {
                limitTags.add(tags.get(i));
                personalCount++;
            }
            if (personalCount == NUM) {
                break;
            }
        }
        // With no personal tags showTopTags is not called, and the previous top tags stay on
        // screen.
        if (limitTags.size() > 0) {
            getView().showTopTags(limitTags);
        }
    }

    private void registerListeners() {
        subscriptions.subscribe5("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RxEvent) {
                    RxEvent event = (RxEvent) o;
                    if (event.code == 750) {
                        starMan = (StarManBean) event.objArg1;
                        if (starMan == null) {
                            starManRepo.loadStartMan(UserSession.getInstance().getUser());
                        } else {
                            view.showStarMan(starMan);
                        }
                    }
                }
            }
        });
        // Any signal event reloads the whole archive through loadArchive.
        RxEventHelper.onSignalEvent(subscriptions,
                aVoid -> PlayStarPresenter.this.loadArchive());
    }

    public void uploadCharacter() {
        upload(1);
    }
    public  void  uploadPlan() { upload(2); }
    public  void  uploadEmotion() { upload(3);}

    /**
     *  @param explainType
     *  1 为角色解析解锁
     *  2 为设立目标解锁
     *  3 为情绪分析解锁
     */
    private void upload(final int explainType) {
        ToastHelper.showDelayed(R.string.uploading);
        Subscription subscription = repository.unlockCharacter(explainType)
                .subscribe(new Subscriber<ArchiveBean>() {
                    @Override
                    public void onNext(ArchiveBean archive) {
                        ToastHelper.showLoading();
                        // explainType picks the view callback; a value other than 1, 2 or 3
                        // reaches no case and the view is not notified.
                        switch (explainType) {
                            case 1:
                                getView().onCharacterUploaded();
                                // Unlocking the character also refreshes the emotion panel from
                                // the returned archive.
                                showEmotionExplain(archive);
                                break;
                            case 2:
                                getView().onPlanUploaded();
                                break;
                            case 3:
                                getView().onEmotionUploaded();
                                // Unlocking the emotion panel refreshes the success panel; a plan
                                // unlock refreshes no panel.
                                showSuccessExplain(archive);
                                break;
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading toast is dismissed and the error is handled as elsewhere.
                        ToastHelper.showLoading();
                        errorAction().call(e);
                    }
                });
        subscriptions.addSubscription(subscription);
    }
}
