/*
 * Drives a profile screen for either the signed-in user or another user, pushing name, avatar,
 * counts, points, follow state and daily sign-in state into a ProfileView. loadProfile must run
 * first: it creates the UserDetailModel, shows cached or caller-supplied info, starts the detail
 * request, builds the RelationModel and subscribes to RxEvent broadcasts that later reload or
 * adjust what is shown. For the own profile, a sign-in record kept as JSON in AppPrefs is read,
 * merged with the server's sign-in status and written back. release drops the view and cancels
 * every subscription and pending request.
 */
package com.bralerix.main.android.core.follow;

import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.api.SignInApi;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.core.callback.ResultView;
import com.bralerix.main.android.core.relation.RelationModel;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.SignInRecord;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.DoSignInResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.time.DateUtils;

import rx.Subscription;

public class ProfilePresenter {

    private ProfileView view;
    private UserDetailModel model;
    private RelationModel followController;
    /**
     * Holds both the event-bus listeners and the sign-in request subscriptions, so release cancels
     * them together; release sets it to null.
     */
    private RxEventManager subscriptions = new RxEventManager();
    private String userId;
    private boolean isSelf;
    /**
     * Last avatar URL shown; the follow click handler does nothing while it is null or empty, so
     * it works as a "profile loaded" guard.
     */
    private String avatarUrl;
    /**
     * Kept across updates so a detail response without a starman still passes the earlier name;
     * starts empty.
     */
    private String starmanName = "";

    /**
     * Created only on the own-profile path (loadProfile, or lazily in loadSignInStatus); doSignIn
     * uses it directly, so doSignIn needs loadProfile to have run for the own profile.
     */
    private SignInApi signInModel;

    /**
     * Only stores the arguments; no request starts until loadProfile.
     */
    public ProfilePresenter(ProfileView view, String userId, boolean isSelf) {
        this.view = view;
        this.userId = userId;
        this.isSelf = isSelf;
    }

    public void loadProfile(String userInfoJson) {
        // Created once, so repeated loadProfile calls reuse the same request owner and cached
        // detail.
        if (model == null) {
            this.model = new UserDetailModel(userId);
        }

        if (isSelf) {
            // The own profile is shown at once from the cached session user, then the sign-in
            // status is loaded.
            loadSelfInfo();

            // 个人主页打卡服务初始化
            signInModel = new SignInApi();
            loadSignInStatus();
        } else {
            // Another user's profile is first drawn from the caller's JSON and later replaced by
            // server data; if the JSON is null or empty Gson yields null and showOtherUserInfo
            // skips it.
            OtherUserInfoBean userInfo = JsonUtil.getGson().fromJson(userInfoJson, OtherUserInfoBean.class);
            showOtherUserInfo(userInfo);
            model.fetchOtherUserInfo(new IndexCallback<OtherUserInfoBean>() {
                @Override
                public void onItemChanged(int position, OtherUserInfoBean userInfo) {
                    // Stored before showing so the name is passed on; with no starman the previous
                    // name stays.
                    if (userInfo.starman != null) {
                        starmanName = userInfo.starman.name;
                    }
                    showOtherUserInfo(userInfo);
                }

                @Override
                public void onItemRemoved(int position) {
                }
            });
        }
        // Runs for both own and other profiles; it supplies counts, points and, for others, follow
        // state.
        loadUserDetail();

        initFollowController();

        // Registered after the model exists because the 1130 handler reads model.getUserDetail.
        registerEventListeners();
    }

    public void showGuideIfNeeded() {
        // The guide keeps showing until markGuideShown sets this same preference key.
        if (!AppPrefs.isFlagSet("GUIDE_MYPAGE_V1.4.3")) {
            view.showGuide();
        }
    }

    public void markGuideShown() {
        AppPrefs.setFlag("GUIDE_MYPAGE_V1.4.3");
    }

    private void showOtherUserInfo(OtherUserInfoBean userInfo) {
        if (view != null && userInfo != null) {
            avatarUrl = userInfo.headpicurl;
            // note3 goes to the role parameter and note2 to the introduction, matching
            // ProfileView's argument order.
            view.showUserInfo(userInfo.nickname, userInfo.headpicurl, userInfo.sex, userInfo.note3, userInfo.note2, starmanName);
        }
    }

    private void loadUserDetail() {
        model.fetchUserDetail(new IndexCallback<UserDetailBean>() {
            @Override
            public void onItemChanged(int position, UserDetailBean info) {
                if (isSelf) {
                    // 同步缓存的用户数据
                    UserInfoBean user = UserSession.getInstance().getUser();
                    if (user != null) {
                        user.setNickname(info.nickname);
                        user.setHeadpicurl(info.headpicurl);
                        user.setSex(info.sex);
                        user.setNote2(info.note2);
                        // viptype is stored into note3, so loadSelfInfo, which reads note3 as the
                        // role, shows the same value on its next run.
                        user.setNote3(info.viptype);
                        user.setPoint(info.point);
                        UserSession.getInstance().setUser(user, false);
                    }
                }
                if (view != null) {
                    updateFollowCounts(info.myConcernNum, info.myFansNum);
                    view.showPoint(info.point);
                    if (info.starman != null) {
                        starmanName = info.starman.name;
                    }
                    view.showUserInfo(
                            info.nickname,
                            info.headpicurl,
                            info.sex,
                            info.viptype,
                            info.note2,
                            starmanName);
                    // Maps isConcern == 1 to a followed flag at index 1, through the same
                    // onFollowEvent the follow callback uses.
                    if (!isSelf) {
                        // 如果查看的是他人简介，需要同步关注状态
                        view.onFollowEvent(1, info.isConcern == 1);
                    }
                }
            }

            @Override
            public void onItemRemoved(int position) {
            }
        });
    }

    public void bindFollowClick(View follow, ResultView result) {
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports (true, avatarUrl) only once an avatar is known and the network is
                // connected; offline it shows a toast and reports nothing.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    if (!NetworkUtil.isConnected(PiaoApplication.getContext())) {
                        ToastHelper.showToast(R.string.net_error_standby);
                    } else {
                        result.showResult(true, avatarUrl);
                    }
                }
            }
        });
    }

    public void bindUnfollowClick(View unfollow, ResultView result) {
        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports (false, null) on every click, with no network or avatar check.
                result.showResult(false, null);
            }
        });
    }

    private void registerEventListeners() {
        // Codes handled here: 1050 reloads detail, 1130 adjusts counts locally, 1110 reloads the
        // own header from the session.
        subscriptions.subscribe("RxEvent", o -> {
            if (o instanceof RxEvent) {
                RxEvent rxEvent = (RxEvent) o;
                if (rxEvent.code == 1050) {
                    loadUserDetail();
                }
                // 关注/粉丝数量调整
                if (rxEvent.code == 1130) {
                    UserDetailBean mUserInfo = model.getUserDetail();
                    // With no detail cached yet there is nothing to adjust, so the full detail is
                    // reloaded instead.
                    if (mUserInfo == null) {
                        loadUserDetail();
                        return;
                    }
                    if (isSelf) {
                        // intArg1 == 1 adds one and any other value subtracts one; e.g. following
                        // 10 becomes 11 or 9. On the own profile only the following count changes.
                        mUserInfo.myConcernNum = (rxEvent.intArg1 == 1) ? mUserInfo.myConcernNum + 1 : mUserInfo.myConcernNum - 1;
                        updateFollowCounts(mUserInfo.myConcernNum, mUserInfo.myFansNum);
                    } else {
                        // On another user's profile only the fan count changes, and only when the
                        // event names this profile's userId.
                        if (TextUtils.equals(rxEvent.stringArg1, userId)) {
                            mUserInfo.myFansNum = (rxEvent.intArg1 == 1) ? mUserInfo.myFansNum + 1 : mUserInfo.myFansNum - 1;
                            updateFollowCounts(mUserInfo.myConcernNum, mUserInfo.myFansNum);
                        }
                    }
                }
                if (rxEvent.code == 1110 && isSelf && view != null) {
                    loadSelfInfo();
                }
            }
        });
        if (isSelf) {
            // A second listener on the same key, only for the own profile; codes 2000 and 2100
            // reload sign-in status.
            subscriptions.subscribe("RxEvent", o -> {
                if (o instanceof RxEvent) {
                    RxEvent rxEvent = (RxEvent) o;
                    if (rxEvent.code == 2000
                            || rxEvent.code == 2100) {
                        loadSignInStatus();
                    }
                }
            });
        }
    }

    /**
     * Re-requests detail and, for the own profile, sign-in state; it doesn't re-register listeners
     * or rebuild the follow controller.
     */
    public void refresh() {
        loadUserDetail();

        // 更新打卡信息
        if (isSelf) {
            loadSignInStatus();
        }
    }

    private void updateFollowCounts(int follow, int fans) {
        if (view != null) {
            view.showFollowCounts(follow, fans);
        }
    }

    /*--------------------- 关注操作处理 ---------------------*/

    public void initFollowController() {
        // Built once with the signed-in uid; the profile's userId is passed per action in
        // sendFollowAction.
        if (followController == null) {
            IndexCallback followCallback = createFollowCallback();
            followController = new RelationModel(followCallback, UserSession.uid);
        }
    }

    public void sendFollowAction(int type) {
        // Ignored until initFollowController has run; results come back through
        // createFollowCallback.
        if (followController != null) {
            followController.changeRelation(0, type, userId);
        }
    }

    private IndexCallback createFollowCallback() {
        // onItemChanged maps to onFollowEvent(index, true) and onItemRemoved to
        // onFollowEvent(index, false).
        return new IndexCallback() {
            @Override
            public void onItemChanged(int index, Object info) {
                if (view != null) {
                    view.onFollowEvent(index, true);
                }
                switch (index) {
                }
            }

            @Override
            public void onItemRemoved(int index) {
                if (view != null) {
                    view.onFollowEvent(index, false);
                }
                switch (index) {
                }
            }
        };
    }

    /*--------------------- 打卡功能 ---------------------*/

    private void loadSelfInfo() {
        UserInfoBean user = UserSession.getInstance().getUser();
        // With no cached session user the view is asked to show a login prompt instead of the
        // header.
        if (user == null) {
            view.showLoginRequired();
        } else {
            avatarUrl = user.getHeadpicurl();
            // An empty starman name is shown when the session user has none, while the field keeps
            // its earlier value.
            String starmanName = "";
            if (user.getStartManBean() != null) {
                starmanName = user.getStartManBean().name;
                this.starmanName = starmanName;
            }
            view.showUserInfo(
                    user.getNickname(),
                    user.getHeadpicurl(),
                    user.getSex(),
                    user.getNote3(),
                    user.getNote2(),
                    starmanName);
        }
    }

    /**
     * Two phases: the local record is shown at once if it says signed in today, then the server
     * status overwrites the record and notifies again.
     */
    private void loadSignInStatus() {
        SignInRecord storeData = null;
        boolean isLotteryAnimNotPlay = true;
        long mLotteryClickTime = 0;
        //  判断当前是否已经打卡，但只限于当天的最后的打卡状态
        try {
            storeData = readSignInRecord();
            long signRecordDataTime = System.currentTimeMillis();
            if (storeData != null) {
                mLotteryClickTime = storeData.clickTime;
                // True unless the lottery was clicked today and the stored flag is true; e.g. a
                // click yesterday gives true, a click today with stored true gives false.
                isLotteryAnimNotPlay = !DateUtils.isSameDay(signRecordDataTime, storeData.clickTime) || !storeData.isLotteryAnimNotPlay;
                // The cached state is shown only if the record says signed in and was written
                // today.
                if (storeData.isSign && DateUtils.isSameDay(storeData.recordTime, signRecordDataTime)) {
                    notifySignInState(storeData.isSign, storeData.hasLottery, isLotteryAnimNotPlay);
                }
            }
        } catch (Exception ignored) {
        }
        // 每次加载个人中心调用接口，获取最新的view 刷新状态信息

        if (signInModel == null) {
            signInModel = new SignInApi();
        }


        // Effectively final copies so the lambda below can capture them.
        long finalMLotteryClickTime = mLotteryClickTime;
        boolean finalIsLotteryAnimNotPlay = isLotteryAnimNotPlay;
        Subscription subscription = signInModel.fetchSignInfo().
                subscribe(signInfoBean -> {

                    if (signInfoBean != null) {
                        boolean isSignIn = signInfoBean.hasSignin == 1;
                        boolean hasLottery = signInfoBean.lotteryOnlineStatus == 1;
                        long signInRecordTime = System.currentTimeMillis();
                        // The stored flag is the inverse of the computed one, so a later same-day
                        // read computes !false || final, i.e. the same value; the click time is
                        // kept.
                        this.saveSignInRecordFields(isSignIn, signInRecordTime,
                                hasLottery,
                                !finalIsLotteryAnimNotPlay,
                                finalMLotteryClickTime);
                        notifySignInState(isSignIn, hasLottery, finalIsLotteryAnimNotPlay);
                    }
                }, e -> {

                });
        // Added to the shared manager so release cancels an in-flight fetch.
        subscriptions.addSubscription(subscription);

    }

    public void doSignIn() {
        Subscription subscription = signInModel.signIn().
                subscribe(new ResponseSubscriber<DoSignInResponse>(11) {
                    @Override
                    protected void onFailure(Throwable e) {

                    }

                    @Override
                    protected void onSuccess(DoSignInResponse signInResponse) {
                        // err_code 0 is success; any other code shows the server's message as a
                        // toast.
                        switch (signInResponse.err_code) {
                            case 0:
                                SignInRecord signRecord
                                        = readSignInRecord();
                                if (signRecord == null) {
                                    // An existing record is reused so hasLottery and clickTime
                                    // survive; storing false makes the next same-day read compute
                                    // true, matching the true passed to the view.
                                    signRecord = new SignInRecord();
                                }
                                signRecord.uid = UserSession.uid;
                                signRecord.isSign = true;
                                signRecord.recordTime = System.currentTimeMillis();
                                signRecord.isLotteryAnimNotPlay = false;
                                saveSignInRecord(signRecord);
                                notifySignInState(true,
                                        signRecord.hasLottery,
                                        true);
                                break;
                            default:
                                ToastHelper.showToast(signInResponse.msg);
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

        subscriptions.addSubscription(subscription);
    }


    public void markLotteryClicked() {
        SignInRecord storeData = this.readSignInRecord();
        if (storeData == null) {
            storeData = new SignInRecord();
        }
        // Stamping now with a stored true makes the next same-day loadSignInStatus compute false,
        // the value passed to the view here.
        storeData.clickTime = System.currentTimeMillis();
        storeData.isLotteryAnimNotPlay = true;
        this.saveSignInRecord(storeData);
        this.notifySignInState(storeData.isSign, true, false);
    }

    private SignInRecord readSignInRecord() {
        String mCurrentSignInfo = AppPrefs.getSignInRecord();
        SignInRecord signInRecord = null;
        // Returns null for an empty preference or malformed JSON; every caller handles null by
        // creating a new record or skipping.
        if (!TextUtils.isEmpty(mCurrentSignInfo)) {
            try {
                signInRecord = JsonUtil.getGson().fromJson(mCurrentSignInfo, SignInRecord.class);

            } catch (Exception ignored) {
            }
        }
        return signInRecord;
    }

    private void saveSignInRecordFields(boolean isSignIn, long signInRecordTime,
                                        boolean hasLottery, boolean mIsLotteryAnimNotPlay,
                                        long mLotteryClickTime) {

        // Replaces the stored record with a fresh one built from these values, unlike
        // saveSignInRecord, which writes a record the caller edited.
        SignInRecord signInRecord = new SignInRecord();
        signInRecord.uid = UserSession.uid;
        signInRecord.isSign = isSignIn;
        signInRecord.recordTime = signInRecordTime;
        signInRecord.hasLottery = hasLottery;
        signInRecord.clickTime = mLotteryClickTime;
        signInRecord.isLotteryAnimNotPlay = mIsLotteryAnimNotPlay;

        AppPrefs.setSignInRecord(JsonUtil.getGson().toJson(signInRecord, SignInRecord.class));
    }

    private void saveSignInRecord(SignInRecord signRecord) {

        AppPrefs.setSignInRecord(JsonUtil.getGson().toJson(signRecord, SignInRecord.class));
    }

    private void notifySignInState(boolean isTodayFinal, boolean useRefresh, boolean isLotteryAnimNotPlay) {
        // Arguments pass through in order to showSignInState.
        view.showSignInState(isTodayFinal, useRefresh, isLotteryAnimNotPlay);
    }


    /*--------------------- resource release ---------------------*/

    public void release() {
        // Clears the view first, then cancels bus listeners, sign-in requests and the model's
        // pending requests.
        view = null;
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
        if (model != null) {
            model.cancelRequests();
            model = null;
        }
    }
}
