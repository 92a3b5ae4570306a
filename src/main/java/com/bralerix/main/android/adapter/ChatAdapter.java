/*
 * Renders a chat conversation in which each ChatItemBean's isSelf flag picks one of two row types:
 * the user's own message or the other party's. getItemViewType gives the type, and
 * getItemLayoutId, getViewHolder and onBindViewHolder all branch on it, so layout, holder class
 * and fill code stay matched. Each row shows the message text and loads the avatar through
 * GlideUtil, with the launcher icon as placeholder. A white divider of fixed height is supplied to
 * the divider decoration, and the first row gets a top margin of the same height.
 */
package com.bralerix.main.android.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.ChatItemBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.GlideUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

/**
 * 作用           对话界面数据列表适配器
 */
public class ChatAdapter extends BaseListDataAdapter<ChatItemBean,BaseViewHolder>implements
        FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider{

    /**
     * Any type other than SELF_TYPE is treated as the other-party row by the layout and holder
     * choices.
     */
    public static final int SELF_TYPE = 1;
    public static final int OTHER_TYPE = 2;

    private int mDividerHeight;//对话私聊的分割线尺寸
    private Drawable mDividerDrawable;


    public ChatAdapter() {
        mDividerHeight = PiaoApplication.getContext()
                .getResources()
                .getDimensionPixelOffset(R.dimen.activity_chat_divider);
        // White dividers blend into the row background and act as spacing, not as visible lines.
        mDividerDrawable = new ColorDrawable(Color.WHITE);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return viewtype == SELF_TYPE ? R.layout.item_chat_self_layout : R.layout.item_chat_other;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return viewType == SELF_TYPE ? new ChatSelfViewHolder(view) : new ChatOtherViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, ChatItemBean data,
                                    int position) {
        // The cast is valid because the view type for this position is the one that built the
        // holder in getViewHolder.
        if (getItemViewType(position) == SELF_TYPE) {
            onBindSelfHolder((ChatSelfViewHolder) holder, data);
        } else {
            onBindOtherHolder((ChatOtherViewHolder) holder, data);
        }
        // Only the first row gets a top margin equal to the divider height. Other rows' top
        // margins are set back to zero.
        RecyclerView.LayoutParams itemParams =
                (RecyclerView.LayoutParams) holder
                        .itemView.getLayoutParams();
        itemParams.setMargins(0, position == 0 ? mDividerHeight : 0, 0, 0);//为第一条数据单独设置Margin
        // Setting the params again makes the view request a layout pass, so the changed margin
        // takes effect.
        holder.itemView.setLayoutParams(itemParams);

    }

    /**
     * Chat rows do nothing when clicked.
     */
    @Override
    protected void onItemClicked(int position) {

    }

    private void onBindSelfHolder(ChatSelfViewHolder holder, ChatItemBean data) {//holder内容的填充
        // Example: a bean with isSelf true and content "hi" shows "hi" in the self layout's text
        // view, and the avatar shows the launcher icon until the image at headUrl loads.
        holder.content.setText(data.content);
        GlideUtil.getInstance().loadImageWithPlaceHolder(data.headUrl,holder.headIconView,R.mipmap
                .ic_launcher);
        //TODO kol和vip的填充

   }

    private void onBindOtherHolder(ChatOtherViewHolder holder, ChatItemBean data) {
        // The KOL and VIP badges are bound in this holder but are not filled here.
        holder.content.setText(data.content);
        GlideUtil.getInstance().loadImageWithPlaceHolder(data.headUrl,holder.headIconView, R
                .mipmap.ic_launcher);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the base class's mDataList; the position must lie within that list.
        return mDataList.get(position).isSelf ? SELF_TYPE : OTHER_TYPE;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerHeight;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    public class ChatSelfViewHolder extends BaseViewHolder{

        @BindView(R.id.txt_chat_item_self_content) TextView content;//对话内容
        @BindView(R.id.img_usericon)ImageView headIconView;//头像
        @BindView(R.id.img_kol)ImageView kolIconView;
        @BindView(R.id.img_vip)ImageView vipIconView;

        public ChatSelfViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ChatOtherViewHolder extends BaseViewHolder{

        @BindView(R.id.txt_chat_item_other_content)TextView content; //对话内容
        @BindView(R.id.img_usericon)ImageView headIconView;//头像
        @BindView(R.id.img_kol)ImageView kolIconView;
        @BindView(R.id.img_vip)ImageView vipIconView;

        public ChatOtherViewHolder(View itemView) {
            super(itemView);
        }
    }
}
