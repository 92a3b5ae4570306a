/*
 * Holds the state of the message settings screen and keeps it in step with local preferences and
 * the push settings server. Two option lists, comment and private, each have a zero-based selected
 * index that Prefs and the server store one-based, and two on/off flags cover vote-over and egg
 * notifications. loadSettings first shows the cached Prefs values, then asks the server for all
 * four and redraws as each answer arrives. User choices go to Prefs and the server at once.
 * currentMode and pendingChange record which choice list is open, for selectOption and back
 * presses.
 */
package com.bralerix.main.android.module.messagesetting;

import android.content.res.Resources;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.KeyValueStore;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.ChooseBean;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.PushService;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.Prefs;
import com.bralerix.main.android.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingModel extends BaseModel<MessageSettingPresenter> implements MessageSettingContract.Model {

    private static final String TAG = "MessageSettingModel";
    private static boolean DEBUG = AppConfig.debug;
    /**
     * Zero-based positions in commentOptions and privateOptions; refreshView reads the lists at
     * these positions, so they must lie within 0..2 when it runs.
     */
    private int commentIndex;
    private int privateIndex;
    private boolean voteOverOn;
    private boolean eggOn;

    private List<ChooseBean> commentOptions;
    private List<ChooseBean> privateOptions;

    private String commentHint;
    private String privateHint;

    /**
     * MODE_COMMENT_ALL while the comment list is open and MODE_COMMENT_CLOSE while the private
     * list is open; selectOption switches on it. pendingChange is true from opening a list until
     * an option is picked or a back press closes it.
     */
    private int currentMode;
    private boolean pendingChange;

    /**
     * These values double as the server target codes: 1 comment, 2 vote-over, 3 private, 4 egg,
     * the same codes getPushStatus is queried with. Values 1 to 3 also equal the one-based option
     * positions, which the build methods rely on.
     */
    public static final int MODE_COMMENT_ALL = 1;
    public static final int MODE_COMMENT_FOLLOW = 2;
    public static final int MODE_COMMENT_CLOSE = 3;
    public static final int MODE_PRIVATE_TOGGLE = 4;

    /**
     * Values sent with a target; the toggles send OPTION_ALL for on and OPTION_CLOSE for off.
     */
    public static final int OPTION_ALL = 1;
    public static final int OPTION_FOLLOW = 2;
    public static final int OPTION_CLOSE = 3;

    public MessageSettingModel(MessageSettingPresenter presenter, KeyValueStore keyValueStore) {
        super(presenter, keyValueStore);
    }

    @Override
    public void loadCommentOptions() {
        pendingChange = true;
        currentMode = MODE_COMMENT_ALL;
        // Rebuilding from commentIndex resets each item's check mark to the stored choice before
        // the list is shown.
        buildCommentOptions();
        this.model.showSecondList(commentHint, commentOptions);
    }

    @Override
    public void loadPrivateOptions() {
        pendingChange = true;
        // The private list is tracked with MODE_COMMENT_CLOSE, the same code saveOption uses for
        // private notifications.
        currentMode = MODE_COMMENT_CLOSE;
        buildPrivateOptions();
        this.model.showSecondList(privateHint, privateOptions);
    }

    @Override
    public void selectOption(int pos) {
        // Example: with the comment list open and pos 1, commentIndex becomes 1, the follow label
        // is shown, and option 2 goes to the server and to Prefs. Check marks are then cleared and
        // set on pos alone, so exactly one item is marked; the screen returns to the main list and
        // pendingChange is cleared, so the next back press leaves the page.
        List<ChooseBean> items = null;
        switch (currentMode) {
            case MODE_COMMENT_ALL:
                items = commentOptions;
                commentIndex = pos;
                model.showCommentSetting(commentOptions.get(pos).name);
                saveOption(MODE_COMMENT_ALL, pos + 1);
                Prefs.setCommentNoti(pos + 1);
                break;
            case MODE_COMMENT_CLOSE:
                items = privateOptions;
                privateIndex = pos;
                model.showPrivateSetting(privateOptions.get(pos).name);
                saveOption(MODE_COMMENT_CLOSE, pos + 1);
                Prefs.setPrivateNoti(pos + 1);
                break;
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isChoose = false;
        }
        items.get(pos).isChoose = true;

        model.showMainList();
        pendingChange = false;
    }

    @Override
    public void toggleSwitch(int mode) {
        // Each switch flips its flag, sends OPTION_ALL when turning on or OPTION_CLOSE when
        // turning off, then redraws and stores the flag in Prefs. The flag does not wait for the
        // server, and since saveOption ignores the reply it stays flipped whatever the server
        // answers.
        switch (mode) {
            case MODE_COMMENT_FOLLOW:
                if (voteOverOn) {
                    saveOption(MODE_COMMENT_FOLLOW, OPTION_CLOSE);
                    voteOverOn = false;
                } else {
                    saveOption(MODE_COMMENT_FOLLOW, OPTION_ALL);
                    voteOverOn = true;
                }
                model.setVoteOverToggle(voteOverOn);
                Prefs.setVoteOverNoti(voteOverOn);
                break;
            case MODE_PRIVATE_TOGGLE:
                if (eggOn) {
                    saveOption(MODE_PRIVATE_TOGGLE, OPTION_CLOSE);
                    eggOn = false;
                } else {
                    saveOption(MODE_PRIVATE_TOGGLE, OPTION_ALL);
                    eggOn = true;
                }
                model.setEggToggle(eggOn);
                Prefs.setEggNoti(eggOn);
                break;
        }
    }

    @Override
    public void loadSettings() {
        // Prefs hold one-based options; subtracting one gives the index, and a stored value below
        // 1 is clamped to 0. For example, a stored 3 gives index 2 (close) and a stored 0 gives
        // index 0.
        commentIndex = Prefs.getCommentNoti() - 1;
        commentIndex = commentIndex < 0 ? 0 : commentIndex;
        privateIndex = Prefs.getPrivateNoti() - 1;
        privateIndex = privateIndex >= 0 ? privateIndex : 0;
        voteOverOn = Prefs.isVoteOverNoti();
        eggOn = Prefs.isEggNoti();
        // Both lists are built before refreshView because it reads labels from them by index.
        buildCommentOptions();
        buildPrivateOptions();
        refreshView();

        // The four requests run independently; each success replaces the cached value and redraws,
        // while a failure leaves the Prefs value on screen.
        loadCommentCount();
        loadPrivateCount();
        loadFollowCount();
        loadCloseCount();
    }

    @Override
    public boolean consumePendingChange() {
        // Returning true tells the activity that this back press only closed a choice list.
        if (pendingChange) {
            model.showMainList();
            pendingChange = false;
            return true;
        }
        return false;
    }

    private void buildCommentOptions() {
        Resources resources = PiaoApplication.getContext().getResources();
        commentOptions = new ArrayList<>();
        ChooseBean all = new ChooseBean(),
                follow = new ChooseBean(),
                close = new ChooseBean();
        all.name = resources.getString(R.string.activity_setting_message_second_all);
        follow.name = resources.getString(R.string.activity_setting_message_second_follow);
        close.name = resources.getString(R.string.activity_setting_message_second_close);

        commentOptions.add(all);
        commentOptions.add(follow);
        commentOptions.add(close);

        commentHint = resources.getString(R.string.activity_setting_message_second_comment_hint);

        // commentIndex + 1 is compared with MODE_COMMENT_ALL, FOLLOW and CLOSE, whose values 1, 2
        // and 3 match the positions of all, follow and close; an index outside 0..2 leaves no item
        // checked.
        switch (commentIndex + 1) {
            case MODE_COMMENT_ALL:
                all.isChoose = true;
                break;
            case MODE_COMMENT_FOLLOW:
                follow.isChoose = true;
                break;
            case MODE_COMMENT_CLOSE:
                close.isChoose = true;
                break;
        }
    }

    private void buildPrivateOptions() {
        Resources resources = PiaoApplication.getContext().getResources();
        privateOptions = new ArrayList<>();
        ChooseBean all = new ChooseBean(),
                follow = new ChooseBean(),
                close = new ChooseBean();
        all.name = resources.getString(R.string.activity_setting_message_second_all);
        follow.name = resources.getString(R.string.activity_setting_message_second_follow);
        close.name = resources.getString(R.string.activity_setting_message_second_close);

        privateOptions.add(all);
        privateOptions.add(follow);
        privateOptions.add(close);

        privateHint = resources.getString(R.string.activity_setting_message_second_private_hint);

        // Same mapping as in buildCommentOptions, driven by privateIndex.
        switch (privateIndex + 1) {
            case MODE_COMMENT_ALL:
                all.isChoose = true;
                break;
            case MODE_COMMENT_FOLLOW:
                follow.isChoose = true;
                break;
            case MODE_COMMENT_CLOSE:
                close.isChoose = true;
                break;
        }
    }

    private void loadCommentCount() {
        PushService service = ApiClient.getAppRetrofit().create(PushService.class);
        // Query code 1 reads the comment option; only a reply with isNetSuccess is applied, and
        // its user count is the server's one-based choice.
        subscriptions.addSubscription(RxUtil.applySchedulers(service.getPushStatus(UserSession.token, UserSession.uid, 1),
                new ResponseSubscriber<UserCountResponse>() {
                    @Override
                    protected void onFailure(Throwable e) {
                    }

                    @Override
                    protected void onSuccess(UserCountResponse response) {
                        if (response.isNetSuccess()) {
                            applyCommentCount(response.getInfo().getUserCount());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    private void loadPrivateCount() {
        PushService service = ApiClient.getAppRetrofit().create(PushService.class);
        subscriptions.addSubscription(RxUtil.applySchedulers(service.getPushStatus(UserSession.token, UserSession.uid, 3),
                new ResponseSubscriber<UserCountResponse>() {
                    @Override
                    protected void onFailure(Throwable e) {
                    }

                    @Override
                    protected void onSuccess(UserCountResponse response) {
                        if (response.isNetSuccess()) {
                            applyPrivateCount(response.getInfo().getUserCount());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    private void loadFollowCount() {
        PushService service = ApiClient.getAppRetrofit().create(PushService.class);
        // Code 2 is the vote-over switch, so its count is read as a flag rather than a position.
        subscriptions.addSubscription(RxUtil.applySchedulers(service.getPushStatus(UserSession.token, UserSession.uid, 2),
                new ResponseSubscriber<UserCountResponse>() {
                    @Override
                    protected void onFailure(Throwable e) {
                    }

                    @Override
                    protected void onSuccess(UserCountResponse response) {
                        if (response.isNetSuccess()) {
                            applyVoteOverFlag(response.getInfo().getUserCount());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    private void loadCloseCount() {
        PushService service = ApiClient.getAppRetrofit().create(PushService.class);
        // Code 4 is the egg switch, read as a flag by applyEggFlag.
        subscriptions.addSubscription(RxUtil.applySchedulers(service.getPushStatus(UserSession.token, UserSession.uid, 4),
                new ResponseSubscriber<UserCountResponse>() {
                    @Override
                    protected void onFailure(Throwable e) {
                    }

                    @Override
                    protected void onSuccess(UserCountResponse response) {
                        if (response.isNetSuccess()) {
                            applyEggFlag(response.getInfo().getUserCount());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * target is a MODE_* code and option either a one-based choice or OPTION_ALL/OPTION_CLOSE; the
     * reply and any failure are ignored.
     */
    private void saveOption(int target, int option) {
        PushService service = ApiClient.getAppRetrofit().create(PushService.class);
        subscriptions.addSubscription(RxUtil.applySchedulers(service.setPushStatus(target, option, UserSession.token, UserSession.uid),
                new ResponseSubscriber<UserCountResponse>() {
                    @Override
                    protected void onFailure(Throwable e) {
                    }

                    @Override
                    protected void onSuccess(UserCountResponse response) {
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    private void applyCommentCount(int count) {
        // The server value is one-based like Prefs, so 2 gives index 1 and checks follow;
        // rebuilding the list makes its check marks match the new index.
        commentIndex = count - 1;
        Prefs.setCommentNoti(count);
        buildCommentOptions();
        refreshView();
    }

    private void applyPrivateCount(int count) {
        privateIndex = count - 1;
        Prefs.setPrivateNoti(count);
        buildPrivateOptions();
        refreshView();
    }

    private void applyVoteOverFlag(int flag) {
        // Only 1 counts as on; any other value, including 0, turns the switch off.
        if (flag == 1) {
            voteOverOn = true;
            Prefs.setVoteOverNoti(true);
        } else {
            voteOverOn = false;
            Prefs.setVoteOverNoti(false);
        }
        refreshView();
    }

    private void applyEggFlag(int flag) {
        if (flag == 1) {
            eggOn = true;
            Prefs.setEggNoti(true);
        } else {
            eggOn = false;
            Prefs.setEggNoti(false);
        }
        refreshView();
    }

    /**
     * Pushes all four values to the screen at once; run after each server update so the labels and
     * toggles match the fields.
     */
    private void refreshView() {
        model.showCommentSetting(commentOptions.get(commentIndex).name);
        model.showPrivateSetting(privateOptions.get(privateIndex).name);

        model.setVoteOverToggle(voteOverOn);
        model.setEggToggle(eggOn);
    }
}
