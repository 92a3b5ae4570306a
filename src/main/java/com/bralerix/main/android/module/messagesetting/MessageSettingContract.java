/*
 * Declares the three roles of the message settings screen: View draws what it is told, Model keeps
 * the selected options and switch flags and talks to the server, and Presenter sits between them.
 * Presenter passes user actions down to Model and display calls up to View, so it repeats both the
 * View's display methods and the Model's action methods.
 */
package com.bralerix.main.android.module.messagesetting;

import com.bralerix.main.android.base.MvpView;
import com.bralerix.main.android.base.Releasable;
import com.bralerix.main.android.core.MvpPresenter;
import com.bralerix.main.android.databean.ChooseBean;

import java.util.List;

public interface MessageSettingContract {

    interface View extends MvpView<Presenter> {

        void showSecondList(String hint, List<ChooseBean> items);

        void showMainList();

        void showCommentSetting(String option);

        void showPrivateSetting(String option);

        void setVoteOverToggle(boolean isOn);

        void setEggToggle(boolean isOn);

        void onItemToggle(int pos, boolean isChecked);
    }

    /**
     * Besides the action methods it shares with Model, each method here only relays a display call
     * to the View in MessageSettingPresenter.
     */
    interface Presenter extends MvpPresenter<View, Model> {
        void loadSettings();

        /**
         * mode is MessageSettingModel.MODE_COMMENT_FOLLOW for the vote-over switch or
         * MODE_PRIVATE_TOGGLE for the egg switch; the model ignores any other value.
         */
        void toggleSwitch(int mode);

        void loadCommentOptions();

        void loadPrivateOptions();

        void showMainList();

        void showSecondList(String hint, List<ChooseBean> items);

        void selectOption(int pos);

        void showCommentSetting(String option);

        void showPrivateSetting(String option);

        void setVoteOverToggle(boolean isOn);

        void setEggToggle(boolean isOn);

        void onItemToggle(int pos, boolean isChecked);

        /**
         * 在内部处理子列表显示状态，并返回boolean，告知当前显示的是否为子列表
         */
        boolean consumePendingChange();
    }

    interface Model extends Releasable<Presenter> {
        /**
         * 在loadCommentOptions或loadPrivateOptions后调用，存储选中的选项
         *
         * @param pos 选中的内容在List中的position
         */
        void selectOption(int pos);

        void loadCommentOptions();

        void toggleSwitch(int mode);

        void loadPrivateOptions();

        void loadSettings();

        /**
         * 在内部处理子列表显示状态，并返回boolean，告知当前显示的是否为子列表
         */
        boolean consumePendingChange();
    }
}
