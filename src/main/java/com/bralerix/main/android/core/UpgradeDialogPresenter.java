/*
 * Checks for an app upgrade and shows a dialog for it. checkUpgrade queries StartupConfigLoader,
 * passing this object as the IndexCallback. onItemChanged stores the UpgradedVersionInfo, builds
 * or refills the dialog and shows it, and later checkUpgrade calls reshow it without querying
 * again. Type 2 versions are treated as forced: cancelling or pressing back closes the activity as
 * well.
 */
package com.bralerix.main.android.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.customview.dialog.UpgradedVerDialog;
import com.bralerix.main.android.databean.tables.UpgradedVersionInfo;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.cache.StartupConfigLoader;

public class UpgradeDialogPresenter implements IndexCallback {

    private Activity activity;
    private boolean hasVersion;
    private UpgradedVerDialog dialog;
    private static final String CONTENT_SEPARATOR = "#";

    private UpgradedVersionInfo versionInfo;

    public UpgradeDialogPresenter(Activity c) {
        activity = c;
    }

    public void checkUpgrade() {
        // Queries only until a version has arrived. Once hasVersion is set the dialog has been
        // built, so showDialog can use it.
        if (!hasVersion) {
            StartupConfigLoader.queryUpgradedVersion(this);
        } else {
            showDialog();
        }
    }

    private void bindDialog() {
        // The dialog is created once and refilled on each result.
        if (dialog == null) {
            dialog = new UpgradedVerDialog(activity, R.style.dialog_transparent);
        }

        if (versionInfo != null) {
            dialog.setNewTitle(versionInfo.title);

            if (versionInfo.content != null) {
                // Each separator becomes a line break after trimming, so 'Fix A#Fix B' shows as
                // two lines.
                String content = versionInfo.content.trim().replace(CONTENT_SEPARATOR, "\n");
                dialog.setContent(content);
            }

            dialog.setSureText("立即更新");

            bindButtons(versionInfo);

            dialog.setCanceledOnTouchOutsideN(false);
        }
    }

    private void showDialog() {
        if (hasVersion) {
            // Type 1 clears the AppPrefs upgraded-version flag before the dialog is shown.
            if (versionInfo.type == 1) {
                AppPrefs.setUpgradedVersion(false);
            }
            dialog.show();
        }

    }

    private void bindButtons(final UpgradedVersionInfo bean) {
        android.view.View.OnClickListener sureListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                ActivityLauncher.openAppStorePage();
            }
        };

        android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                int type = bean.type;
                dialog.dismiss();
                if (type == 2 && activity != null) {//强制更新
                    activity.finish();
                }
            }
        };

        dialog.registerSureListener(sureListener);
        dialog.registerCancelListener(cancelListener);

        if (bean.type == 2) {//强制版本返回键退出
            bindKeyListener();
        }
    }

    private void bindKeyListener() {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on the first back event and not on repeats. Returning false leaves the
                // key unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    UpgradeDialogPresenter.this.dialog.dismiss();
                    activity.finish();
                }
                return false;
            }
        });
    }

    @Override
    public void onItemChanged(int index, Object result) {
        if (result != null) {
            // result must be an UpgradedVersionInfo or the cast throws. A null result is ignored,
            // and hasVersion stays as it was.
            versionInfo = (UpgradedVersionInfo) result;
            hasVersion = versionInfo != null;
            bindDialog();
            showDialog();
        }
    }

    @Override
    public void onItemRemoved(int index) {

    }
}
