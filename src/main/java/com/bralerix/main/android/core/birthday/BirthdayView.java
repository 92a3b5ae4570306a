/*
 * View callbacks for the birthday screen: toggle editing and report a successful save.
 */
package com.bralerix.main.android.core.birthday;

import com.bralerix.main.android.core.base.LoadableView;

/**
 * 出生日期设置
 */
public interface BirthdayView extends LoadableView {

    void setBirthdayEditable(boolean editable);

    void onBirthdaySaved();
}
