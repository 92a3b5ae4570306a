/*
 * Backs a three-step vote-creation screen as the model half of a presenter pair. Step 1 collects
 * the title, content, deadline, category and one optional image, video or voice attachment. Step 2
 * builds a list of image or text choices. Step 3 previews the vote, counts down to the deadline
 * and submits it. onClickBottom advances mCurrentStep only after each step's checks pass, and
 * onBackPress either walks it back or closes whichever overlay flag is set. Submission first hands
 * local files to FileUploadController; its onUploadSuccess callback passes the remote URL map into
 * upload, which sends the addBallot request, and every view change goes through mPresenter.
 */
package com.bralerix.main.android.module.votecreate;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.constant.Constant;
import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.databean.DraftSaveBean;
import com.bralerix.main.android.databean.rxbean.RxDraftBean;
import com.bralerix.main.android.databean.UserCountInfoBean;
import com.bralerix.main.android.databean.VoteCreateStep2Bean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.DraftDataManager;
import com.bralerix.main.android.manager.FileUploadController;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.activity.VideoPlayActivity;
import com.bralerix.main.android.module.voicerecord.VoiceRecordActivity;
import com.bralerix.main.android.netapi.BallotApi;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.DiscoverApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netparsebean.AddBallotParseBean;
import com.bralerix.main.android.netparsebean.GetClassificationParseBean;
import com.bralerix.main.android.record.RecordController;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.DateUtils;
import com.bralerix.main.android.util.DrawUtils;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.PackageUtil;
import com.bralerix.main.android.util.ShareUtils;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.TimeUtil;
import com.bralerix.main.android.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements the media player and upload listener interfaces so that record playback and file
 * upload report back to this object.
 */
public class VoteCreateModel extends BaseModel<VoteCreatePresenter> implements VoteCreateContract.Model, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, FileUploadController.OnUploadListener {

    public final static int THEME = 1;
    public final static int CHOICE = 2;
    /**
     * Share position that copies the detail link instead of sharing, kept outside the 0 to 3 range
     * used by the share targets below.
     */
    public final static int COPY = 4;
    @SuppressWarnings("FieldCanBeLocal")
    private final static int IMAGE = 1;
    @SuppressWarnings("FieldCanBeLocal")
    private final static int TXT = 2;
    public final static int DEFAULT = -1;
    public static final int PREVIEW = 3;
    /**
     * Request codes for activity results; the three MEDIA_ codes are also the values of
     * mCurrentChoosedMedia once an attachment has been picked.
     */
    public static final int MEDIA_IMAGE = 100;
    public static final int MEDIA_VIDEO = 101;
    public static final int MEDIA_RECORD = 102;
    public static final int STEP2_IMAGE = 103;
    /**
     * Video limit in seconds, passed as the capture duration limit and also used to clamp the
     * duration read back from the media store.
     */
    public static final int MAX_VIDEO_TIME = 15;
    /**
     * Limits counted in bytes of the default charset, because the checks compare getBytes()
     * lengths; they are 30 and 250 units of Constant.CHINESE_BYTE_LENGTH.
     */
    public static final int MAX_TITLE_LENGTH = Constant.CHINESE_BYTE_LENGTH * 30;
    public static final int MAX_CONTENT_LENGTH = Constant.CHINESE_BYTE_LENGTH * 250;
    /**
     * Share positions, handed straight through to ShareUtils.shareCardInfo.
     */
    public static final int WEIXIN = 0;
    public static final int WEIXIN_FRIEND = 1;
    public static final int WEIBO = 2;
    public static final int QQ = 3;
    /**
     * Crop ratios that DrawUtils.getCutHeight turns into a crop height, for the step 1 attachment
     * image and the step 2 choice images.
     */
    public static final float STPE1_IMAGE_RATIO = 0.5996f;
    public static final float STPE2_IMAGE_RATIO = 0.74683f;
    public static final int STEP_COUNT = 3;
    /**
     * Path prefix joined with mSuccessBallotId to form the link that is shared or copied.
     */
    private static final String H5_PRE = "Hfive_ballotDetails.do?ballotid=";
    /**
     * -1 means no attachment, otherwise it holds one of the MEDIA_ codes; onClickMediaBtn opens a
     * picker only while it is -1, so at most one attachment is kept.
     */
    private int mCurrentChoosedMedia = -1;
    private List<ClassficationDataBean> mCategoryList;
    /**
     * Index into mCategoryList, -1 when nothing is selected; step 1 counts the category as done
     * only when the index is above -1.
     */
    private int mChoosedCategoryIndex = -1;
    /**
     * Holds 1, 2 or 3; only onClickBottom and onBackPress change it.
     */
    private int mCurrentStep = 1;
    private String title;
    private String content;
    /**
     * IMAGE or TXT; it starts at IMAGE, so step 2 opens on image choices.
     */
    private int mCurrentStep2Choice = 1;
    /**
     * Slot counts used to build each list the first time; chooseChoiceNum updates them.
     */
    private int mCurrentStepImgChoiceNum = 2;
    private int mCurrentStepTxtChoiceNum = 2;
    /**
     * Created lazily by chooseStep2Image and chooseStep2Txt; both lists are kept, so switching
     * type keeps the other list's entries.
     */
    private ArrayList<VoteCreateStep2Bean> mStep2ImageList;
    private ArrayList<VoteCreateStep2Bean> mStep2TxtList;
    /**
     * Local path of the step 1 image, later used as the key into the upload URL map.
     */
    private String mImgUrl;
    private Uri mVideoUrl;
    private String mVideoLength;
    private String mRecordUrl;
    private String mRecordLength;
    /**
     * Blocks a second submission while one is in flight; it is cleared on completion, on request
     * error and on upload failure.
     */
    private boolean mIsUpLoading;
    /**
     * Overlay flags that onBackPress checks in a fixed order.
     */
    private boolean mIsShowingExitDialog;
    private boolean mIsShowingShare;
    private boolean mIsShowingNumChoose;
    private boolean mIsShowingFailed;
    private boolean mIsCover;
    private FileUploadController mFileUploadController;
    private Subscription mCreateSubscription;
    /**
     * Set only after a successful addBallot; once non-empty, back press is no longer consumed, and
     * the share and detail actions use this id.
     */
    private String mSuccessBallotId;
    /**
     * Filesystem path read from the media store DATA column; this path is uploaded, not the
     * content Uri.
     */
    private String mVideoFilePath;
    private Bitmap mVideoBitmap;
    /**
     * Upper bound for chooseChoiceNum; larger requests are ignored.
     */
    private int mMaxChoiceNum = 2;
    /**
     * Slot whose image is being picked; written before the picker opens and read when the
     * STEP2_IMAGE result returns.
     */
    private int mCurrentStep2ChooseImageIndex = -1;
    private RecordController mRecordController;
    private DraftDataManager mDraftDataManager;
    /**
     * Draft loaded by initDraftData; isCoverFromDraft decides whether saving updates this draft or
     * adds a new one.
     */
    private DraftSaveBean mDraftSaveBean;
    private boolean isCoverFromDraft;
    private boolean mIsPlaying;
    private boolean mIsShowingTimeSelector;
    /**
     * Deadline, defaulting to DateUtils.getDeadDate(); step 1 counts it as done when it is
     * non-null, and it is also sent as the vote's end time.
     */
    private Date mDeadDate = DateUtils.getDeadDate();
    private Subscription mCountDownSubscription;
    /**
     * Countdown ticks are ignored once this is false; it turns false when the countdown reaches
     * zero and nothing here sets it back.
     */
    private boolean mIsProgressing = true;
    /**
     * Remaining countdown parts, decremented on each tick.
     */
    private int day;
    private int hour;
    private int min;
    private int second;

    public VoteCreateModel(VoteCreatePresenter presenter, ICache iCache) {
        super(presenter, iCache);
    }

    /**
     * Creates the shared RecordController lazily; stopRecordVoice and playRecordVoice assume it
     * already exists.
     */
    @Override
    public void startRecordVoice() {
        if (mRecordController == null) {
            mRecordController = new RecordController();
        }

    }

    @Override
    public void stopRecordVoice() {
        mRecordController.stopRecord();
    }

    @Override
    public void playRecordVoice() {
        // Passes this object as both listeners, so completion and errors arrive at this class's
        // onCompletion and onError.
        mRecordController.playRecord(mRecordUrl, this, this);
    }

    @Override
    public boolean onBackPress() {
        if (mIsShowingShare) {
            mIsShowingShare = false;
            mPresenter.changeShowShareLayoutState(mIsShowingShare);
        } else if (!TextUtils.isEmpty(mSuccessBallotId)) {
            return false;
        } else if (mIsShowingFailed) {
            hideUploadFailed();
        } else if (mIsShowingExitDialog) {
            closeTitleCancelDialog();
        } else if (mIsShowingNumChoose) {
            closeChoiceNumChoose();
        } else if (mIsShowingTimeSelector) {
            closeTimeSelectorDialog();
        } else {
            if (mCurrentStep == 2) {
                mPresenter.showStep1();
                checkStep1Finish();
                mCurrentStep--;
            } else if (mCurrentStep == 3) {
                mPresenter.showStep2();
                checkStep2Finish();
                mCurrentStep--;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initCategoryList() {
        ObservableFactory.doNetAccess(BaseNetApi.getRetrofit().create(DiscoverApi.class).getOneClassifications("YP_Token:YOUR_TOKEN_HERE"), new NetSubscriber<GetClassificationParseBean>() {


            @Override
            public void onCompleted() {
            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("onError", "onError");
            }

            @Override
            protected void onHandleNext(GetClassificationParseBean getClassificationParseBean) {
                LogUtils.e("onNext", "onNext");

                // A successful response with null info is treated as a failure.
                if (getClassificationParseBean.isNetSuccess() && getClassificationParseBean.getInfo() != null) {
                    mCategoryList = getClassificationParseBean.getInfo();
                    mPresenter.showCategoryList(mCategoryList);
                } else {
                    ToastManager.showServerError();
                }
            }
        });
    }

    @Override
    public void clickCategoryIndex(int position) {
        if (mChoosedCategoryIndex == -1) {
            mChoosedCategoryIndex = position;
        } else if (mChoosedCategoryIndex == position) {
            mChoosedCategoryIndex = -1;
        } else {
            mChoosedCategoryIndex = position;
        }
    }

    @Override
    public void checkNextButtonState(String title, String content) {
        if (checkFirstAllow(title, content)) {
            this.title = title;
            this.content = content;
            checkStep1Finish();
        }
    }

    private void checkStep1Finish() {
        // Counts three items: a non-empty title, a non-null deadline and a selected category. Next
        // is enabled only at 3, and the same count goes to step 1's progress indicator; a typed
        // title with no category gives 2, so Next stays disabled.
        int totalStep1 = 0;
        if (!TextUtils.isEmpty(title)) {
            totalStep1++;
        }
        if (mDeadDate != null) {
            totalStep1++;
        }
        if (mChoosedCategoryIndex > -1) {
            totalStep1++;
        }
        boolean isFirstFinish = totalStep1 == 3;
        mPresenter.changeNextBtnState(isFirstFinish);
        mPresenter.changeSmallProgress(1, 0, totalStep1);
    }

    private void checkStep2Finish() {
        // Progress starts at 1, gains one for the chosen type and one more when every slot of the
        // active list is filled, so a fully edited list reports 3. The Next button is updated only
        // when the active list exists.
        boolean isSecondFinsh = false;
        int totalStep2 = 1;
        if (mCurrentStep2Choice > 0) {
            totalStep2++;
        }
        if (mCurrentStep2Choice == 1) {
            if (mStep2ImageList != null) {
                isSecondFinsh = checkStep2ChoiceEditDone(mStep2ImageList);
                mPresenter.changeNextBtnState(isSecondFinsh);
            }
        }
        if (mCurrentStep2Choice == 2) {
            if (mStep2TxtList != null) {
                isSecondFinsh = checkStep2ChoiceEditDone(mStep2TxtList);
                mPresenter.changeNextBtnState(isSecondFinsh);
            }
        }
        if (isSecondFinsh) {
            totalStep2++;
        }
        mPresenter.changeSmallProgress(2, 1, totalStep2);
    }

    @Override
    public void onClickBottom() {
        if (mCurrentStep == 1) {
            if (checkFirstAllow()) {
                showStep2();
                mCurrentStep++;
            }
        } else if (mCurrentStep == 2) {
            if (checkSecondAllow()) {
                // Reads the category name by index, so the category list must be loaded and the
                // index must be valid by this point.
                String category = mCategoryList.get(mChoosedCategoryIndex).getCalssifyname();
                if (mCurrentStep2Choice == 1) {
                    mPresenter.showStep3(mStep2ImageList, mImgUrl, mCurrentChoosedMedia, mVideoBitmap, mVideoLength, category);
                } else {
                    mPresenter.showStep3(mStep2TxtList, mImgUrl, mCurrentChoosedMedia, mVideoBitmap, mVideoLength, category);
                }
                mPresenter.changeStep3CoverShow(mIsCover, mCurrentChoosedMedia == MEDIA_IMAGE);
                // Counts down from now to the chosen deadline.
                showCountDown(System.currentTimeMillis(), mDeadDate.getTime());
                mCurrentStep++;
            }
        } else if (mCurrentStep == 3) {
            if (!mIsUpLoading) {
                mIsUpLoading = true;
                uploadToOss();
            }
        }
    }

    private boolean checkSecondAllow() {
        // Returns false when a duplicate is found. Image choices are checked for duplicate
        // captions, then duplicate images; text choices are checked only for captions. Empty
        // fields are caught by the Next button state, not here.
        switch (mCurrentStep2Choice) {
            case TXT://文字选项
                if (checkStep2ChoiceTxtContent(mStep2TxtList, TXT)) {
                    return false;
                }
                break;
            case IMAGE://图片选项
                if (checkStep2ChoiceTxtContent(mStep2ImageList, IMAGE)) {
                    return false;
                }
                if (checkStep2ChoiceImageContent(mStep2ImageList)) {
                    return false;
                }
                break;
        }

        return true;
    }

    private boolean checkStep2ChoiceTxtContent(List<VoteCreateStep2Bean> step2BeanList, int mStep2Choice) {
        // Returns true, meaning a problem, at the first repeated caption and shows a toast.
        // HashSet accepts null, so two unset captions also count as a repeat; captions A, B, A
        // stop at the third entry.
        Set<String> choiceContent = new HashSet<>();
        for (int i = 0; i < step2BeanList.size(); i++) {
            VoteCreateStep2Bean bean = step2BeanList.get(i);
            String content;
            if (mStep2Choice == IMAGE) {
                content = bean.imageEditText;
            } else {
                content = bean.txtEditText;
            }
            if (choiceContent.contains(content)) {
                ToastManager.showError(R.string.vote_create_edit_equal);
                return true;
            } else {
                choiceContent.add(content);
            }
        }
        return false;
    }

    private boolean checkStep2ChoiceImageContent(List<VoteCreateStep2Bean> step2BeanList) {
        // Compares each image path only up to the first occurrence of the marker, so
        // "x.jpg---1piao1" and "x.jpg---1piao2" both reduce to "x.jpg" and count as the same
        // image.
        Set<String> path = new HashSet<>();
        for (int i = 0; i < step2BeanList.size(); i++) {
            VoteCreateStep2Bean bean = step2BeanList.get(i);
            int index = bean.imageUrl.indexOf("---1piao");
            String imgName = bean.imageUrl.substring(0, index);
            if (path.contains(imgName)) {
                ToastManager.showError(R.string.vote_create_img_equal);
                return true;
            } else {
                path.add(imgName);
            }
        }
        return false;
    }

    private boolean checkFirstAllow() {
        // Checks the stored title and content, which must be non-null. The title is checked first,
        // so only one error message shows at a time.
        byte[] titleChars = title.getBytes();
        if (titleChars.length > MAX_TITLE_LENGTH) {
            mPresenter.showErrorMessage(R.string.vote_create_title_too_long);
            return false;
        } else {
            byte[] contentChars = content.getBytes();
            if (contentChars.length > MAX_CONTENT_LENGTH) {
                mPresenter.showErrorMessage(R.string.vote_create_content_too_long);
                return false;
            }
        }
        return true;
    }

    private boolean checkFirstAllow(String title, String content) {
        // Checks the new text; on overflow it shows the error and pushes the last stored value
        // (this.title or this.content) back into the field, so the edit is reverted.
        byte[] titleChars = title.getBytes();
        LogUtils.e("titleChars", "" + titleChars.length);
        if (titleChars.length > MAX_TITLE_LENGTH) {
            mPresenter.showErrorMessage(R.string.vote_create_title_too_long);
            mPresenter.showTitleText(this.title);
            return false;
        } else {
            byte[] contentChars = content.getBytes();
            if (contentChars.length > MAX_CONTENT_LENGTH) {
                mPresenter.showErrorMessage(R.string.vote_create_content_too_long);
                mPresenter.showContentText(this.content);
                return false;
            }
        }
        return true;
    }

    private void uploadToOss() {
        // Collects the local files to send: the single attachment path, if there is one, plus
        // every step 2 image when image choices are active. With nothing to send it calls
        // upload(null) directly; otherwise the result arrives through onUploadSuccess or
        // onUploadFailed, and both paths later hide the loading indicator shown here.
        mPresenter.changeLoadingShowState(true);
        if (mFileUploadController == null) {
            mFileUploadController = new FileUploadController(this);
        }
        List<String> resUrls = new ArrayList<>();
        String data = "";
        switch (mCurrentChoosedMedia) {
            case MEDIA_IMAGE:
                data = mImgUrl;
                break;
            case MEDIA_VIDEO:
                data = mVideoFilePath;
                break;
            case MEDIA_RECORD:
                data = mRecordUrl;
                break;
        }
        // An attachment type with an empty path contributes no file.
        if (!TextUtils.isEmpty(data)) {
            resUrls.add(data);
        }
        if (mCurrentStep2Choice == 1) {
            for (int i = 0; i < mStep2ImageList.size(); i++) {
                resUrls.add(mStep2ImageList.get(i).imageUrl);
            }
        }
        if (resUrls.isEmpty()) {
            upload(null);
        } else {
            mFileUploadController.uploadFiles(resUrls);
        }
    }

    private void upload(Map<String, FileUploadController.UploadBean> urlMap) {
        // Builds the addBallot request. resType is 0 for an image, 2 for video, 1 for a voice
        // recording and 3 for no attachment. data is the remote URL found in urlMap under the
        // local path, or the literal "123" when there is no path.
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        String data = "123";
        int resType;
        switch (mCurrentChoosedMedia) {
            case MEDIA_IMAGE:
                resType = 0;
                if (TextUtils.isEmpty(mImgUrl)) {
                    data = "123";
                } else {
                    data = urlMap.get(mImgUrl).url;
                }
                break;
            case MEDIA_VIDEO:
                if (TextUtils.isEmpty(mVideoFilePath)) {
                    data = "123";
                } else {
                    data = urlMap.get(mVideoFilePath).url;
                }
                resType = 2;
                break;
            case MEDIA_RECORD:
                if (TextUtils.isEmpty(mRecordUrl)) {
                    data = "123";
                } else {
                    data = urlMap.get(mRecordUrl).url;
                }
                resType = 1;
                break;
            default:
                resType = 3;//没有sourceFile
                break;
        }

        int count;
        String choice_content;
        String choice_type;
        String choice_imgcontent = "";
        List<String> list = new ArrayList<>();

        // One type code per choice: "0" for each image choice and "3" for each text choice, joined
        // by StringUtils.createChoiceString.
        if (mCurrentStep2Choice == 1) {
            count = mStep2ImageList.size();
            for (int i = 0; i < count; i++) {
                list.add("0");
            }
        } else {
            count = mStep2TxtList.size();
            for (int i = 0; i < count; i++) {
                list.add("3");
            }
        }
        choice_type = StringUtils.createChoiceString(list);
        // Image choices send both captions and remote image URLs; text choices send captions only.
        if (mCurrentStep2Choice == 1) {
            choice_content = StringUtils.createChoiceString(getChoiceStringList(mStep2ImageList));
            List<String> imgContentList = new ArrayList<>();
            for (int i = 0; i < mStep2ImageList.size(); i++) {
                // Looks up each slot's remote URL by its local imageUrl, which relies on
                // uploadToOss having uploaded every one of those paths.
                imgContentList.add(urlMap.get(getChoiceImgList(mStep2ImageList).get(i)).url);
            }
            choice_imgcontent += StringUtils.createChoiceString(imgContentList);
        } else {
            choice_content = StringUtils.createChoiceString(getChoiceStringList(mStep2TxtList));
        }

        // When no image URLs were built, as with text choices, one "123" entry is added per
        // choice, so this field has as many entries as choice_type; three text choices give three
        // such entries.
        if (TextUtils.isEmpty(choice_imgcontent)) {
            List<String> emptyList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                emptyList.add("123");
            }
            choice_imgcontent = StringUtils.createChoiceString(emptyList);
        }

        // Duration is "00:00" unless the attachment is a video or a voice recording.
        String timeLength = "00:00";
        switch (mCurrentChoosedMedia) {
            case MEDIA_VIDEO:
                timeLength = mVideoLength;
                break;
            case MEDIA_RECORD:
                timeLength = mRecordLength;
                break;
        }
        LogUtils.e("UID", DataManager.SELF_UID);
        String cateGoryId = mCategoryList.get(mChoosedCategoryIndex).getId();
        LogUtils.e("cateGoryId", cateGoryId);
        // The deadline is formatted by TimeUtil.getTime; the subscription is kept so it can be
        // registered with mRxManager below.
        mCreateSubscription = ObservableFactory.doNetAccess(ballotApi.addBallot(DataManager.SELF_UID, cateGoryId, title, content, "tag", data, resType, choice_content, choice_imgcontent, choice_type, TimeUtil.getTime(mDeadDate), timeLength, DataManager.TOKEN_VALUE), new NetSubscriber<AddBallotParseBean>() {

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("addBallot", "onError");
                mPresenter.changeLoadingShowState(false);
                showUploadFailed();
                mIsUpLoading = false;

            }

            @Override
            public void onCompleted() {
                mIsUpLoading = false;
                mPresenter.changeLoadingShowState(false);
            }

            @Override
            protected void onHandleNext(AddBallotParseBean addBallotParseBean) {
                LogUtils.e("addBallot", "onNext");
                UserCountInfoBean flagBean = addBallotParseBean.getInfo();
                if (addBallotParseBean.isNetSuccess()) {
                    // A successful response whose user count is 1 is still shown as a failure,
                    // with a network error toast.
                    if (flagBean.getUserCount() == 1) {
                        showUploadFailed();
                        ToastManager.showNetError();
                    } else {
                        // Stores the new id, shows the success panel and posts "RX_VOTE_CREATE" so
                        // other subscribers can react to the new vote.
                        mSuccessBallotId = addBallotParseBean.getBallotid();
                        LogUtils.e("BallotId", mSuccessBallotId);
                        mPresenter.showUploadSuccess();
                        mRxManager.post("RX_VOTE_CREATE", new Object());
                    }
                } else {
                    showUploadFailed();
                }
            }
        });
        mRxManager.add(mCreateSubscription);
    }

    private void showCountDown(long nowTime, long endTime) {
        // Splits the remaining milliseconds into day, hour, min and second using TimeUtil and
        // shows them at once, then ticks every 1000 ms, borrowing like an odometer. A value of 1
        // day 0:00:00 becomes 0 days 23:59:59 on the next tick. At all zeros it shows the final
        // state with the finished flag true and stops.
        long lessTime = endTime - nowTime;
        day = TimeUtil.getDay(lessTime);
        hour = TimeUtil.getHour(lessTime, day);
        min = TimeUtil.getMin(lessTime, day, hour);
        second = TimeUtil.getSecond(lessTime, day, hour, min);
        mPresenter.showCountDownTime(day + "", hour + "", min + "", second + "", false);

        // Cancels any earlier timer, so going back and re-entering step 3 does not run two
        // countdowns that decrement the shared fields.
        if (mCountDownSubscription != null) {
            mCountDownSubscription.unsubscribe();
        }
        mCountDownSubscription = ObservableFactory.getNextInfinite(1000L).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (mIsProgressing) {
                    if (second == 0) {
                        if (min == 0) {
                            if (hour == 0) {
                                if (day == 0) {
                                    mPresenter.showCountDownTime(day + "", hour + "", min + "", second + "", true);
                                    mCountDownSubscription.unsubscribe();
                                    mIsProgressing = false;
                                    return;
                                } else {
                                    day--;
                                }
                                hour = 23;
                            } else {
                                hour--;
                            }
                            min = 59;
                        } else {
                            min--;
                        }
                        second = 59;
                    } else {
                        second--;
                    }
                    mPresenter.showCountDownTime(day + "", hour + "", min + "", second + "", false);
                }
            }
        });
        mRxManager.add(mCountDownSubscription);
    }

    private void showUploadFailed() {
        // Keeps the flag in step with the panel so that back press can close it.
        mIsShowingFailed = true;
        mPresenter.changeUploadFailedShowState(true);
    }

    private void hideUploadFailed() {
        mIsShowingFailed = false;
        mPresenter.changeUploadFailedShowState(false);
    }

    private List<String> getChoiceStringList(List<VoteCreateStep2Bean> dataList) {
        // One caption per bean, chosen by bean.type; any type other than IMAGE uses txtEditText.
        List<String> resultList = new ArrayList<>();
        for (VoteCreateStep2Bean bean : dataList) {
            if (bean.type == IMAGE) {
                resultList.add(bean.imageEditText);
            } else {
                resultList.add(bean.txtEditText);
            }
        }
        return resultList;
    }

    private List<String> getChoiceImgList(List<VoteCreateStep2Bean> dataList) {
        // Raw local image paths in list order; unset slots give null.
        List<String> resultList = new ArrayList<>();
        for (VoteCreateStep2Bean bean : dataList) {
            resultList.add(bean.imageUrl);
        }
        return resultList;
    }

    @Override
    public void chooseStep2Image() {
        mCurrentStep2Choice = IMAGE;
        if (mStep2ImageList == null) {
            mStep2ImageList = new ArrayList<>();
            for (int i = 0; i < mCurrentStepImgChoiceNum; i++) {
                VoteCreateStep2Bean bean = new VoteCreateStep2Bean();
                bean.type = IMAGE;
                mStep2ImageList.add(bean);
            }
        }
        mPresenter.showStep2Image(mStep2ImageList);
        checkStep2Finish();
    }

    @Override
    public void chooseStep2Txt() {
        mCurrentStep2Choice = TXT;
        if (mStep2TxtList == null) {
            mStep2TxtList = new ArrayList<>();
            for (int i = 0; i < mCurrentStepTxtChoiceNum; i++) {
                VoteCreateStep2Bean bean = new VoteCreateStep2Bean();
                bean.type = TXT;
                mStep2TxtList.add(bean);
            }
        }
        mPresenter.showStep2Txt(mStep2TxtList);
        checkStep2Finish();
    }

    @Override
    public void onClickImage(Activity activity, int position) {
        mCurrentStep2ChooseImageIndex = position;
        Bundle bundle = new Bundle();
        bundle.putInt("CUT_HEIGHT", DrawUtils.getCutHeight(STPE2_IMAGE_RATIO));
        ActivityUtil.jumpActivityForResult(activity, ImageChooseActivity.class, STEP2_IMAGE, bundle);
    }

    @Override
    public void onClickClose(int position) {
        if (mCurrentStep2Choice == 1) {
            VoteCreateStep2Bean bean = mStep2ImageList.get(position);
            bean.imageUrl = null;
        } else {
            VoteCreateStep2Bean bean = mStep2TxtList.get(position);
            bean.imageUrl = null;
        }
        chooseStep2Image();
    }

    @Override
    public void onItemTextEdit(int position, String text) {
        LogUtils.e("edit", "position:" + position + " text:" + text);
        if (mCurrentStep2Choice == 1) {
            VoteCreateStep2Bean bean = mStep2ImageList.get(position);
            bean.imageEditText = text;
        } else {
            VoteCreateStep2Bean bean = mStep2TxtList.get(position);
            bean.txtEditText = text;
        }
        checkStep2Finish();
    }

    @Override
    public void onClickChoiceNumChoose() {
        mPresenter.showChoiceNumChoose(mMaxChoiceNum);
        mIsShowingNumChoose = true;
    }

    @Override
    public void chooseChoiceNum(int num) {
        if (num <= mMaxChoiceNum) {
            if (mCurrentStep2Choice == 1) {
                mCurrentStepImgChoiceNum = num;
                if (mStep2ImageList != null) {
                    mStep2ImageList = changeData(mStep2ImageList, num, IMAGE);
                    chooseStep2Image();
                }
            } else {
                mCurrentStepTxtChoiceNum = num;
                if (mStep2TxtList != null) {
                    mStep2TxtList = changeData(mStep2TxtList, num, TXT);
                    chooseStep2Txt();
                }
            }
            closeChoiceNumChoose();
        }
    }

    @Override
    public void onClickTitleCancel() {
        mPresenter.changeTitleCancelDialog(true);
        mIsShowingExitDialog = true;
    }

    @Override
    public void onCancelExitShow() {
        closeTitleCancelDialog();
    }

    @Override
    public void onClickMediaBtn(Activity activity, int type) {
        if (mCurrentChoosedMedia <= -1) {
            switch (type) {
                case MEDIA_IMAGE:
                    Bundle bundle = new Bundle();
                    bundle.putInt("CUT_HEIGHT", DrawUtils.getCutHeight(STPE1_IMAGE_RATIO));
                    ActivityUtil.jumpActivityForResult(activity, ImageChooseActivity.class, MEDIA_IMAGE, bundle);
                    break;
                case MEDIA_VIDEO:
                    Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VIDEO_TIME);
                    activity.startActivityForResult(videoIntent, MEDIA_VIDEO);
                    break;
                case MEDIA_RECORD:
                    ActivityUtil.jumpActivityForResult(activity, VoiceRecordActivity.class, MEDIA_RECORD);
                    break;
            }
        }
    }


    @Override
    public void onClickImageVideo(Activity activity) {
        if (mCurrentChoosedMedia == MEDIA_VIDEO) {
            Bundle bundle = new Bundle();
            bundle.putString("VIDEO_URL", mVideoFilePath);
            ActivityUtil.jumpActivity(activity, VideoPlayActivity.class, bundle);
        }
    }

    @Override
    public void onClickCloseMedia() {
        mPresenter.changeMediaIconState(-1);
        mImgUrl = null;
        mVideoUrl = null;
        mCurrentChoosedMedia = -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1000 || resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MEDIA_IMAGE:
                    // The image counts as chosen only when a non-empty path came back.
                    mImgUrl = data.getStringExtra("IMAGE_PATH");
                    if (!TextUtils.isEmpty(mImgUrl)) {
                        mPresenter.changeMediaIconState(MEDIA_IMAGE);
                        mPresenter.showImageVideoImg(mImgUrl);
                        mCurrentChoosedMedia = MEDIA_IMAGE;//选择是图片
                    }
                    break;
                case MEDIA_VIDEO:
                    if (data.getData() != null) {
                        mVideoUrl = data.getData();
                        mPresenter.changeMediaIconState(MEDIA_VIDEO);
                        ContentResolver cr = PiaoApplication.getContext().getContentResolver();
                        // Queries the returned content Uri for the file path and the duration in
                        // milliseconds.
                        Cursor cursor = cr.query(mVideoUrl, null, null, null, null);

                        if (cursor != null && cursor.moveToNext()) {
                            mVideoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                            int dur = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                            // Rounds up to whole seconds, then clamps: 14200 ms gives 15 s, and
                            // 16000 ms gives 16, which becomes 15.
                            dur = (int) Math.ceil(dur / 1000.0);
                            if (dur > MAX_VIDEO_TIME) {
                                dur = MAX_VIDEO_TIME;
                            }
                            mVideoBitmap = BitmapUtils.getThumbnailBitmap(mVideoFilePath);
                            mPresenter.showImageVideoImg(mVideoBitmap);
                            // A zero duration leaves the previous length string and shows no time.
                            if (dur > 0) {
                                mVideoLength = StringUtils.getMinSecond(dur);
                                mPresenter.showImageVideoTime(mVideoLength);
                            }
                        }
                        // Closes the cursor whether or not a row was read.
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Set to video once a Uri came back, even if the query found no row.
                        mCurrentChoosedMedia = MEDIA_VIDEO;//选择是视频
                    }
                    break;
                case MEDIA_RECORD:
                    mRecordLength = data.getStringExtra("RECORD_LENGTH");
                    mRecordUrl = data.getStringExtra("RECORD_PATH");
                    mPresenter.changeMediaIconState(MEDIA_RECORD);
                    mPresenter.showRecordLength(mRecordLength);
                    mCurrentChoosedMedia = MEDIA_RECORD;//选择是语音
                    break;
                case STEP2_IMAGE:
                    String imgUrl = data.getStringExtra("IMAGE_PATH");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // Writes into the slot remembered by onClickImage; mStep2ImageList must
                        // already exist.
                        VoteCreateStep2Bean bean = mStep2ImageList.get(mCurrentStep2ChooseImageIndex);
                        bean.imageUrl = imgUrl;
                        chooseStep2Image();
                    }
                    break;
            }
        }
    }

    private ArrayList<VoteCreateStep2Bean> changeData(List<VoteCreateStep2Bean> dataList, int num, int type) {
        // Returns a new list of exactly num beans: the first num old beans in order, then empty
        // beans to make up the count, with type set on each kept bean. With 4 beans and num 2 it
        // keeps beans 0 and 1 (bean 2 also has its type set before the break); with 2 beans and
        // num 3 it adds one new bean. A null input gives null.
        if (dataList != null) {
            ArrayList<VoteCreateStep2Bean> choiceList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                num--;
                VoteCreateStep2Bean bean = dataList.get(i);
                bean.type = type;//判断当前是什么数据
                if (num < 0) {
                    break;
                } else {
                    choiceList.add(dataList.get(i));
                }
            }

            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    VoteCreateStep2Bean bean = new VoteCreateStep2Bean();
                    bean.type = type;
                    choiceList.add(bean);
                }
            }
            return choiceList;
        }
        return null;
    }

    private void closeChoiceNumChoose() {
        // These close helpers clear their flag so onBackPress stops treating the overlay as open.
        mPresenter.closeChoiceNumChoose();
        mIsShowingNumChoose = false;
    }

    private void closeTitleCancelDialog() {
        mPresenter.changeTitleCancelDialog(false);
        mIsShowingExitDialog = false;
    }

    private void closeTimeSelectorDialog() {
        mPresenter.closeTimeSelector();
        mIsShowingTimeSelector = false;
    }

    private void showStep2() {
        // Shows step 2 and re-selects the active type, which builds or redraws its list.
        mPresenter.showStep2();
        switch (mCurrentStep2Choice) {
            case TXT://文字选项
                chooseStep2Txt();
                break;
            case IMAGE://图片选项
                chooseStep2Image();
                break;
            default:
                break;
        }
        checkStep2Finish();
    }

    private void setPreviewBtnState() {
        // Enables Next from the active list's completeness; a negative type disables it.
        if (mCurrentStep2Choice < 0) {
            mPresenter.changeNextBtnState(false);
        } else if (mCurrentStep2Choice == 1) {
            mPresenter.changeNextBtnState(checkStep2ChoiceEditDone(mStep2ImageList));
        } else {
            mPresenter.changeNextBtnState(checkStep2ChoiceEditDone(mStep2TxtList));
        }
    }

    private boolean checkStep2ChoiceEditDone(List<VoteCreateStep2Bean> dataList) {
        // True only when every image bean has both a caption and an image and every text bean has
        // a caption; beans of any other type are ignored, and an empty list gives true.
        for (VoteCreateStep2Bean bean : dataList) {
            if ((bean.type == IMAGE && (TextUtils.isEmpty(bean.imageEditText) || TextUtils.isEmpty(bean.imageUrl))) || (bean.type == TXT && TextUtils.isEmpty(bean.txtEditText))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void changeTimeSelectorShowState(boolean isShow) {
        mIsShowingTimeSelector = isShow;
    }

    @Override
    public void setDeadLineDate(Date date) {
        mDeadDate = date;
    }

    @Override
    public void setStep3ScrollOver(boolean isOver) {
        mIsCover = isOver;
        mPresenter.changeStep3CoverShow(isOver, mCurrentChoosedMedia == MEDIA_IMAGE);
    }

    @Override
    public void onClickUploadSuccessList(Activity activity, int position, int color) {
        switch (position) {
            case 0:
                mIsShowingShare = true;
                mPresenter.changeShowShareLayoutState(mIsShowingShare);
                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("BALLOT_ID", mSuccessBallotId);
                ActivityUtil.jumpBallotDetailActivity(activity, mSuccessBallotId, color);
                activity.finish();
                break;
            case 2:
                activity.finish();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onUploadSuccess(Map<String, FileUploadController.UploadBean> urlMap) {
        upload(urlMap);
    }

    @Override
    public void onUploadFailed() {
        mPresenter.changeLoadingShowState(false);
        showUploadFailed();
        mIsUpLoading = false;
    }

    @Override
    public void onClickRefreshUpload() {
        uploadToOss();
        hideUploadFailed();
    }

    @Override
    public void onClickSaveDraft() {
        if (mDraftDataManager == null) {
            mDraftDataManager = new DraftDataManager();
        }
        DraftSaveBean draftSaveBean;
        if (isCoverFromDraft) {
            draftSaveBean = mDraftSaveBean;
        } else {
            draftSaveBean = new DraftSaveBean();
        }
        draftSaveBean.title = title;
        draftSaveBean.content = content;
        if (mCategoryList != null && mChoosedCategoryIndex < mCategoryList.size() && mChoosedCategoryIndex > -1) {
            draftSaveBean.category = mCategoryList.get(mChoosedCategoryIndex).getId();
        }
        draftSaveBean.uid = DataManager.SELF_UID;
        draftSaveBean.time = System.currentTimeMillis();
        if (isCoverFromDraft) {
            mDraftDataManager.update(draftSaveBean);
        } else {
            mDraftDataManager.add(draftSaveBean);
        }
        RxDraftBean rxDraftBean = new RxDraftBean();
        rxDraftBean.draftSaveBean = draftSaveBean;

        mRxManager.post("RX_DRAFT_EVENT", rxDraftBean);
        ToastManager.showOK(R.string.save_success, true);
    }

    /**
     * Marks the screen as editing a draft when the draft is found. Only the title and content are
     * restored.
     */
    @Override
    public void initDraftData(int draftId) {
        if (mDraftDataManager == null) {
            mDraftDataManager = new DraftDataManager();
        }
        // A missing draft leaves isCoverFromDraft false, so a later save adds a new draft.
        mDraftSaveBean = mDraftDataManager.getByID(draftId);
        isCoverFromDraft = mDraftSaveBean != null;
        if (mDraftSaveBean != null) {
            title = mDraftSaveBean.title;
            content = mDraftSaveBean.content;
            mPresenter.showDraftData(title, content);
        }
    }

    @Override
    public void onClickRecord() {
        if (mRecordController == null) {
            mRecordController = new RecordController();
        }
        if (!mIsPlaying) {
            mIsPlaying = true;
            mRecordController.playRecord(mRecordUrl, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsPlaying = false;
                }
            }, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mIsPlaying = false;
                    return false;
                }
            });
        } else {
            mRecordController.stopPlayRecord();
            mIsPlaying = false;
        }
    }

    @Override
    public void onClickShareIcon(Activity activity, int position) {
        String mH5Url = "http://m.ballot.example/app/application/" + H5_PRE + mSuccessBallotId;
        if (position == COPY) {
            ShareUtils.setDataToClipboard(activity, mH5Url);
            ToastUtil.showToast(PiaoApplication.getContext().getString(R.string.copy_success));
        } else {
            boolean isInstall = false;
            switch (position) {
                case WEIXIN:
                case WEIXIN_FRIEND:
                    isInstall = PackageUtil.checkApkExist(PiaoApplication.getContext(), "com.tencent.mm");
                    break;
                case QQ:
                    isInstall = PackageUtil.checkApkExist(PiaoApplication.getContext(), "com.tencent.mobileqq");
                    break;
                case WEIBO:
                    isInstall = PackageUtil.checkApkExist(PiaoApplication.getContext(), "com.sina.weibo");
                    break;
            }
            if (!isInstall) {
                ToastManager.showError(R.string.not_install);
            } else {
                UMShareListener listener = new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                };
                ShareUtils.shareCardInfo(activity, position, mH5Url, title, content, listener);
            }
        }
    }

    @Override
    public void onClickShareCancel() {
        mIsShowingShare = false;
        mPresenter.changeShowShareLayoutState(mIsShowingShare);
    }
}
