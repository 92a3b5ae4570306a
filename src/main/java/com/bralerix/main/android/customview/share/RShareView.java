/*
 * Lays out share targets from ShareUtils' icon and label tables as rows of four equal-width items
 * under a hint view. Targets whose app is not installed, or that the current shareType excludes,
 * are left out. setShareType stores the type and rebuilds the grid. Taps on an item's icon go to
 * the public onItemClickListener with the table index. While visible, the view takes focus so the
 * back key hides it, and the content area consumes clicks so they do not reach a click listener
 * set on this view.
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
import com.bralerix.main.android.core.share.ShareUtils;
import com.bralerix.main.android.util.view.ScreenUtils;

public class RShareView extends RelativeLayout {

    /**
     * Items per row; mItemWidth is a quarter of the screen width, so four items fill a row.
     */
    private static final int LINE_SIZE = 4;
    public OnItemClickListener onItemClickListener;
    private int shareType;
    private LinearLayout mContentView;
    private View mHintView;
    private LinearLayout mCurrLinearLayout;

    private int mItemWidth;
    private LayoutInflater mLayoutInflater;
    private int mMarginTopAndBottom;

    public RShareView(Context context) {
        this(context, null);
    }

    public RShareView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RShareView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // An empty listener makes the content area clickable, so taps inside it are consumed
        // instead of reaching a click listener set on this view.
        mContentView.setOnClickListener(v -> {});
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE){
            // The view needs focus for onKeyDown to receive the back key.
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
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

    public void showData(){
        // The hint view is added back first, so it stays at the top after every rebuild.
        mContentView.removeAllViews();
        mContentView.addView(mHintView);

        // i indexes the tables, while validPosition counts only the items actually added, so rows
        // break after every four shown items. && binds tighter than ||, so each skip clause below
        // stands alone: indices 0 and 1 need WeChat, 3 and 4 need QQ, and 4 and 5 are dropped when
        // shareType is 1. Example: with WeChat missing, items 0 and 1 are skipped and index 2
        // becomes the first shown item.
        for (int i = 0, validPosition = 0; i < ShareUtils.SHARE_ICONS.length; i++) {
            if (validPosition % LINE_SIZE == 0){
                addLineContainer();
            }
            //微信或者qq，未安装或者不支持的情况下，不添加
            if ((i == 0 || i == 1) && !ShareUtils.isWeixinInstalled(getContext()) ||
                    (i == 3 || i == 4) && !ShareUtils.isQqInstalled(getContext()) ||
                    i == 5 && shareType == 1 ||
                    i == 4 && shareType == 1
                    ) continue;

            // The original index i is passed, so the click listener reports table positions, not
            // visible slots.
            addItemView(i);
            validPosition++;
        }
    }

    private void addItemView(final int position) {
        // Inflating against the current row gives matching layout params without attaching the
        // item; it is then added with the fixed quarter-screen width.
        View itemView = mLayoutInflater.inflate(R.layout.layout_share_item, mCurrLinearLayout, false);
        ImageView icon = (ImageView) itemView.findViewById(R.id.img_share_item_icon);
        TextView name = (TextView) itemView.findViewById(R.id.txt_share_item_name);

        icon.setImageResource(ShareUtils.SHARE_ICONS[position]);
        name.setText(ShareUtils.SHARE_LABELS[position]);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurrLinearLayout.addView(itemView, layoutParams);

        // Only the icon is clickable, not the label. The listener field is read at click time, so
        // it may be set after the grid is built.
        icon.setOnClickListener(v -> {
            if (onItemClickListener != null){
                onItemClickListener.itemClick(position);
            }
        });
    }

    private void addLineContainer(){
        // Each new row becomes the target of the addItemView calls that follow.
        mCurrLinearLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurrLinearLayout.setLayoutParams(layoutParams);

        mContentView.addView(mCurrLinearLayout);
    }

    //现已不会显示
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

    public void setShareType(int shareType) {
        this.shareType = shareType;
        // Rebuilding here applies the new type's filtering right away.
        showData();
    }

    public interface OnItemClickListener{
        void itemClick(int index);
    }
}
