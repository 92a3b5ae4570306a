/*
 * Runs the find-password flow for the presenter. A phone number is checked for length against the
 * chosen area and then with the server; a registered number leads to fetching the user's uid and,
 * from it, voted and not-voted ballot lists plus follow lists. When the ballot lists are in, a
 * three-option question mixes one voted ballot among not-voted ones, and the user's pick is
 * compared with the correct position. Missing or exhausted data switches to the send-mail panel.
 * mCurrentStep decides what the bottom button does, and the two showing flags decide what a back
 * press closes.
 */
package com.bralerix.main.android.module.findpassword;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.constant.PhoneConstant;
import com.bralerix.main.android.controller.PhoneNumController;
import com.bralerix.main.android.databean.BallotBean;
import com.bralerix.main.android.databean.GetValidateBallotBean;
import com.bralerix.main.android.databean.GetValidateFollowBean;
import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.SecretApi;
import com.bralerix.main.android.netapi.TestNetApi;
import com.bralerix.main.android.netapi.ValidateApi;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.NumberUtil;
import com.bralerix.main.android.util.ObservableFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;

public class FindPasswordModel extends BaseModel<FindPasswordContract.Presenter> implements FindPasswordContract.Model {
    /**
     * Because the question loop runs from 0 through CHOICE_NUM inclusive, 2 yields three options
     * per question.
     */
    private static final int CHOICE_NUM = 2;
    /**
     * Values for mCurrentStep: the flow starts at PHONE and moves to CHOOSE_BALLOT once a question
     * is shown.
     */
    private static final int CHOOSE_BALLOT = 1;
    private static final int CHOOSE_UESR = 2;
    private static final int PHONE = 0;
    /**
     * Position of the voted ballot in the current question; -1 until showVoteList picks one.
     */
    private int mCorrectIndex = -1;
    private boolean mIsShowingArea;
    private boolean mIsShowingSendMail;
    private int mCurrentStep = 0;
    private int mCurrentChoose = -1;
    /**
     * Index into the PhoneConstant area tables; -1 after a cancelled area choice, which the length
     * checks clamp to 0.
     */
    private int mAreaChooseIndex = 0;
    private List<BallotBean> mVoteList = new ArrayList<>();
    private List<BallotBean> mNotVoteList = new ArrayList<>();
    private List<BallotBean> mFollowUserList = new ArrayList<>();
    private List<BallotBean> mNotFollowUserList = new ArrayList<>();
    private String mPhone;
    /**
     * Per phone number, true when the server reported it as not registered, so that number gets
     * the error again without another request.
     */
    private HashMap<String, Boolean> contentState = new HashMap<>();
    private String mUid;
    private PhoneNumController mPhoneNumController;
    /**
     * Cursors into mVoteList and mNotVoteList; they only increase, so each new question takes
     * ballots not yet shown.
     */
    private int mVoteIndex = 0;
    private int mNotVoteIndex = 0;
    private Subscription mSendRepeatSubscription;
    /**
     * Once set, a back press on the send-mail panel ends the flow through problemFinish instead of
     * returning to the question.
     */
    private boolean mIsFinish = false;

    public FindPasswordModel(FindPasswordContract.Presenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void sendVerifyCode() {
        Observable<Integer> internalObservable = ObservableFactory.getCountDown(60);
        // Each countdown tick becomes the verify text; completion and error both hand control back
        // to showVerify.
        mSendRepeatSubscription = internalObservable.subscribe(new SelfSubScriber<Integer>() {
            @Override
            public void onCompleted() {
                mPresenter.showVerify();
            }

            @Override
            public void onError(Throwable e) {
                mPresenter.showVerify();
            }

            @Override
            public void onNext(Integer integer) {
                //更新界面
                mPresenter.showVerifyText("" + integer);
            }
        });
        mRxManager.add(mSendRepeatSubscription);
        // checkPhoneRegisterState re-enables the verify control once a registered number is
        // confirmed.
        mPresenter.changeEnableVerifyState(false);
    }

    @Override
    public void onClickBottom(String phone) {
        // Stored before dispatch because getUid reads mPhone rather than taking a parameter.
        mPhone = phone;
        // Only the phone and ballot steps act on a click; any other step value does nothing here.
        switch (mCurrentStep){
            case PHONE:
                checkPhoneRegisterState(mPhone);
                break;
            case CHOOSE_BALLOT:
            verifyVote();
            break;
        }
    }

    private void verifyVote(){
        // mCurrentChoose comes from changeSelection. A wrong pick ends the flow, since mIsFinish
        // makes the next back press call problemFinish.
        if (mCorrectIndex == mCurrentChoose){
            LogUtils.e("FIND","正确");
        }else {
            mIsFinish = true;
            showSendMail();
            LogUtils.e("FIND","错误");
        }
    }

    public void checkPhoneRegisterState(String phone) {
        // A number whose length differs from the area's digit count returns here with no message
        // and no request.
        if (isNumIlleagal(phone)) {
            return;
        }
        // Only a cached true, meaning not registered, skips the network; an unseen number, or one
        // cached as registered, is queried again.
        if (Boolean.TRUE.equals(contentState.get(phone))){
            if (contentState.get(phone)){
                mPresenter.showErrorMessage(R.string.phone_num_not_registered);
            }
        }else {
            ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
            Subscription subscription = ObservableFactory.doNetAccess(validateApi.validateMobile(phone), new NetSubscriber<UserCountBean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                protected void onHandleError(Throwable e) {
                    LogUtils.e("validateMobile","手机号 onError: " + e.getMessage());
                }

                @Override
                protected void onHandleNext(UserCountBean validateUserCountBean) {
                    LogUtils.e("validateMobile","手机号 onNext: usercount:" + validateUserCountBean.getInfo().getUserCount() + " msg:" + validateUserCountBean.msg);
                    // Exactly one matching account counts as registered: cache false, drop the
                    // resend countdown, re-enable verify, then fetch the uid. Zero or several
                    // accounts count as not registered.
                    if (validateUserCountBean.getInfo().getUserCount() == 1)
                    {
                        contentState.put(phone,false);
                        mRxManager.remove(mSendRepeatSubscription);
                        mPresenter.changeEnableVerifyState(true);
                        getUid();
                    }else {
                        contentState.put(phone,true);
                        mPresenter.showErrorMessage(R.string.phone_num_not_registered);
                    }
                }
            });
            mRxManager.add(subscription);
        }
    }

    private void getUid() {
        SecretApi secretApi = BaseNetApi.getRetrofit().create(SecretApi.class);
        Subscription loginSubscription = ObservableFactory.doNetAccess(secretApi.getUidByPhone(mPhone), new NetSubscriber<LoginBean>() {
            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("getUidByPhone", "onHandleError" + e.getMessage());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(LoginBean loginBean) {
                if (loginBean.isNetSuccess()) {
                    // mUid must be set before both loaders run, because each builds its requests
                    // from it.
                    mUid = loginBean.getInfo().getUid();
                    getTitleList();
                    getUserList();
                }
            }

        });
        mRxManager.add(loginSubscription);
    }

    private void getTitleList() {
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        //获取用户投过票的票数列表
        Subscription votedTitleSubscription = ObservableFactory.doNetAccess(validateApi.getValidateBallot(mUid), new NetSubscriber<GetValidateBallotBean>() {
            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("getValidateBallot","onHandleError:" + e.getMessage());
                // A failure goes to the presenter's showSendMail, unlike the null case below,
                // which uses this class's showSendMail and so also sets mIsShowingSendMail.
                mPresenter.showSendMail();
            }



            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(GetValidateBallotBean getValidateBallotBean) {
                LogUtils.e("getValidateBallot","onNext");
                if (getValidateBallotBean.isNetSuccess()) {
                    if (getValidateBallotBean.getInfo() == null){
                        LogUtils.e("getValidateBallot","size:空");
                        mIsFinish = true;
                        showSendMail();
                    }else {
                        LogUtils.e("getValidateBallot","size:" + getValidateBallotBean.getInfo().size());
                        // Both ballot requests call showVoteList when they arrive. Because it
                        // waits until every list is non-empty, whichever response completes the
                        // set builds the question, in either arrival order.
                        mVoteList = getValidateBallotBean.getInfo();
                        showVoteList();
                    }
                }
            }
        });
        mRxManager.add(votedTitleSubscription);
        //获取用户未投过票的票数列表，作为不正确的选项
        Subscription voteTitleSubscription = ObservableFactory.doNetAccess(validateApi.getOtherValidateBallot(mUid), new NetSubscriber<GetValidateBallotBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(GetValidateBallotBean otherValidateBallotBean) {
                LogUtils.e("getOtherValidateBallot","onNext");
                if (otherValidateBallotBean.isNetSuccess()) {
                    if (otherValidateBallotBean.getInfo() == null){
                        LogUtils.e("getOtherValidateBallot","size:空");
                        mIsFinish = true;
                        showSendMail();
                    }else {
                        LogUtils.e("getOtherValidateBallot","size:" + otherValidateBallotBean.getInfo().size());
                        mNotVoteList = otherValidateBallotBean.getInfo();
                        showVoteList();
                    }
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                // Unlike the voted request, an error here is only logged and no panel is shown.
                LogUtils.e("getOtherValidateBallot","onHandleError " + e.getMessage());
            }
        });
        mRxManager.add(voteTitleSubscription);
    }

    private void getUserList() {
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        // The follow responses are only checked for missing data, which ends the flow; their
        // contents are not stored in the follow lists.
        Subscription votedTitleSubscription = ObservableFactory.doNetAccess(validateApi.getValidateFollow(mUid), new NetSubscriber<GetValidateFollowBean>() {
            @Override
            protected void onHandleError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(GetValidateFollowBean getValidateFollowBean) {
                        if (getValidateFollowBean.isNetSuccess()) {
                            if (getValidateFollowBean.getInfo() == null){
                                mIsFinish  = true;
                                mPresenter.showSendMail();
                            }
                        }
            }
        });
        mRxManager.add(votedTitleSubscription);
        Subscription voteTitleSubscription = ObservableFactory.doNetAccess(validateApi.getOtherFollow(mUid), new NetSubscriber<GetValidateFollowBean>() {
            @Override
            protected void onHandleError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(GetValidateFollowBean getValidateFollowBean) {

                if (getValidateFollowBean.isNetSuccess()){
                    if (getValidateFollowBean.getInfo() == null){
                        mIsFinish  = true;
                        mPresenter.showSendMail();
                    }
                }
                }
        });
        mRxManager.add(voteTitleSubscription);
        // These two calls use DataManager.SELF_UID rather than mUid, run asynchronously, and only
        // log the raw response body.
        TestNetApi testNetApi=BaseNetApi.getRetrofit().create(TestNetApi.class);
        Call<ResponseBody> getOtherFollows = testNetApi.getOtherFollow(DataManager.SELF_UID);
        getOtherFollows.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = "";
                try {
                    // A missing body, or an IOException while reading it, leaves str empty, so an
                    // empty string is logged.
                    str = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.e("getOtherFollow_onResponse",str);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("getOtherFollow_onFailure","onFailure");
            }
        });
        Call<ResponseBody> getFollows = testNetApi.getValidateFollow(DataManager.SELF_UID);
        getFollows.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String str = "";
                try {
                    str = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.e("getValidateFollow_onResponse",str);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("getValidateFollow_onFailure","onFailure");
            }
        });

    }

    private void showVoteList() {
        // A question is built only when all four lists are non-empty; otherwise the call does
        // nothing.
        if (mVoteList.isEmpty())
            return;
        if (mNotVoteList.isEmpty())
           return;
        if (mFollowUserList.isEmpty())
            return;
        if (mNotFollowUserList.isEmpty())
          return;
        // The matching loop position takes the next voted ballot and every other position takes
        // the next not-voted one. For example, with mCorrectIndex 1 and both cursors at 0, the
        // options are notVote[0], vote[0], notVote[1], and the cursors end at 1 and 2.
        mCorrectIndex = NumberUtil.getRandomCorrect();
        List<String> problemList = new ArrayList<>();
        for (int i = 0;i <= CHOICE_NUM;i++){
            if (i == mCorrectIndex){
                // Running out of either list ends the flow with the send-mail panel; ballots
                // already taken for this question stay consumed, and no partial list is shown.
                if (mVoteIndex >= mVoteList.size()) {
                    mIsFinish = true;
                    mPresenter.showSendMail();
                    return;
                }
                String head = mVoteList.get(mVoteIndex++).getHead();
                problemList.add(head);
            }else {
                if (mNotVoteIndex >= mNotVoteList.size()){
                    mIsFinish = true;
                    mPresenter.showSendMail();
                    return;
                }
                String head = mNotVoteList.get(mNotVoteIndex++).getHead();
                problemList.add(head);
            }
        }
        mPresenter.showSecondStep(problemList);
        // The step changes only after the list is handed over, so later bottom clicks go to
        // verifyVote.
        mCurrentStep = CHOOSE_BALLOT;
    }

    private void showUserList() {

    }


    @Override
    public void getChooseList() {
        //往presenter回调
        ArrayList<String> list = new ArrayList<>();
        list.add("标题一");
        list.add("标题二");
        list.add("标题三");
        // Hands a fixed three-entry list to showSecondStep without any request and without
        // changing mCurrentStep.
        mPresenter.showSecondStep(list);
    }

    @Override
    public void chooseSelection(int postion) {
        // The clicked position is not used; the check relies on mCurrentChoose, which
        // changeSelection recorded.
        if (mCurrentStep == CHOOSE_BALLOT) {
            verifyVote();
        }
        //presenter传过来的postion是点击的选项的位置
    }

    @Override
    public void refreshChooseList() {
    }

    @Override
    public void changeSelection(int position) {
        mCurrentChoose = position;
        mPresenter.changeChooseButtonState(true);
    }

    @Override
    public void showSendMail() {
        // Recording the flag here, rather than only telling the presenter, is what lets
        // onBackPressed close the panel.
        mIsShowingSendMail = true;
        mPresenter.changeShowSendMail(true);
    }

    @Override
    public boolean onBackPressed() {
        // The send-mail panel is handled before the area list when both flags are set.
        if (mIsShowingSendMail) {
            if (mIsFinish) {
                mPresenter.problemFinish();
                return true;
            }
            mPresenter.changeShowSendMail(false);
            // Both choosing steps return to the second-step view; at PHONE the panel only hides.
            if (mCurrentStep == CHOOSE_BALLOT) {
                mPresenter.showSecondStep();
            }else if (mCurrentStep == CHOOSE_UESR){
                mPresenter.showSecondStep();
            }
            mIsShowingSendMail = false;
            return true;
        }
        if (mIsShowingArea) {
            mIsShowingArea = false;
            closeAreaChoose();
            return true;
        }
        // false lets the caller apply its default back behaviour.
        return false;
    }

    @Override
    public void onClickProblem() {

    }
    //点击刷新
    @Override
    public void onClickRefresh() {
        if (mCurrentStep == CHOOSE_BALLOT) {
            //换一批
            showVoteList();
            clearChoose();
        }
    }

    @Override
    public void showAreaChoose() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < PhoneConstant.AREA_LIST.length; i++) {
            // Pairs AREA_LIST[i] with NUMBER_LIST[i], so NUMBER_LIST must be at least as long as
            // AREA_LIST; the row position later becomes mAreaChooseIndex.
            list.add(PhoneConstant.AREA_LIST[i] + " " + PhoneConstant.NUMBER_LIST[i]);
        }
        mPresenter.showAreaList(list);
        mIsShowingArea = true;
    }

    @Override
    public void chooseAreaIndex(int position) {
        //点击某一项的时候，记录选中的是第几项
        mAreaChooseIndex = position;
        mIsShowingArea = false;
        closeAreaChoose();
    }

    //取消地区选择的时候
    @Override
    public void clickCancelArea() {
        // -1 stops closeAreaChoose from changing the shown area, and the length checks treat it as
        // index 0.
        mAreaChooseIndex = -1;
        mIsShowingArea = false;
        mPresenter.closeAreaChoose();
    }

    private void closeAreaChoose() {
        //关闭地区选择。
        mPresenter.closeAreaChoose();
        // Skipped after a cancel, so the previously shown number and area stay on screen.
        if (mAreaChooseIndex > -1) {
            //返回要修改的值,传number与area过去
            mPresenter.changeAreaShow(PhoneConstant.NUMBER_LIST[mAreaChooseIndex], PhoneConstant.AREA_LIST[mAreaChooseIndex]);
        }
    }

    private boolean isNumIlleagal(String account) {
        if (account.length() != PhoneConstant.DIGHT[Math.max(mAreaChooseIndex, 0)])
            return true;
        return false;
    }

    private void clearChoose() {
    }

    @Override
    public void onAccountChange(String account) {
        // The controller is created once and reused; only its maximum is refreshed, so an area
        // change applies from the next keystroke on.
        if (mPhoneNumController == null) {
            //account的输入由这个类限制控制
            mPhoneNumController = new PhoneNumController(new PhoneNumController.OnInputListener() {
                @Override
                public void onInputOverLimit() {
                    //传输错误提示
                    mPresenter.showErrorMessage(R.string.phone_num_too_long);
                }
            });
        }
        mPhoneNumController.setCurrentMaxNum(PhoneConstant.DIGHT[Math.max(mAreaChooseIndex, 0)]);
        mPhoneNumController.onTextChanged(account);
    }
}
