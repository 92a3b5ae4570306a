/*
 * Relays between the message settings activity and MessageSettingModel with no logic of its own:
 * action calls from the activity go to the model, and display calls from the model go to the
 * stored view. attachView must run before the model reports anything, and initView before any
 * action call, because initView creates the model those calls use.
 */
package com.bralerix.main.android.module.messagesetting;

import com.bralerix.main.android.core.BasePresenter;
import com.bralerix.main.android.databean.ChooseBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.AppComponentProvider;

import java.util.List;

public class MessageSettingPresenter extends BasePresenter<MessageSettingContract.View, MessageSettingContract.Model> implements MessageSettingContract.Presenter {
    /**
     * Set only by attachView; each display method forwards to it.
     */
    private MessageSettingContract.View view;

    @Override
    public void attachView(MessageSettingContract.View view) {
        this.view = view;
    }

    @Override
    public void initView() {
        // The new model receives this presenter and a key-value store obtained from the
        // application context.
        this.model = new MessageSettingModel(this, AppComponentProvider.getKeyValueStore(PiaoApplication.getContext()));
    }

    @Override
    public void refreshState() {
    }

    @Override
    public void showSecondList(String hint, List<ChooseBean> items) {
        view.showSecondList(hint, items);
    }

    @Override
    public void selectOption(int pos) {
        model.selectOption(pos);
    }

    @Override
    public void showMainList() {
        view.showMainList();
    }

    @Override
    public void loadCommentOptions() {
        model.loadCommentOptions();
    }

    @Override
    public void loadPrivateOptions() {
        model.loadPrivateOptions();
    }

    @Override
    public void showCommentSetting(String name) {
        view.showCommentSetting(name);
    }

    @Override
    public void showPrivateSetting(String name) {
        view.showPrivateSetting(name);
    }

    @Override
    public void setVoteOverToggle(boolean flag) {
        view.setVoteOverToggle(flag);
    }

    @Override
    public void setEggToggle(boolean flag) {
        view.setEggToggle(flag);
    }

    @Override
    public void toggleSwitch(int mode) {
        model.toggleSwitch(mode);
    }

    @Override
    public void loadSettings() {
        model.loadSettings();
    }

    @Override
    public void onItemToggle(int pos, boolean isChecked) {
        view.onItemToggle(pos, isChecked);
    }

    @Override
    public boolean consumePendingChange() {
        // The model's answer passes straight back, so the activity's back handling follows the
        // model's pendingChange flag.
        return model.consumePendingChange();
    }
}
