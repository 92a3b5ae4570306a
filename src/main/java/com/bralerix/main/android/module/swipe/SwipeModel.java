/*
 * Adds no behaviour to BaseModel; the constructor only passes the presenter and cache up.
 */
package com.bralerix.main.android.module.swipe;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;

public class SwipeModel extends BaseModel<SwipeContract.Presenter> implements SwipeContract.Model {
    public SwipeModel(SwipeContract.Presenter presenter, ICache cache) {
        super(presenter, cache);
    }
}
