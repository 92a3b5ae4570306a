/*
 * Builds and shows dialogs with the loading_dialog style. One is a spinning loading indicator and
 * the other is a text prompt; both go through getDialog. getDialog stores the newest dialog and
 * its view in fields so dismissDialog can close it. Only the most recent dialog is tracked, and
 * creating another one replaces the reference.
 */
package com.bralerix.main.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class DialogFactory {
    private int dialogStyle = R.style.loading_dialog;
    public Dialog loadingDialog;
    public LayoutInflater inflater;
    public Context context;
    private Dialog dialog;
    private View view;

    /**
     * The spin animation starts on the image before the dialog is shown. canBack is false, so
     * neither the back key nor an outside touch closes the dialog.
     */
    public Dialog createLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_dialog_loading, null);
        ImageView img_loading = (ImageView) v.findViewById(R.id.img_loading);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);
        img_loading.startAnimation(hyperspaceJumpAnimation);
        return getDialog(context, dialogStyle, v, false);
    }

    public Dialog createPrometDialog(Context context, String text) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_dialog_promet, null);
        TextView tv_text = (TextView) v.findViewById(R.id.tv_text);
        tv_text.setText(text);

        return getDialog(context, dialogStyle, v, false);
    }

    /**
     * canBack sets both back-key cancel and outside-touch cancel. show is called here, so callers
     * receive a dialog that is already visible.
     */
    public Dialog getDialog(Context context, int dialogStyle, View view, boolean canBack) {
        this.view = view;
        dialog = new Dialog(context, dialogStyle);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(canBack);
        dialog.setCanceledOnTouchOutside(canBack);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Fields are cleared only when the dialog is showing. A dialog that is already hidden keeps
     * its references until the next getDialog call.
     */
    public void dismissDialog() {

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (view != null) {
                    view = null;
                }
                dialog = null;
            }
        }

    }
}
