package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoom view of PicDetailView, which lays out the picture itself and then hands over the view and
 * bitmap sizes to centre it.
 */
public class SClipZoomImageView extends ClipZoomImageView {

    public SClipZoomImageView(Context context) {
        super(context);
    }

    public SClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits a bitmap of bitmapWidth x bitmapHeight into a view of viewWidth x viewHeight, centred.
     */
    public void initCenter(int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        fitCenter(viewWidth, viewHeight, bitmapWidth, bitmapHeight);
    }
}
