/*
 * Shows a share dialog around a ShareView whose items come from a SharePresenter item list and
 * whose icon taps are wired by a ShareItemBinder. The dialog is dismissed whenever the view
 * reports that it has been hidden. The binder must be set before the list, because items are bound
 * only while they are being added.
 */
package com.bralerix.main.android.customview.share;

import android.content.Context;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.share.ShareItemBinder;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.dialog.BaseDialog;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.List;

public class ShareDialog extends BaseDialog {
    private ShareView mShareView;

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initDialog() {
        // Both setters below dereference mShareView, which is assigned only here.
        mShareView = (ShareView) getLayoutInflater().inflate(R.layout.layout_share_func, null);
        setContentView(mShareView);
        // The view hides itself on the back key or on a tap outside its content; this listener
        // turns that into closing the dialog.
        mShareView.setOnDismissListener(() -> dismiss());
        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        int mx = ScreenUtils.screenWidth;
        int my = layoutParams.height;
        layoutCenterNor(mx, my);
    }

    public void setShareItemHandler(ShareItemBinder binder){
        mShareView.setItemHandler(binder);
    }

    public void setShareInfoList(List<SharePresenter.ShareItem> list){
        mShareView.setShowData(list);
    }
}
