/*
 * Full-width dialog that reveals an egg's content as an image, a recording entry or a video
 * preview, chosen by EggContentBean.type. For video it builds a thumbnail inside an Rx observable
 * and keeps the subscription in mVideoThumbRequest so cancelRequest can drop it. The resulting
 * bitmap is also published through the static UserSession.videoThumbnail. Callers attach click
 * handling through the register methods and may paint a blurred background with setBlurBg.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.SimpleSubscriber;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.EggContentBean;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.view.ScreenUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class EggMediaDialog extends BaseDialog
{
    public EggMediaDialog(Context context)
    {
        super(context);
    }

    public EggMediaDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * mBgView is the inflated root; setBlurBg paints its background, so initDialog must have set
     * it first.
     */
    private View mBgView;
    private View mCloseView;
    RelativeLayout eggimageVideoContainer;
    ImageView eggImageVideoPreView;
    View eggImageVideoCoverView;
    ImageView eggImageVideoPlayIcon;
    ImageView eggImageVideoClose;
    TextView eggImageVideoTimeText;
    RelativeLayout eggRecordLayout;
    private Subscription mVideoThumbRequest;

    @Override
    protected void initDialog()
    {
        mBgView = getLayoutInflater().inflate(R.layout.dialog_eggmedia_main, null);
        mCloseView = mBgView.findViewById(R.id.contanier_egg_close_second);
        eggimageVideoContainer = (RelativeLayout) mBgView.findViewById(
                R.id.layout_egg_img_video);
        eggImageVideoPreView = (ImageView) eggimageVideoContainer.findViewById(
                R.id.img_votecreate_image_video);
        eggImageVideoCoverView = eggimageVideoContainer.findViewById(
                R.id.cover_votecreate_video);
        eggImageVideoPlayIcon = (ImageView) eggimageVideoContainer.findViewById(
                R.id.img_votecreate_video_icon);
        eggImageVideoTimeText = (TextView) eggimageVideoContainer.findViewById(
                R.id.txt_votecreate_video_time);
        eggImageVideoClose = (ImageView) eggimageVideoContainer.findViewById(
                R.id.img_votecreate_image_video_close);
        eggRecordLayout = (RelativeLayout) mBgView.findViewById(R.id.layout_egg_record);
        // The close icon inside the media container is hidden from the start, and each branch of
        // displayEggContent keeps it hidden.
        eggImageVideoClose.setVisibility(View.GONE);
        setContentView(mBgView);
        setCanceledOnTouchOutside(false);
        // Full screen width; the current window height is passed through unchanged.
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        int width = ScreenUtils.screenWidth;
        layoutCenterNor(width, lp.height);
    }

    public void displayEggContent(final EggContentBean eggContentBean)
    {
        // Type 0 shows content as an image source, 1 swaps the media box for the record layout,
        // and 2 treats content as a video path for a thumbnail; any other value leaves the views
        // as they are.
        switch (eggContentBean.type)
        {
            // image
            case 0:
            {
                // The image branch hides the video overlay, duration text and record layout but
                // does not change the container's own visibility.
                ImageLoader.getInstance().displayImage(eggContentBean.content, eggImageVideoPreView);
                eggImageVideoCoverView.setVisibility(View.GONE);
                eggImageVideoPlayIcon.setVisibility(View.GONE);
                eggImageVideoTimeText.setVisibility(View.GONE);
                eggImageVideoClose.setVisibility(View.GONE);
                eggRecordLayout.setVisibility(View.GONE);
                break;
            }
            // record
            case 1:
            {
                eggimageVideoContainer.setVisibility(View.GONE);
                eggRecordLayout.setVisibility(View.VISIBLE);
                break;
            }
            // video
            case 2:
            {
                eggimageVideoContainer.setVisibility(View.VISIBLE);
                eggRecordLayout.setVisibility(View.GONE);
                eggImageVideoClose.setVisibility(View.GONE);
                eggImageVideoCoverView.setVisibility(View.VISIBLE);
                eggImageVideoPlayIcon.setVisibility(View.VISIBLE);
                // The thumbnail is requested at the preview view's current width and height, so
                // the result matches the box it is drawn into.
                Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>()
                {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber)
                    {
                        Bitmap bmp = BitmapCapture.getVideoThumbnail(
                                eggContentBean.content, eggImageVideoPreView.getWidth(), eggImageVideoPreView.getHeight());
                        subscriber.onNext(bmp);
                        subscriber.onCompleted();
                    }
                });
                // The subscription is kept so cancelRequest can stop a pending thumbnail if the
                // dialog goes away first.
                mVideoThumbRequest = RxUtil.subscribe(observable, new SimpleSubscriber<Bitmap>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On failure both the preview and the shared UserSession copy are cleared,
                        // so no thumbnail from an earlier video remains.
                        eggImageVideoPreView.setImageBitmap(null);
                        UserSession.videoThumbnail = null;
                    }

                    @Override
                    public void onNext(Bitmap bitmap)
                    {
                        eggImageVideoPreView.setImageBitmap(bitmap);
                        // The same bitmap goes into the static UserSession.videoThumbnail, where
                        // it outlives this dialog.
                        UserSession.videoThumbnail = bitmap;
                    }
                });
                break;
            }
            default:
            {
                break;
            }
        }
    }

    public void setBlurBg(Bitmap bgBitmap)
    {
        mBgView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
    }

    public void registerCloseListener(View.OnClickListener listener)
    {
        mCloseView.setOnClickListener(listener);
    }

    public void registerVideoClickListener(View.OnClickListener listener)
    {
        eggimageVideoContainer.setOnClickListener(listener);
    }

    public void registerRecordClickListener(View.OnClickListener listener)
    {
        eggRecordLayout.setOnClickListener(listener);
    }

    /**
     * A second call does nothing, because the field is nulled after unsubscribing.
     */
    public void cancelRequest()
    {
        if (mVideoThumbRequest != null)
        {
            mVideoThumbRequest.unsubscribe();
            mVideoThumbRequest = null;
        }
    }
}
