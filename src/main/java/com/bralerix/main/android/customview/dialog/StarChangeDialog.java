/*
 * Hosts a StarChangeAnimView supplied by the caller as the dialog content and dismisses the dialog
 * when that view reports it has hidden. The view is attached in onCreate, after being detached
 * from any previous parent, and the dialog then registers itself as the view's hide listener.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.bralerix.main.android.customview.StarChangeAnimView;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewUtils;

public class StarChangeDialog extends BaseDialog implements StarChangeAnimView.OnHideListener{

    private StarChangeAnimView mAnimView;
    public StarChangeDialog(Context context, int themeResId, StarChangeAnimView animView) {
        super(context, themeResId);
        mAnimView = animView;
    }

    @Override
    protected void initDialog() {
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        layoutCenterNor(ScreenUtils.screenWidth, params.height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android rejects adding a view that already has a parent, so the passed view is detached
        // first.
        ViewUtils.removeFromParent(mAnimView);
        setContentView(mAnimView);
        mAnimView.setHideListener(this);
    }

    @Override
    public void onHide() {
        // A hide report while the dialog is not showing does nothing.
        if(isShowing()){
            this.dismiss();
        }
    }
}
