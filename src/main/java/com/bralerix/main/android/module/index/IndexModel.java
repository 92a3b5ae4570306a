/*
 * Holds the bottom-tab index constants 0 to 3 that IndexActivity.showBottomRedNum switches on, and
 * passes its presenter and cache straight to BaseModel.
 */
package com.bralerix.main.android.module.index;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;

public class IndexModel extends BaseModel<IndexPresenter> implements IndexContract.Model{

    public static final int HOME_INDEX = 0;
    public static final int DISCOVER_INDEX = 1;
    public static final int MESSAGE_INDEX = 2;
    public static final int MINE_INDEX = 3;

    public IndexModel(IndexPresenter indexPresenter, ICache iCache) {
        super(indexPresenter, iCache);
    }
}
