/*
 * Screen where one attachment (image, video, voice recording or money amount) and one of three
 * choice slots are picked for a ballot before upload, acting as the passive View of an MVP trio.
 * Every tap goes through one shared click listener to the presenter, which calls back into View
 * methods such as renderState, showMoney or showEggChoose to redraw. Picker results and the camera
 * permission answer are also routed back to the presenter. initViews wires every listener and
 * hands the ballot id from the Intent to the presenter.
 */
package com.bralerix.main.android.module.eggs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.EggChooseAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.util.BitmapBlur;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class EggsActivity extends BaseActivity<EggsPresenter> implements EggsContract.View{

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.txt_title_right)
    TextView rightTitleText;

    @BindView(R.id.container_egg_choose_image_video)
    RelativeLayout imageVideoContainer;
    @BindView(R.id.img_votecreate_image_video)
    ImageView imageVideoPreView;
    @BindView(R.id.cover_votecreate_video)
    View imageVideoCoverView;
    @BindView(R.id.img_votecreate_video_icon)
    ImageView imageVideoPlayIcon;
    @BindView(R.id.txt_votecreate_video_time)
    TextView imageVideoTimeText;
    @BindView(R.id.img_votecreate_image_video_close)
    ImageView imageVideoClose;

    @BindView(R.id.list_egg_choose_area)
    RecyclerView eggChooseView;
    @BindView(R.id.container_egg_choose)
    RelativeLayout eggChooseContainer;
    @BindView(R.id.txt_egg_choose_show)
    TextView eggChoosePostionTxt;

    @BindView(R.id.img_egg_choose_money)
    ImageView moneyView;
    @BindView(R.id.img_egg_choose_image)
    ImageView imageView;
    @BindView(R.id.img_egg_choose_video)
    ImageView videoView;
    @BindView(R.id.img_egg_choose_voice)
    ImageView recordView;

    @BindView(R.id.container_egg_choose_money)
    RelativeLayout moneyContainer;
    @BindView(R.id.txt_egg_choose_monny_count)
    TextView moneyText;
    @BindView(R.id.img_egg_choose_money_close)
    ImageView moneyClose;

    @BindView(R.id.container_egg_choose_record)
    RelativeLayout recordContainer;
    @BindView(R.id.txt_votecreate_record_time)
    TextView recordTime;
    @BindView(R.id.img_votecreate_record_close)
    ImageView recordCloseTime;

    @BindView(R.id.container_egg_choose_blur)
    RelativeLayout blurRelativeLayout;
    @BindView(R.id.empty_area)
    View blurEmptyArea;

    @BindView(R.id.btn_egg_choose_upload)
    Button uploadBtn;



    @BindView(R.id.container_egg_redpacket_cancel)
    RelativeLayout redCancelLayout;
    @BindView(R.id.btn_egg_redpacket_cancel)
    TextView redCancel;
    @BindView(R.id.btn_egg_redpacket_confirm)
    TextView redConfirm;


    private EggChooseAdapter eggChooseAdapter;

    /**
     * Key under which the starting Intent carries the ballot id as a String.
     */
    public static final String EXTRA_BALLOT_ID = "BALLOT_ID";

    /**
     * Request code of the camera permission prompt in pickVideo; onRequestPermissionsResult acts
     * only on results carrying it.
     */
    private static final int REQUEST_CODE_CAMERA = 1000;

    /**
     * One listener serves every clickable view and dispatches on view id, so a new clickable view
     * needs a case here plus a setOnClickListener call in initViews, or in setRedPacketMode for
     * the red packet buttons. The ints passed to pickMediaFrom match the state codes of
     * renderState: 0 image, 1 voice, 2 video, 4 money.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            switch (view.getId()){
                case R.id.container_egg_choose :
                    presenter.onEggChooseClick();
                    break;
                // Each choice slot updates the presenter and repaints the highlight locally, so
                // the highlight does not wait for a presenter callback.
                case R.id.set_egg_stem :
                    presenter.setChoice(0);
                    highlightChoice(0);
                    break;
                case R.id.set_egg_choice1 :
                    presenter.setChoice(1);
                    highlightChoice(1);
                    break;
                case R.id.set_egg_choice2 :
                    presenter.setChoice(2);
                    highlightChoice(2);
                    break;
                case R.id.img_egg_choose_money :
                    presenter.pickMediaFrom(EggsActivity.this,4);
                    break;
                case R.id.img_egg_choose_image :
                    presenter.pickMediaFrom(EggsActivity.this,0);
                    break;
                case R.id.img_egg_choose_video :
                    pickVideo();
                    break;
                // The snapshot is taken before the voice picker is requested, while the current
                // layout is still on screen.
                case R.id.img_egg_choose_voice :
                    captureBackground();
                    presenter.pickMediaFrom(EggsActivity.this,1);
                    break;
                case R.id.container_egg_choose_image_video:
                    presenter.onImageVideoTap(EggsActivity.this);
                    break;
                case R.id.container_egg_choose_record :
                    presenter.onRecordClick();
                    break;
                // All three close buttons clear the attachment the same way; which preview
                // disappears depends on the state the presenter renders next.
                case R.id.img_egg_choose_money_close :
                case R.id.img_votecreate_image_video_close :
                case R.id.img_votecreate_record_close :
                    presenter.removeMediaItem();
                    break;
                case R.id.btn_egg_choose_upload :
                    presenter.upload();
                    break;
                // The boolean returned by canExit is not used here.
                case R.id.empty_area :
                    presenter.canExit();
                    break;
                case R.id.btn_egg_redpacket_cancel:
                    presenter.cancelRedPacket();
                    break;
                case R.id.btn_egg_redpacket_confirm:
                    presenter.confirmRedPacket();
                    break;
                case R.id.img_title_back :
                    finish();
                    break;
                case R.id.txt_title_right :
                    showExitDialog();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getPageName() {
        return R.layout.activity_eggs_main;
    }

    @Override
    protected void initViews() {
        // With swipe-back off and the back icon hidden, leaving goes through the right title
        // confirmation or the back key handled in onBackPressed.
        setSwipeBackEnabled(false);
        titleText.setText(R.string.activity_eggs_title);
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setOnClickListener(clickListener);
        iconBack.setOnClickListener(clickListener);
        iconBack.setVisibility(View.GONE);
        imageView.setOnClickListener(clickListener);
        videoView.setOnClickListener(clickListener);
        recordView.setOnClickListener(clickListener);
        moneyView.setOnClickListener(clickListener);
        imageVideoClose.setOnClickListener(clickListener);
        recordCloseTime.setOnClickListener(clickListener);
        imageVideoContainer.setOnClickListener(clickListener);
        uploadBtn.setOnClickListener(clickListener);
        blurEmptyArea.setOnClickListener(clickListener);
        moneyClose.setOnClickListener(clickListener);
        recordContainer.setOnClickListener(clickListener);
        eggChooseContainer.setOnClickListener(clickListener);
        stemChoice.setOnClickListener(clickListener);
        choice1.setOnClickListener(clickListener);
        choice2.setOnClickListener(clickListener);
        // getStringExtra returns null when the extra is absent, and that null is passed on as is.
        presenter.setBallotId(getIntent().getStringExtra(EXTRA_BALLOT_ID));
    }

    //点击返回时提示
    private void showExitDialog(){
        // Width is 78% of ScreenUtils.screenWidth, truncated by the int cast: 1080 gives 842.4,
        // drawn as 842. Confirming finishes the activity; cancelling only dismisses the dialog and
        // keeps the form.
        final TextDialog dialog =  new TextDialog(this,R.style.dialog_transparent);
        dialog.showTitle(true);
        dialog.setNewTitle(R.string.activity_votecreate_exit_title);
        dialog.setContent(R.string.activity_votecreate_exit_hint);
        dialog.setSureText(R.string.ok);
        dialog.setCanceledText(R.string.cancel);
        dialog.setWidth((int)(ScreenUtils.screenWidth * 0.78));
        dialog.registerSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.registerCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @BindView(R.id.set_egg_stem)
    TextView stemChoice;
    @BindView(R.id.set_egg_choice1)
    TextView choice1;
    @BindView(R.id.set_egg_choice2)
    TextView choice2;

    /**
     * One slot gets the shape_rectangle_maincolor background and the others the white-line one.
     * Example: position 1 gives choice1 the filled background and white text, the other two the
     * outline and black text. A position outside 0..2 changes no background, while
     * setChoiceTextColor still turns all three texts black.
     */
    private void highlightChoice(int position) {
        switch (position) {
            case 0:
                setChoiceBackground(stemChoice, true);
                setChoiceBackground(choice1, false);
                setChoiceBackground(choice2, false);
                break;
            case 1:
                setChoiceBackground(stemChoice, false);
                setChoiceBackground(choice1, true);
                setChoiceBackground(choice2, false);
                break;
            case 2:
                setChoiceBackground(stemChoice, false);
                setChoiceBackground(choice1, false);
                setChoiceBackground(choice2, true);
                break;
        }
        setChoiceTextColor(position);
    }

    private void setChoiceBackground(View view, boolean active) {
        if (active) {
            view.setBackgroundResource(R.drawable.shape_rectangle_maincolor_radios2_5);
        } else {
            view.setBackgroundResource(R.drawable.white_line_radius_bg);
        }
    }

    /**
     * A slot is white only when its index equals activePosition, so at most one slot is white.
     */
    private void setChoiceTextColor(int activePosition) {
        stemChoice.setTextColor(activePosition == 0 ? ColorUtil.getColor(this, R.color.white) : ColorUtil.getColor(this, R.color.black));
        choice1.setTextColor(activePosition == 1 ? ColorUtil.getColor(this, R.color.white) : ColorUtil.getColor(this, R.color.black));
        choice2.setTextColor(activePosition == 2 ? ColorUtil.getColor(this, R.color.white) : ColorUtil.getColor(this, R.color.black));
    }

    /**
     * The snapshot of eggs_bg goes into the static BitmapCapture.background, which outlives this
     * activity and is replaced on every voice tap.
     */
    private void captureBackground() {
        BitmapCapture.background = BitmapCapture.capture(getWindow().getDecorView().findViewById(R.id.eggs_bg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after super; the presenter has to match requestCode itself.
        presenter.handleResult(requestCode, resultCode, data);
    }

    /**
     * Each state shows only its own kind's preview and gives every other picker icon its disabled
     * drawable; -1 hides all previews and re-enables all icons. An unknown code such as 3 hits
     * default and leaves the views as they were. Example: after a video pick the presenter renders
     * 2, which shows the container with cover, play icon and duration and greys out image, voice
     * and money.
     */
    @Override
    public void renderState(int state) {
        switch (state) {
            // nothing attached
            case -1:
                updateImageVideo(false, false);
                setRecordVisible(false);
                setMoneyVisible(false);
                setImageEnabled(true);
                setVideoEnabled(true);
                setRecordEnabled(true);
                setMoneyEnabled(true);
                break;
            // image
            case 0:
                updateImageVideo(true, false);
                setRecordVisible(false);
                setMoneyVisible(false);
                setImageEnabled(true);
                setVideoEnabled(false);
                setRecordEnabled(false);
                setMoneyEnabled(false);
                break;
            // video
            case 2:
                updateImageVideo(false, true);
                setRecordVisible(false);
                setMoneyVisible(false);
                setImageEnabled(false);
                setVideoEnabled(true);
                setRecordEnabled(false);
                setMoneyEnabled(false);
                break;
            // voice record
            case 1:
                updateImageVideo(false, false);
                setRecordVisible(true);
                setMoneyVisible(false);
                setImageEnabled(false);
                setVideoEnabled(false);
                setRecordEnabled(true);
                setMoneyEnabled(false);
                break;
            // money
            case 4:
                updateImageVideo(false, false);
                setRecordVisible(false);
                setMoneyVisible(true);
                setImageEnabled(false);
                setVideoEnabled(false);
                setRecordEnabled(false);
                setMoneyEnabled(true);
                break;
            default:
                break;

        }
    }

    /**
     * Both false hides the container and leaves its inner views untouched; they are set again
     * whenever either flag is true. An image, (true, false), shows the container with cover, play
     * icon and duration GONE.
     */
    private void updateImageVideo(boolean showImage, boolean showVideo) {
        // cover, play icon and duration belong to video previews only
        int visibility = showVideo ? View.VISIBLE : View.GONE;
        if (!showImage && !showVideo) {
            imageVideoContainer.setVisibility(View.GONE);
        } else {
            imageVideoContainer.setVisibility(View.VISIBLE);
            imageVideoCoverView.setVisibility(visibility);
            imageVideoPlayIcon.setVisibility(visibility);
            imageVideoTimeText.setVisibility(visibility);
        }
    }

    private void setRecordVisible(boolean visible) {
        if (visible) recordContainer.setVisibility(View.VISIBLE);
        else recordContainer.setVisibility(View.GONE);
    }

    private void setMoneyVisible(boolean visible) {
        if (visible) moneyContainer.setVisibility(View.VISIBLE);
        else moneyContainer.setVisibility(View.GONE);
    }

    /**
     * This and the three setters below swap only the drawable; the icon stays clickable and its
     * tap still reaches the presenter.
     */
    private void setImageEnabled(boolean enable) {
        if (enable) imageView.setImageResource(R.drawable.img_enable);
        else imageView.setImageResource(R.drawable.img_disable);
    }

    private void setVideoEnabled(boolean enable) {
        if (enable) videoView.setImageResource(R.drawable.video_enable);
        else videoView.setImageResource(R.drawable.video_disable);
    }

    private void setRecordEnabled(boolean enable) {
        if (enable) recordView.setImageResource(R.drawable.record_enable);
        else recordView.setImageResource(R.drawable.record_disable);
    }

    private void setMoneyEnabled(boolean enable) {
        if (enable) moneyView.setImageResource(R.drawable.money_enable);
        else moneyView.setImageResource(R.drawable.money_disable);
    }

    @Override
    public void showRecordTime(String text) {
        recordTime.setText(text);
    }

    @Override
    public void showImagePreview(Bitmap bitmap) {
        imageVideoPreView.setImageBitmap(bitmap);
    }

    /**
     * ImageLoader fills the same preview view that showImagePreview sets from a Bitmap, so
     * whichever call finishes last is shown.
     */
    @Override
    public void loadImage(String url) {
        ImageLoader.getInstance().load(url,imageVideoPreView);
    }

    @Override
    public void showVideoTime(String text) {
        imageVideoTimeText.setText(text);
    }

    /**
     * The container is shown here regardless of the last renderState. The text is "$" plus
     * Double.toString, so 2.5 shows "$2.5" and 10 shows "$10.0".
     */
    @Override
    public void showMoney(double money) {
        moneyContainer.setVisibility(View.VISIBLE);
        moneyText.setText("$" + money);
    }

    /**
     * Adapter, layout manager, divider and item listener are built only on the first call, since
     * adding the decoration again would stack dividers; the adapter also supplies the divider's
     * drawable, size and margin. Every call captures eggs_bg afresh and blurs it into
     * blurRelativeLayout, so the backdrop matches the screen at that moment.
     */
    @Override
    public void showEggChoose() {
        uploadBtn.setVisibility(View.GONE);
        if (eggChooseAdapter == null) {
            eggChooseAdapter = new EggChooseAdapter(2);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            eggChooseView.setLayoutManager(manager);
            eggChooseView.setAdapter(eggChooseAdapter);
            eggChooseView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .drawableProvider(eggChooseAdapter)
                    .sizeProvider(eggChooseAdapter)
                    .marginProvider(eggChooseAdapter)
                    .build());
            eggChooseAdapter.setOnListItemClickListener(new BaseListAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(String data, int pos) {
                    // Only the row position reaches the presenter; the row's String data is not
                    // used.
                    presenter.onEggChosenIndex(pos);
                }
            });
        }
        final View view = getWindow().getDecorView().findViewById(R.id.eggs_bg);
        BitmapBlur.blurIntoView(this, BitmapCapture.capture(view), blurRelativeLayout);
    }

    /**
     * Restores the upload button and hides the blurred layer; the adapter is kept for the next
     * showEggChoose.
     */
    @Override
    public void hideEggChoose() {
        uploadBtn.setVisibility(View.VISIBLE);
        blurRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEggPosition(String text) {
        eggChoosePostionTxt.setText(text);
    }

    /**
     * Only the background colour changes; the button stays clickable and a tap still calls
     * upload().
     */
    @Override
    public void setUploadEnabled(boolean enable) {
        if (enable) uploadBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        else uploadBtn.setBackgroundColor(getResources().getColor(R.color.next_btn_disable));
    }

    /**
     * Swaps the upload button for the cancel/confirm pair. Listeners are attached only when
     * enabling, and re-attaching the same listener on a later call just replaces it with itself.
     */
    @Override
    public void setRedPacketMode(boolean enable) {
        if (enable) {
            redCancelLayout.setVisibility(View.VISIBLE);
            uploadBtn.setVisibility(View.GONE);
            redCancel.setOnClickListener(clickListener);
            redConfirm.setOnClickListener(clickListener);
        } else {
            redCancelLayout.setVisibility(View.GONE);
            uploadBtn.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Default back handling, which finishes the activity, runs only when canExit() returns false;
     * when it returns true the key press ends here.
     */
    @Override
    public void onBackPressed() {
        if (!presenter.canExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Without camera permission this only asks for it, and the video picker opens later from
     * onRequestPermissionsResult once granted; with permission, media type 2 opens at once.
     */
    private void pickVideo() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        } else {
            presenter.pickMediaFrom(this, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a CAMERA grant under REQUEST_CODE_CAMERA resumes the pick; a denial or an empty
        // permissions array does nothing, and the user has to tap the video icon again.
        if (requestCode == REQUEST_CODE_CAMERA && permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.pickMediaFrom(this, 2);
        }
    }
}
