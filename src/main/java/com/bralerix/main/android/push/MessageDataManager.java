/*
 * Keeps the current user's push messages in memory, mirrors them to the local cache and reports
 * the list to a single listener. The single instance loads cached messages on an io thread and
 * appends them on the main thread. Incoming pushes, whether a JSON body or notification
 * parameters, become MessagePushDataBean entries inserted at the front and cached. Each sender's
 * uid is queried through UserInfoDataManager, whose onUserGet callback fills profile fields on
 * matching entries, saves them and notifies the listener again.
 */
package com.bralerix.main.android.push;

import android.text.TextUtils;

import com.bralerix.main.android.databean.MessagePushContentBean;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.MessagePushParseDataBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxBallotFanBean;
import com.bralerix.main.android.databean.rxbean.RxBallotFollowBean;
import com.bralerix.main.android.databean.rxbean.RxKolBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.RxManager;
import com.bralerix.main.android.manager.UserInfoDataManager;
import com.bralerix.main.android.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageDataManager implements UserInfoDataManager.OnUserInfoListener{

    /* 是否初始化 */
    private static boolean sIsInit;
    /**
     * volatile so the double-checked getInstance cannot hand a partly constructed instance to
     * another thread.
     */
    private static volatile MessageDataManager sInstance;

    /**
     * Newest entries sit at index 0. The listener and getMessageList receive this same list
     * object, not a copy, so changes made through either alter the managed state.
     */
    private List<MessagePushDataBean> mMessageList;

    private OnMessageReceiveListener mOnMessageReceiveListener;

    private MessageCacheDataManager mMessageCacheDataManager;
    private UserInfoDataManager mUserInfoDataManager;

    public interface OnMessageReceiveListener{
        void onMessageReceive(List<MessagePushDataBean> messages);
    }

    public static MessageDataManager getInstance(){
        if(sInstance == null){
            synchronized (MessageDataManager.class){
                if(sInstance == null){
                    sInstance = new MessageDataManager();
                }
            }
        }
        return sInstance;
    }

    private MessageDataManager(){
        mMessageList = new ArrayList<>();
        init();
    }

    private void init(){
        if(sIsInit){
            return;
        }
        // Set before any work, so a repeated call returns before creating a second cache manager
        // or registering this listener twice.
        sIsInit = true;
        mMessageCacheDataManager = new MessageCacheDataManager();
        mUserInfoDataManager = UserInfoDataManager.getInstance();
        mUserInfoDataManager.addOnGetListener(this);
        getCacheData();
    }

    public void getCacheData(){
        Observable.create(new Observable.OnSubscribe<List<MessagePushDataBean>>() {
            @Override
            public void call(Subscriber<? super List<MessagePushDataBean>> subscriber) {
                // Runs on Schedulers.io(). A null result completes without onNext, so the list
                // stays unchanged and the listener is not notified.
                List<MessagePushDataBean> cache = mMessageCacheDataManager.getAllByUser(DataManager.SELF_UID);
                if (cache == null) {
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(cache);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MessagePushDataBean>>() {
                    @Override
                    public void call(List<MessagePushDataBean> messagePushDataBeen) {
                        // Appends after existing entries, so pushes received while the cache was
                        // loading stay ahead of cached ones. Each getCacheData call appends the
                        // cache again without checking for entries already present.
                        mMessageList.addAll(messagePushDataBeen);
                        // Sender info is requested before notifying, so the listener first sees
                        // the cached fields and is notified again by onUserGet for each answer.
                        queryGetUserInfo();
                        showMessage();
                    }
                });
    }

    /**
     * 解析JSON格式的推送内容，加入消息列表并缓存
     * @param messageId
     * @param title
     * @param content JSON格式的推送内容
     */
    public void onMessageReceive(String messageId, String title, String content){
        MessagePushContentBean pushDataBean = GsonUtil.getInstance().fromJson(content, MessagePushContentBean.class);
        MessagePushDataBean dataBean = new MessagePushDataBean();
        dataBean.uid = DataManager.SELF_UID;
        dataBean.content = content;
        dataBean.datetime = pushDataBean.datetime;
        dataBean.event = pushDataBean.event;
        dataBean.fromuser = pushDataBean.fromUid;
        dataBean.theme = pushDataBean.ballotId;
        dataBean.time = System.currentTimeMillis();
        // The title is the payload's ballotHead wrapped in 《 》, so a ballotHead of Lunch gives
        // 《Lunch》; the title argument is not used here.
        dataBean.title = "《"+pushDataBean.ballotHead+"》";
        // handleEvent runs before caching and before the sender query, so for self-attributed
        // events both the cached row and the user-info request use SELF_UID.
        handleEvent(dataBean);
        mMessageList.add(0,dataBean);
        mMessageCacheDataManager.add(dataBean);
        mUserInfoDataManager.queryUserInfo(dataBean.fromuser);
        showMessage();
    }

    /**
     * 解析通知的附加参数，加入消息列表并缓存
     * @param title
     * @param message
     * @param parameters
     */
    public void onNotificationReceive(String title, String message, Map<String, String> parameters){
        MessagePushParseDataBean messagePushParseDataBean = new MessagePushParseDataBean();
        // Here the notification parameters, not a JSON body, supply the datetime, event, sender
        // and ballot id through parseContent.
        messagePushParseDataBean.parseContent(parameters);
        MessagePushContentBean contentBean = messagePushParseDataBean.content;
        MessagePushDataBean dataBean = new MessagePushDataBean();
        dataBean.uid = DataManager.SELF_UID;
        // Unlike onMessageReceive, content holds the shown message text and the title is used as
        // passed, with no 《 》 wrapping.
        dataBean.content = message;
        dataBean.datetime = contentBean.datetime;
        dataBean.event = contentBean.event;
        dataBean.fromuser = contentBean.fromUid;
        dataBean.theme = contentBean.ballotId;
        dataBean.time = System.currentTimeMillis();
        dataBean.title = title;
        handleEvent(dataBean);
        mMessageList.add(0,dataBean);
        mMessageCacheDataManager.add(dataBean);
        mUserInfoDataManager.queryUserInfo(dataBean.fromuser);
        showMessage();
    }

    /**
     * A null event is switched on as an empty string, because a switch on a null String throws.
     * Unknown events leave the bean unchanged.
     */
    private void handleEvent(MessagePushDataBean bean){
        RxManager rxManager;
        switch (bean.event == null ? "" : bean.event){
            // theme_top, theme_hot, theme_end, kol_success and kol_fail attribute the message to
            // the current user: the nickname comes from DataManager's user info and fromuser
            // becomes SELF_UID, replacing the sender from the payload.
            case "theme_top":
                bean.nickname = DataManager.getInstance().getUserInfoBean().getNickname();
                bean.fromuser = DataManager.SELF_UID;
                break;
            case "theme_hot":
                bean.nickname = DataManager.getInstance().getUserInfoBean().getNickname();
                bean.fromuser = DataManager.SELF_UID;
                break;
            case "theme_end":
                bean.nickname = DataManager.getInstance().getUserInfoBean().getNickname();
                bean.fromuser = DataManager.SELF_UID;
                break;
            // user_beconcern keeps the payload sender as fromuser and posts a fresh
            // RxBallotFanBean on FAN_EVENT. Each case that posts creates its own RxManager.
            case "user_beconcern":
                rxManager = new RxManager();
                RxBallotFollowBean rxBallotFollowBean = new RxBallotFollowBean();
                rxBallotFollowBean.isFollow = 1;
                rxBallotFollowBean.uid = bean.fromuser;
                rxManager.post("FAN_EVENT", new RxBallotFanBean());
                break;
            case "kol_success":
                rxManager = new RxManager();
                RxKolBean rxKolBean = new RxKolBean();
                bean.nickname = DataManager.getInstance().getUserInfoBean().getNickname();
                bean.fromuser = DataManager.SELF_UID;
                rxManager.post("KOL_SUCCESS",rxKolBean);
                break;
            case "kol_fail":
                bean.nickname = DataManager.getInstance().getUserInfoBean().getNickname();
                bean.fromuser = DataManager.SELF_UID;
                break;
        }
    }

    /**
     * Runs on the calling thread: the main thread after a cache load, and the caller's thread for
     * pushes, onUserGet and clear. With no listener set, nothing happens.
     */
    private void showMessage(){
        if(mOnMessageReceiveListener != null){
            mOnMessageReceiveListener.onMessageReceive(mMessageList);
        }
    }

    public List<MessagePushDataBean> getMessageList() {
        return mMessageList;
    }

    /**
     * Replaces the live list. The new list must accept add(0, ...) and remove, because the receive
     * paths insert into it; an unmodifiable list would throw UnsupportedOperationException.
     */
    public void setMessageList(List<MessagePushDataBean> messageList) {
        mMessageList = messageList;
    }

    public void queryCacheMessageList(){

    }

    /**
     * There is one listener slot, so this replaces any earlier listener, and passing null stops
     * notifications.
     */
    public void setOnMessageReceiveListener(OnMessageReceiveListener onMessageReceiveListener) {
        mOnMessageReceiveListener = onMessageReceiveListener;
    }

    /**
     * Every entry whose sender equals the returned uid gets the avatar, nickname, note2 as
     * userinfo and note3 as viptype, and is written back to the cache. TextUtils.equals treats two
     * nulls as equal, so a null uid matches entries that have a null sender. The listener is
     * notified even when nothing matched.
     */
    @Override
    public void onUserGet(OtherUserInfoBean userInfoBean) {
        for(MessagePushDataBean messagePushDataBean:mMessageList){
            if(TextUtils.equals(messagePushDataBean.getFromuser(),userInfoBean.uid)){
                messagePushDataBean.headpicurl = userInfoBean.headpicurl;
                messagePushDataBean.nickname = userInfoBean.nickname;
                messagePushDataBean.userinfo = userInfoBean.note2;
                messagePushDataBean.viptype = userInfoBean.note3;
                mMessageCacheDataManager.update(messagePushDataBean);
            }
        }
        showMessage();
    }

    /**
     * Sends one query per entry, so a sender with several messages is requested several times; the
     * answers arrive through onUserGet.
     */
    private void queryGetUserInfo(){
        for(MessagePushDataBean messagePushDataBean:mMessageList){
            mUserInfoDataManager.queryUserInfo(messagePushDataBean.getFromuser());
        }
    }

    /**
     * Removes the first entry equal to pushDataBean from memory and deletes it from the cache,
     * without notifying the listener.
     */
    public void deleteItem(MessagePushDataBean pushDataBean){
        mMessageList.remove(pushDataBean);
        mMessageCacheDataManager.delete(pushDataBean);
    }

    /**
     * Writes the bean to the cache only; mMessageList and the listener are left as they are.
     */
    public void updateItem(MessagePushDataBean updataBean){
        mMessageCacheDataManager.update(updataBean);
    }

    /**
     * Empties only the in-memory list and then notifies. Cached rows stay, so a later getCacheData
     * brings them back.
     */
    public void clear(){
        mMessageList.clear();
        if(mOnMessageReceiveListener != null){
            mOnMessageReceiveListener.onMessageReceive(mMessageList);
        }
    }
}
