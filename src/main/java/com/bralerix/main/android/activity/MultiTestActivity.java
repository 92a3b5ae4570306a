/*
 * Runs a practice test with one question per ViewPager page, opened for a result through start()
 * with a test id and a retest flag. initListener builds BallotSubmitPresenter from the intent
 * extras and calls loadChoices; the presenter returns the questions through showList, which hands
 * them to MultiTestTabAdapter. Each answer picked in the adapter goes to presenter4.submitChoice.
 * refreshList opens the ballot detail page for the test and finishes. The back key and the title
 * bar's left button step one page back, and on the first page they open the exit dialog instead.
 */
package com.bralerix.main.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.adapter.MultiTestTabAdapter;
import com.bralerix.main.android.core.multitest.BallotSubmitPresenter;
import com.bralerix.main.android.core.multitest.MultiTestListView;
import com.bralerix.main.android.core.multitest.MultiTestModel;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.databean.MultiTestBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.TitleBarHolder;

import java.util.List;

/**
 * 练一练答题，一题一页
 */

public class MultiTestActivity extends BaseViewActivity implements MultiTestListView{
    public static final String HAD_SUBMIT_KEY = "HAD_SUBMIT";
    /**
     * Intent extra keys; initListener reads them with the same keys, so the two sides must change
     * together.
     */
    private static final String TID_KEY = "TID";
    private static final String RETEST_KEY = "ISRETEST";
    private TitleBarHolder topBar;
    private ViewPager viewPager;
    private MultiTestTabAdapter tabAdapter;
    private BallotSubmitPresenter presenter4;
    private TextDialog exitDialog;
    private String testId;

    /**
     * Packs the test id and retest flag into a Bundle and starts this activity for a result, so
     * the caller's onActivityResult receives requestCode when this screen finishes.
     */
    public static void start(Activity context,String tid,boolean isRetest,int requestCode){
        Bundle bundle = new Bundle();
        bundle.putString(TID_KEY,tid);
        bundle.putBoolean(RETEST_KEY,isRetest);
        ActivityLauncher.startActivityForResult(context,MultiTestActivity.class,requestCode,bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multitest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar = new TitleBarHolder(findView(R.id.topbar));
        topBar.setTitle(R.string.title_multitest_content);
        viewPager = findView(R.id.viewpager);
        // The lambda reads presenter4 when a choice is made, not when the adapter is built, so
        // presenter4 only needs to be set by the time the user answers.
        tabAdapter = new MultiTestTabAdapter(context,viewPager,chioceId -> presenter4.submitChoice(chioceId),presenter);
        viewPager.setAdapter(tabAdapter);

        exitDialog = new TextDialog(context,R.style.dialog_transparent);
        exitDialog.showTitle(true);
        exitDialog.setNewTitle(R.string.hint);
        exitDialog.setContent(R.string.is_confirm_to_exit_test);
        exitDialog.setSureText(R.string.ok);
        exitDialog.setCanceledText(R.string.cancel);
        exitDialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));
        // Confirming exit returns RESULT_CANCELED to the starting activity before closing.
        exitDialog.registerSureListener(v -> {
            exitDialog.dismiss();
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        exitDialog.registerCancelListener(v -> exitDialog.dismiss());
    }

    @Override
    protected void initData() {
        topBar.leftContainer.setOnClickListener(v -> goPrevious());
        topBar.rightContainer.setOnClickListener(v -> showExitDialog());

    }

    @Override
    protected void initListener() {
        // Reads the intent after the presenter and model exist, so the ballot id and choice mode
        // are set before loadChoices asks for questions.
        presenter4 = new BallotSubmitPresenter(this,subscriptions,presenter);
        presenter4.setModel(new MultiTestModel());
        testId = getIntent().getStringExtra(TID_KEY);
        presenter4.setBallotId(testId);
        // The retest flag from start() becomes the presenter's multi-choice mode; it is false when
        // the extra is missing.
        presenter4.setMultiChoice(getIntent().getBooleanExtra(RETEST_KEY,false));
        presenter4.loadChoices();
    }

    @Override
    public void showList(List<MultiTestBean> questions) {
        tabAdapter.setTests(questions);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    /**
     * After submitting, opens the detail page for the same test and closes this one, so the detail
     * page is not stacked over this screen.
     */
    @Override
    public void refreshList() {
        ActivityLauncher.openBallotDetail(this,testId, 3,-1,null);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, so holding the key does not skip several pages.
        // Returning true consumes the event, so the default back behaviour never closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            goPrevious();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For example, on page 3 this moves to page 2 with animation; on page 0 it asks for
     * confirmation before leaving.
     */
    private void goPrevious() {
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            showExitDialog();
        } else
            viewPager.setCurrentItem(position - 1,true);
    }

    private void showExitDialog() {
        exitDialog.show();
    }
}
