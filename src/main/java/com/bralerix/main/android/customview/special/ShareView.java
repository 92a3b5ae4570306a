/*
 * Builds and shows a share panel: setShowData clears the content LinearLayout, puts the hint view
 * back first, then opens a new horizontal row every LINE_SIZE items with a divider between rows,
 * and addItemView fills whichever row addLineContainer made last. Tapping outside the content or
 * pressing back hides the view, and showing it requests focus so the back key reaches onKeyDown.
 * An optional ShareItemHandler gets each icon and its data as the item is built.
 */
package com.bralerix.main.android.customview.special;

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
import com.bralerix.main.android.presenter.share.ShareItemHandler;
import com.bralerix.main.android.presenter.share.ShareConfig;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.List;

/**
 * 内容分享功能的显示View
 *
 */

public class ShareView extends RelativeLayout {
    private static final int LINE_SIZE = 4;

    private LayoutInflater mLayoutInflater;

    /**
     * Row being filled; addItemView needs addLineContainer to have set it first.
     */
    private LinearLayout mCurrLinearLayout;

    private LinearLayout mContentView;
    private View mHintView;

    /**
     * Pixel width of each item, a quarter of ScreenUtils.screenWidth read once here; integer
     * division drops the remainder, e.g. 1082 gives 270.
     */
    private int mItemWidth;

    private int mMarginTopAndBottom;


    private ShareItemHandler mItemHandler;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLayoutInflater = LayoutInflater.from(context);

        mItemWidth = ScreenUtils.screenWidth / LINE_SIZE;
        mMarginTopAndBottom = getResources().getDimensionPixelOffset(R.dimen.dp_13);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views are found in the inflated layout, so setShowData needs onFinishInflate to
        // have run.
        mContentView = (LinearLayout) findViewById(R.id.layout_share_func_content);
        mHintView = findViewById(R.id.txt_share_func_hint);
        // The empty listener makes the content clickable, so taps on it stop there instead of
        // reaching the outer listener that hides the view.
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Focus lets the back key reach onKeyDown.
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (getVisibility() == VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            setVisibility(GONE);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void setShowData(List<ShareConfig.ShareItem> showDataArray) {
        // Null keeps the current content; an empty list leaves only the hint.
        if (showDataArray == null)
            return;

        // removeAllViews drops the hint too, so it is added back to stay first.
        mContentView.removeAllViews();
        mContentView.addView(mHintView);
        int size = showDataArray.size();
        // For 6 items: i 0 opens row one, i 4 adds a divider and opens row two, giving 4 items, a
        // divider, then 2 items, with no divider before the first row.
        for (int i = 0; i < size; i++) {
            // 换行
            if (i % LINE_SIZE == 0) {
                // 线
                if (i != 0) {
                    addDivider();
                }
                // 容纳LINE_SIZE个item的容器
                addLineContainer();
            }
            addItemView(showDataArray.get(i));
        }
    }

    /**
     * 加载一个item到容器中
     */
    private void addItemView(ShareConfig.ShareItem data) {
        // Not attached on inflate; the fixed-width params passed to addView below replace the
        // layout's own.
        View view = mLayoutInflater.inflate(R.layout.layout_share_item, mCurrLinearLayout, false);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_share_item_icon);
        TextView txtName = (TextView) view.findViewById(R.id.txt_share_item_name);
        imgIcon.setImageResource(data.iconResId);
        txtName.setText(data.name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
        mCurrLinearLayout.addView(view, params);

        /** 交给外界设置  **/
        if (mItemHandler != null) {
            // Runs only as items are built, so a handler set after setShowData reaches only later
            // items.
            mItemHandler.setupItem(imgIcon, data);
        }
    }

    /**
     * 添加一行容纳最多LINE_SIZE个item
     */
    private void addLineContainer() {
        // LinearLayout's default horizontal orientation puts the row's items side by side.
        mCurrLinearLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);   // 高度自适应
        mCurrLinearLayout.setLayoutParams(params);
        mContentView.addView(mCurrLinearLayout);
    }

    /**
     * 添加分割线
     */
    private void addDivider() {
        View view = new View(getContext());
        Resources res = getResources();
        // 颜色
        view.setBackgroundColor(res.getColor(R.color.c_line));
        // 高度
        int height = res.getDimensionPixelOffset(R.dimen.divider_height);
        // Full width with the dp_13 gap above and below; LinearLayout params because the divider
        // goes straight into the content LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.setMargins(0, mMarginTopAndBottom, 0, mMarginTopAndBottom);
        view.setLayoutParams(params);
        mContentView.addView(view);
    }

    public void setItemHandler(ShareItemHandler itemHandler) {
        this.mItemHandler = itemHandler;
    }

}
