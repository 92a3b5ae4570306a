/*
 * Declares the draft screen's view, model and presenter roles. The presenter forwards load,
 * item-click and delete requests to the model by row position. The model pushes the current draft
 * list back through the presenter to the view's showDraftData. onItemClick takes an Activity so
 * that the model can start the next screen itself.
 */
package com.bralerix.main.android.module.draft;

import android.app.Activity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.DraftSaveBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface DraftContract {
    interface Model extends IModel<Presenter> {
        void initData();
        void onItemClick(Activity activity, int position);
        void onDeleteClick(int position);
    }

    interface View extends MvpView<Presenter> {
        void showDraftData(List<DraftSaveBean> draftSaveBeanList);
    }

    interface Presenter extends IPresenter<View, Model> {
        void initData();
        void showDraftData(List<DraftSaveBean> draftSaveBeanList);
        void onItemClick(Activity activity, int position);
        void onDeleteClick(int position);
    }
}
