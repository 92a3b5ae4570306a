/*
 * Shows the tags loaded by a WordCloudPresenter as a wrapping, centered flex grid, with a button
 * below them that opens the star-playing screen. initListener creates the presenter with this
 * activity as its WordCloudView and starts the load. showTags fills the adapter, then waits 200 ms
 * before sizing the button's top margin from the list's measured height. showTagString reveals the
 * title bar's right action, which shares the tag text through shareDialog. Activity results are
 * also passed on to shareDialog.
 */
package com.bralerix.main.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.adapter.TagAdapter;
import com.bralerix.main.android.core.star.WordCloudPresenter;
import com.bralerix.main.android.core.star.StarModel;
import com.bralerix.main.android.core.star.WordCloudView;
import com.bralerix.main.android.core.share.ShareView2;
import com.bralerix.main.android.customview.share.RShareDialog;
import com.bralerix.main.android.customview.share.wordcloud.WordCloudShareUtil;
import com.bralerix.main.android.databean.TagBean;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.TitleBarHolder;

import java.util.ArrayList;

public class AllTagActivity extends BaseViewActivity implements WordCloudView {
    private TitleBarHolder topBar;
    private RecyclerView recyclerView;
    private Button toTestButton;
    private TagAdapter tagAdapter;
    private WordCloudPresenter presenter2;
    private ShareView2 shareDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AllTagActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_tag;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created in initView so it already exists when showTagString wires the share click and
        // when onActivityResult forwards results. presenter and subscriptions are inherited from
        // the base activity.
        shareDialog = new RShareDialog(this, R.style.dialog_transparent, subscriptions, presenter, 1);
        topBar = new TitleBarHolder(findView(R.id.topbar));
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        toTestButton = (Button) findViewById(R.id.btn_totest);

        topBar.showAllTagsTitle();

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // Tags flow left to right and wrap onto new rows, and items in each row are centered on
        // the cross axis.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.CENTER);
        recyclerView.setLayoutManager(layoutManager);
        // The list does not take part in nested scrolling, so its height is what
        // adjustButtonPosition measures.
        recyclerView.setNestedScrollingEnabled(false);

        tagAdapter = new TagAdapter(context);
        recyclerView.setAdapter(tagAdapter);
    }

    /**
     * Pushes the button toward the bottom of the screen when the list is short, and leaves only a
     * status-bar gap when it is long. Example with screenHeight 1920, buttonheight 318, status bar
     * 75 and list height 1000: 1602 is not below 1000, so the margin is 1920 - 75 - 1000 - 318 =
     * 527. It needs the list to be laid out, because getHeight is 0 before that, and it needs the
     * button's parent to supply LinearLayout params, or the cast fails.
     */
    void adjustButtonPosition() {
        int buttonheight = ColorUtil.dp2px(context, 106.0F);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) toTestButton.getLayoutParams();
        if (ScreenUtils.screenHeight - buttonheight < recyclerView.getHeight()) {
            buttonLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        } else {
            buttonLayoutParams.topMargin = ScreenUtils.screenHeight - ScreenUtils.getStatusBarHeight(this) - recyclerView.getHeight() - buttonheight;
        }
        toTestButton.setLayoutParams(buttonLayoutParams);
        toTestButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        topBar.leftContainer.setOnClickListener(v -> finish());

        toTestButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                PlayStarMainActivity.launchFromContext((Context) AllTagActivity.this);
            }
        });

    }

    @Override
    protected void initListener() {
        presenter2 = new WordCloudPresenter(this, subscriptions, StarModel.getInstance());
        presenter2.loadTags();
    }

    @Override
    public void showTags(ArrayList<TagBean> tagData) {
        tagAdapter.setAll(tagData);
        // The delay gives the RecyclerView time to lay out the new items before its height is
        // read. The button stays hidden until then.
        recyclerView.postDelayed(() -> {
            adjustButtonPosition();
            toTestButton.invalidate();
        }, 200);
    }

    @Override
    public void showTagString(String tagString) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        topBar.rightContainer.setVisibility(View.VISIBLE);
        // The display density is read once here and captured for the share click.
        topBar.rightContainer.setOnClickListener(v -> WordCloudShareUtil.start(this, shareDialog, tagString, dm.densityDpi));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share dialog receives the results of share flows it started.
        shareDialog.onActivityResult(requestCode, resultCode, data);
    }
}
