/*
 * Shows the followed-users list grouped by sort letter, with a side letter bar that jumps to a
 * section and a floating letter header over the list that the next section pushes upward. initView
 * wires the adapter, layout manager, letter bar and scroll listener, then asks the presenter to
 * load data. The list comes back through showUserList, which fills the adapter and the count
 * label. The scroll listener keeps lastFirstVisibleItem between callbacks, so the header text and
 * offset are reset only when the top row changes.
 */
package com.bralerix.main.android.module.userlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.UserListAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.customview.QuickSideBar;
import com.bralerix.main.android.databean.UserListBean;
import com.bralerix.main.android.util.ToastUtil;

import java.util.List;

public class UserListActivity extends BaseActivity<UserListPresenter> implements UserListContract.View{

    private UserListAdapter mUserListAdapter;

    LinearLayoutManager mLayoutManager;
    /**
     * Top adapter position seen in the previous onScrolled call; it starts at -1 so the first real
     * top position counts as a change.
     */
    private int lastFirstVisibleItem = -1;

    @BindView(R.id.img_title_back)
    ImageView iconBack;

    @BindView(R.id.txt_title)
    TextView titleNameText;

    @BindView(R.id.txt_userlist_totalnum)
    TextView totalNumText;

    @BindView(R.id.list_userlist)
    RecyclerView userListRecycleView;

    @BindView(R.id.sidebar_userlist)
    QuickSideBar quickSideBar;

    @BindView(R.id.container_userlist_cover_char_title)
    LinearLayout coverTitleLayout;

    @BindView(R.id.txt_userlist_cover_char_title)
    TextView coverCharLayout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_userlist_main;
    }

    @Override
    protected void initView() {
        iconBack.setOnClickListener(mOnClickListener);
        titleNameText.setText(R.string.my_follow);
        mUserListAdapter = new UserListAdapter();
        mLayoutManager = new LinearLayoutManager(this);
        userListRecycleView.setLayoutManager(mLayoutManager);
        userListRecycleView.setAdapter(mUserListAdapter);
        quickSideBar.setOnTouchingLetterChangedListener(new QuickSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's char code is used as the section key; a result of -1 means
                // no row has that letter, so the list stays where it is.
                int position = mUserListAdapter.getPositionForSection(s.charAt(0));
                ToastUtil.showToast(""+s.charAt(0));
                if(position != -1){
                    userListRecycleView.smoothScrollToPosition(position);
                }
            }
        });

        initCover();
        mPresenter.initData();
    }

    /**
     * 设置悬浮头部
     */
    private void initCover() {
        userListRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With no items, findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1),
                // so returning here keeps that value away from the adapter.
                if (mUserListAdapter.getItemCount() == 0) {
                    return;
                }
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Sections are char codes. If the top row is in 'B' (66), section+1 asks where the
                // 'C' (67) rows begin.
                int section = mUserListAdapter.getSectionForPosition(firstVisibleItem);
                int nextSecPosition = mUserListAdapter.getPositionForSection(section+1);
                // When the top row changes, the header snaps back to margin 0 and shows the new
                // top row's letter, undoing any push left over from the previous row.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coverTitleLayout.getLayoutParams();
                    params.topMargin = 0;
                    coverTitleLayout.setLayoutParams(params);

                    coverCharLayout.setText(String.valueOf((char)section));
                }
                // Only when the next section begins right below the top row can that section's
                // first row run into the header.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = recyclerView.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = coverTitleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coverTitleLayout.getLayoutParams();
                        // The header rides up by as much as the top child's bottom edge sits above
                        // the header's height. With a 60px header and a bottom of 45, topMargin
                        // becomes -15 and the header slides 15px up.
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            coverTitleLayout.setLayoutParams(params);
                        } else {
                            // The margin is reset only when needed, so a layout request is not
                            // issued on every scroll frame.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                coverTitleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back icon is handled; it closes the screen.
            switch (v.getId()){
                case R.id.img_title_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void showUserList(List<UserListBean> dataList) {
        mUserListAdapter.setDataList(dataList);
        // The adapter receives the list, null included, before the label is set. Null reads as
        // "共0个", and nine users read as "共9个".
        if(dataList == null){
            totalNumText.setText("共0个");
        }else {
            totalNumText.setText("共"+dataList.size()+"个");
        }
    }
}
