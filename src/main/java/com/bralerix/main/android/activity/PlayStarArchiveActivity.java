/*
 * Shows a user's star archive screen: a scrollable stack of eleven cards that the presenter fills
 * through the view callbacks, plus a header that slides in and out and fades its color as the user
 * scrolls. initView builds every card in a fixed order and wires the scroll and share views,
 * initListener attaches click handlers to objects initView created, and initData creates the
 * presenter and starts loading, so the base class must call them in that order. The tag card's
 * scrolling animation is started and stopped from several places, kept consistent by the shared
 * tagAnimating flag. Locked describe cards get one of two unlock overlays chosen from freeNum and
 * signalNum, and their buttons either ask the presenter to unlock or leave the screen.
 */
package com.bralerix.main.android.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XNestedScrollView;
import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.adapter.CardAdapter2;
import com.bralerix.main.android.customview.card.PlayArchiveIndexCard;
import com.bralerix.main.android.customview.card.PlayArchiveNormalCard;
import com.bralerix.main.android.customview.card.PlayArchiveTagCard;
import com.bralerix.main.android.customview.card.PlayArchiveTestCard;
import com.bralerix.main.android.customview.card.PlayStarDescribeCard;
import com.bralerix.main.android.customview.playstar.PlayCardUnlockStyle1;
import com.bralerix.main.android.customview.playstar.PlayCardUnlockStyle2;
import com.bralerix.main.android.customview.playstar.PlayStarArchiveContainer;
import com.bralerix.main.android.customview.share.ShareView;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.databean.PlayStarAnalysisBean;
import com.bralerix.main.android.databean.PlayStarDescribeBean;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.databean.PlayStarTagBean;
import com.bralerix.main.android.databean.StarManBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.module.callback.BackPressListener;
import com.bralerix.main.android.module.playstar.PlayStarArchivePresenter;
import com.bralerix.main.android.module.playstar.PlayStarArchiveView;
import com.bralerix.main.android.module.share.ShareCallback;
import com.bralerix.main.android.module.share.ShareConfig;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.encode.ByteEncoder;
import com.bralerix.main.android.util.prefs.UserPrefs;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts both as the presenter's view, receiving user, tag, analysis and card data, and as the share
 * callback that supplies title, slogan and link for the share helper.
 */
public class PlayStarArchiveActivity extends BaseViewActivity
        implements PlayStarArchiveView, ShareCallback {

    // 装饰星球浮动动画
    private ObjectAnimator spinAnim;
    /**
     * Created in initView, then handed to the share view, the title bar button, and the onStop,
     * onActivityResult and onDestroy forwarding.
     */
    private ShareConfig shareHelper;
    /**
     * Next slot index for addCardView; each add method uses it and increments it, so the call
     * order in initView fixes the card order, from 0 for the tag card to 10 for the test card.
     */
    private int cardCount;
    // 是否在tag动画阶段
    private boolean tagAnimating = true;
    // 头部背景色
    private int headerColor = 0xE60F0E32;
    /**
     * Kept so the scroll listeners can be installed after layout and so getContentView can return
     * it.
     */
    private XNestedScrollView scrollView;
    private PlayStarArchivePresenter presenter;
    /**
     * Saved from initView because the show*Card callbacks inflate unlock overlays later with it.
     */
    private LayoutInflater inflater;
    private PlayStarArchiveContainer cardContainer;

    // 头部
    private View headerView;
    private ImageView starImage;
    private TextView usernameText;
    private TextView starTypeText;
    private ShareView shareView;

    private PlayArchiveTagCard tagCard;
    private PlayArchiveIndexCard indexCard;
    private PlayArchiveNormalCard majorCard;

    private PlayArchiveNormalCard nebulaCard;
    private PlayArchiveNormalCard energyCard;
    private PlayArchiveNormalCard unenergyCard;
    private PlayArchiveNormalCard adjustCard;
    private PlayStarDescribeCard successCard;
    private PlayStarDescribeCard planCard;
    private PlayStarDescribeCard emotionCard;
    private PlayArchiveTestCard testCard;

    /**
     * Read once from prefs before the describe cards are built; each describe card gets this value
     * in its add method.
     */
    private boolean showNewIcon;

    private static final String titleSuffix = "的内心是这样的";
    private static final String shareSlogan = "准到我不太想分享给你看";

    private static final String ARCHIVE_URL =
            "https://m.share-site.example/app_interface/interest/interest_archive.html";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playstar_archive_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right side of the title bar is made visible because initListener uses it as the
        // share button.
        initTitleBar(R.id.title_bar, R.string.play_archive_title);

        titleBar.setRightVisibility(View.VISIBLE);
        headerView = titleBar.getRootView();

        // disable 弹回效果
        XRefreshView xRefreshView = (XRefreshView) findViewById(R.id.playstar_arch_xrefreshview);
        xRefreshView.setTopSpringBack(false);

        scrollView = (XNestedScrollView) findViewById(R.id.scroll_playstar_archive);
        cardContainer = (PlayStarArchiveContainer) findViewById(R.id.container_playstar_archive);

        starImage = (ImageView) findViewById(R.id.img_playstar_archive_star);
        usernameText = (TextView) findViewById(R.id.txt_playstar_archive_username);
        starTypeText = (TextView) findViewById(R.id.txt_playstar_archive_startype);

        // The flag is read and then cleared at once, so the new icon appears only on the first
        // opening after the pref was set; this must run before addSuccessCard, which reads
        // showNewIcon.
        showNewIcon = UserPrefs.isShowArchiveNewIcon();
        UserPrefs.setShowArchiveNewIcon(false);

        // Adds cards in display order; moving a call changes both the on-screen position and the
        // index passed to addCardView.
        inflater = LayoutInflater.from(this);
        addTagCard(inflater);
        addIndexCard(inflater);
        addMajorCard(inflater);
        addNebulaCard(inflater);
        addEnergyCard(inflater);
        addUnenergyCard(inflater);
        addAdjustCard(inflater);

        addSuccessCard(inflater);
        addPlanCard(inflater);
        addEmotionCard(inflater);
        addTestCard(inflater);

        shareHelper = new ShareConfig(this, this, 0);
        shareHelper.setShareIcon(R.drawable.play_arch_share);

        shareView = (ShareView) findViewById(R.id.container_share_func);
        shareView.setItemHandler(shareHelper);

        // Posted so the listeners are attached after the first layout pass; the header then starts
        // fully transparent, and headerColor is synced so later fades begin from the color
        // actually shown.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setOnScrollChangeListener(new ScrollListener());
                // Pauses the tag animation while the view is scrolling and resumes it when
                // scrolling goes idle, but only while tagAnimating says the tag card is still in
                // the animated zone.
                scrollView.setStateListener(new XNestedScrollView.ScrollStateListener() {
                    @Override
                    public void onScrollStateChanged(XNestedScrollView.ScrollType type) {
                        if (type == XNestedScrollView.ScrollType.IDLE) {
                            if (tagAnimating) {
                                tagCard.scrollAnim();
                            }
                        } else {
                            if (tagAnimating) {
                                tagCard.stopAnim();
                            }
                        }
                    }
                });
                headerView.setBackgroundColor(Color.TRANSPARENT);
                headerColor = Color.TRANSPARENT;
            }
        });

        findViewById(R.id.btn_play_archive_secret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(PlayStarArchiveActivity.this, PlaySecretActivity.class);
            }
        });

        attachNetErrorView();
        setProgressHintColor(-1);
    }

    @Override
    protected void initListener() {
        // Needs shareHelper and titleBar from initView, so this method has to run after initView.
        shareHelper.setShareButton(titleBar.getRightLayer());
        testCard.setOnItemClickListener(new CardAdapter2.ItemClickListener<PlayStarNewTestInfoBean>() {
            @Override
            public void onItemClick(int position, PlayStarNewTestInfoBean data) {
                String ballotId = data.getBallotid();
                // Only opens the ballot detail while the activity is not finishing, so a late
                // click during shutdown does not launch a new screen.
                if (PlayStarArchiveActivity.this != null  && !PlayStarArchiveActivity.this.isFinishing()) {
                    ActivityLauncher.startBallotDetail(PlayStarArchiveActivity.this, ballotId);
                }
            }
        });

        // The reload button only retries the archive request; user info and tags are loaded once,
        // in initData.
        setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadArchive();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter shares the activity's subscriptions set, so its requests are tracked
        // together with the timer added in showTagList.
        presenter = new PlayStarArchivePresenter(this, subscriptions);
        presenter.loadUserInfo();
        presenter.loadTags();
        presenter.loadArchive();
    }

    /**
     * Back-press handler that finishes the activity unless it is already finishing, which avoids a
     * second finish call.
     */
    private BackPressListener finishCallback =
            new BackPressListener() {
                @Override
                public void onBackPress() {
                    if (!PlayStarArchiveActivity.this.isFinishing()) {
                        PlayStarArchiveActivity.this.finish();
                    }
                }
            };

    // 新建卡片相关布局
    private void addTagCard(LayoutInflater inflater) {
        // Inflated with the container as parent for layout params but not attached, since
        // addCardView attaches it at the given slot.
        tagCard = (PlayArchiveTagCard) inflater.inflate(R.layout.layout_play_archive_tag, cardContainer, false);
        tagCard.setHintRes(R.drawable.file_icon_atmosphere_default, R.string.play_archive_tag_hint);
        cardContainer.addCardView(tagCard, cardCount++);
    }

    private void addIndexCard(LayoutInflater inflater) {
        indexCard = (PlayArchiveIndexCard) inflater.inflate(R.layout.layout_play_archive_index, cardContainer, false);
        cardContainer.addCardView(indexCard, cardCount++);
    }

    private void addMajorCard(LayoutInflater inflater) {
        majorCard = (PlayArchiveNormalCard) inflater.inflate(R.layout.layout_play_archive_nor_card, cardContainer, false);
        majorCard.setHintRes(R.drawable.play_arch_char_icon, R.string.play_archive_char_hint);
        cardContainer.addCardView(majorCard, cardCount++);

        // 浮动星球
        ImageView planet = new ImageView(this);
        planet.setImageResource(R.drawable.play_star_arch_decor_07);
        PlayStarArchiveContainer.DecorLayoutParams params = new PlayStarArchiveContainer.DecorLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setAlignRight(true);
        // Offset ratios are passed as given to the container, which applies them relative to the
        // card; the right-aligned planet here uses a negative pair.
        params.setTranstionRatio(-1.594F, -0.5F);
        cardContainer.addDecorViews(majorCard, planet, params);

        // 启动浮空动画
        startFloatAnimation(planet);
    }

    private void addNebulaCard(LayoutInflater inflater) {
        nebulaCard = (PlayArchiveNormalCard) inflater.inflate(R.layout.layout_play_archive_nor_card, cardContainer, false);
        nebulaCard.setHintRes(R.drawable.play_arch_love_icon, R.string.play_archive_love_hint);
        cardContainer.addCardView(nebulaCard, cardCount++);

        // 浮动星球
        float ratioX = 2.333F;
        float ratioY = 2.125F;
        ImageView planet = new ImageView(this);
        planet.setImageResource(R.drawable.play_star_arch_decor_11);
        PlayStarArchiveContainer.DecorLayoutParams params = new PlayStarArchiveContainer.DecorLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setAlignBottom(true);
        params.setTranstionRatio(ratioX, ratioY);
        cardContainer.addDecorViews(nebulaCard, planet, params);
    }

    private void addEnergyCard(LayoutInflater inflater) {
        energyCard = (PlayArchiveNormalCard) inflater.inflate(R.layout.layout_play_archive_nor_card, cardContainer, false);
        energyCard.setHintRes(R.drawable.play_arch_plus_energy_icon, R.string.play_archive_energy_plus_hint);
        cardContainer.addCardView(energyCard, cardCount++);
    }

    private void addUnenergyCard(LayoutInflater inflater) {
        unenergyCard = (PlayArchiveNormalCard) inflater.inflate(R.layout.layout_play_archive_nor_card, cardContainer, false);
        unenergyCard.setHintRes(R.drawable.play_arch_negative_energy_icon, R.string.play_archive_energy_nega_hint);
        cardContainer.addCardView(unenergyCard, cardCount++);
    }

    private void addAdjustCard(LayoutInflater inflater) {
        adjustCard = (PlayArchiveNormalCard) inflater.inflate(R.layout.layout_play_archive_nor_card, cardContainer, false);
        adjustCard.setHintRes(R.drawable.play_arch_energy_rule, R.string.play_archive_energy_rule_hint);
        cardContainer.addCardView(adjustCard, cardCount++);
    }

    private void addSuccessCard(LayoutInflater inflater) {
        successCard = (PlayStarDescribeCard) inflater.inflate(R.layout.layout_play_star_describe_card, cardContainer, false);
        // Describe cards are attached before their hint and new-icon state are set, the reverse of
        // the normal cards; both orders work because the card is the same object.
        cardContainer.addCardView(successCard, cardCount++);
        successCard.setHintRes(R.drawable.play_arch_succ_icon, R.string.play_archive_succ_hint);
        successCard.setIsShowNewIcon(showNewIcon);
    }

    private void addPlanCard(LayoutInflater inflater) {
        planCard = (PlayStarDescribeCard) inflater.inflate(R.layout.layout_play_star_describe_card, cardContainer, false);
        cardContainer.addCardView(planCard, cardCount++);
        planCard.setHintRes(R.drawable.play_arch_plan_icon, R.string.play_archive_plan_hint);
        planCard.setIsShowNewIcon(showNewIcon);
    }

    private void addEmotionCard(LayoutInflater inflater) {
        emotionCard = (PlayStarDescribeCard) inflater.inflate(R.layout.layout_play_star_describe_card, cardContainer, false);
        cardContainer.addCardView(emotionCard, cardCount++);
        emotionCard.setHintRes(R.drawable.play_arch_emotion, R.string.play_archive_emotion_hint);
        emotionCard.setIsShowNewIcon(showNewIcon);
    }

    private void addTestCard(LayoutInflater inflater) {
        testCard = (PlayArchiveTestCard) inflater.inflate(R.layout.layout_play_archive_test, cardContainer, false);
        testCard.setHintRes(R.drawable.file_icon_planet_default, R.string.play_archive_test_hint);
        cardContainer.addCardView(testCard, cardCount++);
        // Hidden until showTestList receives a non-empty list.
        testCard.setVisibility(View.GONE);
    }

    @Override
    public void setUsername(@NonNull String username) {
        usernameText.setText(username);
    }

    @Override
    public void showStarInfo(@NonNull StarManBean starInfo) {
        // starInfo.whole is the image source for the star picture and starInfo.name is its type
        // label.
        ImageLoader.getInstance().display(starInfo.whole, starImage);
        starTypeText.setText(starInfo.name);
    }

    @Override
    public void showTagList(@NonNull List<PlayStarTagBean> tagList) {
        // Opens the tag card and fills it, then starts its scrolling two seconds later on the main
        // thread.
        tagCard.openAdnim();
        tagCard.setData(tagList);

        // Starts tag scrolling two seconds after the tags open. The subscription is registered
        // with subscriptions alongside the activity's other subscriptions.
        Subscription subscription = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        tagCard.scrollAnim();
                    }
                }
        );
        subscriptions.add(subscription);
    }

    @Override
    public void showIndexList(@NonNull List<PlayStarTagBean> indexList) {
        indexCard.setData(indexList);
    }

    @Override
    public void showAnalysis(PlayStarAnalysisBean analysis) {
        // Fills the five normal cards in one pass from a single analysis bean; the per-card
        // show*Card methods below set the same cards one at a time.
        majorCard.showData(analysis.getMajorTitle(), analysis.getAnalysisContent());

        nebulaCard.showData(analysis.getNebulaTitle(), analysis.getNebulaContent());
        energyCard.showData(analysis.getEnergyTitle(), analysis.getEnergyContent());
        unenergyCard.showData(analysis.getUnenergyTitle(), analysis.getUnenergyContent());
        adjustCard.showData(analysis.getAdjustTitle(), analysis.getAdjustContent());
    }

    @Override
    public void showTestList(@NonNull List<PlayStarNewTestInfoBean> infoList) {
        // An empty list hides the card again, so a reload that returns no tests removes a card
        // shown before.
        if (infoList.isEmpty()) {
            testCard.setVisibility(View.GONE);
        } else {
            testCard.setVisibility(View.VISIBLE);
            testCard.setData(infoList);
        }
    }

    @Override
    public void showMajorCard(String title, String content) {
        // Null checks guard calls arriving before the card exists; once initView has run, every
        // card field is set.
        if (majorCard != null) {
            majorCard.showData(title, content);
        }
    }

    @Override
    public void showNebulaCard(String title, String content) {
        if (nebulaCard != null) {
            nebulaCard.showData(title, content);
        }
    }

    @Override
    public void showEnergyCard(String title, String content) {
        if (energyCard != null) {
            energyCard.showData(title, content);
        }
    }

    @Override
    public void showUnenergyCard(String title, String content) {
        if (unenergyCard != null) {
            unenergyCard.showData(title, content);
        }
    }

    @Override
    public void showAdjustCard(String title, String content) {
        if (adjustCard != null) {
            adjustCard.showData(title, content);
        }
    }

    /**
     * Sets the content, then the locked state, and, when locked, builds the unlock overlay whose
     * style depends on how signalNum compares with freeNum.
     */
    @Override
    public void showSuccessCard(String title,
                                List<PlayStarDescribeBean> contentList,
                                boolean isLocked, int freeNum, int signalNum) {
        if (successCard != null) {
            successCard.showData(title, contentList);
            successCard.setLockedState(isLocked);
            if (isLocked) {
                // 判断卡片样式
                if (signalNum <= freeNum) {
                    // Inflated with the card as parent for layout params only; setUnlockCard takes
                    // care of showing it.
                    PlayCardUnlockStyle1 style = (PlayCardUnlockStyle1) inflater.
                            inflate(R.layout.layout_play_archive_unlock_style1, successCard, false);
                    style.setUnlockBtnTxt(getString(R.string.confirm_unlock));
                    style.setUnlockClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unlockSuccess();
                        }
                    });
                    style.setTitleTxt(getString(R.string.play_archive_star_unlock_title_line2,
                            signalNum, freeNum));
                    successCard.setUnlockCard(style);
                } else {
                    PlayCardUnlockStyle2 style = (PlayCardUnlockStyle2) inflater.
                            inflate(R.layout.layout_play_archive_unlock_style2, successCard, false);
                    style.setUnlockBtnTxt(getString(R.string.collect_star));
                    style.setUnlockClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancels the pending unlock on the card before leaving for the star
                            // city screen, so the card is not left in an unlocking state.
                            successCard.userCancelUnlock();
                            ActivityLauncher.startActivity(PlayStarArchiveActivity.this, StarCityActivity.class);
                        }
                    });
                    style.setTitleLine1TextSize(18.0F);
                    style.setTitleContent(getString(R.string.play_archive_star_unlock_title_line1),
                            getString(R.string.play_archive_star_unlock_title_line2, signalNum, freeNum));
                    successCard.setUnlockCard(style);
                }
            }
        }
    }

    /**
     * Unlike the success and emotion cards, both plan overlays lead to the same place,
     * navigateBackWithResult; only the text differs.
     */
    @Override
    public void showPlanCard(String title,
                             List<PlayStarDescribeBean> contentList,
                             boolean isLocked, int freeNum, int signalNum) {
        if (planCard != null) {
            planCard.showData(title, contentList);
            planCard.setLockedState(isLocked);
            if (isLocked) {
                // 判断卡片样式
                if (signalNum == 0) {
                    PlayCardUnlockStyle1 style = (PlayCardUnlockStyle1) inflater.
                            inflate(R.layout.layout_play_archive_unlock_style1, planCard, false);
                    style.setUnlockBtnTxt(getString(R.string.goto_unlock));
                    style.setUnlockClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigateBackWithResult();
                        }
                    });
                    style.setTitleTxt(getString(R.string.play_archive_plan_unlock_title_line1,
                            freeNum));
                    planCard.setUnlockCard(style);
                } else {
                    PlayCardUnlockStyle2 style = (PlayCardUnlockStyle2) inflater.
                            inflate(R.layout.layout_play_archive_unlock_style2, planCard, false);
                    style.setUnlockBtnTxt(getString(R.string.goto_unlock));
                    style.setUnlockClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigateBackWithResult();
                        }
                    });
                    style.setTitleContent(getString(R.string.play_archive_plan_unlock_title_line1, freeNum),
                            getString(R.string.play_archive_plan_unlock_title_line2, signalNum));
                    planCard.setUnlockCard(style);
                }
            }
        }
    }

    /**
     * Same branching as showSuccessCard, except the confirm button calls unlockEmotion.
     */
    @Override
    public void showEmotionCard(String title,
                                List<PlayStarDescribeBean> contentList,
                                boolean isLocked, int freeNum, int signalNum) {
        if (emotionCard != null) {
            emotionCard.showData(title, contentList);
            emotionCard.setLockedState(isLocked);
            if (isLocked) {
                // 判断卡片样式
                if (signalNum <= freeNum) {
                    PlayCardUnlockStyle1 style = (PlayCardUnlockStyle1) inflater.
                            inflate(R.layout.layout_play_archive_unlock_style1, emotionCard, false);
                    style.setUnlockBtnTxt(getString(R.string.confirm_unlock));
                    style.setUnlockClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unlockEmotion();
                        }
                    });
                    style.setTitleTxt(getString(R.string.play_archive_star_unlock_title_line2,
                            signalNum, freeNum));
                    emotionCard.setUnlockCard(style);
                } else {
                    PlayCardUnlockStyle2 style = (PlayCardUnlockStyle2) inflater.
                            inflate(R.layout.layout_play_archive_unlock_style2, emotionCard, false);
                    style.setUnlockBtnTxt(getString(R.string.collect_star));
                    style.setUnlockClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emotionCard.userCancelUnlock();
                            ActivityLauncher.startActivity(PlayStarArchiveActivity.this, StarCityActivity.class);
                        }
                    });
                    style.setTitleLine1TextSize(18.0F);
                    style.setTitleContent(getString(R.string.play_archive_star_unlock_title_line1),
                            getString(R.string.play_archive_star_unlock_title_line2, signalNum, freeNum));
                    emotionCard.setUnlockCard(style);
                }
            }
        }
    }

    /**
     * The presenter is created in initData, so an overlay click before that does nothing.
     */
    private void unlockSuccess() {
        if (presenter != null) {
            presenter.unlockSuccessCard();
        }
    }

    /**
     * Sets result code 1000 and closes this screen, so the calling activity gets that code in its
     * own onActivityResult.
     */
    private void navigateBackWithResult() {
        setResult(1000);
        finish();
    }

    private void unlockEmotion() {
        if (presenter != null) {
            presenter.unlockEmotionCard();
        }
    }

    /**
     * Called by the presenter once the success unlock has gone through; the card then removes its
     * lock.
     */
    @Override
    public void closeSuccessLock() {
        if (successCard != null) {
            successCard.userCloseLock();
        }
    }

    @Override
    public void closePlanLock() {
        if (planCard != null) {
            planCard.userCloseLock();
        }
    }

    @Override
    public void closeEmotionLock() {
        if (emotionCard != null) {
            emotionCard.userCloseLock();
        }
    }

    /**
     * Shows the share item list when visible is true; otherwise hides the share view and leaves
     * its data untouched.
     */
    @Override
    public void setShareVisible(boolean visible, List<ShareConfig.ShareItem> itemList) {
        if (!visible) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            shareView.setShowData(itemList);
        }
    }

    /**
     * The share title is the current user's nickname followed by titleSuffix.
     */
    @Override
    public String getShareTitle() {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        String nickName = infoBean != null ? infoBean.getNickname() : "";
        return nickName + titleSuffix;
    }

    @Override
    public String getShareSlogan() {
        return shareSlogan;
    }

    @Override
    public String getShareUrl() {
        // The user id is turned into bytes with the platform default charset, encoded with
        // ByteEncoder and added as the identity query parameter of the archive link.
        String uidForShare = UserManager.userId;
        uidForShare = ByteEncoder.encode(uidForShare.getBytes());
        return ARCHIVE_URL + "?identity=" + uidForShare;
    }

    @Override
    public String getShareImageUrl() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts tag scrolling whenever the screen comes back, whatever tagAnimating says, and
        // onPause stops it.
        tagCard.scrollAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tagCard.stopAnim();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The share helper is forwarded stop and result events so it can finish share flows
        // started from this screen.
        if (shareHelper != null) {
            shareHelper.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Moves the view up and back down by its own height over four seconds and repeats until
     * onDestroy cancels it. For a height of 80, a fraction of 0.25 gives (0.25/0.5)*-80 = -40, 0.5
     * gives -80 at the top, and 0.75 gives -40 again on the way down.
     */
    private void startFloatAnimation(final View planet) {
        // The animator serves only as a 0-to-1 clock; the update listener below does the actual
        // moving.
        spinAnim = ObjectAnimator.ofFloat(this, "", 0F, 1F).setDuration(4000);
        spinAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float ratio = 0.5F;

                int shift = 0;
                if (fraction < ratio) {
                    // The first half maps the fraction 0 to 0.5 onto a shift of 0 to -height, and
                    // the second half mirrors it, so the motion has no jump when the animation
                    // repeats.
                    shift = (int) ((fraction / ratio) * -planet.getHeight());
                } else {
                    shift = (int) (((1.0F - fraction) / ratio) * -planet.getHeight());
                }
                planet.setTranslationY(shift);
            }
        });
        spinAnim.setRepeatCount(ValueAnimator.INFINITE);
        spinAnim.start();
    }

    @Override
    protected void onDestroy() {
        // Relies on initData having created the presenter; the presenter is torn down first,
        // before the animators and share helper are released.
        presenter.destroy();

        if (spinAnim != null) {
            spinAnim.cancel();
            spinAnim = null;
        }

        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected View getContentView() {
        return scrollView;
    }

    /**
     * Tracks scroll position to slide and fade the header, to stop or restart the tag animation at
     * the index card, and to trigger the index card's animation once.
     */
    private class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        /**
         * Set once and never cleared, so the index card's animation runs at most once per
         * listener.
         */
        private boolean indexAnimated;
        private ValueAnimator headerAnimator;
        /**
         * The direction of the current header animation, checked so repeated scroll events do not
         * restart an animation already going the same way.
         */
        private boolean headerShowing;

        @Override
        public void onScrollChange(NestedScrollView v,
                                   int scrollX, int scrollY, int oldX, int oldY) {
            // 上划
            boolean upward = scrollY - oldY < 0;

            // Starts showing only while the header is not fully in place, and hiding only while it
            // is fully in place, so small scrolls in the same direction do not retrigger it.
            if (upward && headerView.getTranslationY() != 0) {
                animateHeader(true, scrollY);
            }

            if (!upward && headerView.getTranslationY() == 0) {
                animateHeader(false, scrollY);
            }

            // At the very top the header color fades back to transparent, from whatever color it
            // has now.
            if (scrollY == 0) {
                restoreHeaderColor();
            }

            View logoCard = cardContainer;
            // The threshold is the index card's top in scroll coordinates, the container's Y plus
            // the card's Y inside it. Past it the tag card stops and tagAnimating goes false;
            // scrolling back above restarts it. The flag also stops the idle listener from
            // restarting it.
            if (scrollY > logoCard.getY() + indexCard.getY()) {
                if (tagAnimating) {
                    tagCard.stopAnim();
                    tagAnimating = false;
                }
            } else {
                if (!tagAnimating) {
                    tagCard.scrollAnim();
                    tagAnimating = true;
                }
            }

            if (!indexAnimated) {
                int[] location = new int[2];
                indexCard.getLocationOnScreen(location);
                // Fires when the card's top is below the top of the screen and the scroll offset
                // has passed the card's on-screen top plus half its height.
                boolean visible = location[1] > 0
                        && scrollY > location[1] + indexCard.getHeight() / 2;
                if (visible) {
                    indexAnimated = true;
                    indexCard.doAnim();
                }
            }
        }

        /**
         * A running animator going the same way is left alone; one going the other way is
         * canceled, and a new one starts from the edge rather than from the point where the old
         * one stopped.
         */
        private void animateHeader(final boolean show, final int scrollY) {
            if (headerAnimator != null && headerAnimator.isRunning()) {
                if (headerShowing == show) {
                    return;
                }
                headerAnimator.cancel();
            }
            headerShowing = show;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "", 0F, 1F).setDuration(360);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    float transY = 0;
                    int color = Color.TRANSPARENT;

                    if (show) {
                        // Showing slides from -height to 0; the background fades in from
                        // transparent only when scrollY was not 0, so a header shown at the top
                        // stays transparent.
                        transY = -headerView.getHeight() * (1.0F - fraction);
                        if (scrollY != 0) {
                            color = blendColor(fraction, Color.TRANSPARENT, 0xE60F0E32);
                        }
                    } else {
                        // Hiding slides from 0 to -height while fading from the header color to
                        // transparent.
                        transY = -headerView.getHeight() * fraction;
                        color = blendColor(fraction, 0xE60F0E32, Color.TRANSPARENT);
                    }

                    headerView.setTranslationY(transY);
                    headerView.setBackgroundColor(color);
                    // headerColor always holds the last color set, which restoreHeaderColor uses
                    // as its start color.
                    headerColor = color;
                }
            });
            headerAnimator = animator;
            animator.start();
        }

        /**
         * Fades from the current headerColor to transparent in 360 ms without moving the header;
         * the start color is captured once, so every frame blends from the same starting point.
         */
        private void restoreHeaderColor() {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "", 0F, 1F).setDuration(360);
            final int startColor = headerColor;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();

                    int newColor = blendColor(fraction, startColor, Color.TRANSPARENT);
                    headerView.setBackgroundColor(newColor);
                    headerColor = newColor;
                }
            });
            animator.start();
        }

        /**
         * Blends each ARGB channel on its own as start + delta * fraction, adding 0.5 before the
         * int cast. For example alpha 200 toward 0 at fraction 0.25 gives 200 + (-50 + 0.5) =
         * 150.5, which becomes 150.
         */
        private int blendColor(float fraction, int color, int other) {
            int alpha = Color.alpha(color);
            int deltaAlpha = Color.alpha(other) - alpha;

            int red = Color.red(color);
            int deltaRed = Color.red(other) - red;

            int blue = Color.blue(color);
            int deltaBlue = Color.blue(other) - blue;

            int green = Color.green(color);
            int deltaGreen = Color.green(other) - green;
            // Green and blue are computed in a different order from the argb arguments, but each
            // one is passed in its correct argb position.
            return Color.argb((int) (alpha + (deltaAlpha * fraction + 0.5)),
                    (int) (deltaRed * fraction + 0.5 + red),
                    (int) (green + (deltaGreen * fraction + 0.5)),
                    (int) (blue + (deltaBlue * fraction + 0.5)));
        }
    }
}
