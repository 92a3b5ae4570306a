/*
 * Shows a removable image thumbnail. loadImage fills or hides the content image and its close
 * button. Taps are reported to one listener together with the position given in
 * setOnCloseClickListener. Views are bound in onFinishInflate, so loadImage and clicks need the
 * view inflated from layout first.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.ImageLoader;

public class ImageCloseContainer extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.img_no_success)
    ImageView noImage;
    @BindView(R.id.close_content)
    ImageView contentImage;
    @BindView(R.id.close_img)
    ImageView closeImage;

    /**
     * Until this is set, onClick reports nothing.
     */
    private OnCloseClickListener mOnCloseClickListener;
    /**
     * Passed back unchanged with every callback, so a list can tell which item was tapped.
     */
    private int mPosition;

    public ImageCloseContainer(Context context) {
        this(context, null);
    }

    public ImageCloseContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ImageCloseContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before listeners are attached below, because it fills the three view
        // fields.
        ButterKnife.bind(this);
        closeImage.setOnClickListener(this);
        contentImage.setOnClickListener(this);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Tapping close notifies first and then hides both images. Tapping the content image or
        // the close_container id reports a content click. A tap on this view itself also reports a
        // content click through the check after the switch.
        if (mOnCloseClickListener != null) {
            switch (v.getId()) {
                case R.id.close_img:
                    mOnCloseClickListener.onCloseClick(mPosition);
                    closeImage.setVisibility(GONE);
                    contentImage.setVisibility(GONE);
                    break;
                case R.id.close_content:
                case R.id.close_container:
                    mOnCloseClickListener.onContentClick(mPosition);
                    break;
                default:
                    break;
            }
            if (v == this) {
                mOnCloseClickListener.onContentClick(mPosition);
            }
        }
    }

    public void loadImage(String imgUrl) {
        // A null or empty URL hides both images, leaving only what else the layout shows.
        if (TextUtils.isEmpty(imgUrl)) {
            contentImage.setVisibility(GONE);
            closeImage.setVisibility(GONE);
        } else {
            ImageLoader.getInstance().loadImageWithThumbnail(imgUrl, contentImage);
            contentImage.setVisibility(VISIBLE);
            closeImage.setVisibility(VISIBLE);
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener listener, int position) {
        mOnCloseClickListener = listener;
        mPosition = position;
    }

    public interface OnCloseClickListener {
        void onCloseClick(int position);

        void onContentClick(int position);
    }
}
