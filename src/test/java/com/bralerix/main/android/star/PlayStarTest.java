/*
 * Drives the play-star screens under Robolectric: the first-visit welcome, the character page that
 * asks for a birthday, the main screen with its test lists, and the tag cloud with its share.
 * PostingWebView is installed as the WebView shadow so posted URLs and form data can be read, and
 * bridge objects can be called directly because no script runs. When a test needs an answered
 * test, it takes the seeded funny test through the app's own Retrofit APIs. All waits go through
 * Stars.until, because the choreographer is paused, and the tap clocks are reset before each test.
 */
package com.bralerix.main.android.star;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.AllTagActivity;
import com.bralerix.main.android.activity.CatchStarActivity;
import com.bralerix.main.android.activity.FunnyActivity;
import com.bralerix.main.android.activity.PlayStarMainActivity;
import com.bralerix.main.android.activity.PlayStarWelcomeActivity;
import com.bralerix.main.android.activity.h5.CharH5Activity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.customview.share.wordcloud.WordCloudShareUtil;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.StarService;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 50–53: the play-star welcome, the play-star main screen, the tag cloud, the character page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class PlayStarTest {

    /** A seeded test ("funny" ballot) of the server stand-in. */
    private static final String FUNNY_TEST = "测一测你是哪种性格的星星";

    @Before
    public void setUp() throws Exception {
        // The welcome doll and rings animate forever; frames then come only as Stars.until moves
        // the clock.
        ShadowChoreographer.setPaused(true);
        // Without this reset, a tap from the previous test less than a second earlier would cause
        // the first tap here to be dropped.
        Stars.forgetLastTap();
    }

    /** The screen the centre tab opens on a first visit (CatchStarActivity.start). */
    private static Activity welcome() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // CatchStarActivity.start chooses between the welcome and the planet; this helper asserts
        // the welcome path and builds that screen from the captured intent.
        CatchStarActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayStarWelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlayStarWelcomeActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Position of the row showing the text, or -1. */
    private static int rowWith(RecyclerView list, String text) {
        // The list is laid out tall first so every position has a holder; a position with no
        // holder is skipped, and a text not found gives -1.
        Stars.laidOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && Stars.texts(h.itemView).contains(text)) return i;
        }
        return -1;
    }

    @Test
    public void firstVisitWelcomesTheUserThenOpensThePlanet() throws Exception {
        UserInfoBean me = Stars.register("1996-02-25");
        // A count of 0 marks a first visit, the case in which the welcome shows.
        AppPrefs.setEnterCatchstarTimes(0);
        Activity welcome = welcome();
        Stars.until(() -> text(welcome, R.id.tv_welcome).contains("Hello，" + me.getNickname()));
        // Asking the server directly shows that the welcome recorded the entry: a fresh user has
        // into_star_count 1 after this single visit.
        assertEquals(1, ApiClient.getBaseRetrofit().create(UserService.class)
                .getUserDictionary(UserSession.token, UserSession.uid).toBlocking().first().info.dictionary.into_star_count);

        // The welcome finishes by itself, and the next activity it started is the planet.
        Stars.until(welcome::isFinishing);
        assertEquals(CatchStarActivity.class.getName(), Stars.next(welcome));
    }

    @Test
    public void welcomeWithoutBirthdayTakesItOnTheCharacterPageThenOpensThePlanet() throws Exception {
        Stars.register(null);
        Activity welcome = welcome();
        // With no birthday, the welcome shows a tap prompt, and tapping the circle starts the
        // character page for a result.
        Stars.until(() -> text(welcome, R.id.tv_clikeme).equals("戳我"));
        welcome.findViewById(R.id.iv_circle1).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(CharH5Activity.class.getName(), intent.getComponent().getClassName());

        Activity character = Robolectric.buildActivity(CharH5Activity.class, intent).setup().get();
        View root = character.getWindow().getDecorView();
        // The page is opened with postUrl, which only PostingWebView records, and the form body
        // carries the uid and token.
        assertEquals(WebUrls.getMyCharacterUrl(), PostingWebView.of(root).postedUrl);
        assertEquals("uid=" + UserSession.uid + "&token=" + UserSession.token, PostingWebView.of(root).postedData);

        // The page asks for the picker; the user confirms the date it offers.
        CharH5Activity.JsInterface page = PostingWebView.bridge(root, "myObj");
        // Calls the bridge as the page's script would; a date picker dialog opens, and its confirm
        // button is found by the OK string.
        page.toSetBirthday();
        Stars.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String ok = RuntimeEnvironment.getApplication().getString(R.string.ok);
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok);
        button.performClick();
        // The app hands the picked date back to the page as a JSON string inside a javascript:
        // URL.
        assertEquals("javascript:getBirthday('{\"year\":\"1993\",\"month\":\"06\",\"day\":\"15\"}')",
                PostingWebView.of(root).getLastLoadedUrl());
        // The page saves it on the server, then tells the app.
        assertEquals(0, ApiClient.getBaseRetrofit().create(UserService.class)
                .updateUserBirthday(UserSession.token, UserSession.uid, "1993-06-15", null).toBlocking().first().err_code);
        // After the server save, toSaveBirthday finishes the character page, and the session user
        // then has a positive birthday.
        page.toSaveBirthday();
        assertTrue(character.isFinishing());
        assertTrue(UserSession.getInstance().getUser().getBirthday() > 0);

        // Robolectric does not deliver activity results by itself, so the result is passed to the
        // welcome by hand; the welcome then starts the planet and finishes.
        shadowOf(welcome).receiveResult(intent, shadowOf(character).getResultCode(), shadowOf(character).getResultIntent());
        assertEquals(CatchStarActivity.class.getName(), Stars.next(welcome));
        assertTrue(welcome.isFinishing());
    }

    private static View findText(View v, String text) {
        // Searches depth first and returns the first TextView whose text equals the given text
        // exactly, or null if none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Answers the seeded funny test through the app's APIs, so it counts as taken. Returns its id
     * and the personality tag of the option taken.
     */
    private static String[] takeFunnyTest() {
        String funnyId = null;
        // Searches only the first page of 20 newest tests; funnyId stays null when no heading
        // matches.
        for (PlayStarNewTestInfoBean t : ApiClient.getBaseRetrofit().create(StarService.class)
                .getNewestStars(UserSession.uid, UserSession.token, 1, 20, 0, 0).toBlocking().first().getData()) {
            if (FUNNY_TEST.equals(t.getHead())) funnyId = t.getBallotid();
        }
        BallotApi ballots = ApiClient.getAppRetrofit().create(BallotApi.class);
        // Takes the first answer; its majortag is the personality tag that the tag cloud test
        // expects to see.
        OptionBean choice = ballots.getBallotDetail(UserSession.token, UserSession.uid, funnyId)
                .toBlocking().first().info.allAnswer.get(0);
        // An err_code of 0 means the join succeeded, so the test now counts as taken for this
        // user.
        assertEquals(0, ballots.joinBallot(funnyId, choice.getId(), UserSession.uid, UserSession.token, 0)
                .toBlocking().first().err_code);
        return new String[]{funnyId, choice.majortag};
    }

    @Test
    public void mainScreenShowsTheStarMansLineAndTheNewAndTakenTests() throws Exception {
        Stars.register("1996-02-25");
        String funnyId = takeFunnyTest()[0];

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayStarMainActivity.launchFromContext(from);
        Activity main = Robolectric.buildActivity(PlayStarMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The greeting names the sign that follows from the registered birthday.
        Stars.until(() -> text(main, R.id.txt_dialog).equals("你好呀，我是你的双鱼座星探！"));
        int points = UserSession.getInstance().getUser().getPoint();
        // The point count shows as text only when it is above zero; zero or less leaves the field
        // empty.
        assertEquals(points > 0 ? String.valueOf(points) : "", text(main, R.id.tv_star_number));

        ViewPager pager = main.findViewById(R.id.viewpager_playstar);
        Stars.until(() -> pager.getChildCount() == 2);
        RecyclerView newTests = pager.getChildAt(0).findViewById(R.id.rv_playstar_testlist);
        RecyclerView myTests = pager.getChildAt(1).findViewById(R.id.rv_playstar_testlist);
        // The funny test must appear in both lists: as a new test, and as a taken one because it
        // was answered above.
        Stars.until(() -> rowWith(newTests, FUNNY_TEST) >= 0 && rowWith(myTests, FUNNY_TEST) >= 0);
        // On a 1080 x 1920 screen the tab strip above takes only its own height; the lists get the rest.
        View root = main.getWindow().getDecorView();
        // Measured at exactly 1080 by 1920, the pager must be more than twice the strip's height;
        // for example, a 150 px strip needs a pager taller than 300 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View tabs = main.findViewById(R.id.magicindicator);
        assertTrue(tabs.getHeight() + " " + pager.getHeight(), tabs.getHeight() > 0 && pager.getHeight() > 2 * tabs.getHeight());

        // Tapping the funny test's row should start FunnyActivity, with the test id somewhere in
        // the extras.
        newTests.findViewHolderForAdapterPosition(rowWith(newTests, FUNNY_TEST)).itemView.performClick();
        Intent test = shadowOf(main).getNextStartedActivity();
        assertEquals(FunnyActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getExtras().toString().contains(funnyId));
    }

    @Test
    public void tagCloudShowsThePersonalityTagsAndLeadsToTheTests() throws Exception {
        Stars.register("1996-02-25");
        String tag = takeFunnyTest()[1];
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AllTagActivity.start(from);
        Activity tags = Robolectric.buildActivity(AllTagActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = tags.findViewById(R.id.recyclerview);
        Stars.until(() -> list.getAdapter().getItemCount() > 0);
        // Waits in two steps, first for any row and then for more than one, before reading the
        // texts.
        Stars.until(() -> list.getAdapter().getItemCount() > 1);
        String shown = Stars.texts(Stars.laidOut(list));
        assertTrue(shown, shown.contains("双鱼座") && shown.contains(tag));
        assertEquals(View.VISIBLE, tags.findViewById(R.id.vg_right).getVisibility());

        // The share draws the cloud on the page the app ships, calling its wordCloud with the tags.
        tags.findViewById(R.id.vg_right).performClick();
        // The share opens a dialog whose WebView loads the page bundled with the app.
        android.webkit.WebView cloud = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertEquals(WordCloudShareUtil.HTML_PATH_SHAREWORD, shadowOf(cloud).getLastLoadedUrl());
        // The \A delimiter reads the whole asset in one token, to check that the page defines the
        // function the app calls.
        try (Scanner page = new Scanner(tags.getAssets().open("wordcloud/d3.html"), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("function wordCloud(tags)"));
        }
        // No page really loads under Robolectric, so onPageFinished is called by hand; the client
        // then evaluates a wordCloud call whose array includes the tag.
        shadowOf(cloud).getWebViewClient().onPageFinished(cloud, WordCloudShareUtil.HTML_PATH_SHAREWORD);
        String call = shadowOf(cloud).getLastEvaluatedJavascript();
        assertTrue(call, call.startsWith(WordCloudShareUtil.HTML_JSMETHOD_SHAREWORD + "([") && call.contains(tag));

        View toTests = tags.findViewById(R.id.btn_totest);
        // The button to the tests shows only later, so the test waits for it before tapping.
        Stars.until(() -> toTests.getVisibility() == View.VISIBLE);
        toTests.performClick();
        assertEquals(PlayStarMainActivity.class.getName(), Stars.next(tags));
    }
}
