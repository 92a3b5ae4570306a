/*
 * Mail-binding model with no members of its own; it only passes the presenter and cache on to
 * BaseModel.
 */
package com.bralerix.main.android.module.bindmail;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;

public class BindMailModel extends BaseModel<BindMailPresenter> implements BindMailContract.Model {


    public BindMailModel(BindMailPresenter presenter,ICache cache) {
        super(presenter,cache);
    }
}
