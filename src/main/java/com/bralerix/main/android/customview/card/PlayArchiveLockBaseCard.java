/*
 * Adds a lock layer to the gradient card: after inflation it appends a bottom container holding a
 * slide lock view, and a locked flag controls both the card height and whether that container
 * shows. setLockedState, or a successful unlock reported by the lock view, changes the flag and
 * requests a layout; onMeasure then forces a fixed height while locked, and onLayout shows or
 * hides the container. The card revealed during unlocking and its size are handed to the lock
 * view, and close or cancel requests are forwarded to it.
 */
package com.bralerix.main.android.customview.card;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.playstar.PlayLockContainer;
import com.bralerix.main.android.customview.playstar.PlayStarLockView;
import com.bralerix.main.android.util.ReflectUtil;

public class PlayArchiveLockBaseCard extends PlayArchiveBaseCard implements PlayStarLockView.OnStateListener{

    private static final float RECT_WIDTH_RATIO = 0.7867f;
    private static final float RECT_HEIGHT_RATIO = 0.4267f;

    /**
     * Starts unlocked, so the card measures normally and the container is hidden until
     * setLockedState(true).
     */
    private boolean mIsLocked = false;

    /**
     * Pixel sizes: fixed locked height, container height, lock view width and height, and the lock
     * view's gap above the container bottom.
     */
    private int mLockStateHeight;
    private int mLockBgHeight;
    private int mLockTouchWidth;
    private int mLockTouchHeight;
    private int mLockTouchBottomMargin;

    //需要展示的 unlock card
    protected View mUnlockCard;

    /**
     * Passed on only when addLockView builds the lock view, so values set after that do not reach
     * the existing lock view.
     */
    private float mUnlockCardWidth;
    private float mUnlockCardHeight;

    /**
     * Both stay null until onFinishInflate, which is why the public methods below check them.
     */
    protected PlayLockContainer mLockContainer;
    protected PlayStarLockView mLockView;

    public PlayArchiveLockBaseCard(Context context) {
        this(context, null);
    }

    public PlayArchiveLockBaseCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayArchiveLockBaseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = getResources();
        mLockStateHeight = resources.getDimensionPixelOffset(R.dimen.dp_201);
        mLockBgHeight = resources.getDimensionPixelOffset(R.dimen.dp_136);
        mLockTouchWidth = resources.getDimensionPixelOffset(R.dimen.dp_162);
        mLockTouchHeight = resources.getDimensionPixelOffset(R.dimen.dp_37);
        mLockTouchBottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_30);
    }

    /**
     * 子类中重写 onFinishInflate 时一定要调用 super.onFinishInflate() 继续执行
     */
    @CallSuper
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Added after the inflated children, so the container is the last child and draws over
        // them.
        addLockView();
    }

    /**
     * 传入是否锁定状态，并重新布局
     */
    public void setLockedState(boolean isLocked) {
        // requestLayout leads to onMeasure and onLayout, which apply the new flag to the height
        // and to the container's visibility.
        mIsLocked = isLocked;
        requestLayout();
    }

    //根据锁定状态改变高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While locked, the height is forced to mLockStateHeight whatever the parent offers; when
        // unlocked, the parent's spec is used unchanged.
        if (mIsLocked) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mLockStateHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    //根据锁定状态显示或隐藏锁定视图
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mLockContainer != null) {
            // Visibility follows the flag on every layout pass rather than only in setLockedState,
            // so the relayout requested by onUnlockSuccess also hides the container.
            int visibility = mIsLocked ? VISIBLE : GONE;
            mLockContainer.setVisibility(visibility);
        }
    }

    private void layoutChild(View child) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        try {
            int mLeft = (int) ReflectUtil.getFieldValue(layoutParams, "mLeft");
            int mTop = (int) ReflectUtil.getFieldValue(layoutParams, "mTop");
            int mRight = (int) ReflectUtil.getFieldValue(layoutParams, "mRight");
            int mBottom = (int) ReflectUtil.getFieldValue(layoutParams, "mBottom");
            child.layout(mLeft, mTop, mRight, mBottom);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void addLockView() {
        //1. 添加一个 Lock Container，用来包裹 Lock View
        mLockContainer = new PlayLockContainer(getContext());
        // The container spans the full width at mLockBgHeight and is aligned to the card's bottom.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                mLockBgHeight);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, getId());
        mLockContainer.setId(R.id.play_lock_bg);
        addView(mLockContainer, layoutParams);

        //2. 添加 Lock View，包含滑动锁
        mLockView = new PlayStarLockView(getContext());
        // The card registers itself so the lock view can call onUnlockSuccess.
        mLockView.setStateListener(this);
        // Subclasses may override getUnlockCard to supply their card here during inflation; the
        // base version returns mUnlockCard, which is null unless it was set earlier.
        View unlockCard = getUnlockCard();
        if (unlockCard != null) {
            mLockView.setCardView(unlockCard);
        }
        mLockView.setUnlockCardDimen(mUnlockCardWidth, mUnlockCardHeight);
        // The touch area is centred horizontally in the container and sits mLockTouchBottomMargin
        // above its bottom.
        RelativeLayout.LayoutParams lockViewLp = new LayoutParams(mLockTouchWidth, mLockTouchHeight);
        lockViewLp.bottomMargin = mLockTouchBottomMargin;
        lockViewLp.addRule(ALIGN_PARENT_BOTTOM, mLockContainer.getId());
        lockViewLp.addRule(CENTER_HORIZONTAL, mLockContainer.getId());
        mLockContainer.addView(mLockView, lockViewLp);
    }

    public void setUnlockCardDimen(float width, float height) {
        mUnlockCardWidth = width;
        mUnlockCardHeight = height;
    }

    /**
     * 滑动锁锁定时展示的卡片视图
     */
    protected View getUnlockCard() {
        return mUnlockCard;
    }

    public void setUnlockCard(View unlockCard) {
        // A null card is ignored; otherwise it is stored for getUnlockCard and passed straight to
        // the lock view if that already exists.
        if (unlockCard != null) {
            mUnlockCard = unlockCard;
            if (mLockView != null) {
                mLockView.setCardView(unlockCard);
            }
        }
    }

    //控制用户关闭
    public void userCloseLock() {
        // Forwarded only once the lock view exists; before inflation this does nothing, and
        // userCancelUnlock below works the same way.
        if (mLockView != null) {
            mLockView.userClose();
        }
    }

    public void userCancelUnlock() {
        if (mLockView != null) {
            mLockView.userCancelUnlock();
        }
    }

    @Override
    public void onUnlockSuccess() {
        // Called by the lock view through OnStateListener; clearing the flag and relaying out
        // restores the measured height and hides the container.
        mIsLocked = false;
        requestLayout();
    }
}
