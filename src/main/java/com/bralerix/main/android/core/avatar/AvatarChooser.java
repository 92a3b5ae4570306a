/*
 * Lets a fragment show, preview and replace the user's avatar. A click on the bound view does one
 * of two things: it opens an image picker when there is no current image and changes are allowed,
 * or it shows a blur dialog that previews imagePath with a change button. The picker's result
 * comes back through the host fragment's forwarded onActivityResult, which hands the chosen file
 * to an AvatarUploadModel. That model reports back through the ItemCallback methods with code 450:
 * success closes the preview and failure shows a network error. release() must be called when the
 * fragment goes away.
 */
package com.bralerix.main.android.core.avatar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.customview.dialog.BlurDialog;
import com.bralerix.main.android.customview.special.ChangeIconLayout;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.util.ActivityLauncher;

public class AvatarChooser implements ItemCallback {

    private Fragment fragment;
    private String imagePath;
    private BlurDialog dialog;
    private ChangeIconLayout iconLayout;
    private boolean showChange;
    /**
     * Created lazily on the first picker result and reused for later uploads; release() frees it.
     */
    private AvatarUploadModel uploadModel;

    public AvatarChooser(Fragment fragment, boolean showChange) {
        this.fragment = fragment;
        this.showChange = showChange;

    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void bindClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null path means there is nothing to preview, so the click goes
                // straight to the picker, or does nothing when showChange is false.
                if (TextUtils.isEmpty(imagePath)) {
                    if(!showChange){
                        return;
                    }
                    // 选图 -- > 上传 --> 设置头像
                    chooseImage();
                    return;
                }
                showDialog();
            }
        });
    }

    private void showDialog() {
        // Closes any preview still showing so a second click does not stack two dialogs.
        dismissDialog();
        Activity activity = fragment.getActivity();
        // The fragment may be detached (null activity) or its activity may be closing; the dialog
        // is then not shown.
        if (activity != null && !activity.isFinishing()) {
            dialog = new BlurDialog(activity);
            iconLayout = (ChangeIconLayout) LayoutInflater.from(activity).inflate(R.layout.layout_change_icon_img, null);
            iconLayout.loadImg(imagePath);
            iconLayout.setIsShowChange(showChange);
            bindChangeClick(iconLayout.getChangeIconView());
            dialog.init(activity, iconLayout);
            dialog.show();
        }
    }

    private void dismissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    private void chooseImage(){
        final Bundle args = new Bundle();
        // Request code 450 is the value onActivityResult matches and the same code the upload
        // model reports back with.
        ActivityLauncher.startFragmentActivityForResult(fragment, ImageChooseActivity.class, 450, args);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1000 from the picker is handled; any other result code is ignored.
        if(resultCode == 1000){
            switch (requestCode) {
                case 450:
                    // This local shadows the field, so the preview path stays as it was until
                    // setImagePath is called again.
                    String imagePath = data.getStringExtra("IMAGE_PATH");
                    if(uploadModel == null){
                        uploadModel = new AvatarUploadModel(this);
                    }
                    // The upload starts 300 ms after the result, posted on the activity's decor
                    // view, and the uploading dialog is shown just before it.
                    fragment.getActivity().getWindow().getDecorView().postDelayed(() -> {
                            ToastHelper.showDialog(fragment.getActivity(), R.string.uploading, false);
                            uploadModel.uploadAvatar(450, imagePath);
                    }, 300);
                    break;
            }
        }
    }

    private void bindChangeClick(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage();
            }
        });
    }

    @Override
    public void onItemChanged(int code, Object object) {
        switch (code) {
            case 450:
                ToastHelper.showMessage(R.string.upload_success, false);
                // Closes the preview dialog, if one is showing, once the new avatar has been
                // saved.
                dismissDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemRemoved(int code) {
        switch (code){
            case 450:
                ToastHelper.showNetError();
                break;
        }
    }

    public void release() {
        dismissDialog();
        fragment = null;
        dialog = null;
        if(uploadModel != null){
            uploadModel.release();
            uploadModel = null;
        }
    }
}
