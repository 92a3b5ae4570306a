/*
 * Makes every activity set itself up in one fixed order. onCreate stores the activity as context
 * and runs the framework setup. It then sets the layout from getLayoutId and calls initView,
 * initListener and initData in that order, so listeners attach to views that are already bound and
 * data loads last.
 */
package com.bralerix.main.android.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the framework triggers during creation already
        // sees a non-null context.
        context = this;
        super.onCreate(savedInstanceState);
        // -1 is the value that means no layout was given; setup stops here before setContentView
        // or any init hook runs.
        if (getLayoutId() == -1)
            throw new RuntimeException("请设置layoutid");

        setContentView(getLayoutId());
        initView(savedInstanceState);
        initListener();
        initData();

    }

    /**
     * @return activity对应的layoutid
     */
    protected abstract int getLayoutId();

    /**
     * 绑定视图和一些后续的初始化工作
     *
     * @param savedInstanceState activity的恢复脏数据
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Unchecked cast: the type is taken from the caller's variable, so a mismatch only fails with
     * a ClassCastException at the caller's assignment.
     */
    protected <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    protected abstract void initData();

    protected abstract void initListener();
}
