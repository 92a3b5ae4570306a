/*
 * Shows an alphabetically grouped list of users. A row shows a letter header only when it is the
 * first row of its letter, and it hides its divider when the next row starts a new letter.
 * Sections are the upper-cased first char of each bean's sort letters, taken as char codes. Both
 * index lookups read mDataList, so rows must be ordered by that letter for the grouping to come
 * out right.
 */
package com.bralerix.main.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.UserListBean;

public class UserListAdapter extends BaseListDataAdapter<UserListBean,UserListAdapter.UserListViewHolder> implements SectionIndexer {

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_userlist;
    }

    @Override
    protected UserListViewHolder getViewHolder(View view, int viewType) {
        return new UserListViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(UserListViewHolder holder, UserListBean data, int position) {

        holder.userName.setText(data.userName);
        // The count is turned into a String so that setText shows the number as text rather than
        // treating the int as a resource id.
        holder.followNum.setText(data.followNum+"");


        int section = getSectionForPosition(position);
        // Example: rows with letters A, B, B. For position 2 the section is 66, and
        // getPositionForSection(66) returns 1, so this row's header stays hidden.
        if(position == getPositionForSection(section)){
            holder.charContainer.setVisibility(View.VISIBLE);
            holder.charText.setText(data.getSortLetters());
        }else{
            holder.charContainer.setVisibility(View.GONE);
        }

        //下一个position和当前的position是否在同一个Char下面
        if((position+1)<mDataList.size()){
            if(section != getSectionForPosition(position+1)){
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }else{
            // The last row has no following row to compare with, so it keeps its divider.
            holder.dividerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onItemClicked(int position) {

    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * 得到首字母首次出现的位置
     */
    @Override
    public int getPositionForSection(int section){
        // Scans from the top and returns the first row whose letter is at or past section, so a
        // letter that has no rows maps to the next letter that does. Returns -1 when every row
        // comes before it. Each sort-letters string must be non-empty, since charAt(0) is read.
        for(int i=0;i < getItemCount();i++){
            String sortStr = mDataList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if(firstChar  >= section){
                return i;
            }
        }
        return -1;
    }

    /**
     * 当前position对应的首字母
     */
    @Override
    public int getSectionForPosition(int position){

        // Returns the char code of the upper-cased first sort letter, e.g. 'B' gives 66.
        return mDataList.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * Row views for one user. The fields have package access so that the matching binding class in
     * this package can assign and clear them.
     */
    public class UserListViewHolder extends BaseViewHolder {
        @BindView(R.id.container_userlist_char_title)
        LinearLayout charContainer;
        @BindView(R.id.txt_userlist_char_title)
        TextView charText;

        @BindView(R.id.img_usericon)
        ImageView userIcon;
        @BindView(R.id.img_kol)
        ImageView kolIcon;
        @BindView(R.id.img_vip)
        ImageView vipIcon;
        @BindView(R.id.txt_userlist_username)
        TextView userName;
        @BindView(R.id.txt_userlist_follow_num)
        TextView followNum;
        @BindView(R.id.txt_userlist_join_num)
        TextView joinNum;

        @BindView(R.id.divider_userlist_join)
        View dividerView;

        public UserListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
