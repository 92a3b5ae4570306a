/*
 * Drives the gift and recharge screens under Robolectric against the local test server started
 * before each test, checking both what the screens show and what the server then holds. Each test
 * registers a fresh phone user through newUser, which stores the session in UserSession. The
 * static helpers then read points and exchange records back from the server with that session's
 * token and uid. Screens are built with Robolectric and advanced with TestServer.idleUntil until a
 * view or a started intent appears. Each next screen is built from the intent the previous one
 * started, so the tests follow the app's own navigation rather than launching forms at will.
 */
package com.bralerix.main.android.gift;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.ExchangeRecordActivity;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.activity.OrderGiftActivity;
import com.bralerix.main.android.activity.OrderGiftActivityNew;
import com.bralerix.main.android.activity.RechargeActivity;
import com.bralerix.main.android.activity.RechargeRecordActivity;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.activity.h5.LotteryH5Activity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.dialog.DistrictSelectDialog;
import com.bralerix.main.android.databean.ExchangeRecordBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.GoodsService;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.CommonParams;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Task centre, gift exchange and gift-box orders, exchange records, recharge and its records.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    /**
     * Static, so each test in the run gets a different phone number even though JUnit creates a
     * new instance per test; the counter is never reset.
     */
    private static int nextPhone = 1;
    private Application app;

    @Before
    public void setUp() {
        // The Robolectric application is the context for intents the tests build themselves and
        // for string-resource lookups in assertions.
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
    }

    /** Registers a new phone user (20 star points) through the app's APIs and keeps the session. */
    private static void newUser() {
        // The counter is zero-padded to four digits after a fixed seven-digit prefix: the first
        // call yields 13980000001 and the eleventh 13980000011. Past 9999 the number grows beyond
        // eleven digits.
        String phone = String.format("1398000%04d", nextPhone++);
        // The nickname reuses the last four digits through substring(7), so names stay distinct
        // while the counter stays below 10000. The registered user becomes the current session,
        // whose static token and uid every helper below sends.
        UserSession.getInstance().setUser(TestServer.register(phone, "礼物" + phone.substring(7), 1, "1995-05-05"), true);
    }

    private static int serverPoints() {
        // Asks the server rather than the cached user for the balance, blocking on the first
        // emission of the Rx call; the session uid is passed for both user arguments.
        return ApiClient.getAppRetrofit().create(UserService.class)
                .getUserDetails(UserSession.token, UserSession.uid, UserSession.uid).toBlocking().first().info.point;
    }

    private static List<ExchangeRecordBean> serverRecords() {
        // Blocks for the first page of at most 20 exchange records. Tests read element 0 as the
        // exchange they have just made.
        return ApiClient.getBaseRetrofit().create(BallotApi.class)
                .listPointExchange(CommonParams.build(), 1, 20).toBlocking().first().getData();
    }

    private static Intent started(Activity from, Class<?> type) {
        // Drains the queue of started intents, discarding any that name another class, until one
        // matches. Skipped intents are consumed, so a later call cannot see them.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        // Reached when the queue empties without a match; the test fails with the missing screen's
        // name.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static int count(Activity a, int recyclerId) {
        // Counts adapter items rather than laid-out children, so rows scrolled out of view still
        // count; a list with no adapter yet counts as 0.
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(recyclerId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** All text the shown dialogs (the app's toasts among them) hold. */
    private static String dialogTexts() {
        StringBuilder sb = new StringBuilder();
        // Only dialogs still showing contribute, so text left in dismissed dialogs cannot satisfy
        // a later contains check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Each TextView's text is followed by a '|' so texts of adjacent views cannot run together
        // into a false match. Buttons and EditTexts are TextViews and are included.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            // Recurses depth-first through every child, so text nested at any level of the dialog
            // layout is collected.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Clicks a DebouncedClickListener view: its one-second window is shared by all such views. */
    private static void debouncedClick(View v) throws InterruptedException {
        // Sleeping past the shared minimum delay lets this click through even if another debounced
        // view was clicked moments before. The 10 ms margin keeps the wait strictly beyond the
        // window.
        Thread.sleep(DebouncedClickListener.MIN_CLICK_DELAY_TIME + 10);
        v.performClick();
    }

    private static boolean logged(String text) {
        // Scans every message Robolectric captured from android.util.Log; entries with a null
        // message are skipped.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }

    /**
     * The form fields are AnimHintEditText wrappers, so the text goes into their inner EditText
     * rather than into the wrapper view.
     */
    private static void setField(Activity form, int id, String value) {
        ((AnimHintEditText) form.findViewById(id)).getEditText().setText(value);
    }

    private static void pickDistrict(Activity form) throws Exception {
        form.findViewById(R.id.v_select_district).performClick();
        // The dialog shows once the district data has been read.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DistrictSelectDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Confirms the dialog's current selection without changing it, so whichever district it
        // shows first is the one chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
    }

    private static void fillAddress(Activity form) throws Exception {
        setField(form, R.id.et_name_starcity, "张三");
        setField(form, R.id.et_adr_starcity, "科技园一路1号");
        // An eleven-digit number starting with 13, unlike the 1234 that the validation test uses
        // to draw the phone error.
        setField(form, R.id.et_number_starcity, "13980009999");
        pickDistrict(form);
    }

    private TaskHomeActivity openTaskCentre() throws Exception {
        // setup() runs the whole create, start and resume sequence, so the screen's loads begin
        // before this returns.
        TaskHomeActivity home = Robolectric.buildActivity(TaskHomeActivity.class,
                new Intent(app, TaskHomeActivity.class)).setup().get();
        // The state overlay turning GONE is taken as the sign that loading has finished; every
        // assertion on the point total and lists comes after this wait.
        TestServer.idleUntil(() -> home.findViewById(R.id.fra_state_bg).getVisibility() == View.GONE);
        return home;
    }

    private static View giftRow(TaskHomeActivity home, int position) throws Exception {
        RecyclerView store = (RecyclerView) home.findViewById(R.id.rv_store);
        // RecyclerView binds only rows near the visible area, so the row is scrolled into range
        // and its holder is awaited before it is read.
        store.scrollToPosition(position);
        TestServer.idleUntil(() -> store.findViewHolderForAdapterPosition(position) != null);
        return store.findViewHolderForAdapterPosition(position).itemView;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void taskCentreShowsPointsTasksGiftsAndOpenNoviceTasks() throws Exception {
        newUser();
        TaskHomeActivity home = openTaskCentre();
        // A new user's balance, as granted by the registration in newUser.
        assertEquals("20", text(home, R.id.tv_number_starcity));
        assertEquals(6, count(home, R.id.rv_task));
        assertEquals(5, count(home, R.id.rv_store));
        // Birthday and phone were set at registration: only the two vote tasks are left.
        assertEquals(2, count(home, R.id.rv_novicetask));
        RecyclerView tasks = (RecyclerView) home.findViewById(R.id.rv_task);
        // getChildAt(0) is the laid-out row at position 0, because the list has not been scrolled.
        assertEquals("每日签到", text(tasks.getChildAt(0), R.id.name));
    }

    @Test
    public void exchangeGiftForPointsFromTaskCentre() throws Exception {
        newUser();
        TaskHomeActivity home = openTaskCentre();
        // Position 4 is the badge, priced at 20 points, exactly the new user's balance, as the
        // form's price text confirms below.
        View badge = giftRow(home, 4);
        assertEquals("星座徽章", text(badge, R.id.tv_name));
        debouncedClick(badge.findViewById(R.id.btn));
        // The order screen is started only after some asynchronous work, so the test waits for a
        // queued intent instead of reading one at once.
        TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderGiftActivity.class.getName(), order.getComponent().getClassName());

        // The form is built from the very intent the task centre produced, so it gets whatever
        // gift extras the app put there.
        OrderGiftActivity form = Robolectric.buildActivity(OrderGiftActivity.class, order).setup().get();
        assertEquals("20束星光兑换", text(form, R.id.tv_price_starcity));
        fillAddress(form);
        debouncedClick(form.findViewById(R.id.btn_toorder_starcity));
        // The success panel is the signal that the order completed. After it, both the server
        // balance and the session's cached user must read 20 - 20 = 0.
        TestServer.idleUntil(() -> form.findViewById(R.id.rl_order_success).getVisibility() == View.VISIBLE);
        assertEquals(0, serverPoints());
        assertEquals(0, UserSession.getInstance().getUser().getPoint());
        assertEquals("星座徽章", serverRecords().get(0).goodsName);
    }

    @Test
    public void exchangeRecordsListTheUsersExchangesAndAPullReloadsThem() throws Exception {
        newUser();
        Map<String, String> params = CommonParams.create();
        params.put("infoJson", "[{\"type\":5}]");
        // Places a points exchange straight through the API, skipping the UI. The record then
        // names the badge, so type 5 in infoJson stands for it.
        ApiClient.getBaseRetrofit().create(GoodsService.class).exchangeGoods(params).toBlocking().first();

        Activity records = Robolectric.buildActivity(ExchangeRecordActivity.class,
                new Intent(app, ExchangeRecordActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview_frag_list_general);
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星座徽章", text(row, R.id.txt_exchange_record_name));
        // A points exchange shows the star_exchange string resource in its type column.
        assertEquals(app.getString(R.string.star_exchange), text(row, R.id.txt_exchange_record_type));

        // A gift-box order placed after the list loaded shows once a finger pulls the list down from its first row.
        params = CommonParams.create();
        params.put("infoJson", "[{\"type\":1}]");
        params.put("payType", "3");
        // Type 1 is the pillow, as the refreshed first row shows. This order is made after the
        // list loaded, so only a reload can reveal it.
        ApiClient.getBaseRetrofit().create(GoodsService.class).exchangeGoods(params).toBlocking().first();
        View root = records.getWindow().getDecorView();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The drag starts 20 px in and 10 px down inside the first row and moves 400 px straight
        // down. Coordinates come from getLocationInWindow so they match the decor view that
        // receives the touch events.
        TestServer.drag(root, at[0] + 20, at[1] + 10, at[1] + 410);
        // Two items means the earlier exchange and the new order are both listed after the reload.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("星光抱枕", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_exchange_record_name));
    }

    @Test
    public void paidGiftBoxOrderIsCreatedAndStaysUnpaid() throws Exception {
        newUser();
        // A gift-box push opens the home page with routing type 9, the box as JSON, and the user's uid.
        Intent push = new Intent(app, HomePageActivity.class).putExtra("type", "9")
                .putExtra("ballotid", UserSession.uid)
                .putExtra("identity", "{\"cost\":9.9,\"gifts\":[{\"type\":1,\"exchangeId\":1,"
                        + "\"name\":\"星光抱枕\",\"number\":1,\"typeName\":\"实物\"}]}");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, push).setup().get();
        // Building the home page with the push extras makes it start the order screen; started()
        // picks that intent out from anything else it opened.
        Intent intent = started(home, OrderGiftActivityNew.class);
        OrderGiftActivityNew form = Robolectric.buildActivity(OrderGiftActivityNew.class, intent).setup().get();
        // The postage tip is shown on this form for the box, unlike the points form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.vg_postage_tip).getVisibility());
        fillAddress(form);
        debouncedClick(form.findViewById(R.id.btn_toorder_starcity));
        // The submit opens the payment dialog without waiting, so the latest dialog can be read at
        // once.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // The box's cost of 9.9 appears with a ¥ prefix.
        assertEquals("¥9.9", text(pay.getWindow().getDecorView(), R.id.tv_pay_price));
        // WeChat is the preselected pay type; with no WeChat app here the payment fails.
        pay.findViewById(R.id.btn_confirm).performClick();
        TestServer.idleUntil(() -> dialogTexts().contains("支付失败"));
        // The success panel stays hidden after the failed payment. Yet the order exists on the
        // server with status 0, and the balance is still 20, since the box is paid in money, not
        // points.
        assertEquals(View.GONE, form.findViewById(R.id.rl_order_success).getVisibility());
        ExchangeRecordBean record = serverRecords().get(0);
        assertEquals("星光抱枕", record.goodsName);
        assertEquals(0, record.status);
        assertEquals(20, serverPoints());
    }

    @Test
    public void rechargeShowsPayConfigsAndOrdersTheChosenAmount() throws Exception {
        newUser();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(app, RechargeActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) recharge.findViewById(R.id.recyclerview);
        // Position 1 is the second recharge option; its holder is awaited because the options load
        // from the server.
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("300金币", text(second, R.id.tv_coin));
        assertEquals("30.00元", text(second, R.id.tv_price));
        // Clicking the row selects 300 coins for 30.00 before confirming.
        second.performClick();
        recharge.findViewById(R.id.btn_confirm).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog shows the chosen price as ¥30, without the two decimals the list uses.
        assertEquals("¥30", text(pay.getWindow().getDecorView(), R.id.tv_pay_price));
        // Switches from the preselected pay type to the vg_alipay option before confirming.
        pay.findViewById(R.id.vg_alipay).performClick();
        pay.findViewById(R.id.btn_confirm).performClick();
        // The server's order goes to Alipay, which finds no Alipay here: AlipayHelper reports it unpaid.
        TestServer.idleUntil(() -> logged("支付失败"));
    }

    @Test
    public void rechargeRecordsOpenFromRecharge() throws Exception {
        newUser();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(app, RechargeActivity.class)).setup().get();
        recharge.findViewById(R.id.vg_right).performClick();
        // The toolbar's right-hand entry starts the records screen without waiting, so the queued
        // intent is read directly.
        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(RechargeRecordActivity.class.getName(), next.getComponent().getClassName());
        // The adapter counts day titles as items, so 16 records plus 4 titles give the 20 checked
        // next.
        Activity records = Robolectric.buildActivity(RechargeRecordActivity.class, next).setup().get();
        // Sixteen records in four sections, each under its day title.
        assertEquals(20, count(records, R.id.recyclerview));
    }

    @Test
    public void lotteryPrizeIsClaimedWithTheAddressFormWithoutSpendingPoints() throws Exception {
        newUser();
        LotteryH5Activity lottery = Robolectric.buildActivity(LotteryH5Activity.class,
                new Intent(app, LotteryH5Activity.class)).setup().get();
        // No JavaScript runs here: the test does what the page's 抽奖 button does, a draw on the
        // server whose prize goes to the app's bridge.
        String drawn = new OkHttpClient().newCall(new Request.Builder().url(ApiClient.baseUrl + "lottery/draw.do")
                .post(new FormBody.Builder().add("uid", UserSession.uid).add("token", UserSession.token).build())
                .build()).execute().body().string();
        // The prize is the info member of the server's JSON answer. It is handed to the bridge
        // unchanged, as a string, just as the page would.
        JsonObject prize = new JsonParser().parse(drawn).getAsJsonObject().getAsJsonObject("info");
        // The screen's web view wraps a platform WebView, reached through getView(), whose
        // Robolectric shadow holds the interface registered as myObj.
        com.tencent.smtt.sdk.WebView web = lottery.findViewById(R.id.lottery_web);
        ((H5JsBridge) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("myObj"))
                .handleTransact(prize.toString());
        // handleTransact starts the order screen asynchronously, so the started intent is awaited.
        TestServer.idleUntil(() -> shadowOf(lottery).peekNextStartedActivity() != null);

        OrderGiftActivity form = Robolectric.buildActivity(OrderGiftActivity.class,
                started(lottery, OrderGiftActivity.class)).setup().get();
        // For a prize, the price line shows a lottery-gift label instead of a point cost.
        assertEquals("抽奖礼品", text(form, R.id.tv_price_starcity));
        fillAddress(form);
        debouncedClick(form.findViewById(R.id.btn_toorder_starcity));
        TestServer.idleUntil(() -> form.findViewById(R.id.rl_order_success).getVisibility() == View.VISIBLE);
        ExchangeRecordBean record = serverRecords().get(0);
        // The record carries the prize's lotteryNo and status 0, while the balance stays at 20, so
        // claiming a prize spends no points.
        assertEquals(prize.get("lotteryNo").getAsString(), record.lotteryNo);
        assertEquals(0, record.status);
        assertEquals(20, serverPoints());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void exchangeFormRefusesIncompleteOrWrongFieldsAndSendsNothing() throws Exception {
        newUser();
        TaskHomeActivity home = openTaskCentre();
        debouncedClick(giftRow(home, 4).findViewById(R.id.btn));
        TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        OrderGiftActivity form = Robolectric.buildActivity(OrderGiftActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View submit = form.findViewById(R.id.btn_toorder_starcity);

        // The empty form fails the first check, that every field is filled.
        debouncedClick(submit);
        assertEquals("请填写完整信息！", text(form, R.id.login_error_tip));
        setField(form, R.id.et_name_starcity, "张三");
        setField(form, R.id.et_adr_starcity, "科技园一路1号");
        // Four digits pass the completeness check but not the phone format, so the next submit
        // reports the phone error.
        setField(form, R.id.et_number_starcity, "1234");
        debouncedClick(submit);
        assertEquals("请输入正确手机号码！", text(form, R.id.login_error_tip));
        // Deleting the digit before a separator space, with the cursor set there, leaves the digits.
        setField(form, R.id.et_number_starcity, "1381");
        EditText phone = ((AnimHintEditText) form.findViewById(R.id.et_number_starcity)).getEditText();
        phone.getText().delete(4, 5);
        phone.getText().delete(2, 3);
        assertEquals("13", phone.getText().toString());
        setField(form, R.id.et_number_starcity, "13980009999");
        debouncedClick(submit);
        // With every field valid, only the missing district remains; the submit button is not
        // selected until one is chosen.
        assertEquals("请选择地区！", text(form, R.id.login_error_tip));
        assertTrue(!submit.isSelected());
        pickDistrict(form);
        // Picking a district marks the submit button selected, the form's ready state.
        assertTrue(submit.isSelected());
        // A balance still at 20 shows that none of the refused submits spent points.
        assertEquals(20, serverPoints());
    }

    @Test
    public void giftAboveThePointsIsRefusedWithoutOpeningTheForm() throws Exception {
        newUser();
        TaskHomeActivity home = openTaskCentre();
        // Position 0 is the pillow, priced above the new user's 20 points.
        View pillow = giftRow(home, 0);
        assertEquals("星光抱枕", text(pillow, R.id.tv_name));
        debouncedClick(pillow.findViewById(R.id.btn));
        TestServer.idleUntil(() -> dialogTexts().contains("星光不足"));
        // The refusal appears only as a dialog; no order intent is queued, so this reads null.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void expiredSessionInTaskCentreSendsToLogin() throws Exception {
        newUser();
        // Replacing the static token makes each of the screen's requests carry an invalid session.
        UserSession.token = "expired";
        Robolectric.buildActivity(TaskHomeActivity.class, new Intent(app, TaskHomeActivity.class)).setup();
        TestServer.idleUntil(() -> {
            // The application's queue of started intents is checked with peek, which leaves the
            // intent queued, and only a login intent ends the wait.
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && LoginIndexActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }
}
