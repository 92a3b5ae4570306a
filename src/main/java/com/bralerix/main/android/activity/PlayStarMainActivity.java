/*
 * Shows the play-star home: a tab pager with an indicator, a doll view built from star-man data, a
 * typed dialog line and a star count. initView binds the views and sets the tab adapter, and
 * initData and initListener rely on those fields, so initView has to run first. initListener
 * builds the indicator and a PlayStarDialogPresenter on the activity's subscriptions, then asks it
 * to load the star man. Results come back through the PlayStarDialogView methods here:
 * showStarManInfo rebuilds the doll and requests the dialog and a refresh, showDialog and
 * showStatus fill the text, and onDialogClosed shows a highlight guide. onDestroy clears the doll
 * helper, then detaches and releases the presenter.
 */
package com.bralerix.main.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hanks.htextview.base.HTextView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.activity.h5.ArchiveH5Activity;
import com.bralerix.main.android.activity.h5.CharH5Activity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.activity.h5.StarManIntroH5Activity;
import com.bralerix.main.android.adapter.PlayStarMainTabAdapter;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.playstar.PlayStarDialogPresenter;
import com.bralerix.main.android.core.playstar.PlayStarDialogView;
import com.bralerix.main.android.customview.HighLightGuideView;
import com.bralerix.main.android.customview.playstar.PlayStarDollViewHelper;
import com.bralerix.main.android.databean.PlayStarDialogDetailBean;
import com.bralerix.main.android.databean.StarManBean;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewPagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PlayStarMainActivity extends BaseViewActivity implements PlayStarDialogView {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private PlayStarMainTabAdapter tabAdapter;
    private ViewGroup dollContainer;
    private HTextView dialogText;
    private TextView dialogTextBg;
    private ImageView backButton;
    private TextView starNumber;
    private View archiveEntry;
    private View infoIntroEntry;
    private PlayStarDialogPresenter presenter;

    /**
     * Starts this screen from an existing Activity through the shared launcher helper.
     */
    public static void launchFromActivity(Activity activity) {
        ActivityLauncher.startActivity2(activity, PlayStarMainActivity.class);
    }

    /**
     * Works from any Context. CLEAR_TOP removes activities above an existing instance in the task;
     * NEW_TASK is added only for a non-Activity context, because Android requires it when starting
     * an activity from outside an Activity.
     */
    public static void launchFromContext(Context activity) {
        Intent intent = new Intent(activity, PlayStarMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playstar_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        starNumber = (TextView) findViewById(R.id.tv_star_number);
        backButton = (ImageView) findViewById(R.id.img_playstar_back);
        dollContainer = (ViewGroup) findViewById(R.id.vg_playstar_doll);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicindicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager_playstar);
        dialogText = (HTextView) findViewById(R.id.txt_dialog);
        dialogTextBg = (TextView) findViewById(R.id.txt_dialog_bg);
        archiveEntry = findViewById(R.id.archive_entry);
        infoIntroEntry = findViewById(R.id.info_intro_entry);
        // The adapter uses the activity's support fragment manager and must be on the pager before
        // initListener hands both to the indicator builder.
        tabAdapter = new PlayStarMainTabAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener((__) -> finish());
        // The star count view is looked up again by the same id as starNumber, and a tap on it
        // opens the star city page.
        findViewById(R.id.tv_star_number).setOnClickListener((___) ->
                ActivityLauncher.startActivity2(PlayStarMainActivity.this, H5StarCityActivity.class)
        );
        archiveEntry.setOnClickListener((__) -> ActivityLauncher.startActivity2(PlayStarMainActivity.this, ArchiveH5Activity.class));
        infoIntroEntry.setOnClickListener((__) -> ActivityLauncher.startActivity2(PlayStarMainActivity.this, StarManIntroH5Activity.class));
    }

    @Override
    protected void initListener() {
        // Each tab is half the screen width. The presenter gets the shared subscriptions
        // container, so its requests are tied to this activity.
        new ViewPagerIndicator.Builder(this, viewPager, magicIndicator, tabAdapter).setTabWidth(ScreenUtils.screenWidth / 2).build();
        presenter = new PlayStarDialogPresenter(this, subscriptions);
        presenter.loadStarMan();
    }

    @Override
    public void showStarManInfo(StarManBean starManBean) {
        // A null bean is ignored, so the current doll stays and no dialog or refresh is requested.
        if (starManBean != null) {
            // The old helper is cleared and the container emptied before the new doll is built
            // into it, so a repeated load never stacks two dolls.
            if (dollHelper != null) {
                dollHelper.clear();
            }
            dollHelper = new PlayStarDollViewHelper(this, starManBean);
            dollContainer.removeAllViews();
            dollHelper.buildView(dollContainer);
            dollHelper.setClikeMeListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Tapping "click me" marks the guide as shown, records the analytics event,
                    // then opens the archive page behind the login check.
                    presenter.markGuideShown();
                    UmengEvents.trackDoll();
                    getRightView();
                }
            });
            dollHelper.setClickDollListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    ActivityLauncher.startActivity2(PlayStarMainActivity.this, CharH5Activity.class);
                }
            });
            // The dialog and refresh are requested only after the doll and its listeners exist.
            presenter.loadDialog();
            presenter.refresh();
        }
    }

    /**
     * When checkLogin returns true, the archive page opens at once. Otherwise it opens from
     * onSuccess, and onFailed does nothing. Both paths use request code 1, but onActivityResult
     * looks only at the result code.
     */
    private void getRightView() {
        if (LoginGuard.checkLogin(this, new ResultCallback() {
            @Override
            public void onSuccess() {
                ActivityLauncher.startActivityForResult(PlayStarMainActivity.this, ArchiveH5Activity.class, 1);
            }

            @Override
            public void onFailed() {
            }
        })) {
            ActivityLauncher.startActivityForResult(this, ArchiveH5Activity.class, 1);
        }
    }

    /**
     * Holds the current doll helper. It stays null until the first non-null star man arrives, is
     * replaced on each later one, and is cleared in onDestroy.
     */
    PlayStarDollViewHelper dollHelper;

    @Override
    public void showDialog(PlayStarDialogDetailBean detailBean) {
        // detailBean must be non-null. The background view gets the full content but is INVISIBLE,
        // which still takes layout space, so it reserves the whole message's size while dialogText
        // animates the same content in.
        dialogTextBg.requestLayout();
        dialogText.requestLayout();
        dialogTextBg.setText(detailBean.getContent());
        dialogTextBg.setVisibility(View.INVISIBLE);
        dialogText.animateText(detailBean.getContent());
    }

    @Override
    public void onDialogClosed() {
        // The guide highlights the archive and intro entries; the presenter is told afterwards.
        HighLightGuideView.buildPlayStarMain(this, archiveEntry, infoIntroEntry).show();
        presenter.showGuide();
    }

    @Override
    public void showStatus(String stars) {
        starNumber.setText(stars);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1000 from any page launched for a result scrolls smoothly back to the
        // first tab.
        if (resultCode == 1000 && viewPager != null) {
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    protected void onDestroy() {
        if (dollHelper != null) {
            dollHelper.clear();
        }
        // Detach comes before release, and nulling the presenter makes a second pass through here
        // skip it.
        if (presenter != null) {
            presenter.detachView();
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }
}
