/*
 * Loads a ballot by the id in "VOTE_C_PRE_INFO" through BallotDetailPresenter, which fills
 * VoteContentView and drives the upload and cancel buttons. When the presenter calls getPageName,
 * a 1.5 s timer shows the success panel, binds its buttons and plays the success GIF once. The
 * GIF's summed frame delays then time the hint text, the buttons and the share animation. A 10 s
 * timer clicks the detail button unless onNext or onShareClicked cancels it first. Every timer
 * lives in rxManager, which onDestroy unsubscribes and nulls.
 */
package com.bralerix.main.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.vote.VoteSharePresenter;
import com.bralerix.main.android.core.vote2.BallotDetailPresenter;
import com.bralerix.main.android.core.vote2.ProfileActions;
import com.bralerix.main.android.customview.ScaleXNestedScrollView;
import com.bralerix.main.android.customview.special.VoteContentView;
import com.bralerix.main.android.customview.special.VoteCreateShareView;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.RxUtil;

import rx.Subscription;
import rx.functions.Action1;

public class VotePreActivity extends BaseSwipeBackActivity
        implements VoteSharePresenter.ShareClickListener, ProfileActions {
    /**
     * In milliseconds, counted from when the success GIF is ready, not from when it finishes.
     */
    private final static int AUTO_CLICK_DELAY = 10000;
    private RxEventManager rxManager = new RxEventManager();

    private TitleBarHelper titleBar;
    private ScaleXNestedScrollView scrollView;
    private VoteContentView contentView;
    private View uploadButton;
    private View successView;
    private VoteCreateShareView shareView;
    private ImageView successIcon;
    private View successHint;
    private View backIndexButton;
    private View toDetailButton;
    private View setEggButton;
    private View shareHintLayout;

    private BallotDetailPresenter votePresenter;
    private VoteSharePresenter shareDialog;

    private Subscription autoClickSubscription;

    private ActionCallback backListener = new ActionCallback() {
        @Override
        public void onAction() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_main);
        initViews();
    }

    private void initViews() {
        String voteId = getIntent().getStringExtra("VOTE_C_PRE_INFO");
        // finish() only schedules the close; the rest of this method still runs.
        if(TextUtils.isEmpty(voteId)) {
            finish();
        }
        View header = findViewById(R.id.title_bar);
        titleBar = new TitleBarHelper(header, backListener);
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftIcon(R.drawable.back_left);
        titleBar.bindLeftClick();
        titleBar.setTitle(getString(R.string.activity_votecreate_title));
        titleBar.setRightTextVisibility(View.VISIBLE);
        // The right-hand text is the cancel control; the presenter takes it over below through
        // bindBackButton.
        titleBar.setRightText(R.string.cancel);

        scrollView = (ScaleXNestedScrollView) findViewById(R.id.vcreate_scroll);
        contentView = (VoteContentView) findViewById(R.id.vote_content);
        uploadButton = findViewById(R.id.vote_upload_btn);
        successView = findViewById(R.id.vote_create_success);
        shareView = (VoteCreateShareView)findViewById(R.id.vote_create_share);
        successIcon = (ImageView)findViewById(R.id.vote_create_s_icon);
        successHint = findViewById(R.id.vote_create_s_hint);
        backIndexButton = findViewById(R.id.vote_create_s_back_index);
        toDetailButton = findViewById(R.id.vote_create_s_todetail);
        setEggButton = findViewById(R.id.vote_create_s_set_egg);
        shareHintLayout = findViewById(R.id.vcreate_share_hint_layout);

        // The ballot's head image is the view the scroll view scales.
        scrollView.setScaleView(contentView.getHeadImg());

        // contentView is passed twice, for two of the presenter's roles, and this activity
        // receives its ProfileActions callbacks.
        votePresenter = new BallotDetailPresenter(this, contentView, contentView, this);
        votePresenter.bindUploadButton(uploadButton);
        votePresenter.bindBackButton(titleBar.getRightText());
        votePresenter.loadBallot(voteId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareDialog != null) {
            // Activity results are forwarded so share flows started from the share presenter get
            // their results.
            shareDialog.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(votePresenter != null) {
            votePresenter.release();
            votePresenter = null;
        }
        if(shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }
        // Cancels the success delay, the animation timers and the auto-click timer; the null check
        // in scheduleAnimations then skips late scheduling.
        if(rxManager != null) {
            rxManager.unsubscribeAll();
            rxManager = null;
        }
    }

    @Override
    public void getPageName() {
        if(rxManager != null) {
            // After 1500 ms the success panel appears; swipe-back is turned off first so that
            // panel cannot be swiped away.
            rxManager.addSubscription(RxUtil.timer(1500).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    setSwipeBackEnable(false);
                    votePresenter.bindFinishButton(backIndexButton);
                    votePresenter.bindShareButton(toDetailButton);
                    votePresenter.bindEggsButton(setEggButton);
                    successView.setVisibility(View.VISIBLE);
                    loadSuccessGif();
                }
            }));
        }
    }

    @Override
    public void submit(String shareUrl, String shareThumb, String shareTitle, String shareDesc) {
        // Only the first call builds the share presenter; later calls, even with other share
        // content, are ignored.
        if(shareDialog == null) {
            shareDialog = new VoteSharePresenter(shareUrl, this);
            shareDialog.setShareClickListener(this);
            shareDialog.setShareContent(shareThumb, shareTitle, shareDesc);
            // Indices 0 to 3 pair each share target of the presenter with the matching icon in
            // shareView.
            shareDialog.onItemAction(0, shareView.getShareIcon(0));
            shareDialog.onItemAction(1, shareView.getShareIcon(1));
            shareDialog.onItemAction(2, shareView.getShareIcon(2));
            shareDialog.onItemAction(3, shareView.getShareIcon(3));
        }
    }

    @Override
    public void onNext() {
        // The user acted, so the pending auto-click on the detail button is dropped.
        rxManager.removeSubscription(autoClickSubscription);
    }

    @Override
    public void onBackPressed() {
        if(votePresenter != null) {
            // super.onBackPressed is not called; the presenter alone decides what back does.
            votePresenter.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(shareDialog != null) {
            // Clears the share presenter's loading state when the user comes back, for example
            // from another app.
            shareDialog.hideLoading();
        }
    }

    private void loadSuccessGif() {
        // The application context ties the Glide request to the app lifecycle rather than to this
        // activity.
        Glide.with(PiaoApplication.getContext())
                .load(R.drawable.account_icon_success)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Total play time is the sum of the per-frame delays; for example 20
                        // frames of 50 ms give 1000 ms.
                        GifDrawable drawable = (GifDrawable) resource;
                        GifDecoder decoder = drawable.getDecoder();
                        int frameCount = drawable.getFrameCount();
                        int duration = 0;
                        for(int i = 0; i < frameCount; i++){
                            duration += decoder.getDelay(i);
                        }

                        scheduleAnimations(duration);

                        // Returning false lets Glide still put the drawable into the target.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(successIcon, 1));
    }

    private void scheduleAnimations(int gifDuration) {
        // rxManager is null after onDestroy, so nothing is scheduled once the screen is gone.
        if(rxManager == null) {
            return;
        }
        //先播放完成的提示字样
        rxManager.addSubscription(RxUtil.timer(gifDuration / 2).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                showSuccessHint();
            }
        }));

        //再播放分享和底部按钮
        rxManager.addSubscription(RxUtil.timer(gifDuration).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                showSuccessButtons();
                playShareAnimation();
            }
        }));

        //检测用户是否主动操作
        autoClickSubscription = RxUtil.timer(AUTO_CLICK_DELAY).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                toDetailButton.callOnClick();
            }
        });
        rxManager.addSubscription(autoClickSubscription);
    }

    private void showSuccessHint(){
        successHint.setVisibility(View.VISIBLE);
    }

    private void showSuccessButtons() {
        backIndexButton.setVisibility(View.VISIBLE);
        toDetailButton.setVisibility(View.VISIBLE);
        setEggButton.setVisibility(View.VISIBLE);
        shareHintLayout.setVisibility(View.VISIBLE);
    }

    private void playShareAnimation() {
        shareView.doShowAnim();
    }

    @Override
    public void onShareClicked() {
        // Choosing a share target counts as user action, so the auto-click is cancelled.
        rxManager.removeSubscription(autoClickSubscription);
    }
}
