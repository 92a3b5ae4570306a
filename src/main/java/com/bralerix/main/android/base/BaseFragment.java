package com.bralerix.main.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.util.ReflectUtils;

/**
 * Fragment base of the first-generation MVP screens. The presenter is built from the first type
 * argument P and given this fragment as its view before initView runs.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment {

    protected P mPresenter;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        if (mPresenter != null) {
            mPresenter.destory();
        }
        mPresenter = ReflectUtils.newTypeArgumentInstance(this, 0);
        mPresenter.setView(this);
        initView();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destory();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
