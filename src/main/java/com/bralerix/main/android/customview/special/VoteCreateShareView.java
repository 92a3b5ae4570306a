/*
 * Lays out four share icons in one row, each with its label centred below, and slides them up into
 * view on demand. onMeasure works out an even gap between icons from the edge margins. onLayout
 * places each icon and label at a running x offset. Until doShowAnim has run, each layout pass
 * moves every child down by the view's full height so that it starts out of sight. mIsAnimated is
 * shared by onLayout and doItemAnim, so that later layout passes leave the slide-in alone.
 */
package com.bralerix.main.android.customview.special;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.AppResIds;

import java.util.ArrayList;
import java.util.List;

public class VoteCreateShareView extends ViewGroup {

    /**
     * Both resource arrays must have the same length and order: onLayout pairs icon i with label i
     * for as many icons as there are.
     */
    private static final int[] SHARE_ICON_RES = new int[]{
            R.drawable.createavote_icon_weixin_black,
            R.drawable.createavote_icon_friends_black,
            R.drawable.createavote_icon_weibo_black,
            R.drawable.createavote_icon_qq_black,
    };

    private static final int[] SHARE_TXT_RES = new int[]{
            R.string.weixin_friend,
            R.string.weixin_friend_circle,
            R.string.weibo,
            R.string.qq,
    };

    private List<ImageView> mIconList = new ArrayList<ImageView>();
    private List<TextView> mNameList = new ArrayList<TextView>();

    private int mEdgeDistance;
    private int mIconDistance;
    private int mTopDistance;
    private int mBottomDistance;
    private int mTxtMarginTop;

    private int mChildLeft;
    private boolean mIsAnimated;

    public VoteCreateShareView(Context context) {
        this(context, null);
    }

    public VoteCreateShareView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteCreateShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by fixed index inside the styleable, and the fallback values are in
        // raw pixels, not dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppResIds.Styleable.VoteCreateShareView);
        // attribute indexes within the VoteCreateShareView styleable
        mEdgeDistance = typedArray.getDimensionPixelOffset(1, 44);
        mTopDistance = typedArray.getDimensionPixelOffset(2, 81);
        mBottomDistance = typedArray.getDimensionPixelOffset(4, 180);
        mTxtMarginTop = typedArray.getDimensionPixelOffset(3, 10);
        typedArray.recycle();

        // Children are created in the constructor, icons before labels, so both lists are filled
        // before the first measure.
        initChildView();
    }

    private void initChildView() {

        for (int i = 0; i < SHARE_ICON_RES.length; i++) {
            ImageView imageView = initIconView(SHARE_ICON_RES[i]);
            mIconList.add(imageView);
            addView(imageView);
        }

        for (int i = 0; i < SHARE_TXT_RES.length; i++) {
            TextView textView = initTextView(SHARE_TXT_RES[i]);
            mNameList.add(textView);
            addView(textView);
        }
    }

    private ImageView initIconView(int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        return imageView;
    }

    private TextView initTextView(int resId) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(0xFF000000);
        textView.setText(resId);

        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST lets each child wrap its content up to the size this view was offered.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.AT_MOST);

        for (int i = 0; i < mIconList.size(); i++) {
            mIconList.get(i).measure(childWidthSpec, childHeightSpec);
        }

        for (int i = 0; i < mNameList.size(); i++) {
            mNameList.get(i).measure(childWidthSpec, childHeightSpec);
        }

        // The first icon and the first label stand for all of them, so every icon is assumed to
        // share one size.
        int childWidth = MeasureSpec.getSize(mIconList.get(0).getMeasuredWidth());
        int childHeight = MeasureSpec.getSize(mIconList.get(0).getMeasuredHeight());
        int labelHeight = MeasureSpec.getSize(mNameList.get(0).getMeasuredHeight());
        int count = SHARE_ICON_RES.length;

        //欲显示view前后有边距且均一，则View间距相等
        mIconDistance = (totalWidth - mEdgeDistance * 2 - childWidth * count) / (count - 1);

        // The height is fixed at top margin + icon + label margin + label + bottom margin,
        // whatever height the parent offered.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                childHeight + mTxtMarginTop + labelHeight + mBottomDistance + mTopDistance,
                MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Reset on every pass, so each layout starts again from the left edge.
        mChildLeft = mEdgeDistance;
        for (int i = 0; i < SHARE_ICON_RES.length; i++) {
            ImageView imageView = mIconList.get(i);
            TextView textView = mNameList.get(i);

            int childWidth = MeasureSpec.getSize(imageView.getMeasuredWidth());
            int childHeight = MeasureSpec.getSize(imageView.getMeasuredHeight());

            imageView.layout(mChildLeft, mTopDistance, mChildLeft + childWidth, mTopDistance + childHeight);

            int txtWidth = textView.getMeasuredWidth();
            int textTop = mTopDistance + childHeight + mTxtMarginTop;
            // Centres the label under its icon: a 150-pixel icon with a 100-pixel label gives an
            // offset of 25. A label wider than its icon gets a negative offset and extends to both
            // sides.
            int textLeft = mChildLeft + (childWidth - txtWidth) / 2;
            textView.layout(textLeft, textTop, textLeft + txtWidth, textTop + textView.getMeasuredHeight());
            mChildLeft += childWidth + mIconDistance;

            // Before the animation starts, each child is pushed down by the full measured height,
            // which places it below the view's bottom edge.
            if (!mIsAnimated) {
                imageView.setTranslationY(getMeasuredHeight());
                textView.setTranslationY(getMeasuredHeight());
            }
        }
    }

    /**
     * pos follows the order of SHARE_ICON_RES, starting at 0.
     */
    public View getShareIcon(int pos) {
        return mIconList.get(pos);
    }

    public void doShowAnim() {
        for (int i = 0; i < mIconList.size(); i++) {
            View view = mIconList.get(i);
            View txtView = mNameList.get(i);

            // Icon i and its label start together after i * 100 ms, so the fourth pair starts at
            // 300 ms and finishes at 700 ms.
            doItemAnim(view, i * ANIM_DELAY);
            doItemAnim(txtView, i * ANIM_DELAY);
        }
    }

    private static final int ANIM_DELAY = 100;
    private static final int ANIM_DURATION = 400;

    private void doItemAnim(final View view, int delay) {
        // Set before the animator starts, so that a layout pass during the slide no longer pushes
        // the children back down.
        mIsAnimated = true;
        // Animates from the current offset to 0, so a second call on a child that is already in
        // place causes no visible movement.
        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(view, "translationY",
                view.getTranslationY(), 0);
        iconAnim.setDuration(ANIM_DURATION);
        if (delay > 0) {
            iconAnim.setStartDelay(delay);
        }
        // The overshoot interpolator carries the child slightly past its resting place before it
        // settles.
        iconAnim.setInterpolator(new OvershootInterpolator());
        iconAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the final offset at exactly 0 once the animation ends.
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        iconAnim.start();
    }
}
