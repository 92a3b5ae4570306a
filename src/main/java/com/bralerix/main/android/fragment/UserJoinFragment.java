/*
 * Shows a paged list of one user's items from UserParticipateApi, using a UserDetailVoteAdapter of
 * type 1 and a LikeEventPresenter. The user id taken from the arguments in onAttach drives the
 * data source, and the session check switches the empty text. Pull refresh is off, and refresh()
 * reloads the first page for callers that hold it as a RefreshView.
 */
package com.bralerix.main.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DataSetter;
import com.bralerix.main.android.adapter.UserDetailVoteAdapter;
import com.bralerix.main.android.api.UserParticipateApi;
import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.PageListPresenter;
import com.bralerix.main.android.core.refresh.LikeEventPresenter;
import com.bralerix.main.android.core.refresh.RefreshView;
import com.bralerix.main.android.fragment.base.BaseListFragment;

public class UserJoinFragment extends BaseListFragment implements RefreshView {
    private String userId;
    private boolean isSelf;
    public static UserJoinFragment newInstance(String userId) {
        UserJoinFragment fragment = new UserJoinFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The bundle is read before the view is built. If it is absent, userId is null when the
        // data source is created.
        Bundle bundle = getArguments();
        if (null != bundle) {
            userId = bundle.getString("UID");
            isSelf = UserSession.getInstance().isCurrentUid(userId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Disables pull refresh once initView has created the refresh and empty views.
        setRefreshEnabled(false);
    }


    @Override
    protected DataSetter createAdapter() {
        return new UserDetailVoteAdapter(getActivity(), 1);
    }

    @Override
    protected PagedDataSource createDataSource() {
        return new UserParticipateApi(userId);
    }

    @Override
    protected PageListPresenter createPresenter() {
        // Swaps in LikeEventPresenter for the default presenter, passing it a freshly built data
        // source.
        return new LikeEventPresenter(this, createDataSource(), requestManager);
    }

    @Override
    protected int[] getEmptyHints() {
        // Element 0 is the empty drawable and element 1 is the own-user or other-user hint string.
        return new int[]{R.drawable.new_icon_vote_nothing,
                isSelf ? R.string.user_not_join : R.string.other_user_not_join};
    }

    @Override
    public void refresh() {
        refreshData();
    }
}
