/*
 * Drives the birthday setting screen. It reads the cached user to decide whether the birthday can
 * still be edited, opens a year-month-day picker, and sends the picked date to the server. The
 * picked value lives in the birthday field, which loadBirthday, showPicker and the picker callback
 * all share, so loadBirthday should run before showPicker to seed the picker's start date. A
 * successful save updates the cached user, persists it and locks editing through the view. A
 * failed save only shows an error.
 */
package com.bralerix.main.android.core.birthday;

import android.app.Activity;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.NetInfoModel;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.customview.timeselector.TimeSelector;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.Prefs;
import com.bralerix.main.android.util.time.TimeFormatUtils;

public class BirthdayPresenter extends BasePresenter<BirthdayView> implements
        TimeSelector.OnTimeSelctorStateListener {

    /**
     * Created lazily on the first save and reused for later saves.
     */
    private NetInfoModel repository;

    /**
     * Birthday in epoch milliseconds; 0 means none is known and makes the picker start at a fixed
     * default date.
     */
    private long birthday;

    private Activity activity;

    private TimeSelector picker;

    public BirthdayPresenter(BirthdayView view, RxEventManager rxEventManager,
                             Activity activity) {
        super(view, rxEventManager);
        this.activity = activity;
    }

    /**
     * 加载出生年月
     */
    public void loadBirthday() {
        UserInfoBean user = UserSession.getInstance().getUser();
        birthday = user != null ? user.getBirthday() : 0;

        // 未修改过出生日期时可编辑
        boolean editable;

        // Editing stays open only while the change counter is 0 or the dictionary bean is absent;
        // a count of 1 or more locks it.
        if (user != null && user.getUserDicBean() != null && user.getUserDicBean().update_birthday_count > 0) {
            editable = false;
        } else {
            editable = true;
        }

        getView().setBirthdayEditable(editable);
    }

    /**
     * 打开日期选择器，修改出生日期
     */
    public void showPicker() {
        String curTime;
        // With no stored birthday the picker opens on a fixed default instead of formatting 0,
        // which would give the 1970 epoch.
        if (birthday == 0) {
            curTime = "1993-06-15 00:00:00";
        } else {
            curTime = TimeFormatUtils.formatTime(birthday, "yyyy-MM-dd HH:mm");
        }
        // The selectable range runs from 1900-01-01 up to the current moment, so future dates
        // cannot be picked.
        picker = new TimeSelector(activity, "yyyy年MM月dd日", new TimeSelector.ResultHandler() {

            @Override
            public void handle(String time, String timeText) {
                // The field is overwritten before the request is sent, so a later showPicker opens
                // on this value whatever the save result.
                birthday = TimeFormatUtils.parseTimeMillis(timeText, "yyyy-MM-dd HH:mm");
                // 调接口修改
                saveBirthday(birthday);
            }
        }, "1900-01-01 00:00", TimeFormatUtils.formatTime(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm"), curTime);
        picker.setMode(TimeSelector.MODE.YMD);
        picker.setOnTimeSelctorStateListener(this);
        picker.show();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Back press only closes the picker; onShow and onDismiss need no action.
     */
    @Override
    public void onBackPress() {
        dismissPicker();
    }

    /**
     * 修改出生日期接口
     *
     * @param newBirthday 新的出生日期，毫秒数
     */
    private void saveBirthday(final long newBirthday) {
        if (repository == null) {
            repository = new NetInfoModel();
        }
        ToastHelper.showDelayed(R.string.loading);
        repository.fetchNetInfo(newBirthday).subscribe(new ResponseSubscriber<NetInfoResponse>() {
            @Override
            protected void onSuccess(NetInfoResponse response) {
                ToastHelper.showLoading();
                if (response.isNetSuccess()) {
                    UserInfoBean user = UserSession.getInstance().getUser();
                    if (user != null) {
                        // A first-time birthday (stored value 0) does not count as a change, so
                        // the counter is not raised and a later loadBirthday still finds the field
                        // editable.
                        if (user.getBirthday() != 0 && user.getUserDicBean() != null) {
                            user.getUserDicBean().update_birthday_count++;
                        }
                        // The user object is updated before both persistence calls so that each of
                        // them writes the new date.
                        user.setBirthday(newBirthday);
                        Prefs.saveLoginBean(user);
                    }
                    getView().setBirthdayEditable(false);
                    UserSession.getInstance().persistUser();
                    getView().onBirthdaySaved();
                } else {
                    getView().showErrorState(R.string.save_failed);
                }
            }

            @Override
            protected void onFailure(Throwable error) {
                ToastHelper.showLoading();
                getView().showErrorState(R.string.save_failed);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 关闭选择器
     */
    private void dismissPicker() {
        if (picker != null) {
            picker.dismiss();
        }
    }
}
