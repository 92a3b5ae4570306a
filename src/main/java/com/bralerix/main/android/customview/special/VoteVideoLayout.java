/*
 * Shows a video's thumbnail with its duration, play icon, cover and an optional close button. The
 * thumbnail comes from an Rx Observable that calls BitmapCapture with the URL and the image view's
 * current size. The result is cached in mPreBitMap and drawn into the image view. mPreSubscription
 * marks a load in progress: showPreImg(String) cancels it before starting another, detaching
 * cancels it, and attaching redraws the cached bitmap or starts a load when none is pending.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.SimpleSubscriber;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class VoteVideoLayout extends RelativeLayout {
    private ImageView mBgImgView;
    private TextView mTimeView;
    private View mCloseView;
    private Bitmap mPreBitMap;
    private Subscription mPreSubscription;
    private String mVideoUrl;

    public VoteVideoLayout(Context context) {
        this(context, null);
    }

    public VoteVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBgImgView = (ImageView) findViewById(R.id.img_votecreate_image_video);
        mTimeView = (TextView) findViewById(R.id.txt_votecreate_video_time);
        mCloseView = findViewById(R.id.img_votecreate_image_video_close);
        // Time label, play icon and cover are forced visible whatever the inflated layout set.
        mTimeView.setVisibility(VISIBLE);
        View view = findViewById(R.id.img_votecreate_video_icon);
        View cover = findViewById(R.id.cover_votecreate_video);
        view.setVisibility(VISIBLE);
        cover.setVisibility(VISIBLE);
    }

    /**
     * 设置是否显示关闭按钮图片
     */
    public void setIsShowClose(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden close button takes no space.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        mCloseView.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cached bitmap is redrawn without reloading; otherwise a load starts only if none is
        // running, using whatever URL was last set.
        if (mPreBitMap != null) {
            showPreImg(mPreBitMap);
        } else if (mPreSubscription == null) {
            downVideoThumbnail();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling and nulling the handle lets the next attach start a fresh load.
        if (mPreSubscription != null) {
            mPreSubscription.unsubscribe();
            mPreSubscription = null;
        }
    }

    /**
     * 下载视频的缩略图
     * @param videoUrl       要下载的视频路径
     */
    public void showPreImg(String videoUrl) {
        if (mPreSubscription != null) {
            mPreSubscription.unsubscribe();
            mPreSubscription = null;
        }
        mVideoUrl = videoUrl;
        downVideoThumbnail();
    }

    private void downVideoThumbnail() {
        // 创建一个Observable对象
        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Width and height are read when the Observable is subscribed, so the capture uses
                // the image view's size at that moment.
                Bitmap bitmap = BitmapCapture.getVideoThumbnail(mVideoUrl, mBgImgView.getWidth(), mBgImgView.getHeight());
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        });
        mPreSubscription = RxUtil.subscribe(observable, new SimpleSubscriber<Bitmap>() {

            @Override
            public void onCompleted() {
                // Clearing the handle on completion lets a later attach see that no load is
                // pending.
                mPreSubscription = null;
            }

            @Override
            public void onError(Throwable e) {

            }


            @Override
            public void onNext(Bitmap bitmap) {
                // Caching the result lets a re-attach redraw it without another capture.
                mPreBitMap = bitmap;
                showPreImg(bitmap);
            }
        });
    }

    private void showPreImg(Bitmap bitmap) {
        // The image view is null before inflation finishes, so nothing is drawn then.
        if (mBgImgView != null) {
            mBgImgView.setImageBitmap(bitmap);
            // Besides being drawn, the bitmap is stored in the static UserSession.avatar field.
            UserSession.avatar = bitmap;
        }
    }

    /**
     * 显示视频的时间
     */
    public void showTime(String time) {
        mTimeView.setText(time);
    }
}
