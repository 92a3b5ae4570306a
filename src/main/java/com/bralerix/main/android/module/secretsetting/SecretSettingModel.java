/*
 * Adds nothing to BaseModel; the constructor only hands the presenter and cache up to it.
 */
package com.bralerix.main.android.module.secretsetting;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;

public class SecretSettingModel extends BaseModel<SecretSettingPresenter> implements SecretSettingContract.Model {
    public SecretSettingModel(SecretSettingPresenter presenter, ICache cache) {
        super(presenter, cache);
    }
}
