/*
 * Plays the video at the "VIDEO_URL" extra full screen in a VideoView with a MediaController,
 * showing the cached avatar as a preview until the player is prepared. A loading dialog from
 * ToastHelper is shown while the media starts and again whenever buffering begins on API 17 and
 * above. Errors and onDestroy dismiss it. Taps on the background are forwarded to the video view,
 * and the back icon closes the screen. Each ancestor of the layout is given a transparent
 * background.
 */
package com.bralerix.main.android.activity;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.util.view.ScreenUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

//全屏播放视频
public class VideoPlayActivity extends SwipeBackActivity {
    /**
     * Root of the layout; makeParentsTransparent starts its walk here.
     */
    @BindView(R.id.videoactivity_container)
    RelativeLayout container;
    @BindView(R.id.videoactivity_bg)
    RelativeLayout videoBg;
    @BindView(R.id.video_videoactivity_show)
    VideoView mVideoView;
    @BindView(R.id.img_video_back)
    ImageView backIcon;
    @BindView(R.id.img_videoactivity_pre)
    ImageView preImageView;
    /**
     * Never assigned, so it stays 0.
     */
    private int preImageHeight;

    private String videoUrl;

    /**
     * 点击视频背景时向视频传递触摸事件，点击返回按钮时后退
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.videoactivity_bg:
                    // A synthetic ACTION_DOWN at (0,0) makes the VideoView act as if touched,
                    // which is how it shows or hides its MediaController.
                    mVideoView.onTouchEvent(MotionEvent.obtain(
                            0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    break;
                case R.id.img_video_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen flags are set before the window content is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video);
        ButterKnife.bind(this);
        makeParentsTransparent();
        setSwipeBackEnable(true);
        videoUrl = this.getIntent().getStringExtra("VIDEO_URL");
        videoBg.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        // With no URL nothing is played and no listeners are attached; only the back icon and
        // background clicks work.
        if (!TextUtils.isEmpty(videoUrl)) {
            // The preview image is only set when an avatar bitmap is cached; otherwise the view
            // keeps whatever the layout gives it.
            if (UserSession.avatar != null) {
                preImageView.setImageBitmap(UserSession.avatar);
            }
            Uri uri = Uri.parse(videoUrl);
            mVideoView.setMediaController(new MediaController(this));
            mVideoView.setVideoURI(uri);
            mVideoView.start();
            ToastHelper.showDialog(this, R.string.loading, true);
            // The surface is fixed to the stored screen width and height rather than the video's
            // own size.
            mVideoView.getHolder().setFixedSize(
                    ScreenUtils.screenWidth, ScreenUtils.screenHeight);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ToastHelper.showLoading();
                    // Once prepared, the preview is removed so the video surface is visible.
                    preImageView.setVisibility(View.GONE);
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false tells MediaPlayer the error was not handled.
                    ToastHelper.dismiss();
                    return false;
                }
            });
            // VideoView.setOnInfoListener only exists from API 17, so older devices get no
            // buffering dialog.
            if (Build.VERSION.SDK_INT >= 17) {
                mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            // Buffering start shows the loading dialog again; buffering end calls
                            // showLoading only while playback is running.
                            ToastHelper.showDialog(VideoPlayActivity.this, R.string.loading, true);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            if (mp.isPlaying()) {
                                ToastHelper.showLoading();
                            }
                        }
                        return true;
                    }
                });

            }
            // The CHANGE_APPEARING animator is read from the transition and set back unchanged,
            // then the transition is applied to the video background.
            LayoutTransition mTransition = new LayoutTransition();
            Animator animIn = mTransition.getAnimator(LayoutTransition.CHANGE_APPEARING);
            mTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, animIn);
            videoBg.setLayoutTransition(mTransition);
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog was created with this activity, so it is dismissed before the activity is
        // torn down.
        ToastHelper.dismiss();
        super.onDestroy();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        preImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (preImageHeight == preImageView.getHeight()) {

                }

            }
        });
    }


    /**
     * Walks up from container, making each ancestor ViewGroup's background transparent, and stops
     * at the first parent that is null or not a ViewGroup. The container itself keeps its own
     * background.
     */
    private void makeParentsTransparent() {
        ViewGroup tempContent = container;
        while (true) {
            if (tempContent.getParent() == null) {
                break;
            }
            if (tempContent.getParent() instanceof ViewGroup) {
                tempContent = (ViewGroup) tempContent.getParent();
                tempContent.setBackgroundResource(R.color.transparent);
            } else {
                break;
            }
        }
    }


}
