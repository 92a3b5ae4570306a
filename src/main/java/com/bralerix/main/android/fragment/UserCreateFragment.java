/*
 * Shows a paged list of one user's items from UserAboutActivityApi, using a UserDetailVoteAdapter
 * of type 2. It keeps BaseListFragment's default PageListPresenter, and unlike its sibling
 * fragments it does not implement RefreshView. The user id read in onAttach builds the data
 * source, and whether it is the signed-in user picks the empty-state text.
 */
package com.bralerix.main.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DataSetter;
import com.bralerix.main.android.adapter.UserDetailVoteAdapter;
import com.bralerix.main.android.api.UserAboutActivityApi;
import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.fragment.base.BaseListFragment;

public class UserCreateFragment extends BaseListFragment {
    private String userId;
    private boolean isSelf;

    public static UserCreateFragment newInstance(String userId) {
        UserCreateFragment fragment = new UserCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Runs before view creation, so userId is ready for createDataSource. With no arguments,
        // userId remains null.
        if (null != bundle) {
            userId = bundle.getString("UID");
            isSelf = UserSession.getInstance().isCurrentUid(userId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull refresh stays off. This has to come after onCreateView, which has already created
        // refreshView.
        setRefreshEnabled(false);
    }

    @Override
    protected int[] getEmptyHints() {
        // Returns a drawable id, then a string id. The string depends on whether the id is the
        // current session user.
        return new int[]{R.drawable.user_not_create, isSelf? R.string.user_not_create: R.string.other_user_not_create};
    }

    @Override
    protected DataSetter createAdapter() {
        return new UserDetailVoteAdapter(getActivity(), 2);
    }

    @Override
    protected PagedDataSource createDataSource() {
        return new UserAboutActivityApi(userId);
    }
}
