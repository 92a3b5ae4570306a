/*
 * checkLogin treats a user as logged in when session user info exists with a non-empty phone.
 * Otherwise it shows the account dialog with the callback attached and returns false.
 */
package com.bralerix.main.android.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.dialog.AccountInfoDialog;
import com.bralerix.main.android.databean.UserInfoBean;

public class LoginGuard {

    public static boolean checkLogin(Context context, ResultCallback callback) {
        // A null context or a finishing Activity returns true without checking, so no dialog is
        // opened on it.
        if (context == null ||
                (context instanceof Activity && ((Activity) context).isFinishing())) {
            return true;
        }
        UserInfoBean bean = UserSession.getInstance().getUserInfo();
        boolean login = bean != null && !TextUtils.isEmpty(bean.getPhone());
        if (!login) {
            AccountInfoDialog dialog = new AccountInfoDialog(context, R.style.dialog_transparent);
            dialog.setAccountCallBack(callback);
            dialog.show();
        }
        return login;
    }
}
