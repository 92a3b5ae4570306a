/*
 * Lists the replies to one comment as a vertical stack of RecommentItemView rows separated by thin
 * divider views. setRecommentItemBeanList builds the initial state, which shows at most three
 * replies plus a more bar when there are more, and it expands to every reply with a retract bar
 * when the comment bean is flagged to show all. The retract bar collapses the list again and
 * clears that flag on the shared comment bean, while the more bar opens the reply screen instead
 * of expanding. The handler must be set before the list so that each row receives it.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.CommentReplyActivity;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.RecommentItemBean;
import com.bralerix.main.android.util.JsonUtil;

import java.util.List;

/**
 * 名称： 回复列表
 */
public class RecommentView extends LinearLayout implements View.OnClickListener {

    /**
     * Rows shown before expanding; replies from this index on are added only by showAllRecomment.
     */
    private static final int MAX_FIRST_SHOW_NUM = 3;

    private int mDividerHeight;

    private int mDividerColor;

    /**
     * Left and right inset for dividers between reply rows; full-width dividers skip it.
     */
    private int mDividerEdge;
    private CommentItemBean mCommentItemBean;
    private List<RecommentItemBean> mRecommentItemBeanList;
    private View mMoreView;
    private View mRetractView;
    /**
     * Fixed height used for both the more bar and the retract bar.
     */
    private int mMoreHeight;

    private CommentActionListener mCommentItemHandler;

    public RecommentView(Context context) {
        this(context, null);
    }

    public RecommentView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);
        mDividerColor = resources.getColor(R.color.c_line);
        mDividerEdge = resources.getDimensionPixelOffset(R.dimen.dp_10);
        mMoreHeight = resources.getDimensionPixelOffset(R.dimen.activity_votedetail_recomment_more_height);
    }

    /**
     * A null list is ignored and the old rows and beans stay. With a non-null list the comment
     * bean must be non-null too, since its isShowAll flag is read. Each call rebuilds all children
     * from scratch, so a reused view shows only the new data.
     */
    public void setRecommentItemBeanList(CommentItemBean commentItemBean, List<RecommentItemBean> recommentItemBeanList) {
        if (recommentItemBeanList != null) {
            mCommentItemBean = commentItemBean;
            mRecommentItemBeanList = recommentItemBeanList;
            showInitState();
            if (commentItemBean.isShowAll) {
                showAllRecomment();
            }
        }
    }

    /**
     * True makes a full-width divider, used above the more bar; false insets it by mDividerEdge on
     * both sides, used between replies.
     */
    private void addDivider(boolean topbom) {
        View divider = new View(getContext());
        divider.setBackgroundColor(mDividerColor);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mDividerHeight);
        if (!topbom) {
            layoutParams.leftMargin = mDividerEdge;
            layoutParams.rightMargin = mDividerEdge;
        }
        addView(divider, layoutParams);
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by the clicked view's id, so the more and retract layouts are
        // matched through their root view ids.
        switch (v.getId()) {
            case R.id.container_more_recomment:
                gotoReplyList();
                break;
            case R.id.container_retract_recomment:
                showInitState();
                // Clearing the flag on the bean keeps the collapsed state when the same bean is
                // bound again.
                mCommentItemBean.isShowAll = false;
                break;
            default:
                break;
        }
    }

    /**
     * Expands on top of the initial state: the more bar is removed, but the full-width divider
     * above it stays. For five replies it then appends rows four and five, each followed by an
     * inset divider, and then the retract bar.
     */
    private void showAllRecomment() {
        removeView(mMoreView);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int size = mRecommentItemBeanList.size();
        for (int i = MAX_FIRST_SHOW_NUM; i < size; i++) {
            RecommentItemBean recommentItemBean = mRecommentItemBeanList.get(i);
            RecommentItemView recommentItemView = (RecommentItemView)
                    inflater.inflate(R.layout.item_recomment, null, false);
            recommentItemView.setCommentItemHandler(mCommentItemHandler);
            recommentItemView.init(mCommentItemBean, recommentItemBean);

            addView(recommentItemView);

            addDivider(false);
        }
        mRetractView = inflater.inflate(R.layout.layout_retract_recomment, null, false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMoreHeight);
        mRetractView.setBackgroundResource(R.drawable.recomment_bottom_bg);
        mRetractView.setLayoutParams(lp);
        mRetractView.setOnClickListener(this);
        addView(mRetractView);
    }

    private void gotoReplyList() {
        Intent intent = new Intent(getContext(), CommentReplyActivity.class);
        CommentItemBean commentItemBean = mCommentItemBean;
        // The comment bean travels to the reply screen as a JSON string under the COMMENT_INFO
        // key.
        String commentJson = JsonUtil.getInstance().toJson(commentItemBean, CommentItemBean.class);
        intent.putExtra("COMMENT_INFO", commentJson);
        getContext().startActivity(intent);
    }

    private void showInitState() {
        // Starting from an empty layout lets this serve both the first bind and the retract
        // without stacking duplicate rows.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int size = mRecommentItemBeanList.size();
        // With two replies it shows two rows, one inset divider and no more bar. With five it
        // shows three rows, two inset dividers, a full-width divider and the more bar. With none
        // it leaves the view empty.
        int showSize = size < MAX_FIRST_SHOW_NUM ? size : MAX_FIRST_SHOW_NUM;
        for (int i = 0; i < showSize; i++) {
            RecommentItemBean recommentItemBean = mRecommentItemBeanList.get(i);
            RecommentItemView recommentItemView = (RecommentItemView)
                    inflater.inflate(R.layout.item_recomment, null, false);
            recommentItemView.setCommentItemHandler(mCommentItemHandler);
            recommentItemView.init(mCommentItemBean, recommentItemBean);
            addView(recommentItemView);
            // No divider follows the last row, so an inset divider never sits directly above the
            // full-width divider or the bottom edge.
            if (i != showSize - 1) {
                addDivider(false);
            }
        }

        if (size > MAX_FIRST_SHOW_NUM) {
            addDivider(true);
            mMoreView = inflater.inflate(R.layout.layout_more_recomment, null, false);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMoreHeight);
            mMoreView.setLayoutParams(lp);
            TextView moreTextView = (TextView) mMoreView.findViewById(R.id.txt_more_recomment);
            // The label uses the total count, so five replies read 共5条，查看全部 even though only two
            // are hidden.
            moreTextView.setText("共" + size + "条，查看全部");
            mMoreView.setOnClickListener(this);
            addView(mMoreView);
        }
    }

    public void setCommentItemHandler(CommentActionListener commentItemHandler) {
        mCommentItemHandler = commentItemHandler;
    }
}
