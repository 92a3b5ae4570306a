/*
 * Frame layout holding an image and an overlay view whose alpha sets how dark the cover looks;
 * both children are bound by id once inflation finishes.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class ShadowCoverLayout extends FrameLayout {

    @BindView(R.id.img_shadow)
    ImageView contentImage;
    @BindView(R.id.bg_shadow)
    View shadowView;


    public ShadowCoverLayout(Context context) {
        super(context);
    }

    public ShadowCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowCoverLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields stay null until this runs, so getContentImage and setShadowAlpha only work on
        // a layout that was inflated from XML.
        ButterKnife.bind(this);
    }

    public ImageView getContentImage(){
        return contentImage;
    }

    public void setShadowAlpha(float alpha){
        shadowView.setAlpha(alpha);
    }
}
