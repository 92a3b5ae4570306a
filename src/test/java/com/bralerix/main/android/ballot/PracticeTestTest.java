/*
 * Robolectric tests that drive a three-question practice test against the test server. Each test
 * logs in its own user and makes its own ballot, then opens the detail screen's intro; start
 * launches the question screen, takeTest answers the three pages and presses the result button,
 * and the next detail screen shows the answer. The score stored on the server and the session
 * user's points are read back after each run. The helpers keep no state of their own, and the
 * @After hook closes every screen a test left open.
 */
package com.bralerix.main.android.ballot;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.MultiTestActivity;
import com.bralerix.main.android.activity.MultiTestDetailActivity;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.MultiTestDetailInfo;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotGroupService;
import com.bralerix.main.android.network.GoodsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The practice test: intro, one question a page, the result, retaking it for points. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestTest {

    @After
    public void closeScreens() {
        // Runs after every test, so screens opened by one test are gone before the next one
        // starts.
        Fixtures.closeAll();
    }

    private static MultiTestDetailActivity open(String id) throws Exception {
        MultiTestDetailActivity a = Fixtures.openBallot(id, 3, MultiTestDetailActivity.class);
        // The title only appears once the ballot group has loaded from the server, so returning
        // earlier would let tests read an empty screen.
        TestServer.idleUntil(() -> "你的恋爱性格测试".equals(Fixtures.text(a, R.id.txt_multitest_title)));
        return a;
    }

    /** The page of question n (from 0) that the pager holds, or null. */
    private static View page(ViewPager pager, int n) {
        // The pager holds only the pages it keeps attached, and their child order need not follow
        // their position, so each page is found by its shown index, which counts from 1 (question
        // 0 shows "1").
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (String.valueOf(n + 1).equals(Fixtures.text(page, R.id.tv_index))) return page;
        }
        // Null while that question's page is not attached yet, which callers wait on.
        return null;
    }

    private static void choose(ViewPager pager, int question, int choice) throws Exception {
        // Both the page and enough choice rows must be laid out, because getChildAt on the list
        // gives null for a row that is not there yet.
        Fixtures.waitFor(() -> page(pager, question) != null
                && ((RecyclerView) page(pager, question).findViewById(R.id.recyclerview)).getChildCount() > choice);
        RecyclerView choices = page(pager, question).findViewById(R.id.recyclerview);
        // The click goes to the row's vg_txt view rather than to the row itself.
        choices.getChildAt(choice).findViewById(R.id.vg_txt).performClick();
    }

    /** Answers every question with the given choice, one page at a time, and asks for the result. */
    private static void takeTest(MultiTestActivity test, int choice) throws Exception {
        ViewPager pager = test.findViewById(R.id.viewpager);
        // The questions load asynchronously; the loop and page(pager, 2) below both rely on
        // exactly three pages.
        TestServer.idleUntil(() -> pager.getAdapter().getCount() == 3);
        for (int q = 0; q < 3; q++) {
            final int next = q + 1;
            // Checks that each answer moved the pager on by itself, since the loop never swipes.
            assertEquals(q, pager.getCurrentItem());
            choose(pager, q, choice);
            // The last answer has no next page to move to, so only the first two answers wait for
            // the pager to advance.
            if (next < 3) {
                Fixtures.waitFor(() -> pager.getCurrentItem() == next);
            }
        }
        // The result button sits on the last page and is selected only once that page has an
        // answer; clicking before that would not test the normal path.
        View result = page(pager, 2).findViewById(R.id.btn_result);
        Fixtures.waitFor(result::isSelected);
        result.performClick();
        // The test screen finishing is the sign that the result was accepted and the result screen
        // was started, which callers then pick up with Fixtures.next.
        Fixtures.waitFor(test::isFinishing);
    }

    /** Answers the first question, which moves the test on to the second; gives the pager. */
    private static ViewPager answerTheFirstQuestion(MultiTestActivity test) throws Exception {
        ViewPager pager = test.findViewById(R.id.viewpager);
        // Waits for all three questions so that answering the first one can move the pager to
        // index 1.
        TestServer.idleUntil(() -> pager.getAdapter().getCount() == 3);
        choose(pager, 0, 0);
        Fixtures.waitFor(() -> pager.getCurrentItem() == 1);
        return pager;
    }

    /** The result was refused with the toast: the test stays open and no answer reaches the server. */
    private static void assertResultRefused(MultiTestActivity test, String id) throws Exception {
        // The refusal message is shown as a dialog, so it is read from the latest dialog
        // Robolectric recorded.
        Dialog toast = ShadowDialog.getLatestDialog();
        assertNotNull(toast);
        assertEquals("完成所有测试\n才能查看结果喔！", Fixtures.text(toast.getWindow().getDecorView(), R.id.tv));
        // Gives any pending work time to run, so the two checks below cannot pass only because the
        // submission had not happened yet.
        Fixtures.settle(300);
        assertFalse(test.isFinishing());
        // No stored answer on the server means the refused result was never sent.
        assertNull(onServer(id).userAnswer);
    }

    private static MultiTestActivity start(MultiTestDetailActivity detail) {
        // The cover's start view launches the question screen, which is taken from the queue of
        // started activities.
        detail.findViewById(R.id.txt_multitest_start_test_cover).performClick();
        return Fixtures.next(detail, MultiTestActivity.class);
    }

    private static MultiTestDetailInfo onServer(String id) {
        // Reads the ballot group fresh from the server with a blocking call, so the check sees
        // what was stored rather than what the screen shows.
        return ApiClient.getBaseRetrofit().create(BallotGroupService.class)
                .getBallotGroup(UserSession.token, UserSession.uid, id).toBlocking().first().info;
    }

    @Test
    public void takeTheTestOneQuestionAPageAndSeeTheResult() throws Exception {
        Fixtures.user("13930000501");
        String id = Fixtures.activityBallot(5);
        MultiTestDetailActivity intro = open(id);
        assertEquals("回答三道题，看看你是哪种恋人", Fixtures.text(intro, R.id.txt_multitest_intro_content));
        // Before the test is taken, the detail screen shows only the intro, with the answer layout
        // hidden.
        assertEquals(View.GONE, intro.findViewById(R.id.layout_multitest_answer).getVisibility());

        MultiTestActivity test = start(intro);
        takeTest(test, 0);
        MultiTestDetailActivity result = Fixtures.next(test, MultiTestDetailActivity.class);
        // The result screen loads the answer asynchronously, so the checks wait until its layout
        // becomes visible.
        TestServer.idleUntil(() -> result.findViewById(R.id.layout_multitest_answer).getVisibility() == View.VISIBLE);
        assertEquals("热烈型恋人", Fixtures.text(result, R.id.txt_multitest_answer_title));
        assertEquals("u13930000501的恋爱性格", Fixtures.text(result, R.id.txt_multitest_name));
        // Three answers with the first choice are stored as score 9.
        assertEquals(9, onServer(id).userAnswer.score);
    }

    @Test
    public void retakingCostsPointsAndGivesTheNewResult() throws Exception {
        Fixtures.user("13930000502");
        String id = Fixtures.activityBallot(5);
        takeTest(start(open(id)), 0);
        // After the first run, the session user has 22 points.
        assertEquals(22, UserSession.getInstance().getUser().getPoint());

        MultiTestDetailActivity result = open(id);
        result.findViewById(R.id.txt_multitest_re_test).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // With enough points for a retake, the confirm dialog keeps its second content line
        // hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.txt_dialog_content2).getVisibility());
        confirm.findViewById(R.id.text_dialog_sure).performClick();
        // Confirming puts the detail screen back on the intro, ready for a new run.
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_multitest_intro).getVisibility());

        MultiTestActivity retake = start(result);
        takeTest(retake, 2);
        MultiTestDetailActivity again = Fixtures.next(retake, MultiTestDetailActivity.class);
        TestServer.idleUntil(() -> again.findViewById(R.id.layout_multitest_answer).getVisibility() == View.VISIBLE);
        assertEquals("谨慎型恋人", Fixtures.text(again, R.id.txt_multitest_answer_title));
        assertEquals(3, onServer(id).userAnswer.score);
        // The retake with the third choice replaces the stored score (3) and drops the points from
        // 22 to 12, so a retake costs 10.
        assertEquals(12, UserSession.getInstance().getUser().getPoint());
    }

    @Test
    public void retakingWithoutEnoughPointsSendsToTheTasks() throws Exception {
        Fixtures.user("13930000503");
        // Exchanging goods item 5 spends the user's points first; err_code 0 means the exchange
        // went through.
        Map<String, String> badge = ApiClient.getCommonParams();
        badge.put("infoJson", "[{\"id\":5}]");
        assertEquals(0, ApiClient.getBaseRetrofit().create(GoodsService.class).exchangeGoods(badge)
                .toBlocking().first().err_code);
        String id = Fixtures.activityBallot(5);
        takeTest(start(open(id)), 0);
        // Only 2 points remain after the first run, fewer than the 10 a retake cost in the test
        // above.
        assertEquals(2, UserSession.getInstance().getUser().getPoint());

        MultiTestDetailActivity result = open(id);
        result.findViewById(R.id.txt_multitest_re_test).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Without enough points, the dialog shows its second content line.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.txt_dialog_content2).getVisibility());
        confirm.findViewById(R.id.text_dialog_sure).performClick();
        // Confirming then opens the task screen instead of resetting the test.
        assertEquals(TaskHomeActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // The old answer stays on screen because no retake took place.
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_multitest_answer).getVisibility());
    }

    @Test
    public void theResultNeedsAnAnswerOnTheLastPage() throws Exception {
        Fixtures.user("13930000504");
        String id = Fixtures.activityBallot(5);
        MultiTestActivity test = start(open(id));
        ViewPager pager = answerTheFirstQuestion(test);
        choose(pager, 1, 0);
        // Waits for the pager to land on the last page and for that page to be attached, so its
        // result button can be found.
        Fixtures.waitFor(() -> pager.getCurrentItem() == 2 && page(pager, 2) != null);

        // The last question is unanswered here, so pressing the result is refused.
        page(pager, 2).findViewById(R.id.btn_result).performClick();
        assertResultRefused(test, id);
    }

    @Test
    public void theResultNeedsAnAnswerOnEveryPage() throws Exception {
        Fixtures.user("13930000505");
        String id = Fixtures.activityBallot(5);
        MultiTestActivity test = start(open(id));
        ViewPager pager = answerTheFirstQuestion(test);
        // The second question is swiped past unanswered.
        pager.setCurrentItem(2);
        // Only the last question is answered, which is enough to select the result button.
        choose(pager, 2, 0);

        View result = page(pager, 2).findViewById(R.id.btn_result);
        // The button is selected although the second question has no answer, so only the refusal
        // below shows that every page is checked.
        Fixtures.waitFor(result::isSelected);
        result.performClick();
        assertResultRefused(test, id);
    }
}
