/*
 * Holds the state of one egg being attached to a ballot and takes it from media choice to server
 * submission. The user picks one media kind through pickMedia. The result comes back through
 * handleActivityResult or, for a red packet, through the event subscription set up in
 * bindBallotId. Each step stores paths or ids in fields and pushes display updates through
 * callbacks on the inherited model field, which EggsPresenter forwards to its view. loadEggChoices
 * uploads the chosen file with FileUploadController, whose onAllUploaded hands the uploaded URLs
 * to addEgg, which posts the egg for the ballot stem or for one answer option.
 */
package com.bralerix.main.android.module.eggs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.RedPacketActivity;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.KeyValueStore;
import com.bralerix.main.android.base.SimpleSubscriber;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.common.FileUploadController;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.GetAllAnswerByBallotInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.login.AudioHelper;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.module.voicerecord.VoiceRecordActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.RedBagApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EggsModel extends BaseModel<EggsContract.Presenter> implements FileUploadController.UploadListener, EggsContract.Model {
    public static final String TAG = "EggsModel";
    private static boolean DEBUG = AppConfig.DEBUG;
    /**
     * Request codes for the image chooser and the voice recorder; the video and red packet screens
     * use TYPE_VIDEO and TYPE_RED_PACKET as their request codes.
     */
    public static final int PICK_IMAGE = 0;
    public static final int PICK_VOICE = 1;
    /**
     * Media kinds, also sent to the server as the egg type in addEgg; TYPE_NONE (-1) marks that
     * nothing is chosen, which pickMedia tests with mediaType > -1.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_RED_PACKET = 4;
    /**
     * Cap in seconds, given to the camera as its duration limit and used to clamp the duration
     * read back from the captured video.
     */
    public static final int MAX_VIDEO_SECONDS = 15;
    /**
     * Given to ScreenUtils.percentOfWidth to compute the CUT_HEIGHT extra passed to the image
     * chooser.
     */
    public static final float CUT_HEIGHT_RATIO = 0.5996f;

    private String ballotId;
    private int mediaType = TYPE_NONE;
    private String recordLength;
    private String imagePath;
    private String recordPath;
    private String videoPath;
    private Uri videoUri;
    private Bitmap thumbnail;
    private String durationText;
    /**
     * Set when a submission starts and cleared on any failure, so a second tap while a request is
     * pending does nothing; it stays set after success because the screen is then closed.
     */
    private boolean uploading;

    private FileUploadController uploader;
    /**
     * 0 means the ballot stem and n > 0 means answer option n; -1 blocks submitting in
     * refreshState.
     */
    private int selectedIndex = 0;
    /**
     * pickerOpen and redPacketVisible record which overlay is showing, so isEggChooseVisible can
     * close it on back.
     */
    private boolean pickerOpen;
    private boolean redPacketVisible;
    /**
     * Answer options loaded asynchronously by loadOptions; null until that request succeeds.
     */
    private List<OptionBean> options;
    private String redPacketId;
    private double redPacketAmount;
    private AudioHelper voicePlayer;
    private boolean isPlaying;

    public EggsModel(EggsContract.Presenter presenter, KeyValueStore store) {
        super(presenter, store);
    }

    /**
     * Accepts both RESULT_OK and result code 1000, stores what the child screen returned for that
     * request code and switches the view to that media kind; refreshState runs for every accepted
     * result, including request codes no case handles.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==1000 || resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case PICK_IMAGE:
                    imagePath = data.getStringExtra("IMAGE_PATH");
                    // An empty path leaves mediaType unchanged, so nothing counts as chosen.
                    if (!TextUtils.isEmpty(imagePath)){
                        model.onStateChanged(TYPE_IMAGE);
                        model.onImageSelected(imagePath);
                        mediaType = TYPE_IMAGE;
                    }
                    break;
                case PICK_VOICE:
                    recordLength = data.getStringExtra("RECORD_LENGTH");
                    recordPath = data.getStringExtra("RECORD_PATH");
                    model.onStateChanged(TYPE_VOICE);
                    model.onBallotLoaded(recordLength);
                    mediaType = TYPE_VOICE;
                    break;
                // Camera capture returns the video as a content Uri, so the file path and the
                // duration are read from the MediaStore row it points to.
                case TYPE_VIDEO:
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri==null){
                        return;
                    }
                    videoUri = selectedImageUri;
                    model.onStateChanged(TYPE_VIDEO);
                    Cursor cursor = PiaoApplication.getContext().getContentResolver().query(selectedImageUri, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                        long durationMS = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                        // Rounds up to whole seconds and clamps to the cap: 14,200 ms gives 15 s,
                        // and 20,000 ms gives 20 s, which is cut to 15.
                        long durationS = (long) Math.ceil(durationMS / 1000.0);
                        if (durationS > MAX_VIDEO_SECONDS){
                            durationS = MAX_VIDEO_SECONDS;
                        }
                        thumbnail = BitmapCapture.createVideoThumbnail(videoPath);
                        model.onImageCaptured(thumbnail);
                        // A zero duration in the row leaves the time label unset.
                        if (durationS > 0){
                            durationText = StringUtils.formatDuration((int)durationS);
                            model.onVideoTimeChanged(durationText);
                        }
                        cursor.close();
                    } else if (cursor != null) {
                        cursor.close();
                    }
                    mediaType = TYPE_VIDEO;
                    break;
            }
            refreshState();
        }
    }

    /**
     * Launches the screen for one media kind, but only while nothing is chosen yet. Results return
     * to handleActivityResult under the request code used here, except for the red packet, whose
     * choice arrives as an RxEvent in subscribeRedPacket.
     */
    @Override
    public void pickMedia(Activity activity, int type) {
        if (mediaType>-1){
            return;
        }
        Bundle bundle;
        switch (type) {
            case TYPE_IMAGE: {
                bundle = new Bundle();
                bundle.putInt("CUT_HEIGHT", ScreenUtils.percentOfWidth(CUT_HEIGHT_RATIO));
                ActivityLauncher.startActivityForResult(activity, ImageChooseActivity.class, PICK_IMAGE, bundle);
                break;
            }
            case TYPE_VOICE:
                ActivityLauncher.startActivityForResult(activity, VoiceRecordActivity.class, PICK_VOICE);
                break;
            case TYPE_VIDEO: {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VIDEO_SECONDS);
                activity.startActivityForResult(intent, TYPE_VIDEO);
            }
            break;
            case TYPE_RED_PACKET:
                ActivityLauncher.startActivityForResult(activity, RedPacketActivity.class, TYPE_RED_PACKET);
                break;
        }
    }

    /**
     * Resets the chosen media to nothing and disables submitting; when a red packet is chosen, it
     * reopens the red packet panel instead.
     */
    @Override
    public void start() {
        if (mediaType==TYPE_RED_PACKET){
            openRedPacket();
        }else {
            model.onStateChanged(TYPE_NONE);
            imagePath = null;
            videoUri = null;
            mediaType = TYPE_NONE;
            refreshState();
        }
    }

    private void openRedPacket(){
        redPacketVisible = true;
        model.onRedPacketModeChanged(true);
    }

    private void closeRedPacket(){
        redPacketVisible = false;
        model.onRedPacketModeChanged(false);
    }

    /**
     * Asks the server to close the current red packet when an id exists; the reply is only logged.
     * It reads redPacketId, so onEmptyAreaClick must call it before clearing that field.
     */
    private void closeRedBags(){
        if (!TextUtils.isEmpty(redPacketId)) {
            RedBagApi api = ApiClient.getBaseRetrofit().create(RedBagApi.class);
            subscriptions.add(RxUtil.subscribe(api.closeRedBags(redPacketId), new SimpleSubscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (DEBUG) {
                        Log.e(TAG, "closeRedBags onError:" + e.getMessage());
                    }
                }

                @Override
                public void onNext(Object object) {
                    onResponse((UserCountResponse) object);
                }

                public void onResponse(UserCountResponse response) {
                    if (DEBUG) {
                        Log.e(TAG, "closeRedBags onNext:");
                    }
                }
            }));
        }
    }

    /**
     * Only a video has a tap action: it opens the stored Uri in an external viewer.
     */
    @Override
    public void onImageVideoClick(Activity activity) {
        if (mediaType==TYPE_VIDEO) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(videoUri);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the position chooser and marks it open for the back handling in isEggChooseVisible.
     */
    @Override
    public void removeMedia() {
        pickerOpen = true;
        model.loadEggChoiceList();
    }

    /**
     * Back handling closes the position chooser first, or else the red packet panel, and returns
     * true when it closed one; false means nothing was open.
     */
    @Override
    public boolean isEggChooseVisible() {
        if (pickerOpen){
            model.onEggChooseDismissed();
            pickerOpen = false;
            return true;
        }else if (redPacketVisible){
            closeRedPacket();
            return true;
        }
        return false;
    }

    /**
     * Stores the chosen position and shows its label, e.g. index 0 gives the stem label and index
     * 3 gives 选项3.
     */
    @Override
    public void restoreState(int index) {
        selectedIndex = index;
        if (selectedIndex == 0) {
            model.onEggPositionChanged("主题主干");
        } else {
            model.onEggPositionChanged("选项" + selectedIndex);
        }
        refreshState();
    }

    /**
     * Submits the egg once a media kind and a position are set; the uploading flag ignores repeat
     * calls until a failure clears it.
     */
    @Override
    public void loadEggChoices() {
        if (mediaType == TYPE_NONE) {
            ToastHelper.showToast(R.string.choose_egg_media_err);
        } else if (selectedIndex < 0) {
            ToastHelper.showToast(R.string.choose_egg_pos_err);
        } else if (!uploading) {
            uploading = true;
            ToastHelper.showProgress(R.string.uploading);
            // a red packet has no file to upload first
            if (mediaType == TYPE_RED_PACKET) {
                addEgg(null);
            } else {
                uploadMedia();
            }
        }
    }

    @Override
    public void cancelRecording() {
        closeRedPacket();
    }

    /**
     * Must run before submitting, because addEgg sends ballotId and the options for non-stem
     * positions come from the request started here.
     */
    @Override
    public void bindBallotId(String ballotId) {
        this.ballotId = ballotId;
        subscribeRedPacket();
        loadOptions();
    }

    /**
     * Discards the red packet: closes it on the server, clears its id and amount, and returns the
     * screen to no media.
     */
    @Override
    public void onEmptyAreaClick() {
        closeRedBags();
        redPacketId = null;
        redPacketAmount = 0d;
        mediaType = TYPE_NONE;
        refreshState();
        closeRedPacket();
        model.onStateChanged(TYPE_NONE);
    }

    @Override
    public void onEggChosen(int index) {
        selectedIndex = index;
        refreshState();
    }

    /**
     * Listens for red packet events; code 1102 carries the amount in doubleArg1 and the id in
     * stringArg1, and it makes the red packet the chosen media.
     */
    private void subscribeRedPacket() {
        subscriptions.on("RxEvent", o -> {
            if (o instanceof RxEvent) {
                RxEvent event = (RxEvent) o;
                switch (event.code) {
                    case 1102:
                        redPacketAmount = event.doubleArg1;
                        // Rounds to two decimals, e.g. 3.14159 becomes "3.14"; the US symbols keep
                        // a dot separator, so Double.valueOf can parse the text in any device
                        // locale.
                        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        redPacketAmount = Double.valueOf(df.format(redPacketAmount));
                        redPacketId = event.stringArg1;
                        mediaType = TYPE_RED_PACKET;
                        model.onStateChanged(TYPE_RED_PACKET);
                        model.onMoneyEntered(redPacketAmount);
                        refreshState();
                        break;
                }
            }
        });
    }

    /**
     * Fetches the ballot's answer options. A failure or a nonzero err_code leaves options
     * unchanged, and submitting to an option position then stops in addEgg.
     */
    private void loadOptions() {
        BallotApi api = ApiClient.getAppRetrofit().create(BallotApi.class);
        subscriptions.add(RxUtil.subscribe(api.fetchBallotAnswers(ballotId, UserSession.loginToken),
                new ResponseSubscriber<GetAllAnswerByBallotInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (DEBUG) {
                            Log.e(TAG, "getAllAnswerByBallot onError:" + e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(GetAllAnswerByBallotInfo response) {
                        if (DEBUG) {
                            Log.e(TAG, "getAllAnswerByBallot onNext");
                        }
                        if (response.err_code == 0) {
                            options = response.getInfo();
                        }
                    }
                }));
    }

    /**
     * Submitting is allowed only when the position is not -1 and some media kind is chosen.
     */
    private void refreshState(){
        if (selectedIndex==-1){
            model.setUploadAllowed(false);
        }else {
            if (mediaType==TYPE_NONE){
                model.setUploadAllowed(false);
            }else {
                model.setUploadAllowed(true);
            }
        }
    }

    /**
     * Uploads the single local file of the chosen kind; the controller is created once with this
     * model as listener and reports back through onAllUploaded or onFailed.
     */
    private void uploadMedia(){
        if (uploader==null){
            uploader = new FileUploadController(this);
        }
        String path = "";
        switch (mediaType){
            case TYPE_IMAGE:
                path = imagePath;
                break;
            case TYPE_VOICE:
                path = recordPath;
                break;
            case TYPE_VIDEO:
                path = videoPath;
                break;
        }
        List<String> list = new ArrayList<>();
        list.add(path);
        uploader.uploadAll(list);
    }

    /**
     * Toggles playback of the recorded voice: one call starts it and the next stops it. The
     * listeners reset isPlaying when playback ends on its own or fails.
     */
    @Override
    public void onRecordFinish() {
        if(voicePlayer == null){
            voicePlayer = new AudioHelper();
        }
        if (!isPlaying) {
            isPlaying = true;
            voicePlayer.startPlayback(recordPath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                }
            }, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isPlaying = false;
                    // Returning false lets MediaPlayer go on to call the completion listener.
                    return false;
                }
            });
        } else {
            voicePlayer.stopPlayback();
            isPlaying = false;
        }
    }

    @Override
    public void onAllUploaded(Map<String, FileUploadController.UploadEntry> map) {
        addEgg(map);
    }

    /**
     * Clears uploading so the user can submit again after a network error.
     */
    @Override
    public void onFailed() {
        ToastHelper.showLoading();
        ToastHelper.showNetError();
        uploading = false;
    }

    /**
     * Sends the egg to the server. The map from FileUploadController is keyed by local path, so
     * each uploaded URL is looked up with the same path; a red packet sends its id and arrives
     * with a null map.
     */
    private void addEgg(Map<String, FileUploadController.UploadEntry> hashMap) {
        BallotApi api = ApiClient.getAppRetrofit().create(BallotApi.class);

        String mediaId = "123";
        switch (mediaType){
            case TYPE_IMAGE:
                mediaId = TextUtils.isEmpty(imagePath)?"123":hashMap.get(imagePath).url;
                break;
            case TYPE_VOICE:
                mediaId = TextUtils.isEmpty(recordPath)?"123":hashMap.get(recordPath).url;
                break;
            case TYPE_VIDEO:
                mediaId = TextUtils.isEmpty(videoPath)?"123":hashMap.get(videoPath).url;
                break;
            case TYPE_RED_PACKET:
                mediaId = redPacketId;
                break;
        }

        // isFinal 0 targets the stem and 1 targets an option, whose id comes from options at index
        // - 1, e.g. position 2 uses options.get(1).
        int isFinal = 0;
        String answerId = "";
        if (selectedIndex == 0) {
            isFinal = 0;
        } else {
            isFinal = 1;
            // Option positions need at least two loaded options; otherwise the submission stops
            // with a position error and uploading is cleared.
            if (options==null || options.size()<2){
                ToastHelper.showLoading();
                ToastHelper.showToast(R.string.choose_egg_pos_err);
                uploading = false;
                return;
            }
            answerId = options.get(selectedIndex - 1).getId();
        }

        subscriptions.add(RxUtil.subscribe(api.addEgg(UserSession.uid, UserSession.loginToken, ballotId, mediaType, mediaId, isFinal, answerId),
                new ResponseSubscriber<UserCountResponse>() {
                    @Override
                    public void onCompleted() {
                        ToastHelper.showLoading();
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastHelper.showLoading();
                        uploading = false;
                        if (DEBUG) {
                            Log.e(TAG, "addEgg onHandleError:" + e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(UserCountResponse response) {
                        if (DEBUG) {
                            Log.e(TAG, "addEgg onHandleNext");
                        }
                        // On success the current screen is replaced by the ballot detail; on a
                        // server error uploading is cleared so the user can retry.
                        if (response.isNetSuccess()) {
                            ToastHelper.showMessage(R.string.upload_success, false);
                            Activity activity = ActivityStack.getInstance().getCurrentActivity();
                            if (activity!=null && !activity.isFinishing()){
                                ActivityLauncher.openBallotDetail(activity, ballotId, -1, -1, null);
                                activity.finish();
                            }
                        } else {
                            uploading = false;
                            ToastHelper.showServerError();
                        }
                    }
                }));
    }
}
