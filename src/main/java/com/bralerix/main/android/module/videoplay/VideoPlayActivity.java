/*
 * Plays a video whose address arrives in the launching intent, full screen, inside a
 * swipe-to-dismiss activity. onCreate binds the views and clears ancestor backgrounds. Only when
 * the address is non-empty does it go on: it shows a shared preview bitmap, starts the VideoView
 * with a MediaController and a loading indicator, and registers prepared, error and info listeners
 * that hide or re-show that indicator. Background taps go to the player, the back icon closes the
 * screen, and onDestroy hides the indicator.
 */
package com.bralerix.main.android.module.videoplay;

import android.animation.LayoutTransition;
import android.media.MediaPlayer;
import android.net.Uri;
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
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.util.DrawUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class VideoPlayActivity extends SwipeBackActivity
{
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
    private String mVideoUrl;
    /**
     * One listener serves both clickable views and picks its action by view ID; any other ID falls
     * through and does nothing.
     */
    private View.OnClickListener mOnClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.videoactivity_bg:
                    // Feeds the VideoView a synthetic ACTION_DOWN at the origin, so a tap anywhere
                    // on the background acts like a tap on the video, which toggles the attached
                    // MediaController.
                    mVideoView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                    break;
                case R.id.img_video_back:
                    finish();
                    break;
            }
        }
    };
    private int mPreHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and setContentView, so the first layout is
        // already made without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video);
        ButterKnife.bind(this);
        // Reads the container field, so it must run after ButterKnife.bind.
        transparent();

        setNotCoverFromTranslucent(true);
        // With no extra, or an empty string under this key, none of the player setup below runs
        // and only the two click listeners are active.
        mVideoUrl = getIntent().getStringExtra("VIDEO_URL");
        videoBg.setOnClickListener(mOnClickListener);
        backIcon.setOnClickListener(mOnClickListener);
        if(!TextUtils.isEmpty(mVideoUrl)) {
            // DataManager.videoBitmap is a static frame filled elsewhere; when present it covers
            // the player until onPrepared hides the image.
            if(DataManager.videoBitmap != null)
            {
                preImageView.setImageBitmap(DataManager.videoBitmap);
            }
            Uri uri = Uri.parse(mVideoUrl);
            MediaController mediaController = new MediaController(this);
            mVideoView.setMediaController(mediaController);
            // VideoView prepares the source asynchronously, so the start call below only marks
            // playback as wanted, and playing begins once preparation completes.
            mVideoView.setVideoURI(uri);
            // The loading indicator shown next stays up until onPrepared or an error hides it.
            mVideoView.start();
            ToastManager.showLoading(this, R.string.loading, true);
            // Fixes the surface buffer at the full screen size read from DrawUtils, whatever size
            // the view itself is measured at.
            mVideoView.getHolder().setFixedSize(DrawUtils.sWidthPixels, DrawUtils.sHeightPixels);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    ToastManager.hideLoading();
                    preImageView.setVisibility(View.GONE);
                }
            });
            // Returning false passes the error on to VideoView's default handling, which may show
            // its own error dialog; the indicator is hidden either way.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastManager.hideLoading();
                    return false;
                }
            });

            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                // 视频播放时缓冲之前和之后都会进入该方法，只是参数不同
                // 可以根据不同的参数来进行不同检测来进行自定义逻辑
                // 监听缓存结束和开始，视频播放缓存开始，则显示加载图标；视频播放缓存结束，则隐藏加载图标，视频开始播放。
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {

                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        ToastManager.showLoading(VideoPlayActivity.this, R.string.loading, true);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        // 缓存结束，正在播放时隐藏加载图标
                        if (mp.isPlaying()){
                            ToastManager.hideLoading();
                        }
                    }
                    return true; // 表示消息已处理
                }
            });
            // Animates layout changes inside videoBg; CHANGE_APPEARING is given the transition's
            // own default animator.
            LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, layoutTransition.getAnimator(LayoutTransition.CHANGE_APPEARING));
            videoBg.setLayoutTransition(layoutTransition);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears an indicator that is still up when the screen closes, for example when it
        // finishes during buffering before MEDIA_INFO_BUFFERING_END arrives.
        ToastManager.hideLoading();
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        preImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                if(mPreHeight == preImageView.getHeight())
                {
                }
            }
        });
    }

    /**
     * Makes the backgrounds of all parent views transparent.
     */
    private void transparent() {
        // Starts at container but only recolours its ancestors; the loop ends at the top view,
        // whose parent is not a ViewGroup.
        ViewGroup viewGroup = container;
        while (viewGroup.getParent() != null
                && viewGroup.getParent() instanceof ViewGroup) {
            viewGroup = (ViewGroup) viewGroup.getParent();
            viewGroup.setBackgroundResource(R.color.transparent);
        }
    }
}
