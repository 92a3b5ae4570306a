package com.bralerix.main.android.core.vote2;

import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

/**
 * Contract for an option picking page: it shows title, hint, value and options, reads and clears
 * input, limits input length, and reports loading, enabled state and field validity.
 */
public interface OptionPickerView {

    String getPageName();

    void setHint(String hint);

    void setTitle(String title);

    void setValue(String value);

    /**
     * 获取用户输入内容
     *
     * @return 输入的内容
     */
    String getInputText();

    /**
     * 清空输入
     */
    void clearInput();

    /**
     * 提示
     */
    void showMessage(int strId);

    /**
     * 提示
     */
    void showTip(String msg);

    /**
     * 设置输入字数限制
     */
    void setMaxLength(int maxLength);

    /**
     * 显示选项
     */
    void showOptions(List<OptionBean> options);

    /**
     * 刷新输入可用状态
     *
     * @param enable true为可用，false为禁用
     */
    void setEnabledState(boolean enable);

    /**
     * loading提示
     *
     * @param show true 显示 ，false 隐藏
     */
    void setLoading(boolean show);

    /**
     * 选中第几个选项
     *
     * @param index 选项位置
     */
    void setSelectedIndex(int index);

    /**
     * 设置字段是否合法
     *
     * @param isValid 合法则true，否则false
     */
    void setFieldValid(boolean isValid, String message);
}
