/*
 * Builds a floating-label input: a hint TextView, an EditText laid out below it and a bottom
 * divider line, all sized and coloured from styled attributes. While the input is empty and
 * unfocused, the hint is scaled up and shifted down so that it sits over the input like a
 * placeholder. Focus changes animate it between that spot and its small label spot above. A
 * TextWatcher keeps the hint's visibility, an optional length cap and the line count current, and
 * onMeasure derives a fixed height from the sizes and that line count.
 */
package com.bralerix.main.android.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.AppResIds;
import com.bralerix.main.android.R;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

public class AnimHintEditText extends RelativeLayout {
    //编辑框距底端距离
    private int mEditMarginBottom;
    //关键字提示文字大小
    private int mHintSize;
    //关键字提示文字和编辑框提示距离
    private int mEditHintMargin;
    //底端横线的高度
    private int mBottomDividerSize;
    //编辑框输入文字大小
    private int mEditTextSize;
    //关键字提示文字是否处于扩展状态
    private boolean mHintExpand;
    //当前输入行数
    private int mLineCount;
    //最大输入字数
    private int mMaxLength;
    //输入状态改变的监听
    private OnEditStateChangeListener mEditStateChangeListener;

    private EditText mEditText;
    public TextView mHintTxt;

    private static final int DEF_ANIM_DURATION = 200;

    public AnimHintEditText(Context context) {
        this(context,null);
    }

    public AnimHintEditText(Context context,  AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public AnimHintEditText(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view starts expanded, which matches the transform that initHintCover applies at the
        // end of initView.
        mHintExpand = true;
        mLineCount = 1;

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        mHintTxt = new TextView(context);
        mHintTxt.setClickable(false);
        mEditText = new EditText(context);
        mEditText.setClickable(false);
        View line = new View(context);
        line.setBackgroundColor(Color.BLACK);

        // The id must be set before the EditText's BELOW rule refers to R.id.anim_hint.
        mHintTxt.setId(R.id.anim_hint);
        mEditText.setId(R.id.anim_edit);

        //a.为了当hint文字缩放时文本的校准
        mHintTxt.setIncludeFontPadding(false);
        mEditText.setIncludeFontPadding(false);
        mEditText.setPadding(0,0,0,0);
        // Dropping the EditText's own background leaves the divider view as the only underline,
        // with no extra padding around the text.
        mEditText.setBackgroundDrawable(null);
        //b.obtain和recycle是相对应的
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable.AnimHintEditText);
        // The attribute indices are fixed: 0 is the hint-to-edit margin and 1 is the bottom margin
        // used by onMeasure. Both default to 16 px when the attribute is absent.
        mEditHintMargin = typedArray.getDimensionPixelOffset(0, 16);
        mEditMarginBottom = typedArray.getDimensionPixelOffset(1,16);
        String hintText = typedArray.getString(6);
        if (!TextUtils.isEmpty(hintText)) {
            mHintTxt.setText(hintText);
        }
        int hintTxtColor = typedArray.getColor(7, Color.BLACK);
        mHintTxt.setTextColor(hintTxtColor);
        mHintSize = typedArray.getDimensionPixelSize(8, 16);
        //以像素为单位设置字体大小
        mHintTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHintSize);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(ALIGN_PARENT_TOP);
        hintParams.addRule(ALIGN_PARENT_LEFT);
        mHintTxt.setLayoutParams(hintParams);
        addView(mHintTxt);

        mEditTextSize = typedArray.getDimensionPixelSize(2, 16);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditTextSize);
        int editTextColor = typedArray.getColor(9, Color.BLACK);
        mEditText.setTextColor(editTextColor);
        LayoutParams animParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        animParams.addRule(RelativeLayout.BELOW, R.id.anim_hint);
        // The margin here is the same mEditHintMargin that initHintCover adds to the hint's
        // downward shift, so the expanded hint lands on the input's first line.
        animParams.topMargin = mEditHintMargin;
        mEditText.setLayoutParams(animParams);
        addView(mEditText);

        mBottomDividerSize = typedArray.getDimensionPixelSize(3,1);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, mBottomDividerSize);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineParams);

        boolean singleLine = typedArray.getBoolean(5, true);
        mEditText.setSingleLine(singleLine);
        int lineColor = typedArray.getColor(4, Color.BLACK);
        line.setBackgroundColor(lineColor);
        //修改editText光标
        try {
            //利用反射修改光标样式
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            // The cursor drawable follows the divider colour: a black line gives the black cursor,
            // and any other colour gives the white one. If the reflection throws, the error is
            // logged and the default cursor stays.
            if(lineColor == Color.BLACK) {
                f.set(mEditText,R.drawable.edittext_cursor_black);
            }else {
                f.set(mEditText, R.drawable.edittext_cursor_white);
            }
        } catch (Exception e) {
            Logger.d("修改光标错误", e);
        }
        addView(line);

        // Every attribute is read before recycle, since the TypedArray must not be used after it.
        typedArray.recycle();

        // Puts the hint into its expanded placeholder pose with no animation.
        initHintCover();

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener hears about each focus change, even when the hint does not move.
                if(mEditStateChangeListener != null) {
                    mEditStateChangeListener.onFoucsChange(hasFocus);
                }
                // The hint only moves while the input is empty. Gaining focus collapses it to the
                // label spot, and losing focus expands it back over the input.
                if(TextUtils.isEmpty(mEditText.getText().toString())) {
                    doHintAnim(!hasFocus);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                checkHintShow();
                if(mMaxLength > 0) {
                    // Example: with a max of 10, pasting up to 12 characters cuts the text back to
                    // its first 10 and puts the cursor at 10. The setText call runs this watcher
                    // again at length 10, so onEditEqualMax fires before onEditOverMax.
                    if(s.length() == mMaxLength) {
                        if(mEditStateChangeListener != null) {
                            mEditStateChangeListener.onEditEqualMax();
                        }
                    }else if(s.length() > mMaxLength) {
                        mEditText.setText(s.subSequence(0, mMaxLength));
                        mEditText.setSelection(mMaxLength);
                        if(mEditStateChangeListener != null) {
                            mEditStateChangeListener.onEditOverMax();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // getLineCount can be 0 before the text is laid out, so that case is stored as 1.
                // The stored value takes effect at the next onMeasure.
                int currentLineCount = mEditText.getLineCount();
                if(currentLineCount != mLineCount) {
                    mLineCount = currentLineCount == 0? 1: currentLineCount;
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The bottom margin grows by half a margin per extra line: n lines give
        // marginBottom*(n+1)/2. Example: hint 16, margin 16, text 16, marginBottom 16, divider 1
        // and one line give 16+16+16+16+1 = 65 px. Three lines give 16+16+48+32+1 = 113 px. The
        // height is forced EXACTLY, whatever the parent's height spec says.
        int realHeight = (int)(mEditMarginBottom * (mLineCount - ((mLineCount-1) / 2f)));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHintSize + mEditHintMargin + mEditTextSize * mLineCount
                + (realHeight < 0? 0 :realHeight)  + mBottomDividerSize, MeasureSpec.EXACTLY));
    }

    //初始化关键字提示的位置
    private void initHintCover() {
        // The scale is the edit text size over the hint size, with the pivot at the top-left so
        // that the left edge stays aligned. Example: a hint of 16 and text of 24 give 1.5x scale
        // and a 32 px downward shift.
        float stretch = mEditTextSize * 1.0f / mHintSize;
        //以左上角为标准
        mHintTxt.setPivotX(0);
        mHintTxt.setPivotY(0);
        mHintTxt.setScaleX(stretch);
        mHintTxt.setScaleY(stretch);
        mHintTxt.setTranslationY(mHintSize + mEditHintMargin);
    }

    //提示文字动画
    public void doHintAnim(final boolean isExpand) {

        // A call that asks for the current state does nothing, so repeated focus events start no
        // new animation.
        if(isExpand != mHintExpand) {
            // The animator is used only for its fraction, and the update listener applies the
            // transform by hand.
            final ValueAnimator anim = ObjectAnimator.ofFloat(this, "", new float[]{0,1}).setDuration(DEF_ANIM_DURATION);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float now = animation.getAnimatedFraction();
                    int translate = mHintSize + mEditHintMargin;
                    // Expanding moves the shift from 0 up to hintSize+margin and the scale from 1
                    // up to the edit/hint ratio. Collapsing runs the same path in reverse.
                    // Example: with a ratio of 1.5 and a shift of 32, fraction 0.5 gives a scale
                    // of 1.25 and a shift of 16.
                    if (isExpand) {
                        mHintTxt.setTranslationY((int) (translate * now));
                        float stretch = mEditTextSize * 1.0f / mHintSize;
                        stretch = stretch - 1;
                        mHintTxt.setScaleX(1 + (stretch * now));
                        mHintTxt.setScaleY(1 + (stretch * now));

                    } else {
                        mHintTxt.setTranslationY((int) (translate * (1 - now)));
                        float stretch = mEditTextSize * 1.0f / mHintSize;
                        stretch = stretch - 1;
                        mHintTxt.setScaleX(1 + (stretch * (1 - now)));
                        mHintTxt.setScaleY(1 + (stretch * (1 - now)));
                    }
                }
            });
            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                    // The flag is set at start and again at end, so checkHintShow sees the target
                    // state during the animation as well as after it.
                    mHintExpand = isExpand;
                    checkHintShow();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    mHintExpand = isExpand;
                    checkHintShow();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        anim.start();
        }

    }

    private void checkHintShow() {

        // The hint is hidden only while it is expanded over text that is not empty. As a label, or
        // over an empty field, it stays visible.
        if(!mHintExpand || TextUtils.isEmpty(mEditText.getText().toString())) {
            mHintTxt.setVisibility(View.VISIBLE);
        } else {
            mHintTxt.setVisibility(View.INVISIBLE);
        }
    }

    private void stopExpand() {

        // Snaps the hint to its collapsed label pose with no animation, the inverse of
        // initHintCover.
        mHintTxt.setScaleX(1);
        mHintTxt.setScaleY(1);
        mHintTxt.setTranslationY(0);
    }

    @Override
    public void clearFocus() {
        // Only the inner EditText loses focus; the layout's own focus state is left to the
        // platform.
        mEditText.clearFocus();
    }

    public void requestEditFocus() {
        // The request is posted to run after the current message, not inside the caller.
        mEditText.postDelayed(new Runnable() {

            @Override
            public void run() {
                mEditText.requestFocus();
            }
        }, 1L);
    }

    public void setEditText(String text) {
        // Null or empty text is ignored and leaves the hint state unchanged.
        if(TextUtils.isEmpty(text)) {
            return;
        }
        // The hint is marked collapsed before setText, so the checkHintShow call from the watcher
        // sees a label and keeps it visible.
        mHintExpand = false;
        stopExpand();
        mEditText.setText(text);
    }

    public void setSelection(int index) {
        mEditText.setSelection(index);
    }

    public void setEditInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setMaxEditLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void addTextChangeListener(TextWatcher watcer) {
        mEditText.addTextChangedListener(watcer);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setEditEnabled(boolean enable) {
        mEditText.setEnabled(enable);
        mEditText.setClickable(enable);
    }

    public void setOnEditClickListener(OnClickListener clickListener) {
        mEditText.setOnClickListener(clickListener);
    }

    public EditText getEditText() {
        return mEditText;
    }

    //输入发生变化的回调
    public  interface OnEditStateChangeListener {
        void onFoucsChange(boolean hasFoucs);
        void onEditEqualMax();
        void onEditOverMax();
    }
    
    public void setEditStateChangeListener(OnEditStateChangeListener listener) {
        
        mEditStateChangeListener = listener;
    }

    /**
     * The value is read by onMeasure and by the hint animation, and applied to the hint text now.
     */
    public void setHintSize(int hintSize) {

        mHintSize = hintSize;
        mHintTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
        // Only the expanded pose depends on the sizes; the collapsed pose is an identity
        // transform.
        if (mHintExpand) {
            initHintCover();
        }
        requestLayout();
        invalidate();
    }

    public void setEditHintMargin(int margin) {

        mEditHintMargin = margin;
        ((LayoutParams) mEditText.getLayoutParams()).topMargin = margin;
        if (mHintExpand) {
            initHintCover();
        }
        requestLayout();
        invalidate();
    }

    public void setEditMarginBottom(int margin) {

        // This value is read only by onMeasure, so a new layout pass is enough.
        mEditMarginBottom = margin;
        requestLayout();
        invalidate();
    }

    /**
     * This changes the expanded hint's scale ratio as well as the height from onMeasure.
     */
    public void setEditTextSize(int textSize) {

        mEditTextSize = textSize;
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (mHintExpand) {
            initHintCover();
        }
        requestLayout();
        invalidate();
    }


}
