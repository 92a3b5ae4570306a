/*
 * Lets code outside this package create a CommentPresenter, whose constructor is package-private,
 * for one ballot and event bus.
 */
package com.bralerix.main.android.contract;

import com.bralerix.main.android.common.RxEventManager;

public class CommentPresenterFactory {

    public static CommentPresenter create(String ballotId, RxEventManager eventBus){

        return new CommentPresenter(ballotId, eventBus);
    }
}
