/*
 * Lists the user's saved drafts in swipeable rows, with a placeholder shown when there are none.
 * initView sets the title and back button and then asks the presenter to load. The adapter and its
 * layout manager are created on the first showDraftData call, and the model calls showDraftData
 * again after each delete or draft event. Content taps and delete taps go back to the presenter
 * with the row position, which indexes the model's own list.
 */
package com.bralerix.main.android.module.draft;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.swipe.util.Attributes;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DraftAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.databean.DraftSaveBean;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseActivity<DraftPresenter> implements DraftContract.View {

    @BindView(R.id.img_title_back)
    ImageView backIconView;
    @BindView(R.id.txt_title)
    TextView titleTextView;

    @BindView(R.id.container_draft_empty)
    RelativeLayout emptyDraftLayout;

    @BindView(R.id.list_draft)
    RecyclerView draftRecycleView;

    /**
     * Null until the first showDraftData, which creates it once so that later refreshes reuse the
     * same adapter and click listener.
     */
    private DraftAdapter mDraftAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_draft_main;
    }

    @Override
    protected void initView() {

        titleTextView.setText(R.string.draft_title);
        backIconView.setOnClickListener(mOnClickListener);

        //init recycleview
        mPresenter.initData();
    }

    @Override
    public void showDraftData(List<DraftSaveBean> draftSaveBeanList) {

        // The null check makes setup happen on the first refresh only, so repeated calls never
        // replace the adapter or reset the layout manager.
        if (mDraftAdapter == null) {
            mDraftAdapter = new DraftAdapter();
            // Single mode lets only one row stay swiped open at a time.
            mDraftAdapter.setMode(Attributes.Mode.Single);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            draftRecycleView.setLayoutManager(layoutManager);
            draftRecycleView.setAdapter(mDraftAdapter);
            mDraftAdapter.setOnDraftClickListener(new DraftAdapter.OnDraftClickListener() {
                @Override
                public void onContentClick(int position) {
                    // The adapter receives the model's own list, so this adapter position is also
                    // an index into that list.
                    mPresenter.onItemClick(DraftActivity.this, position);
                }

                @Override
                public void onDeleteClick(int position) {
                    mPresenter.onDeleteClick(position);
                }
            });
        }

        // A null or empty list shows the placeholder and clears the adapter's rows.
        if (draftSaveBeanList == null || draftSaveBeanList.isEmpty()) {
            emptyDraftLayout.setVisibility(View.VISIBLE);
            mDraftAdapter.setDataList(new ArrayList<DraftSaveBean>());
        } else {
            emptyDraftLayout.setVisibility(View.GONE);
            mDraftAdapter.setDataList(draftSaveBeanList);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    finish();
                    break;
            }
        }
    };

}
