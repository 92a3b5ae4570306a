/*
 * View contract for the chat dialog: shows the points status, one dialog line at a time and the
 * star man, and reports closing.
 */
package com.bralerix.main.android.core.playstar;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.PlayStarDialogDetailBean;
import com.bralerix.main.android.databean.StarManBean;

public interface PlayStarDialogView extends LoadableView{

    void showStatus(String status);

    void showDialog(PlayStarDialogDetailBean dialog);
    void showStarManInfo(StarManBean starMan);

    /**
     * 对话框关闭
     */
    void onDialogClosed();

}
