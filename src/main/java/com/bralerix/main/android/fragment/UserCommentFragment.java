/*
 * Shows one user's comments from UserCommentApi as a paged list, built on BaseListFragment with a
 * UserCommentAdapter. The user id comes from the arguments in onAttach. It feeds the data source
 * and, through the session check, picks which empty-state text appears. Pull refresh is disabled,
 * and as a RefreshView the fragment reloads the first page when refresh() is called.
 */
package com.bralerix.main.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DataSetter;
import com.bralerix.main.android.adapter.UserCommentAdapter;
import com.bralerix.main.android.api.UserCommentApi;
import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.PageListPresenter;
import com.bralerix.main.android.core.refresh.MultiEventPresenter;
import com.bralerix.main.android.core.refresh.RefreshView;
import com.bralerix.main.android.fragment.base.BaseListFragment;

public class UserCommentFragment extends BaseListFragment implements RefreshView {
    private String userId;
    private boolean isSelf;

    /**
     * The id goes under "UID", the same key that onAttach reads.
     */
    public static UserCommentFragment newInstance(String userId) {
        UserCommentFragment fragment = new UserCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read at attach time, before the view and data source exist. A missing
        // bundle leaves userId null and isSelf false.
        Bundle bundle = getArguments();
        if (null != bundle) {
            userId = bundle.getString("UID");
            isSelf = UserSession.getInstance().isCurrentUid(userId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after the views from initView exist. It turns off pull refresh on both the list
        // and the empty view.
        setRefreshEnabled(false);
    }


    @Override
    protected DataSetter createAdapter() {
        return new UserCommentAdapter(getActivity());
    }

    @Override
    protected PagedDataSource createDataSource() {
        return new UserCommentApi(userId);
    }

    @Override
    protected PageListPresenter createPresenter() {
        // Uses MultiEventPresenter rather than the base presenter, and builds a new data source
        // for it.
        return new MultiEventPresenter(this, createDataSource(), requestManager);
    }

    @Override
    protected int[] getEmptyHints() {
        // The first value is the empty drawable and the second the hint string. The own-user text
        // is shown when isSelf is true.
        return new int[]{R.drawable.new_icon_notice_nothing,
                isSelf ? R.string.user_not_comment : R.string.other_user_not_comment};
    }

    @Override
    public void refresh() {
        refreshData();
    }
}
