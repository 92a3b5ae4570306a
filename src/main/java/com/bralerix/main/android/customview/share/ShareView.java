/*
 * Displays a supplied list of share items in rows of four equal-width cells under a hint view,
 * with a divider line between rows. Each icon is handed to a ShareItemBinder, which decides what a
 * tap does. Hiding the view, by the back key or by a tap outside the content area, goes through
 * setVisibility(GONE), which notifies the dismiss listener. ShareDialog uses that notification to
 * close itself.
 */
package com.bralerix.main.android.customview.share;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.share.ShareItemBinder;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.List;

public class ShareView extends RelativeLayout {

    /**
     * Cells per row; mItemWidth is a quarter of the screen width to match.
     */
    private static final int LINE_SIZE = 4;
    private LinearLayout mContentView;
    private View mHintView;
    private LinearLayout mCurrLinearLayout;

    private int mItemWidth;
    private LayoutInflater mLayoutInflater;
    private int mMarginTopAndBottom;

    private ShareItemBinder mItemHandler;

    private OnDismissListener mOnDismissListener;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLayoutInflater = LayoutInflater.from(context);
        mItemWidth = ScreenUtils.screenWidth / 4;
        mMarginTopAndBottom = getResources().getDimensionPixelOffset(R.dimen.dp_13);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = (LinearLayout) findViewById(R.id.layout_share_func_content);
        mHintView = findViewById(R.id.txt_share_func_hint);

        // Consumes taps on the content area, so only taps on the surrounding space reach the
        // listener below and hide the view.
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE){
            // Focus lets onKeyDown see the back key.
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }

        // The listener fires on every call with GONE, including repeated calls; INVISIBLE does not
        // count as a dismissal.
        if (visibility == View.GONE && mOnDismissListener != null){
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getVisibility() == VISIBLE && keyCode == KeyEvent.KEYCODE_BACK){
            setVisibility(GONE);
            //不再处理
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setShowData(List<SharePresenter.ShareItem> list){
        // A null list leaves the current grid untouched, while an empty list clears it down to the
        // hint view.
        if (list == null) return;
        mContentView.removeAllViews();
        mContentView.addView(mHintView);

        // A row starts at every index divisible by four, with a divider before every row except
        // the first. Example: six items give the hint, a row with items 0 to 3, a divider, and a
        // row with items 4 and 5.
        for (int i = 0, length = list.size(); i < length; i++) {
            if (i % LINE_SIZE == 0){
                if (i != 0){
                    addDivider();
                }
                addLineContainer();
            }

            addItemView(list.get(i));
        }
    }

    private void addItemView(SharePresenter.ShareItem shareItem) {
        View itemView = mLayoutInflater.inflate(R.layout.layout_share_item, mCurrLinearLayout, false);
        ImageView icon = (ImageView) itemView.findViewById(R.id.img_share_item_icon);
        TextView name = (TextView) itemView.findViewById(R.id.txt_share_item_name);

        // Both fields are resource ids; setText with an int looks up a string resource.
        icon.setImageResource(shareItem.iconRes);
        name.setText(shareItem.labelRes);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurrLinearLayout.addView(itemView, layoutParams);

        // Without a binder the item is shown but has no tap behavior, and a binder set later does
        // not reach items already built.
        if (mItemHandler != null) mItemHandler.bindShareItem(icon, shareItem);
    }

    private void addLineContainer(){
        // Each new row becomes the target of the addItemView calls that follow.
        mCurrLinearLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mCurrLinearLayout.setLayoutParams(layoutParams);

        mContentView.addView(mCurrLinearLayout);
    }

    private void addDivider() {
        // Builds a full-width line in c_line, divider_height tall, with dp_13 margins above and
        // below.
        View view = new View(getContext());
        Resources resources = getResources();
        view.setBackgroundColor(resources.getColor(R.color.c_line));
        int divideLineHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, divideLineHeight);
        layoutParams.setMargins(0, mMarginTopAndBottom, 0, mMarginTopAndBottom);
        view.setLayoutParams(layoutParams);

        mContentView.addView(view);
    }

    public void setItemHandler(ShareItemBinder itemHandler) {
        // The new binder takes effect only on the next setShowData call.
        this.mItemHandler = itemHandler;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public interface OnDismissListener{
        void onDismiss();
    }
}
