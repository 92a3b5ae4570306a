/*
 * Holds the message list, the edit flag and the select-all flag for the message screen, and
 * carries out every list action. Actions change the beans in mDataList in place, store the change
 * through MessageDataManager with updateItem or deleteItem, and then push the whole list back
 * through the presenter's showMessageData. initData must run first: it creates the list and
 * registers this model as the push listener, whose onMessageReceive replaces the list. onDestory
 * removes that listener.
 */
package com.bralerix.main.android.module.message;

import android.app.Activity;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.push.MessageDataManager;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageModel extends BaseModel<MessagePresenter> implements
        MessageContract.Model
        ,MessageDataManager.OnMessageReceiveListener
{
    private static final String TAG = "MessageModel";
    /**
     * Set by onClickEdit and onClickCancel and passed to the presenter; nothing else in this class
     * reads it.
     */
    private boolean mIsEditMode;
    /**
     * Mirrors the select-all image; changeAllchooseState keeps the flag and the image in step.
     */
    private boolean mIsAllChoose;
    private List<MessagePushDataBean> mDataList;

    public MessageModel(MessagePresenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void initData() {
        // Starts as an empty list so later actions have a list to work on even if the manager
        // returns null; in that case the view is not refreshed here.
        mDataList = new ArrayList<>();
        // The listener is registered before the current list is read.
        MessageDataManager.getInstance().setOnMessageReceiveListener(this);
        List<MessagePushDataBean> messagePushDataBeenList = MessageDataManager.getInstance().getMessageList();
        if(messagePushDataBeenList != null){
            mDataList = messagePushDataBeenList;
            mPresenter.showMessageData(mDataList);
        }
    }

    @Override
    public void onClickEdit() {
        mIsEditMode = true;
        mPresenter.changeShowEditState(mIsEditMode);
    }

    @Override
    public void onClickCancel() {
        mIsEditMode = false;
        mPresenter.changeShowEditState(mIsEditMode);
    }

    @Override
    public void onCheckBoxClick(int position) {
        // Only the upper bound is checked, so position must not be negative; an out-of-range
        // position toggles nothing but still refreshes the select-all state and the list.
        if(mDataList != null && position < mDataList.size()){
            boolean state = mDataList.get(position).isChoose;
            mDataList.get(position).isChoose = !state;
        }

        // With three messages of which two are chosen, choosing the third makes checkAllImgState
        // return true and the select-all image switches to checked.
        changeAllchooseState(checkAllImgState());

        mPresenter.showMessageData(mDataList);
    }

    @Override
    public void onReadClick(int position) {
        if(mDataList != null && position < mDataList.size()){
            MessagePushDataBean pushDataBean = mDataList.get(position);
            pushDataBean.isRead = true;

            // Stores the read flag through the manager after changing it on the bean.
            MessageDataManager.getInstance().updateItem(pushDataBean);
        }

        mPresenter.showMessageData(mDataList);
    }

    @Override
    public void onDeleteClick(int position) {
        if(mDataList != null && position < mDataList.size()){
            MessagePushDataBean pushDataBean = mDataList.get(position);
            // The bean is fetched first, so the manager deletes the same object that is then
            // removed from the local list.
            MessageDataManager.getInstance().deleteItem(pushDataBean);
            mDataList.remove(position);
        }
        mPresenter.showMessageData(mDataList);
    }

    @Override
    public void onClickDelete() {
        // iterator.remove lets chosen beans be dropped during the loop without a
        // ConcurrentModificationException; mDataList must already exist.
        Iterator<MessagePushDataBean> iterator = mDataList.iterator();
        while(iterator.hasNext()){
            MessagePushDataBean bean = iterator.next();
            if(bean.isChoose){
                iterator.remove();
                MessageDataManager.getInstance().deleteItem(bean);
            }
        }

        mPresenter.showMessageData(mDataList);
    }

    @Override
    public void onClickAll() {
        // This toggles the flag rather than reading it from the items: the first call chooses
        // every message, the next clears them all, whatever the items were set to.
        mIsAllChoose = !mIsAllChoose;

        Iterator<MessagePushDataBean> iterator = mDataList.iterator();
        while(iterator.hasNext()){
            MessagePushDataBean bean = iterator.next();
            bean.isChoose  = mIsAllChoose;
        }
        changeAllchooseState(mIsAllChoose);
        mPresenter.showMessageData(mDataList);
    }

    /**
     * use to check the AllImgState when check one item
     */
    private boolean checkAllImgState(){
        // Returns false at the first unchosen bean; an empty list counts as all chosen.
        Iterator<MessagePushDataBean> iterator = mDataList.iterator();
        while(iterator.hasNext()){
            MessagePushDataBean bean = iterator.next();
            if(!bean.isChoose){
                mIsAllChoose = false;
                return  false;
            }
        }

        mIsAllChoose = true;
        return true;
    }
    @Override
    public void onClickHasRead() {
        Iterator<MessagePushDataBean> iterator = mDataList.iterator();
        while(iterator.hasNext()){
            MessagePushDataBean bean = iterator.next();
            // Each chosen bean is marked read and unchosen before being stored, so no bean stays
            // chosen and select-all is cleared below.
            if(bean.isChoose){
                bean.isRead  = true;
                bean.isChoose = false;
                MessageDataManager.getInstance().updateItem(bean);
            }
        }
        changeAllchooseState(false);
        mPresenter.showMessageData(mDataList);
    }

    @Override
    public void onItemClick(Activity activity, int position) {
        // As with the row actions, only the upper bound of position is checked.
        if(position < mDataList.size()){
            MessagePushDataBean dataBean = mDataList.get(position);
            // A null event is mapped to an empty string because a switch on a null String throws a
            // NullPointerException; that empty value then takes the default branch.
            switch (dataBean.event == null ? "" : dataBean.event){
                // A follow event opens the sender's user detail with a new OtherUserInfoBean. Any
                // other event opens the detail of the bean's theme, using a title color from
                // titleColorResId at the index returned by NumberUtil.getRandomCorrect().
                case "user_beconcern":
                    ActivityUtil.jumpUserDetailActivity(activity,dataBean.fromuser, new OtherUserInfoBean());
                    break;

                    default:
                        ActivityUtil.jumpBallotDetailActivity(activity,dataBean.theme, ColorResIDContant.titleColorResId[NumberUtil.getRandomCorrect()]);
                        break;

            }
        }
    }

    @Override
    public void onDestory() {
        // After this the manager is told to deliver no further messages to this model.
        MessageDataManager.getInstance().setOnMessageReceiveListener(null);
    }

    /**
     * Keeps the select-all flag and the view's image in step.
     */
    private void changeAllchooseState(boolean state){
        mIsAllChoose = state;
        mPresenter.changeAllImgState(state);
    }

    @Override
    public void onMessageReceive(List<MessagePushDataBean> messageList) {
        LogUtils.e(TAG,"onMessageReceive");
        // Replaces the list as a whole, so selection marks on the old beans are not carried over.
        mDataList = messageList;
        mPresenter.showMessageData(mDataList);
    }
}
