/*
 * Click bindings the ballot presenter gives list rows for option pictures, option choice and the
 * join button.
 */
package com.bralerix.main.android.core.funny;

import android.view.View;

import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

public interface FunnyViewBinder {

    /**
     * 绑定点击图片的事件
     */
    void bindOptionImage(View view, OptionBean option);

    /**
     * 绑定加入客串按钮的点击事件
     */
    void bindJoinClick(View view, List<OptionBean> options);

    /**
     * 绑定选项列表的点击事件
     */
    void bindChoiceClick(View view, List<OptionBean> all, OptionBean current);
}
