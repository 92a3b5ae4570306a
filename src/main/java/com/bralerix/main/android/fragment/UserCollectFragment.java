/*
 * Shows one user's items from UserDetailVoteApi as a paged list, built on BaseListFragment with a
 * UserDetailVoteAdapter of type 2. onAttach reads the user id from the arguments and checks it
 * against the signed-in session. The data source is built from that id, and the check only chooses
 * the empty-state text. Pull refresh is disabled, and refresh() lets outside callers reload the
 * first page through RefreshView.
 */
package com.bralerix.main.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DataSetter;
import com.bralerix.main.android.adapter.UserDetailVoteAdapter;
import com.bralerix.main.android.api.UserDetailVoteApi;
import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.PageListPresenter;
import com.bralerix.main.android.core.refresh.RefreshView;
import com.bralerix.main.android.core.refresh.SingleEventPresenter;
import com.bralerix.main.android.fragment.base.BaseListFragment;

public class UserCollectFragment extends BaseListFragment implements RefreshView{
    private boolean isSelf;
    private String userId;

    /**
     * The id is stored under "UID", the key that onAttach reads back.
     */
    public static UserCollectFragment newInstance(String userId) {
        UserCollectFragment fragment = new UserCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the view is created, so userId is set before createDataSource uses
        // it. Without a bundle, userId stays null and isSelf stays false.
        Bundle bundle = getArguments();
        if (null != bundle) {
            userId = bundle.getString("UID");
            isSelf = UserSession.getInstance().isCurrentUid(userId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the refresh view and empty view already
        // exist when refresh is turned off here.
        setRefreshEnabled(false);
    }

    @Override
    protected DataSetter createAdapter() {
        return new UserDetailVoteAdapter(getActivity(), 2);
    }

    @Override
    protected PagedDataSource createDataSource() {
        return new UserDetailVoteApi(userId);
    }

    @Override
    protected PageListPresenter createPresenter() {
        // Uses SingleEventPresenter in place of the base PageListPresenter. Each call builds its
        // own data source through createDataSource.
        return new SingleEventPresenter(this, createDataSource(), requestManager);
    }

    @Override
    protected int[] getEmptyHints() {
        // Index 0 is the empty-state drawable and index 1 its text. The text differs depending on
        // whether the list belongs to the signed-in user.
        return new int[]{R.drawable.ur_others_icon,
                isSelf? R.string.user_not_collect : R.string.other_user_not_collect};
    }

    @Override
    public void refresh() {
        refreshData();
    }
}
