/*
 * Fetches the play-star screens' data from StarService and pairs most of it with copies kept in
 * AppPrefs under fixed string keys. Each load method returns an Observable. The cache variants
 * read AppPrefs inside Observable.create and emit a stored value only if it passes a null or
 * emptiness check, then complete. The network variants pass through responseTransformer, and
 * several are tagged with logResult under the same key the cache side reads. Paged loaders read a
 * caller-owned PageCursor to build the request and advance it after each successful page.
 * unlockCharacter edits the stored archive and the session user's points once the server accepts
 * an unlock.
 */
package com.bralerix.main.android.core.playstar;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.ArchiveBean;
import com.bralerix.main.android.databean.CharacterExplainBean;
import com.bralerix.main.android.databean.PlayStarAnalysisBean;
import com.bralerix.main.android.databean.PlayStarDialogBean;
import com.bralerix.main.android.databean.PlayStarMyTestInfoBean;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.databean.PlayStarTagBean;
import com.bralerix.main.android.databean.UserDicBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.BaseResponseBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.StarService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.cache.AppPrefs;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

public class PlayStarModel extends RxApiHelper {
    private static final String TAG = "PlayStarModel";
    private StarService service;

    /**
     * Shared with the presenter that built this model. Only loadDollInfo registers a subscription
     * with it, so the owner's unsubscribeAll also cancels that request.
     */
    private RxEventManager dataManager;

    public PlayStarModel(RxEventManager dataManager) {
        this.dataManager = dataManager;
    }

    private StarService getService() {
        if (service == null) {
            service = ApiClient.getBaseRetrofit().create(StarService.class);
        }
        return service;
    }

    /**
     * May emit twice. The stored archive comes first, marked as cache, then the fresh archive
     * built from three requests. concat starts the requests only after the cache path has
     * completed, so the cached value still reaches the subscriber first.
     */
    public Observable<ArchiveBean> loadArchive() {
        // AppPrefs is read when this stream is subscribed, not when loadArchive is called.
        Observable<ArchiveBean> cache = Observable.create(new Observable.OnSubscribe<ArchiveBean>() {
            @Override
            public void call(Subscriber<? super ArchiveBean> subscriber) {
                ArchiveBean cache = AppPrefs.loadJson("PLAYSTAR_ARCHIVE_CACHE", ArchiveBean.class);
                // An archive without charExplain is treated as absent. Nothing is emitted and the
                // stream just completes, so concat moves straight on to the network requests.
                if (cache != null && cache.getCharExplain() != null) {
                    cache.setIsCache(true);
                    subscriber.onNext(cache);
                }
                subscriber.onCompleted();
            }
        }).compose(this.<ArchiveBean>ioTransformer());

        // The session uid and token passed to all three requests are read when loadArchive is
        // called.
        Observable<List<PlayStarTagBean>> tags = getService().getMyPersonalTags(UserSession.uid, UserSession.token).compose(this.<List<PlayStarTagBean>>responseTransformer());
        Observable<CharacterExplainBean> analysis = getService().getCharacterAnalysis(UserSession.uid, UserSession.token).compose(this.<CharacterExplainBean>responseTransformer());
        Observable<List<PlayStarNewTestInfoBean>> tests = getService().getCharacterArchive(UserSession.uid, UserSession.token).compose(this.<List<PlayStarNewTestInfoBean>>responseTransformer());
        // zip builds one ArchiveBean only after each of the three requests has produced a value.
        // If any one fails, the combined stream fails and no fresh archive is emitted, though the
        // cached one may already have been delivered.
        Observable<ArchiveBean> arc = Observable.zip(tags, analysis, tests, new Func3<List<PlayStarTagBean>, CharacterExplainBean, List<PlayStarNewTestInfoBean>, ArchiveBean>() {
            @Override
            public ArchiveBean call(List<PlayStarTagBean> list, CharacterExplainBean characterExplainBean, List<PlayStarNewTestInfoBean> list2) {
                return new ArchiveBean(list, characterExplainBean, list2);
            }
        }).doOnNext(this.<ArchiveBean>logResult("PLAYSTAR_ARCHIVE_CACHE"));
        return Observable.concat(cache, arc);
    }


    public Observable<List<PlayStarTagBean>> loadTags() {
        // Unlike loadArchive, the stored tags here are read eagerly, when loadTags is called.
        Observable<List<PlayStarTagBean>> nw = getService().getMyPersonalTags(UserSession.uid, UserSession.token).compose(this.<List<PlayStarTagBean>>responseTransformer())
                .doOnNext(this.<List<PlayStarTagBean>>logResult("PLAYSTAR_ARCHIVE_TAGS_CACHE"));
        List<PlayStarTagBean> tags = AppPrefs.loadJsonList("PLAYSTAR_ARCHIVE_TAGS_CACHE", PlayStarTagBean.class);
        if(tags != null && tags.size() > 0) {
            // With a non-empty stored list the stream emits up to twice. just emits the stored
            // list as soon as merge subscribes to it, before the request's result, which is also
            // tagged with logResult under the tags key.
            return Observable.merge(Observable.just(tags), nw);
        } else {
            return nw;
        }

    }

    public Observable<PlayStarAnalysisBean> loadAnalysis() {
        PlayStarAnalysisBean analysis = AppPrefs.loadJson("PLAYSTAR_ARCHIVE_ANALYSIS_CACHE", PlayStarAnalysisBean.class);
        // Any stored analysis short-circuits the request entirely, so once something is stored
        // under this key this method never contacts the server.
        if(analysis != null) {
            return Observable.just(analysis);
        }
        return getService().getCharacterAnalysis(UserSession.uid, UserSession.token).compose(this.<PlayStarAnalysisBean>responseTransformer()).doOnNext(this.<PlayStarAnalysisBean>logResult("PLAYSTAR_ARCHIVE_ANALYSIS_CACHE"));

    }

    public Observable<List<PlayStarNewTestInfoBean>> loadTests() {
        List<PlayStarNewTestInfoBean> tests = AppPrefs.loadJsonList("PLAYSTAR_ARCHIVE_TEST_CACHE", PlayStarNewTestInfoBean.class);
        // Only null triggers the request. An empty stored list is returned as is, unlike loadTags,
        // which also requires size > 0.
        if(tests != null) {
            return Observable.just(tests);
        }
        return getService().getCharacterArchive(UserSession.uid, UserSession.token).compose(this.<List<PlayStarNewTestInfoBean>>responseTransformer()).doOnNext(this.<List<PlayStarNewTestInfoBean>>logResult("PLAYSTAR_ARCHIVE_TEST_CACHE"));
    }

    public Observable<List<PlayStarNewTestInfoBean>> loadNewTests(final PageCursor cursor, long latestStartTime) {
        // Request parameters come from the cursor as it stands when this method is called, and the
        // map below advances the cursor only per successful response. Two calls made before either
        // response arrives therefore send the same page.
        return getService().getNewestStars(UserSession.uid, UserSession.token, cursor.page, cursor.total, cursor.count, latestStartTime).compose(this.<List<PlayStarNewTestInfoBean>>responseTransformer()).map(new Func1<List<PlayStarNewTestInfoBean>, List<PlayStarNewTestInfoBean>>() {
            @Override
            public List<PlayStarNewTestInfoBean> call(List<PlayStarNewTestInfoBean> list) {
                // Only the page-1 result is stored, and it is the list that loadNewTestsCache
                // later replays.
                if (cursor.page == 1 && list != null) {
                    AppPrefs.saveJson("PLAYSTAR_MAIN_NEWTEST_CACHE", list);
                }
                // On page 0 with at least two items, count becomes the first item's id plus one.
                // For example, a first id of 120 sets count to 121 for later requests. A
                // single-item page leaves count unchanged.
                if(list != null && list.size() > 1 && cursor.page == 0) {
                    cursor.count = list.get(0).getId() + 1;
                }
                // The page advances and updateFinished receives the item count (0 for a null list)
                // before the list is passed on, so the cursor is already updated when subscribers
                // see the page.
                cursor.page++;
                int count = list == null ? 0 : list.size();
                cursor.updateFinished(count);
                return list;
            }
        });
    }

    /**
     * Replays the stored page-1 list. A missing or empty list emits nothing, so a following concat
     * falls through to the network.
     */
    public Observable<List<PlayStarNewTestInfoBean>> loadNewTestsCache() {
        return Observable.create(new Observable.OnSubscribe<List<PlayStarNewTestInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<PlayStarNewTestInfoBean>> subscriber) {
                List<PlayStarNewTestInfoBean> cache = AppPrefs.loadJsonList("PLAYSTAR_MAIN_NEWTEST_CACHE", PlayStarNewTestInfoBean.class);
                if(cache != null && cache.size() > 0) {
                    subscriber.onNext(cache);
                }
                subscriber.onCompleted();
            }
        }).compose(this.<List<PlayStarNewTestInfoBean>>ioTransformer());
    }

    public Observable<List<PlayStarMyTestInfoBean>> loadMyTests(final PageCursor cursor) {
        return getService().getMyStars(UserSession.uid, UserSession.token, cursor.page).compose(this.<List<PlayStarMyTestInfoBean>>responseTransformer())
                .map(new Func1<List<PlayStarMyTestInfoBean>, List<PlayStarMyTestInfoBean>>() {
                    @Override
                    public List<PlayStarMyTestInfoBean> call(List<PlayStarMyTestInfoBean> list) {
                        // Same paging step as loadNewTests without the page-0 count adjustment.
                        // Page 1 is stored for loadMyTestsCache, then the page advances and
                        // updateFinished receives the size.
                        if (cursor.page == 1 && list != null) {
                            AppPrefs.saveJson("PLAYSTAR_MAIN_MYTEST_CACHE", list);
                        }
                        cursor.page++;
                        int count = list == null ? 0 : list.size();
                        cursor.updateFinished(count);
                        return list;
                    }
                }).doOnNext(new Action1<List<PlayStarMyTestInfoBean>>() {
                    @Override
                    public void call(List<PlayStarMyTestInfoBean> list) {

                    }
                });
    }

    public Observable<List<PlayStarMyTestInfoBean>> loadMyTestsCache() {
        return Observable.create(new Observable.OnSubscribe<List<PlayStarMyTestInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<PlayStarMyTestInfoBean>> subscriber) {
                List<PlayStarMyTestInfoBean> cache = AppPrefs.loadJsonList("PLAYSTAR_MAIN_MYTEST_CACHE", PlayStarMyTestInfoBean.class);
                if(cache != null && cache.size() > 0) {
                    subscriber.onNext(cache);
                }
                subscriber.onCompleted();
            }
        }).compose(this.<List<PlayStarMyTestInfoBean>>ioTransformer());
    }

    public Observable<PlayStarDialogBean> loadDialog() {
        return getService().getStarDialog(UserSession.uid, UserSession.token).compose(this.<PlayStarDialogBean>responseTransformer()).map(new Func1<PlayStarDialogBean, PlayStarDialogBean>() {
            @Override
            public PlayStarDialogBean call(PlayStarDialogBean bean) {
                // A null dialog is passed on but not stored, so the previously stored dialog is
                // kept for loadDialogCache.
                if (bean != null) {
                    AppPrefs.saveJson("PLAYSTAR_MAIN_DIALOG_CACHE", bean);
                }
                return bean;
            }
        });
    }

    public Observable<PlayStarDialogBean> loadDialogCache() {
        return Observable.create(new Observable.OnSubscribe<PlayStarDialogBean>() {
            @Override
            public void call(Subscriber<? super PlayStarDialogBean> subscriber) {
                PlayStarDialogBean cache = AppPrefs.loadJson("PLAYSTAR_MAIN_DIALOG_CACHE", PlayStarDialogBean.class);
                if(cache != null) {
                    subscriber.onNext(cache);
                }
                subscriber.onCompleted();
            }
        }).compose(this.<PlayStarDialogBean>ioTransformer());
    }

    public void loadDollInfo(final int type) {
        StarService dollService = ApiClient.getBaseRetrofit().create(StarService.class);
        // The request is subscribed immediately and registered with dataManager so it can be
        // cancelled through it. Each outcome is only logged, and only when AppConfig.debug is set.
        dataManager.addSubscription(
                RxUtil.subscribe(dollService.intoStar(UserSession.uid, UserSession.token),
                        new ResponseSubscriber<BaseResponseBean>() {
                            @Override
                            protected void onSuccess(BaseResponseBean baseResponseBean) {
                                if(AppConfig.debug) {
                                    Log.e(TAG, "loadDollInfo onHandleNext");
                                }
                            }

                            @Override
                            public void onCompleted() {
                                if(AppConfig.debug) {
                                    Log.e(TAG, "loadDollInfo onCompleted");
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e) {
                                if(AppConfig.debug) {
                                    Log.e(TAG, "loadDollInfo onHandleError:" + e.getMessage());
                                }
                            }
                        }));
    }

    public Observable<ArchiveBean> unlockCharacter(final int type) {
        // The response body is ignored; only a successful response leads to the local update
        // below.
        return getService().unlockCard(UserSession.uid, UserSession.token, type).compose(this.<Object>responseTransformer()).map(new Func1<Object, ArchiveBean>() {
            @Override
            public ArchiveBean call(Object o) {
                // Requires a stored archive whose charExplain and user dictionary exist. A missing
                // archive throws on getCharExplain, and an absent charExplain throws explicitly;
                // either way the subscriber gets onError instead of an archive.
                ArchiveBean cache = AppPrefs.loadJson("PLAYSTAR_ARCHIVE_CACHE", ArchiveBean.class);

                CharacterExplainBean bean = cache.getCharExplain();
                if(bean == null) {
                    throw new NullPointerException("cache is empty");
                }

                UserDicBean dic = bean.getUserDictionary();
                int userPoint = bean.getUserPoint();
                // Types 1 and 3 deduct their card cost: 100 points with a cost of 30 leaves 70.
                // Type 2 unlocks without a deduction, and any other type changes neither a flag
                // nor the points.
                switch (type) {
                    case 1:
                        dic.character_succ = 1;
                        userPoint -= bean.getSuccKcardNeedPoint();
                        break;
                    case 2:
                        dic.character_plan = 1;
                        break;
                    case 3:
                        dic.character_gloom = 1;
                        userPoint -= bean.getEmotionKcardNeedPoint();
                        break;
                }
                // The new point total is written both into the archive, which is returned, and
                // onto the session user below.
                bean.setUserPoint(userPoint);

                // 更新用户积分并保存
                UserInfoBean userInfoBean = UserSession.getInstance().getUser();
                if(userInfoBean != null) {
                    userInfoBean.setPoint(userPoint);
                    UserSession.getInstance().saveUser(userInfoBean,false);
                }

                // The returned archive is the edited stored copy, not a fresh server copy, and it
                // is tagged with logResult under the archive key.
                return cache;
            }
        }).doOnNext(this.<ArchiveBean>logResult("PLAYSTAR_ARCHIVE_CACHE"));
    }

    public void release() {

    }

    public void onEvent(int code, Object object) {

    }

    public void onStatus(int code) {

    }
}
