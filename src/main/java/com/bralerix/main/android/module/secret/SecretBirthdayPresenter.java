package com.bralerix.main.android.module.secret;

import android.app.Activity;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.birthday.BirthdayPresenter;
import com.bralerix.main.android.databean.UserInfoBean;

/**
 * core.birthday.BirthdayPresenter for the secret page: the prompt shows while the signed-in user
 * has no birthday, and setBirthday opens the picker; once the birthday is saved the prompt goes.
 */
public class SecretBirthdayPresenter extends BirthdayPresenter {

    private SecretVisibilityView secretView;

    public SecretBirthdayPresenter(SecretVisibilityView view, RxEventManager presenterScope, Activity activity) {
        super(view, presenterScope, activity);
        this.secretView = view;
    }

    public void start() {
        UserInfoBean user = UserSession.getInstance().getUser();
        if (user == null) {
            return;
        }
        loadBirthday();
        secretView.setSecretVisible(user.getBirthday() == 0);
    }

    public void setBirthday() {
        showPicker();
    }
}
