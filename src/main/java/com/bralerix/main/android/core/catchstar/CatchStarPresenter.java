/*
 * Drives a screen where a user's stars can be caught. loadUserStar checks whether the viewed uid
 * is the signed-in user, then fetches that user's star data and tag list through StarModel and
 * sends the results to CatchStarView. The isSelf flag it sets governs later clicks:
 * handleStarClick limits catching on another user's stars, and handleEnergyClick acts only on
 * one's own. So loadUserStar has to run before either click handler. Each request's Subscription
 * is added to subscriptions, and request failures are shown through the view.
 */
package com.bralerix.main.android.core.catchstar;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.base.MessageDisplay;
import com.bralerix.main.android.core.star.StarModel;
import com.bralerix.main.android.customview.catchstar.CatchStarBgContainer;
import com.bralerix.main.android.customview.share.wordcloud.WordCloudShareUtil;
import com.bralerix.main.android.databean.CatchStarInfoBean;
import com.bralerix.main.android.databean.CatchStarSingle;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.CatchSingleStarResponese;
import com.bralerix.main.android.databean.info.CatchStarEnergyResponse;
import com.bralerix.main.android.util.CommonParams;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.common.UserSession;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

public class CatchStarPresenter extends BasePresenter<CatchStarView> implements CatchStarBgContainer.CatchStarHandler {
    /**
     * Upper bound on the tags passed to showTags; the word cloud still receives the whole list.
     */
    private static final int MAX_TAG_COUNT = 26;
    private StarModel starService;
    private CatchStarInfoBean starInfo;
    /**
     * False until loadUserStar runs, so a click handled before then treats the stars as another
     * user's.
     */
    private boolean isSelf;

    public CatchStarPresenter(CatchStarView view, RxEventManager rxEventManager, StarModel starService, MessageDisplay messageDisplay) {
        super(view, rxEventManager);
        this.starService = starService;
        this.messageDisplay = messageDisplay;
    }

    public void loadUserStar(String tuid) {
        // On one's own page the header is filled at once from the session, then filled again when
        // the server reply reaches showStarInfo.
        isSelf = UserSession.getInstance().isCurrentUid(tuid);
        if (isSelf) {
            UserInfoBean userInfoBean = UserSession.getInstance()
                    .getUser();
            showUserInfo(userInfoBean.getPoint(),
                    userInfoBean.getHeadpicurl(), userInfoBean.getSex(), userInfoBean.getNote3());
        }
        loadStarInfo(tuid);
        loadTags();
    }

    private void showGuideIfNeeded() {
        // The guide appears on each load of one's own stars until markGuideShown sets this flag.
        if (!AppPrefs.isFlagSet("GUIDE_CATCHSTAR")){
            getView().showGuide();
        }
    }

    public void markGuideShown() {
        AppPrefs.setFlag("GUIDE_CATCHSTAR");
    }
    public void loadTags() {
        // 加载标签词云
        subscribe(starService.getTags(CommonParams.getParams()), tags -> {
            if (tags != null && !tags.isEmpty()) {
                // Example: with 40 tags, subList(0, 26) shows the first 26 while getTagString gets
                // all 40; with 10 tags, all 10 are shown. A null or empty list shows nothing and
                // leaves earlier tags on screen.
                getView().showTags(tags.subList(0, tags.size() > MAX_TAG_COUNT ? MAX_TAG_COUNT : tags.size()));
                getView().showWordCloud(WordCloudShareUtil.getTagString(tags));
            }
        });
    }

    private void loadStarInfo(String tuid) {
        Map<String, String> params = CommonParams.getParams();
        // Added to a fresh params map from CommonParams so the request names whose stars to
        // return.
        params.put("tuid", tuid);
        Subscription subscription = starService.getCatchStar(params)
                .subscribe(new Subscriber<CatchStarInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        // This one server error text (the user has no birthday set) is replaced by
                        // a message saying the user has not opened the feature; any other error
                        // message is shown as it is.
                        if ("用户未设置生日".equals(e.getMessage())) {
                            getView().showError("该用户还没有开通爱玩星球！");
                        } else {
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CatchStarInfoBean catchStarInfoBean) {
                        handleStarInfo(catchStarInfoBean);
                    }

                    public void handleStarInfo(CatchStarInfoBean catchStarInfoBean) {
                        showStarInfo(catchStarInfoBean);
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    private void showStarInfo(CatchStarInfoBean catchStarInfoBean) {
        // A null reply is ignored. Otherwise each part (user header, star positions, star owner)
        // is shown only when that part is present, and starInfo keeps the last reply.
        if (catchStarInfoBean != null) {
            this.starInfo = catchStarInfoBean;
            if (starInfo.userInfo != null) {
                showUserInfo(starInfo.userInfo.point,
                        catchStarInfoBean.userInfo.headpicurl, starInfo.userInfo.sex,
                        catchStarInfoBean.userInfo.note3);
            }
            if (catchStarInfoBean.pointFactorys != null) {
                getView().showPointFactors(catchStarInfoBean.systime, catchStarInfoBean.pointFactorys);
            }
            if (catchStarInfoBean.starman != null) {
                getView().showStarInfo(catchStarInfoBean);
            }
            // The guide is checked only after star data arrives, and never on another user's page.
            if (isSelf) {
                showGuideIfNeeded();
            }
        }
    }

    private void showUserInfo(int point, String headPicUrl, int sex, String note3) {
        getView().showUserInfo(point, headPicUrl, sex, note3);
    }

    @Override
    public void handleStarClick(final CatchStarSingle star) {
        // On another user's page a click is refused when leftPoint is at or below remainPoint, or
        // when the current user has already caught that star. For example, leftPoint 5 with
        // remainPoint 5 is refused, while leftPoint 6 with remainPoint 5 goes on. On one's own
        // page every click is sent.
        if (!isSelf && (star.leftPoint <= star.remainPoint || star.isCatched(UserSession.uid))) {
            getView().showMessage("星光不多了，\n给小主留一点吧");
            return;
        }
        Map<String, String> params = CommonParams.getParams();
        // The star's identity is the only star-specific value sent, so the clicked position is
        // restored from the local star below.
        params.put("identity", star.identity);
        Subscription subscription = starService.getCatchSingleStar(params)
                .subscribe(new Subscriber<CatchSingleStarResponese>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showMessage(e.getMessage());
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(CatchSingleStarResponese single) {
                        handleResponse(single);
                    }

                    public void handleResponse(CatchSingleStarResponese singleStarResponese) {
                        // Success needs err_code 0 plus non-null data and pointFactory; any other
                        // reply shows its msg instead.
                        if (singleStarResponese.err_code == 0 && singleStarResponese.getData() != null && singleStarResponese.getData().pointFactory != null) {
                            // Copies the clicked star's posIndex onto the returned star, so the
                            // view receives the position that was tapped.
                            singleStarResponese.getData().pointFactory.posIndex = star.posIndex;
                            getView().showStarCaught(singleStarResponese.getData().pointFactory, singleStarResponese.getData().point);
                        } else {
                            getView().showMessage(singleStarResponese.msg);
                        }

                    }
                });
        subscriptions.addSubscription(subscription);
    }

    @Override
    public void handleEnergyClick() {
        // On another user's page the click does nothing and no request is made.
        if (isSelf) {
            Subscription subscription = starService.getCatchEnergy().subscribe(new Subscriber<CatchStarEnergyResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    getView().showMessage(e.getMessage());
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                @Override
                public void onNext(CatchStarEnergyResponse energyResponse) {
                    handleEnergyResponse(energyResponse);
                }

                public void handleEnergyResponse(CatchStarEnergyResponse energyResponse) {
                    if (energyResponse.err_code == 0) {
                        // Fewer than two entries counts as no energy, so a list of one shows the
                        // no-energy message. Two or more entries go to showEnergy together with
                        // the server time.
                        if (energyResponse.getData() == null || energyResponse.getData().pointFactorys == null
                                || energyResponse.getData().pointFactorys.size() < 2) {
                            getView().showMessage("没有能量了");
                        } else {
                            getView().showEnergy(energyResponse.getData().pointFactorys, energyResponse.getData().getSystime());
                        }
                    } else {
                        getView().showMessage(energyResponse.msg);
                    }
                }
            });
            subscriptions.addSubscription(subscription);
        }
    }
}
