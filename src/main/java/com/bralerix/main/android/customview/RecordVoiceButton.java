/*
 * A press-and-hold control: touch down, and touch up or cancel, are reported to a listener and
 * tracked in the class's own pressed flag, while all other touch events go to the parent class.
 * Separately, startRecord and stopRecord swap a bound image and text, showing the image during
 * recording and the text otherwise. Callers decide when to call these two methods.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class RecordVoiceButton extends RoundProgressBar {

    @BindView(R.id.img_voicerecord)
    ImageView mImageView;

    @BindView(R.id.txt_voicerecord)
    TextView mTextView;

    /**
     * Returned by isPressed instead of the framework's pressed state, so it reflects only this
     * class's down and up handling.
     */
    private boolean mIsPressed = false;
    private OnRecordStateListener mOnRecordStateListener;

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, up and cancel are always consumed with true, which keeps the rest of the gesture
        // coming here. The parent class only sees moves and other actions, and its result is
        // returned for those.
        boolean handle = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like a release, so the listener gets onFinishPress however a
                // gesture ends, even when a parent takes the gesture over.
                mIsPressed = false;
                if (mOnRecordStateListener != null) {
                    mOnRecordStateListener.onFinishPress();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mIsPressed = true;
                if (mOnRecordStateListener != null) {
                    mOnRecordStateListener.onPressed();
                }
                break;
            default:
                handle = super.onTouchEvent(event);
                break;
        }
        return handle;
    }

    @Override
    public boolean isPressed() {
        return mIsPressed;
    }

    public void setOnRecordStateListener(OnRecordStateListener onRecordStateListener) {
        mOnRecordStateListener = onRecordStateListener;
    }

    public void startRecord() {
        // The bound views exist only after onFinishInflate, so these calls need an inflated
        // button.
        mTextView.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
    }

    public void stopRecord() {
        mTextView.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
    }

    public interface OnRecordStateListener {
        void onPressed();

        void onFinishPress();
    }
}
