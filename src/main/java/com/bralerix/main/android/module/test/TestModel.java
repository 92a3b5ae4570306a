/*
 * Model for the test screen. It hands its presenter and cache to BaseModel and adds no logic of
 * its own.
 */
package com.bralerix.main.android.module.test;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;

public class TestModel extends BaseModel<TestPresenter> implements TestContract.Model {
    public TestModel(TestPresenter presenter, ICache cache) {
        super(presenter, cache);


    }

    public void Test() {


    }
}
