/*
 * Builds an archive secret screen from two stacked cards, the first carrying a decorative ball,
 * plus a set-birthday layout whose visibility is driven through setSecretVisible. initView styles
 * the title bar, adds the secret card and then the hint card, and only then creates and starts the
 * presenter, which is given this activity as its SecretVisibilityView. Clicks on the set-birthday
 * button are forwarded to the presenter.
 */
package com.bralerix.main.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.customview.card.PlayStarSecretCard;
import com.bralerix.main.android.customview.playstar.PlayStarArchiveContainer;
import com.bralerix.main.android.module.TitleBarHelper;
import com.bralerix.main.android.module.callback.BackPressListener;
import com.bralerix.main.android.module.secret.SecretBirthdayPresenter;
import com.bralerix.main.android.module.secret.SecretVisibilityView;

/** 档案机密页. */
public class PlaySecretActivity extends BaseViewActivity implements SecretVisibilityView {

    private PlayStarArchiveContainer archiveContainer;
    private View setBirthdayLayout;
    private TitleBarHelper titleBarController;
    private SecretBirthdayPresenter presenter;
    /**
     * Makes the title bar's back button behave exactly like the system back key.
     */
    private BackPressListener backListener = new BackPressListener() {
        @Override
        public void onBackClick() {
            onBackPressed();
        }
    };
    /**
     * Index passed to addCardView; the post-increment gives the secret card index 0 and the hint
     * card index 1.
     */
    private int cardCount;
    private View titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_secret;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        // Color.parseColor reads this as #AARRGGBB, so the first byte sets the bar's partial
        // transparency.
        titleBar.setBackgroundColor(Color.parseColor("#E60F0E32"));
        this.titleBarController = new TitleBarHelper(titleBar, this.backListener);
        // 0 equals View.VISIBLE.
        this.titleBarController.setLeftButtonVisibility(0);
        this.titleBarController.setLeftIcon(R.drawable.white_back_left);
        this.titleBarController.hideRightButton();
        this.titleBarController.setTitle(getString(R.string.play_archive_secret_title));
        // -1 is the colour int 0xFFFFFFFF, opaque white.
        this.titleBarController.setTitleColor(-1);
        this.archiveContainer = ((PlayStarArchiveContainer) findViewById(R.id.container_play_arch_secret));
        LayoutInflater inflater = LayoutInflater.from(this);
        this.setBirthdayLayout = findViewById(R.id.layout_play_arch_secret_setbir);
        // Call order fixes card order, because each call takes the next cardCount value.
        addSecretCard(inflater);
        addHintCard(inflater);
        this.presenter = new SecretBirthdayPresenter(this, subscriptions, this);
        this.presenter.start();
    }

    private void addSecretCard(LayoutInflater inflater) {
        // attachToRoot is false so the container supplies layout params while addCardView does the
        // actual adding.
        PlayStarSecretCard card = (PlayStarSecretCard) inflater.inflate(R.layout.layout_plat_secret_card, this.archiveContainer, false);
        card.setData(R.string.play_archive_secret_card_hint1, R.string.play_archive_secret_card_content1);
        this.archiveContainer.addCardView(card, this.cardCount++);
        ImageView ballView = new ImageView(this);
        ballView.setImageResource(R.drawable.play_star_arch_blue_ball);
        // -2 is WRAP_CONTENT for both width and height.
        PlayStarArchiveContainer.DecorLayoutParams params = new PlayStarArchiveContainer.DecorLayoutParams(-2, -2);
        params.setAlignRight(true);
        params.setAlignBottom(true);
        // The container interprets these ratios as offsets of the ball from the card's right and
        // bottom edges.
        params.setTranstionRatio(-1.594F, 0.6F);
        this.archiveContainer.addDecorViews(card, ballView, params);
    }

    private void addHintCard(LayoutInflater inflater) {
        PlayStarSecretCard card = (PlayStarSecretCard) inflater.inflate(R.layout.layout_plat_secret_card, this.archiveContainer, false);
        card.setData(R.string.play_archive_secret_card_hint2, R.string.play_archive_secret_card_content2);
        this.archiveContainer.addCardView(card, this.cardCount++);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setSecretVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden layout takes no space.
        int visibility = 0;
        View layout = this.setBirthdayLayout;
        if (!visible) visibility = 8;
        layout.setVisibility(visibility);
        if (visible) {
            // The listener is set only when the layout is shown; each visible call replaces the
            // previous listener.
            findViewById(R.id.btn_play_arch_secret_setbir).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PlaySecretActivity.this.presenter != null) {
                        PlaySecretActivity.this.presenter.setBirthday();
                    }
                }
            });
        }
    }
}
