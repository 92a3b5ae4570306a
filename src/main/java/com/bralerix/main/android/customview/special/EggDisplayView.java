/*
 * Hosts an easter-egg overlay that goes through stages driven by EggView calls. First comes a
 * shaking egg animation in the first container, which can turn into an embedded web page.
 * Alternatively, the first container is hidden and the second container shows one of an image, a
 * video preview or a record panel. changeEggShowState toggles the whole overlay and its focus, so
 * the back key is caught here and hides it. The hide listener is only supplied by
 * displayEggRecord, and once set it is notified on every later hide.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.egg.EggView;
import com.bralerix.main.android.util.ImageLoader;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class EggDisplayView extends RelativeLayout implements EggView {

    private OnHideListener mHideListener;

    private View mAnimWebLayout;
    private View mAnimWebClose;
    private View mAnimView;

    private WebView mEggWeb;

    private View mMediaLayout;
    private View mMediaClose;

    private ImageView mImageView;
    private VoteVideoLayout mVideoLayout;

    private View mRecordLayout;


    public EggDisplayView(Context context) {
        this(context, null);
    }

    public EggDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EggDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        //web
        mAnimWebLayout = this.findViewById(R.id.container_egg_first);
        mAnimWebClose = this.findViewById(R.id.contanier_egg_close);
        mAnimView = this.findViewById(R.id.img_egg);
        mEggWeb = (WebView) this.findViewById(R.id.web_egg);

        mMediaLayout = this.findViewById(R.id.container_egg_second);
        mMediaClose = this.findViewById(R.id.contanier_egg_close_second);

        mImageView = (ImageView) findViewById(R.id.egg_img_show);
        mVideoLayout = (VoteVideoLayout) findViewById(R.id.layout_egg_img_video);
        // The three media children are hidden here so that each display method can reveal just the
        // one it needs.
        mRecordLayout = findViewById(R.id.layout_egg_record);

        mImageView.setVisibility(GONE);
        mVideoLayout.setVisibility(GONE);
        mRecordLayout.setVisibility(GONE);
    }

    @Override public void changeEggShowState(boolean isShow) {
        this.setVisibility(isShow ? VISIBLE : GONE);
        // Making the view focusable and requesting focus when shown lets onKeyDown receive the
        // back key. Hiding drops focusability again.
        setFocusable(isShow);
        setFocusableInTouchMode(isShow);
        if (isShow) {
            requestFocus();
        } else if (mHideListener != null) {
            mHideListener.onHide();
        }
    }

    @Override public void displayEggAnim(OnClickListener listener,
            OnClickListener closeListener) {
        shakeEgg();
        mAnimView.setOnClickListener(listener);
        mAnimWebClose.setOnClickListener(closeListener);
    }

    private void shakeEgg() {
        ImageView eggImg = (ImageView) this.findViewById(R.id.egg_img);
        // The background of egg_img has to be an AnimationDrawable, otherwise this cast throws.
        AnimationDrawable frameAnimation = (AnimationDrawable) eggImg.getBackground();
        frameAnimation.start();
    }

    @Override public void displayEggWeb(String url, byte[] postData,
            OnClickListener listener) {
        // Only mAnimWebClose gets the new background; mMediaClose is never restyled by any display
        // method.
        changeEggCloseBtnColor(R.drawable.egg_web_bottom_shape);
        mAnimView.setVisibility(GONE);
        mEggWeb.setVisibility(VISIBLE);
        // The same close view used by the animation stage is rebound, replacing the closeListener
        // from displayEggAnim.
        mAnimWebClose.setOnClickListener(listener);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String location) {
                // Every navigation is loaded inside this WebView, and returning true stops it from
                // being handed to another app.
                view.loadUrl(location);
                return true;
            }
        };
        mEggWeb.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                handler.cancel();
            }
        };
        mEggWeb.setWebChromeClient(webChromeClient);

        WebSettings webSettings = mEggWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // postData is sent as the body of a POST request to url, not as query parameters.
        mEggWeb.postUrl(url, postData);
    }

    @Override public void displayBlurBg(Bitmap blur) {
        // The blurred bitmap becomes the whole overlay's background, behind both containers.
        setBackgroundDrawable(new BitmapDrawable(blur));
    }

    @Override public void displayEggImage(String imgUrl,
            OnClickListener listener) {
        changeEggCloseBtnColor(R.drawable.egg_bottom_shape);
        mAnimWebLayout.setVisibility(GONE);
        mMediaLayout.setVisibility(VISIBLE);
        mImageView.setVisibility(VISIBLE);
        // Loading is delegated to the app's ImageLoader singleton. Only the image child is
        // revealed, and the video and record children stay hidden.
        ImageLoader.getInstance().load(imgUrl, mImageView);
        mMediaClose.setOnClickListener(listener);
    }

    @Override public void displayEggVideo(String prUrl, String realUrl,
            OnClickListener listener, OnClickListener closeListener) {
        changeEggCloseBtnColor(R.drawable.egg_bottom_shape);
        mAnimWebLayout.setVisibility(GONE);
        mMediaLayout.setVisibility(VISIBLE);
        mVideoLayout.setVisibility(VISIBLE);
        // The video layout's own close control is suppressed, so the shared mMediaClose acts as
        // the only close button.
        mVideoLayout.setIsShowClose(false);
        mVideoLayout.showPreImg(prUrl);
        mVideoLayout.setOnClickListener(listener);
        mMediaClose.setOnClickListener(closeListener);
    }

    @Override public void displayEggRecord(OnClickListener listener,
            OnClickListener closeListener, OnHideListener hideListener) {
        changeEggCloseBtnColor(R.drawable.egg_bottom_shape);
        mAnimWebLayout.setVisibility(GONE);
        mMediaLayout.setVisibility(VISIBLE);
        mRecordLayout.setVisibility(VISIBLE);
        mRecordLayout.setOnClickListener(listener);
        mMediaClose.setOnClickListener(closeListener);
        mHideListener = hideListener;
    }

    private void changeEggCloseBtnColor(int resId) {
        // Guards against calls made before onFinishInflate has bound the view.
        if (mAnimWebClose != null) {
            mAnimWebClose.setBackgroundDrawable(getResources().getDrawable(resId));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes the overlay while it is visible. It is consumed so the host does not
        // also handle it, and in every other case it falls through to the default handling.
        if (getVisibility() == VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            changeEggShowState(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnHideListener {
        void onHide();
    }
}
