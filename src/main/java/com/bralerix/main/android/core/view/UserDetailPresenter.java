/*
 * Loads a user's profile header and the pages of activity cards the user took part in, and lets
 * the viewer follow or unfollow that user. The first loadVotes call zips the detail request with
 * the first card page; once name is known, later pages fetch cards only. Every subscription goes
 * into the RxEventManager passed to BasePresenter. name and isFollowed are cached from the last
 * detail response and drive paging and the follow toggle, so loadUser must run before loadVotes or
 * toggleFollow.
 */
package com.bralerix.main.android.core.view;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.bralerix.main.android.api.UserAboutActivityApi;
import com.bralerix.main.android.api.UserDetailApi;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.databean.DetailCardBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.databean.UserDetailVoteBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.login.UserFollowController;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class UserDetailPresenter extends BasePresenter<UserDetailView> implements UserFollowController.FollowSuccessListener {
    private String userId;
    private String name;
    private boolean isFollowed;
    private UserDetailApi detailApi; //用于获取用户简单信息
    private UserAboutActivityApi activityApi; //用于获取用户和活动卡片样式的信息
    private UserFollowController followController;
    /**
     * Maps a nickname to a header background image; a nickname that is not among the nine keys
     * falls back to the same image as the first entry.
     */
    private static ArrayMap<String, String> backgroundUrls; //用于获取用户的背景图片地址

    static {
        backgroundUrls = new ArrayMap<>();
        backgroundUrls.put("艺术星人", "http://media.example/vipback/user_bg_cat.png");
        backgroundUrls.put("灵气星人", "http://media.example/vipback/user_bg_dolphin.png");
        backgroundUrls.put("演说星人", "http://media.example/vipback/user_bg_peacock.png");
        backgroundUrls.put("领导星人", "http://media.example/vipback/user_bg_lion.png");
        backgroundUrls.put("靠谱星人", "http://media.example/vipback/user_bg_dog.png");
        backgroundUrls.put("奉献星人", "http://media.example/vipback/user_bg_rabbit.png");
        backgroundUrls.put("自由星人", "http://media.example/vipback/user_bg_monkey.png");
        backgroundUrls.put("逻辑星人", "http://media.example/vipback/user_bg_owl.png");
        backgroundUrls.put("创造星人", "http://media.example/vipback/user_bg_cattle.png");
    }


    public UserDetailPresenter(UserDetailView userDetailView, RxEventManager subscriptions) {
        super(userDetailView, subscriptions);
    }

    /**
     * Sets up both APIs for this userId, then loads page 1 and subscribes to RxEvent events.
     */
    public void loadUser(String userId) {
        this.userId = userId;
        this.detailApi = new UserDetailApi();
        this.activityApi = new UserAboutActivityApi(userId);
        getView().showRetry();
        loadVotes(1);
        subscribeRxEvents();
    }

    /**
     * Subscribes to show the detail and also returns a shared form of the same observable for
     * callers such as the zip in loadVotes; an error only calls showLoading.
     */
    private Observable<UserDetailBean> fetchUserDetail(String s) {
        Observable<UserDetailBean> observable = detailApi.fetchUserDetail(s);
        subscriptions.addSubscription(observable.subscribe(data -> showUserDetail(data), throwable -> {
            getView().showLoading();
        }));
        return observable.share();
    }

    /**
     * isConcern equal to 1 means followed; any other value, including 0, means not followed.
     */
    private void showUserDetail(UserDetailBean bean) {
        String bgUrl = backgroundUrls.get(bean.nickname);
        if (TextUtil.isEmpty(bgUrl)) {
            bgUrl = "http://media.example/vipback/user_bg_cat.png";
        }
        isFollowed = bean.isConcern == 1;
        name = bean.nickname;
        //显示用户头像、名字、个性签名、背景图片
        getView().showUserInfo(bean.headpicurl, bean.nickname, bean.note2, bgUrl);
        //显示是否已经关注
        getView().setFollowState(isFollowed);
        //显示粉丝数
        getView().showCardPage(bean.myFansNum);
        getView().hideContent();
    }


    /**
     * Stamps the given nickName on every vote bean before passing the beans to the view as cards
     * for that offset; an empty list still calls showCards.
     */
    private void showVotes(int offset, String nickName, List<UserDetailVoteBean> list) {
        List<DetailCardBean> cards = new ArrayList<>();
        for (UserDetailVoteBean bean : list) {
            bean.nickName = nickName;
            cards.add(bean);
        }
        getView().showCards(offset, cards);
    }

    /**
     * A null or empty name marks the first load, so detail and cards are fetched together. The
     * zip's result object is discarded, and errors are swallowed in both branches.
     */
    public void loadVotes(int offset) {
        if (TextUtils.isEmpty(name)) {
            getView().showRetry();
            //通过合并操作获取到用户的简单信息以及参与过的活动卡片
            subscriptions.addSubscription(Observable.zip(fetchUserDetail(userId), activityApi.fetchAboutActivity(offset), (bean, list) -> {
                name = bean.nickname;
                showVotes(offset, name, list);
                return new Object();
            }).subscribe(o -> {
            }, throwable -> {
            }));
        } else {
            //在加载更多的时候，只需要重新获取到参加过的活动的卡片
            subscriptions.addSubscription(activityApi.fetchAboutActivity(offset).subscribe(list -> showVotes(offset, name, list), throwable -> {
            }));
        }
    }

    /**
     * Creates the controller lazily. option is -1 when the user is already followed and 1
     * otherwise, so isFollowed true sends -1.
     */
    public void toggleFollow() {
        if (followController == null) {
            followController = new UserFollowController();
        }
        //-1 取消关注，1 关注
        int option = isFollowed ? -1 : 1;
        followController.followOrUnfollow(option, userId, false, this);
    }

    /**
     * Option 1 marks the user followed and any other value does not, so -1 after an unfollow sets
     * false; the detail is then fetched again for the given name.
     */
    @Override
    public void onFollowSuccess(String name, int option) {
        isFollowed = option == 1;
        getView().setFollowState(isFollowed);
        fetchUserDetail(name);
    }

    /**
     * Forwards each event published under the "RxEvent" key to the view, casting it to RxEvent.
     */
    private void subscribeRxEvents() {
        subscriptions.subscribeEvent("RxEvent", event -> {
            getView().showRxEvent((RxEvent) event);
        });
    }

}
