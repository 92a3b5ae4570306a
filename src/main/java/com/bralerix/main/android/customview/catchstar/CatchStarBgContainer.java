/*
 * Runs the star-catching screen: a background animation, a user-info header, eleven fixed star
 * slots placed by width ratios, a bottom panel with the energy ball, a doll view and a tag list,
 * all positioned by hand in onMeasure and onLayout. Server data arrives through showStarList and
 * showEnergyStar. These bind CatchStarSingle beans to slots by posIndex and start a one-second
 * timer that pushes the current server time into each bound slot. Taps on stars and on the energy
 * icon go to a CatchStarHandler, and catch results come back in through showCatchStarSucc. Energy
 * effects are drawn frame by frame in dispatchDraw. The scroll view, dialog and RxEventManager
 * must be set before data arrives, because clicks, timers and drawing use them directly.
 */
package com.bralerix.main.android.customview.catchstar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.h5.ArchiveH5Activity;
import com.bralerix.main.android.activity.h5.SimpleH5Activity;
import com.bralerix.main.android.adapter.TagAdapter;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.dialog.PurpleDialog;
import com.bralerix.main.android.customview.playstar.CatchStarDollViewHelper;
import com.bralerix.main.android.customview.viewhelper.CatchStarAnimHelper;
import com.bralerix.main.android.databean.CatchStarInfoBean;
import com.bralerix.main.android.databean.CatchStarSingle;
import com.bralerix.main.android.databean.TagBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class CatchStarBgContainer extends ViewGroup implements SingleStarLayout.OnSingleStarClickListener {
    //StarLayoutParams.屏幕宽度占比,高度占比,当前位置X比例,当前位置Y比例,对应屏幕的具体位置
    private static final StarLayoutParams[] STARS_PARAMS = {
            new StarLayoutParams(0.2028f, 0.2028f, 0.37778f, 0.100f, 0),
            new StarLayoutParams(0.2028f, 0.2028f, 0.59860f, 0.1264f, 1),
            new StarLayoutParams(0.2028f, 0.2028f, 0.0944f, 0.3194f, 2),
            new StarLayoutParams(0.2028f, 0.2028f, 0.2972f, 0.3014f, 3),
            new StarLayoutParams(0.2028f, 0.2028f, 0.4986f, 0.3278f, 4),
            new StarLayoutParams(0.2028f, 0.2028f, 0.7111f, 0.3804f, 5),
            new StarLayoutParams(0.2028f, 0.2028f, 0.0583f, 0.5472f, 6),
            new StarLayoutParams(0.2028f, 0.2028f, 0.7361f, 0.5944f, 7),
            new StarLayoutParams(0.2028f, 0.2028f, 0.0944f, 0.7486f, 8),
            new StarLayoutParams(0.2028f, 0.2028f, 0.1667f, 0.9222f, 9),
            new StarLayoutParams(0.2028f, 0.2028f, 0.7014f, 0.8903f, 10)
    };
    /**
     * onLayout multiplies this by the measured width, so on a 1080 px wide view the header starts
     * at y = 146.
     */
    private static final float USERINFO_TOP_RATIO = 0.1361f;
    private static final float PLANET_TOP_RATIO = 0.9041f;
    private static final int SMALL_STAR_DIMEN = (int) (0.20278f * (float) ScreenUtils.screenWidth);
    private static final int BIG_STAR_DIMEN = (int) (0.20278f * (float) ScreenUtils.screenWidth);
    /**
     * Top of the bottom panel as a multiple of the width: 1.2847 × 1080 ≈ 1387 px. onMeasure also
     * adds it to the bottom panel height to size the container.
     */
    private static final float FUNC_TOP_RATIO = 1.2847f;
    /**
     * showStarList binds at most this many list entries, although STARS_PARAMS has eleven slots.
     */
    private static final int MOST_STAR_NUM = 8;// 最多显示8个
    /**
     * Negative top used for the doll view in onLayout. It lifts the doll above the container top
     * by about a fifth of the screen width, which is −219 px at 1080.
     */
    private static final int STARMAN_MARGIN_DIMEN = (int) (-0.20278f * (float) ScreenUtils.screenWidth);
    private View mStarManView;
    private static final int ENERGY_ICON_SHINNING_ONE_TIME = 320;//心跳一次时间ms
    private static final int ENERGY_ICON_SHINNING_TIMES = 3;//心跳次数
    /**
     * 320 × 3 = 960 ms. drawFlyEnergy uses this length for the heartbeat phase and again for the
     * three-star phase that follows it.
     */
    private static final int ENERGY_ICON_THREE_FLY_TIME = ENERGY_ICON_SHINNING_ONE_TIME * ENERGY_ICON_SHINNING_TIMES;//琥珀飞出时间
    /**
     * Time scale of the final fly phase. drawFlyEnergy ends the sequence once 80% of it, about
     * 1312 ms, has passed.
     */
    private static final int FLY_TIME = 1640;//飞出时间
    /**
     * Slots reserved for the two energy stars. The first energy bean goes to slot 2 and the second
     * to slot 1, and getRandomPosIndex never returns either one.
     */
    private static final int ENERGY_POS1 = 2;
    private static final int ENERGY_POS2 = 1;
    /**
     * Set by showEnergyStar and cleared by onFlyEnergyFinish. While it is true, each dispatchDraw
     * advances the energy fly animation.
     */
    private boolean isDrawingEnergyStarFly;
    /**
     * Wall-clock start of the fly sequence. A value of 0 makes the next drawFlyEnergy call record
     * the current time as the start.
     */
    private long mFlyStartT;
    /**
     * Set once the energy stars are shown. After that the energy icon click shows the already-used
     * message instead of calling the handler.
     */
    private boolean isUsedEnergyBall;
    private List<SingleStarLayout> mStarLayoutList = new ArrayList<>();
    private List<CatchStarSingle> mEnergySingleList;
    private List<CatchStarSingle> mStarSingleList;
    private float mWidth;
    private float mHeight;
    private LottieAnimationView mBgView;
    private CatchStarUserInfoLayout mUserInfoLayout;
    private CatchStarBottomContainer mBottomContainer;
    /**
     * Seconds elapsed since startTime, counted up by the interval subscriber. onClick adds
     * mCountDownTimes × 1000 to startTime to estimate the current server time.
     */
    private int mCountDownTimes;
    private Bitmap mEnergyBitmap;
    private CatchStarHandler mStarHandler;
    /**
     * True when the stars belong to the viewer. It decides whether a caught star flies to the doll
     * or plays the drop animation, and whether the archive links are wired.
     */
    private boolean mIsSelf = false;
    private boolean isDrawingEnergyRipple;
    private boolean isDrawingEnergyGesture;
    private LottieAnimationView mEnergyGestureView;
    private CatchStarAnimHelper mAnimHelper;
    private CatchStarInfoBean infoBean;
    /**
     * Set in showBaseInfo. When it is false, dispatchDraw draws only the children, so the ripple,
     * gesture and fly overlays are all skipped.
     */
    private boolean isUser;
    public CatchStarDollViewHelper mDollViewHelper;
    /**
     * Keeps the delayed gesture hint to a single addition. reset does not clear it.
     */
    private boolean mIsAddGesture;
    private CatchStarScrollView scrollView;
    private PurpleDialog dialog;
    private RxEventManager rxManager;
    private RecyclerView rvTags;
    private TagAdapter tagAdapter;
    private FlexboxLayoutManager layoutManager;
    /**
     * Tip views keyed by slot index. onMeasure and onLayout look them up for indices 0..10 and
     * place each one above its star.
     */
    private SparseArrayCompat<GetStarTipTextView> tipTextViewMap;
    private Paint mPaint;
    /**
     * Server timestamp at which the current countdown started. onClick, refills and drop refreshes
     * use it as the time base.
     */
    private long startTime;

    public CatchStarBgContainer(Context context) {
        this(context, null);
    }

    public CatchStarBgContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * setWillNotDraw(false) turns off the ViewGroup default that skips drawing the view itself.
     * The minimum height keeps the view at least one screen tall.
     */
    public CatchStarBgContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);//硬件加速
        setMinimumHeight(ScreenUtils.screenHeight);
        setWillNotDraw(false);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Returns the view to an empty state for reloading. It clears the data and counters and
     * removes the countdown subscription through rxManager. It then removes the eleven slot views
     * and lets initStarView inflate fresh, invisible ones.
     */
    public void reset() {
        isUser = false;
        mCountDownTimes = 0;
        infoBean = null;
        startTime = 0;
        mFlyStartT = 0;
        isUsedEnergyBall = false;
        if (mEnergySingleList != null)
            mEnergySingleList.clear();
        if (mStarSingleList != null)
            mStarSingleList.clear();
        // The old slots must be removed because initStarView adds a new set; without this, every
        // reset would stack another eleven slots.
        for (SingleStarLayout starLayout : mStarLayoutList) {
            removeView(starLayout);
        }
        if (subscription != null) {
            rxManager.removeSubscription(subscription);
        }
        initStarView();
        invalidate();
    }

    /**
     * Binds the inflated children. The doll view is detached and added again after the star slots,
     * so it is the last child and draws above them. The energy click relies on infoBean from
     * showBaseInfo and on dialog from setDialog. It calls the handler only while the ball is
     * unused and ballNum is non-zero, and it hides the count label first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBgView = (LottieAnimationView) findViewById(R.id.view_catchstar_bg);
        mUserInfoLayout = (CatchStarUserInfoLayout) findViewById(R.id.layout_catchstar_userinfo);
        // Stays hidden until doUserInfoEnterAnim slides it in.
        mUserInfoLayout.setVisibility(INVISIBLE);
        mStarManView = findViewById(R.id.catch_star_doll);
        ViewUtils.removeFromParent(mStarManView);
        mBottomContainer = (CatchStarBottomContainer) findViewById(R.id.container_catchstar_bottom);
        mBottomContainer.getEnergyIcon().setOnClickListener(v -> {
            if (!isUsedEnergyBall && infoBean.ballNum != 0) {//如果小球没有被吃,开始吃小球
                if (mStarHandler != null) {
                    mBottomContainer.tvEnergyNum.setVisibility(View.GONE);
                    mStarHandler.handleEnergyClick();
                }
            } else {
                dialog.showText("今天已经吃过能量了，明天再来吧！");
            }
        });
        initStarView();
        initTagView();
        addView(mStarManView);
        mAnimHelper = new CatchStarAnimHelper(this);
    }

    private Subscription subscription;

    /**
     * Shows a floating "+count" label over the star at slot index. The map entry lets onMeasure
     * and onLayout size the label and centre it above that star; a later tip for the same index
     * replaces the entry. The animation is posted so that it starts after the view has been
     * attached.
     */
    public void showGetStarTip(int index, int count) {
        GetStarTipTextView tvTip = new GetStarTipTextView(getContext(), index);
        tvTip.setText("+" + count);
        tvTip.setTextColor(0xFFFF4A7D);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTip.index = index;
        if (tipTextViewMap == null) tipTextViewMap = new SparseArrayCompat<>();
        tipTextViewMap.put(index, tvTip);
        addView(tvTip);
        post(new Runnable() {
            @Override
            public void run() {
                tvTip.starAnim();
            }
        });
    }

    /**
     * Applies the header bean, either for the viewer (isUser) or for someone else. For the viewer,
     * the ripple is drawn only when exactly one ball remains, and the gesture hint only while the
     * entry count from AppPrefs is at most 1. The energy panel and the all-stars button are shown
     * only for the viewer. With no balls left, the scroll view's untouched callback is registered,
     * so setScrollView must come first. The count label is visible only when ballNum is 1.
     */
    public void showBaseInfo(boolean isUser, CatchStarInfoBean bean) {
        this.isUser = isUser;
        if (isUser) {
            int j = AppPrefs.getEnterCatchstarTimes();
            isDrawingEnergyRipple = bean.ballNum == 1;
            isDrawingEnergyGesture = j <= 1;
        }
        infoBean = bean;
        mBottomContainer.getEnergyView().setVisibility(isUser ? View.VISIBLE : View.GONE);
        mDollViewHelper = new CatchStarDollViewHelper(mStarManView, rxManager, isUser, bean);
        findViewById(R.id.btn_toall).setVisibility(isUser ? View.VISIBLE : View.GONE);
        mBottomContainer.getRaiderView().setOnClickListener(v -> {
            SimpleH5Activity.start(getContext(), ApiClient.baseUrl + "strategy/index.html?platform=2");
        });
        if (bean.ballNum > 0 && isUser) {
            mDollViewHelper.playEnergyTip();
        } else if (bean.ballNum == 0 && isUser) {
            scrollView.setOnUnTouchListener(() -> mDollViewHelper.showUnTouchDialog(), rxManager);
        }
        // Archive links are wired only when mIsSelf is already true, so setIsSelf has to be called
        // before this method.
        if (mIsSelf) {
            findViewById(R.id.btn_toall).setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    ActivityLauncher.startActivity2((Activity) getContext(), ArchiveH5Activity.class);
                }
            });

            tagAdapter.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    ActivityLauncher.startActivity2((Activity) getContext(), ArchiveH5Activity.class);

                }
            });

        }
        mBottomContainer.tvEnergyNum.setVisibility(bean.ballNum == 1 ? View.VISIBLE : View.GONE);
    }


    /**
     * Wrapping flexbox rows let the tags flow across lines. Nested scrolling is off, so the outer
     * scroll view scrolls the page instead of the list.
     */
    private void initTagView() {
        rvTags = (RecyclerView) findViewById(R.id.rv_tag);
        tagAdapter = new TagAdapter(getContext());
        layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.CENTER);
        rvTags.setLayoutManager(layoutManager);
        rvTags.setNestedScrollingEnabled(false);
        rvTags.setAdapter(tagAdapter);
    }


    /**
     * Makes the tag group visible and gives the adapter the full list.
     */
    public void setTagData(@NonNull List<TagBean> data) {
        findViewById(R.id.vg_tag).setVisibility(View.VISIBLE);
        tagAdapter.setAll(data);
    }

    /**
     * Inflates one SingleStarLayout for each STARS_PARAMS entry and gives it that entry as layout
     * params, so onLayout can read its ratios. Each slot stays invisible until a bean is bound.
     * List order equals slot index, and onMeasure, onLayout and posIndex lookups rely on this.
     */
    private void initStarView() {
        mStarLayoutList.clear();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (StarLayoutParams startLayoutParam : STARS_PARAMS) {
            SingleStarLayout starLayout = (SingleStarLayout) layoutInflater.inflate(R.layout.layout_singstar, this, false);
            starLayout.setLayoutParams(startLayoutParam);
            addView(starLayout);
            starLayout.setVisibility(View.INVISIBLE);
            mStarLayoutList.add(starLayout);
            starLayout.setOnStarClickListener(this, startLayoutParam.getIndex());
        }
    }

    /**
     * Caches the size. Star and bottom-panel positions in onLayout, and the height in onMeasure,
     * scale from mWidth.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * Measures every child, then fixes its own height at mWidth × FUNC_TOP_RATIO plus the bottom
     * panel height, for example 1387 + bottom on a 1080 px width. mWidth is set only in
     * onSizeChanged, so a pass before any size change yields just the bottom panel height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mBgView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mUserInfoLayout, widthMeasureSpec, heightMeasureSpec);
        // An exact spec of Integer.MAX_VALUE >> 1 (1073741823) lets a wrap_content bottom panel
        // grow as tall as its content, without the screen height limiting it.
        int bottomHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.EXACTLY);
        measureChild(mBottomContainer, widthMeasureSpec, bottomHeightSpec);
        if (mEnergyGestureView != null) {
            measureChild(mEnergyGestureView, widthMeasureSpec, heightMeasureSpec);
        }
        // Indices 0..10 match both the order of mStarLayoutList and the keys of the tip map.
        for (int i = 0; i < STARS_PARAMS.length; i++) {
            measureChild(mStarLayoutList.get(i), widthMeasureSpec, heightMeasureSpec);
            if (tipTextViewMap != null && tipTextViewMap.get(i) != null) {
                measureChild(tipTextViewMap.get(i), widthMeasureSpec, heightMeasureSpec);
            }
        }
        if (mStarManView != null) {
            // The doll is measured exactly one screen tall, whatever the container's height.
            int heightSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.screenHeight, MeasureSpec.EXACTLY);
            measureChild(mStarManView, widthMeasureSpec, heightSpec);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (mWidth * FUNC_TOP_RATIO + mBottomContainer.getMeasuredHeight()), MeasureSpec.EXACTLY));
    }

    /**
     * Places the children at absolute positions. Stars and the bottom panel use mWidth ratios, the
     * header uses the measured width, the doll has a negative top, and the gesture hint sits over
     * the energy icon.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mBgView.layout(0, 0, mBgView.getMeasuredWidth(), mBgView.getMeasuredHeight());
        int userInfoTop = (int) (USERINFO_TOP_RATIO * getMeasuredWidth());
        mUserInfoLayout.layout(0, userInfoTop, mUserInfoLayout.getMeasuredWidth(), userInfoTop + mUserInfoLayout.getMeasuredHeight());
        SingleStarLayout singleStarLayout;
        for (int i = 0; i < STARS_PARAMS.length; i++) {
            singleStarLayout = mStarLayoutList.get(i);
            StarLayoutParams startLayoutParam = (StarLayoutParams) singleStarLayout.getLayoutParams();
            int starLeft = (int) (mWidth * startLayoutParam.mLeftRatio);
            // The top also scales with the width, so slot positions depend only on the width and
            // not on the height.
            int starTop = (int) (mWidth * startLayoutParam.mTopRatio);
            singleStarLayout.layout(starLeft, starTop, starLeft + singleStarLayout.getMeasuredWidth(), starTop + singleStarLayout.getMeasuredHeight());
            if (tipTextViewMap != null && tipTextViewMap.get(i) != null) {
                GetStarTipTextView getStarTipTextView = tipTextViewMap.get(i);
                // Centres the tip over the star and puts the tip's bottom edge on the star's top.
                // A 219 px star at left 408 with a 60 px tip gives 408 + 109 − 30 = 487.
                int textViewLeft = starLeft + singleStarLayout.getMeasuredWidth() / 2 - getStarTipTextView.getMeasuredWidth() / 2;
                getStarTipTextView.layout(textViewLeft, starTop - getStarTipTextView.getMeasuredHeight(), textViewLeft + getStarTipTextView.getMeasuredWidth(), starTop);
            }
        }
        int bottomTop = (int) (FUNC_TOP_RATIO * mWidth);
        mBottomContainer.layout(0, bottomTop, getMeasuredWidth(), bottomTop + mBottomContainer.getMeasuredHeight());
        if (mStarManView != null) {
            mStarManView.layout(0, STARMAN_MARGIN_DIMEN, mStarManView.getMeasuredWidth(), STARMAN_MARGIN_DIMEN + mStarManView.getMeasuredHeight());
        }
        if (mEnergyGestureView != null) {
            int[] pos = ViewUtils.getLocationInWindowWithoutStatusBar(mBottomContainer.getEnergyIcon());
            //tips图的中心和小球中心对齐
            int tipsViewLeft = pos[0] - (mEnergyGestureView.getMeasuredWidth() - mBottomContainer.getEnergyIcon().getWidth()) / 2;
            // Leaves a gap of a quarter icon width between the hint and the top of the icon.
            int tipsViewTop = pos[1] - mEnergyGestureView.getMeasuredHeight() - mBottomContainer.getEnergyIcon().getWidth() / 4;
            int tipsViewRight = tipsViewLeft + mEnergyGestureView.getMeasuredHeight();
            int tipsViewBottom = tipsViewTop + mEnergyGestureView.getMeasuredHeight();
            mEnergyGestureView.layout(tipsViewLeft, tipsViewTop, tipsViewRight, tipsViewBottom);
        }
    }

    public void setUserInfo(String name, int level, String avatarUrl, int rankId, String rankName) {
        mUserInfoLayout.setData(name, level, avatarUrl, rankId, rankName);
    }

    public void setStarNum(int starNum) {
        mUserInfoLayout.setStarNum(starNum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Draws the children first and then the energy overlays on top of them; only the viewer's own
     * screen gets overlays. Here playEnergyGesture only schedules the hint and clears its flag, so
     * it is not repeated on later frames.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isUser)
            return;
        if (isDrawingEnergyRipple) {
            drawEnergyRipple(canvas);
        }
        if (isDrawingEnergyGesture) {
            playEnergyGesture();
        }
        if (isDrawingEnergyStarFly) {
            drawFlyEnergy(canvas);
        }
    }

    /**
     * Passes the current scroll offset, so setScrollView must have been called.
     */
    private void drawEnergyRipple(Canvas canvas) {
        mAnimHelper.drawEnergyRipple(canvas, mBottomContainer.getEnergyIcon(), scrollView.getScrollY());
    }

    /**
     * Clears its flag first, so later dispatchDraw calls do not schedule the hint again. After 2 s
     * it adds a Lottie hint sized 1.5× the icon width (a 120 px icon gives 180 px) and removes it
     * when the animation ends. mIsAddGesture blocks a second hint even if showBaseInfo sets the
     * flag again.
     */
    private void playEnergyGesture() {
        isDrawingEnergyGesture = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsAddGesture) {
                    mIsAddGesture = true;
                    mEnergyGestureView = new LottieAnimationView(getContext());
                    mEnergyGestureView.setImageAssetsFolder("anim/catchstar/energygesture/image");
                    mEnergyGestureView.setAnimation("anim/catchstar/energygesture/data.json");
                    int sizeWH = (int) (mBottomContainer.getEnergyIcon().getWidth() * 1.5);
                    // Once the hint is added as a child, onMeasure and onLayout size it and place
                    // it over the energy icon.
                    addView(mEnergyGestureView, sizeWH, sizeWH);
                    mEnergyGestureView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            stopEnergyGesture();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    mEnergyGestureView.playAnimation();
                }
            }
        }, 2000);
    }

    private void stopEnergyGesture() {
        if (mEnergyGestureView != null)
            removeView(mEnergyGestureView);
    }

    /**
     * Starts the energy sequence. childList needs at least two beans, and they are pinned to slots
     * 2 and 1. The bitmap is decoded once and reused. A timer starts from the given server time
     * only if no countdown tick has happened yet; otherwise the running timer continues.
     * invalidate leads to dispatchDraw, which drives drawFlyEnergy.
     */
    public void showEnergyStar(List<CatchStarSingle> childList, long mCurServerTimeStamp) {
        delog("before showEnergyStar");
        if (mEnergyBitmap == null)
            mEnergyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.catchstar_icon_energy);
        mFlyStartT = 0;
        isDrawingEnergyStarFly = true;
        isUsedEnergyBall = true;
        mEnergySingleList = childList;
        mEnergySingleList.get(0).posIndex = ENERGY_POS1;
        mEnergySingleList.get(1).posIndex = ENERGY_POS2;
        if (mCountDownTimes == 0)
            initTimer(mCurServerTimeStamp);
        invalidate();
    }

    /**
     * A time-based animation in three phases, measured from the first frame. From 0 to 960 ms the
     * energy icon's alpha pulses three times. From 960 to 1920 ms the helper draws three stars
     * leaving the icon. After that, the final flight toward slots 2 and 1 runs on a 1640 ms scale.
     * Every frame except the last calls invalidate to request the next one.
     */
    private void drawFlyEnergy(Canvas canvas) {
        delog("before drawFlyEnergy");
        long curTime = System.currentTimeMillis();
        if (mFlyStartT == 0)
            mFlyStartT = curTime;
        curTime -= mFlyStartT;
        if (curTime < ENERGY_ICON_THREE_FLY_TIME) {
            //飞三次之前,心跳
            float progress = curTime % ENERGY_ICON_SHINNING_ONE_TIME * 1.0F / ENERGY_ICON_SHINNING_ONE_TIME;
            float alpha;
            // Alpha falls from 1 to 0.2 in the first half of the beat and climbs back to 1 in the
            // second; progress 0.25 and 0.75 both give 0.6.
            if (progress < 0.5F) {//变暗
                alpha = 1 - (progress / 0.5F) * 0.8F;
            } else {//变亮
                progress -= 0.5F;
                alpha = 0.2F + (progress / 0.5F) * 0.8F;
            }
            mBottomContainer.getEnergyIcon().setAlpha(alpha);
        } else if (curTime < ENERGY_ICON_THREE_FLY_TIME + ENERGY_ICON_THREE_FLY_TIME) {
            //飞三次琥珀
            curTime -= ENERGY_ICON_THREE_FLY_TIME;
            // Progress from 0 to 1 over the second 960 ms window.
            float progress = curTime * 1.0F / ENERGY_ICON_THREE_FLY_TIME;
            mAnimHelper.drawEnergyThreeFlyStar(canvas, progress, mBottomContainer.getEnergyIcon(), getWidth(), mEnergyBitmap, scrollView.getScrollY());
        } else {
            curTime -= (ENERGY_ICON_THREE_FLY_TIME + ENERGY_ICON_THREE_FLY_TIME);
            float progress = curTime * 1.0F / FLY_TIME;
            if (progress < 1) {
                mAnimHelper.drawEnergyFly(canvas, progress, mBottomContainer.getEnergyIcon(), mStarLayoutList.get(ENERGY_POS1).getStarView(), mStarLayoutList.get(ENERGY_POS2).getStarView(), mStarLayoutList.get(ENERGY_POS1), mStarLayoutList.get(ENERGY_POS2), mEnergySingleList.get(0).point, mEnergySingleList.get(1).point, getWidth(), mEnergyBitmap, scrollView.getScrollY());
            }
            // Ends at 80%, about 1312 ms into this phase and 3232 ms in total. The finishing frame
            // skips invalidate, so the overlay stops being drawn.
            if (progress > 0.8f) {
                onFlyEnergyFinish();
                return;
            }
        }
        invalidate();
    }

    /**
     * Turns the flown energy into real stars. It scales slots 2 and 1 in and adds the energy beans
     * to mStarSingleList so that the countdown updates them. It then binds their data. The list is
     * created here if showStarList never supplied one.
     */
    private void onFlyEnergyFinish() {
        isDrawingEnergyStarFly = false;
        if (mStarSingleList == null)
            mStarSingleList = new ArrayList<>();
        SingleStarLayout singleStarLayout1 = mStarLayoutList.get(ENERGY_POS1);
        SingleStarLayout singleStarLayout2 = mStarLayoutList.get(ENERGY_POS2);
        energyStarAnim(singleStarLayout1);
        energyStarAnim(singleStarLayout2);
        mStarSingleList.addAll(mEnergySingleList);
        singleStarLayout1.setData(mEnergySingleList.get(0), mIsSelf);
        singleStarLayout2.setData(mEnergySingleList.get(1), mIsSelf);
        delog("after onFlyEnergyFinish");
    }

    /**
     * Slides the header in from one full width off the left over 320 ms. Before layout getWidth is
     * 0, and then there is no visible slide.
     */
    public void doUserInfoEnterAnim() {
        mUserInfoLayout.setVisibility(VISIBLE);
        TranslateAnimation leftInAnimation = new TranslateAnimation(-mUserInfoLayout.getWidth(), 0, 0, 0);
        leftInAnimation.setDuration(320);
        leftInAnimation.setInterpolator(new DecelerateInterpolator());
        mUserInfoLayout.startAnimation(leftInAnimation);
    }

    /**
     * Starts each slot's own animation, including the slots that are still invisible.
     */
    public void startAnim() {
        for (SingleStarLayout starLayout : mStarLayoutList) {
            starLayout.starAnim();
        }
    }

    /**
     * Estimates the server time as startTime plus the elapsed ticks; 7 ticks after a start of T
     * gives T + 7000 ms. A star that can be caught goes to the handler; otherwise the dialog shows
     * the remaining-time text. The tap is ignored when no handler is set.
     */
    @Override
    public void onClick(CatchStarSingle single, SingleStarLayout view) {
        long curServerTime = mCountDownTimes * 1000 + startTime;
        if (mStarHandler != null) {
            if (single.isTimeUpToCatch(curServerTime)) {
                mStarHandler.handleStarClick(single);
            } else {
                dialog.showText(single.getLeftTimeTipStr(curServerTime));
            }
        }
    }

    /**
     * Reacts to a successful catch. Beans with posIndex −1, or beyond the slot list, are ignored.
     * For the viewer's own stars, the slot flies to the doll and handleStarCatch then refills it.
     * For another user's stars, the slot plays its drop animation and is bound again with the bean
     * and startTime one second later.
     */
    public void showCatchStarSucc(CatchStarSingle catchStarSingle) {
        delog("before showCatchStarSucc");
        if (catchStarSingle.posIndex == -1 || catchStarSingle.posIndex >= mStarLayoutList.size())
            return;
        if (mIsSelf) {//自己吸了一个星星，那么将这个星星放到自己头上刷新
            //将星星飞到人物身上
            playCatchSelfStarAnim(catchStarSingle, mStarLayoutList.get(catchStarSingle.posIndex));
            mDollViewHelper.playDollGetStar();
        } else {//别人吸了一个星星
            SingleStarLayout singleStarLayout = mStarLayoutList.get(catchStarSingle.posIndex);
            //播放能量下落动画
            singleStarLayout.doEnergyDownAnim(catchStarSingle);
            // The one-second delay runs as an Rx timer registered with rxManager, like the
            // countdown.
            rxManager.addSubscription(RxUtil.timer(1000)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            mStarLayoutList.get(catchStarSingle.posIndex).setDataAndTime(catchStarSingle, false, startTime);
                        }
                    }));

        }
    }

    @Override
    public void onEnergyDownAnimFinish(int posIndex, SingleStarLayout starLayout) {

    }

    /**
     * Must be set before showBaseInfo and showStarList, which read it when wiring links and
     * binding slots.
     */
    public void setIsSelf(boolean isSelf) {
        mIsSelf = isSelf;
    }

    /**
     * Binds server stars to slots and starts the countdown. Only the first eight entries are
     * considered, and entries with posIndex ≥ 11 are skipped. A posIndex of −1 gets a random free
     * slot, which is written back into the bean so later lookups find the same slot. Each bound
     * slot becomes visible and receives the bean and the server time. Null or empty input leaves
     * the state unchanged.
     */
    public void showStarList(long curServerTimeStamp, List<CatchStarSingle> starList) {
        if (starList == null || starList.isEmpty())
            return;
        mStarSingleList = starList;
        int listStarNum = mStarSingleList.size();
        //先拿出静态的id设定,不够的随机指定
        for (int i = 0; i < listStarNum; i++) {
            if (i >= MOST_STAR_NUM || i >= STARS_PARAMS.length) {
                break;
            }
            CatchStarSingle catchStarSingle = mStarSingleList.get(i);
            if (catchStarSingle.posIndex >= STARS_PARAMS.length)
                continue;
            if (catchStarSingle.posIndex == -1) {
                catchStarSingle.posIndex = getRandomPosIndex();
            }
            SingleStarLayout singleStarLayout = mStarLayoutList.get(catchStarSingle.posIndex);
            singleStarLayout.setVisibility(VISIBLE);
            singleStarLayout.setData(catchStarSingle, mIsSelf);
            singleStarLayout.setDataAndTime(catchStarSingle, mIsSelf, curServerTimeStamp);
        }
        //开始倒计时
        initTimer(curServerTimeStamp);
        delog("after showStarList");
    }

    /**
     * Records the start time, resets the tick count and subscribes to a one-second interval. Each
     * tick pushes startTime + ticks × 1000 into every slot that holds a bean; beans with posIndex
     * −1 or out of range are skipped. The list is read again on every tick, so beans added later,
     * such as energy stars and refills, are updated too. The subscription is kept so reset can
     * remove it.
     */
    private void initTimer(long curServerTimeStamp) {
        startTime = curServerTimeStamp;
        mCountDownTimes = 0;
        subscription = RxUtil.interval(1000L)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mCountDownTimes++;
                        if (mStarSingleList == null)
                            return;
                        long curTime = mCountDownTimes * 1000;
                        for (int i = 0; i < mStarSingleList.size(); i++) {
                            // Entries past the slot count that still wait for a slot are skipped
                            // early; the check that follows also covers in-range entries.
                            if (i >= STARS_PARAMS.length && mStarSingleList.get(i).posIndex == -1)
                                continue;
                            CatchStarSingle catchStarSingle = mStarSingleList.get(i);
                            if (catchStarSingle.posIndex >= STARS_PARAMS.length || catchStarSingle.posIndex == -1)
                                continue;
                            SingleStarLayout singleStarLayout = mStarLayoutList.get(catchStarSingle.posIndex);
                            singleStarLayout.setTime(curServerTimeStamp + curTime);
                        }
                    }
                });
        rxManager.addSubscription(subscription);
    }

    /**
     * Draws uniformly from 0..10 and tries again, recursively, while the slot is visible or
     * reserved for energy, so only the 9 other slots can be returned. Visibility is the occupancy
     * test, so a chosen slot must be made visible before the next call.
     */
    private int getRandomPosIndex() {
        //随机获取一个空位置
        int index = (int) (Math.random() * STARS_PARAMS.length);
        if (mStarLayoutList.get(index).getVisibility() == VISIBLE || index == ENERGY_POS1 || index == ENERGY_POS2)
            return getRandomPosIndex();
        return index;
    }

    /**
     * Moves the slot from its laid-out position to the doll's centre over 400 ms while fading it
     * out. At the end it hides the slot, restores its position and alpha, and refills it through
     * handleStarCatch. The target x centres the slot across the screen, and the target y is the
     * doll's vertical midpoint.
     */
    private void playCatchSelfStarAnim(CatchStarSingle catchStarSingle, final SingleStarLayout starLayout) {
        int width = starLayout.getWidth();
        starLayout.getHeight();
        final int endPos[] = {ScreenUtils.screenWidth / 2 - width / 2, (int) (mStarManView.getY() + mStarManView.getHeight() / 2)};
        StarLayoutParams layoutParams = (StarLayoutParams) starLayout.getLayoutParams();
        // Start position, computed from the same ratios as onLayout but with the screen width in
        // place of the container width.
        final int startX = (int) (layoutParams.getLeftRatio() * ScreenUtils.screenWidth);
        final int startY = (int) (layoutParams.getTopRatio() * ScreenUtils.screenWidth);
        // The animator serves only as a 0→1 clock; position and alpha are set in the update
        // listener.
        ObjectAnimator alphaScaleAnim = ObjectAnimator.ofFloat(CatchStarBgContainer.this, "", 0.0f, 1.0f).setDuration(400);
        alphaScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = valueAnimator.getAnimatedFraction();
                // Linear interpolation: at progress 0.5 the star is halfway to the doll and its
                // alpha is 0.5.
                float currentX = endPos[0] + (startX - endPos[0]) * (1 - progress);
                float currentY = endPos[1] + (startY - endPos[1]) * (1 - progress);
                starLayout.setX(currentX);
                starLayout.setY(currentY);
                starLayout.setAlpha(1 - progress);
            }
        });
        alphaScaleAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                starLayout.setVisibility(INVISIBLE);
                starLayout.setX(startX);
                starLayout.setY(startY);
                starLayout.setAlpha(1.0f);
                handleStarCatch(starLayout, catchStarSingle);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        alphaScaleAnim.start();
    }

    /**
     * Removes the caught bean, matched by slot, from the list. It then moves the first waiting
     * bean (posIndex −1) into the freed slot, marks the caught bean as −1, binds the slot with
     * startTime and pops it in. If no bean is waiting, the slot stays hidden.
     */
    private void handleStarCatch(SingleStarLayout starLayout, CatchStarSingle catchStarSingle) {
        delog("before handleStarCatch");
        if (mStarSingleList == null)
            return;
        int removeIndex = -1;
        for (int i = 0; i < mStarSingleList.size(); i++) {
            if (mStarSingleList.get(i).posIndex == catchStarSingle.posIndex) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex != -1)
            mStarSingleList.remove(removeIndex);
        for (int i = 0; i < mStarSingleList.size(); i++) {
            CatchStarSingle single = mStarSingleList.get(i);
            if (single.posIndex != -1) continue;
            //刷数据
            single.posIndex = catchStarSingle.posIndex;
            catchStarSingle.posIndex = -1;
            starLayout.setDataAndTime(single, mIsSelf, startTime);
            doShowNewStarAnim(starLayout);
            delog("after handleStarCatch");
            break;
        }
    }

    /**
     * Debug trace, under the tag CatchStarBg, of each bean's list position, source and slot.
     */
    private void delog(String method) {
        Log.d("CatchStarBg", "----method:" + method);
        if (mStarSingleList == null)
            return;
        for (int i = 0; i < mStarSingleList.size(); i++) {
            Log.d("CatchStarBg", i + "-name:" + mStarSingleList.get(i).source + "--postIndex:" + mStarSingleList.get(i).posIndex);
        }
    }

    /**
     * Posts newStarAnim to the slot's queue, so it runs after the current call has finished.
     */
    private void doShowNewStarAnim(final SingleStarLayout starLayout) {
        starLayout.post(() -> newStarAnim(starLayout));
    }

    /**
     * Pops the slot in from zero size around its centre over 500 ms; the overshoot interpolator
     * briefly takes it past full size.
     */
    private void newStarAnim(final SingleStarLayout starLayout) {
        starLayout.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        starLayout.startAnimation(scaleAnimation);
    }

    /**
     * Scales the star image from 0.51 up to 1.3 during the first 54.55% of 440 ms (about 240 ms),
     * then back down to 1.0. At progress 1 this gives 1.3 − 0.4545 × 0.3 / 0.4545 = 1.0.
     */
    private void energyStarAnim(SingleStarLayout starLayout) {
        starLayout.setVisibility(View.VISIBLE);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(CatchStarBgContainer.this, "", 0.0f, 1.0f).setDuration(440);
        starLayout.getStarView().setScaleX(0.51F);
        starLayout.getStarView().setScaleY(0.51F);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = valueAnimator.getAnimatedFraction();
                float overShootRatio = 0.5455F;
                float targetScale = 1.3F;
                float scale;
                if (progress < overShootRatio)
                    scale = 0.51F + progress / overShootRatio * (targetScale - 0.51F);
                else
                    scale = targetScale - (progress - overShootRatio) * 0.3F / (1 - overShootRatio);
                starLayout.getStarView().setScaleX(scale);
                starLayout.getStarView().setScaleY(scale);
            }
        });
        scaleAnimator.start();
    }

    public void setCatchStarHandler(CatchStarHandler handler) {
        mStarHandler = handler;
    }

    public void setScrollView(CatchStarScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setDialog(PurpleDialog dialog) {
        this.dialog = dialog;
    }

    public void setRxManager(RxEventManager rxManager) {
        this.rxManager = rxManager;
    }

    /**
     * Stops the background animation, releases the doll helper and clears this view's own
     * animation.
     */
    public void destory() {
        if (mBgView != null) {
            mBgView.clearAnimation();
        }
        if (mDollViewHelper != null) {
            mDollViewHelper.destory();
        }
        clearAnimation();
    }

    /**
     * Pauses the background Lottie and the doll helper; resume reverses both.
     */
    public void pause() {
        if (mBgView != null) {
            mBgView.pauseAnimation();
        }
        if (mDollViewHelper != null) {
            mDollViewHelper.pause();
        }
    }

    public void resume() {
        if (mBgView != null) {
            mBgView.resumeAnimation();
        }
        if (mDollViewHelper != null) {
            mDollViewHelper.resume();
        }
    }

    /**
     * Callback that receives taps on catchable stars and on an unused energy ball.
     */
    public interface CatchStarHandler {
        void handleStarClick(CatchStarSingle single);

        void handleEnergyClick();
    }

    /**
     * Slot params. The width is widthRatio × screen width (0.2028 × 1080 ≈ 219 px) and the height
     * is WRAP_CONTENT, so heightRatio does not affect the size. onLayout and playCatchSelfStarAnim
     * read the left and top ratios, and the index ties the slot to posIndex.
     */
    static class StarLayoutParams extends ViewGroup.LayoutParams {
        private float mLeftRatio;
        private float mTopRatio;
        private int mIndex;

        public StarLayoutParams(float widthRatio, float heightRatio, float leftRatio, float topRatio, int index) {
            super((int) (widthRatio * (float) ScreenUtils.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            mLeftRatio = leftRatio;
            mTopRatio = topRatio;
            mIndex = index;
        }

        public float getLeftRatio() {
            return mLeftRatio;
        }

        public void setLeftRatio(float leftRatio) {
            mLeftRatio = leftRatio;
        }

        public float getTopRatio() {
            return mTopRatio;
        }

        public void setTopRatio(float topRatio) {
            mTopRatio = topRatio;
        }

        public int getIndex() {
            return mIndex;
        }
    }
}
