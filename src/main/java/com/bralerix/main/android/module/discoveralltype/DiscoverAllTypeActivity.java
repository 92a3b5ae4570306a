/*
 * Shows every classification as a four-column grid and opens a topic screen for the tapped entry.
 * initView wires the back button and the grid adapter before asking the presenter to load, so the
 * adapter already exists when showAllTypeData later hands it the list from the model's network
 * reply. A tap passes the entry's classify name and id on in a Bundle, and the back icon finishes
 * the screen.
 */
package com.bralerix.main.android.module.discoveralltype;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DiscoverAllTypeAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.module.topic.TopicActivity;
import com.bralerix.main.android.util.ActivityUtil;

import java.util.List;

public class DiscoverAllTypeActivity extends BaseActivity<DiscoverAllTypePresenter> implements DiscoverAllTypeContract.View, BaseListDataAdapter.OnListItemClickListener<ClassficationDataBean> {

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleTextView;

    @BindView(R.id.list_discover_all_type)
    RecyclerView listItemRecyclerView;

    private DiscoverAllTypeAdapter mDiscoverAllTypeAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_discoveralltype_main;
    }

    @Override
    protected void initView() {

        iconBack.setOnClickListener(mOnClickListener);
        titleTextView.setText(R.string.all);

        mDiscoverAllTypeAdapter = new DiscoverAllTypeAdapter();
        mDiscoverAllTypeAdapter.setOnListItemClickListener(this);
        // Four spans per row, and the default lookup gives each item one span, so ten entries fill
        // two full rows and two cells of a third.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        listItemRecyclerView.setLayoutManager(layoutManager);
        listItemRecyclerView.setAdapter(mDiscoverAllTypeAdapter);

        // Requested last because the reply reaches showAllTypeData, which dereferences the adapter
        // created above.
        mPresenter.initData();
    }

    @Override
    public void showAllTypeData(List<ClassficationDataBean> dataListBean) {
        mDiscoverAllTypeAdapter.setDataList(dataListBean);
    }

    @Override
    public void onItemClick(ClassficationDataBean data, int position) {
        Bundle mBundle = new Bundle();
        // These key strings must match the ones TopicActivity reads from its extras.
        mBundle.putString("TOPIC_KEY", data.getCalssifyname());
        mBundle.putString("TOPIC_ID", data.getId());
        ActivityUtil.jumpActivity(this, TopicActivity.class, mBundle);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Only the back icon is registered with this listener, so any other id falls through
            // with no action.
            switch (v.getId()) {
                case R.id.img_title_back:
                    finish();
                    break;
            }
        }
    };

}
