/*
 * Plays an intro for the play-star flow: the doll moves right while rising, then loops a small
 * dip, and messages are typed into the welcome text. The animations start in onCreate, and a
 * PlayStarPresenter2 built with this activity and an RxEventManager then drives the screen through
 * the PlayStarActionListener methods. showLoading reveals the back button and a pulsing "click me"
 * ring group. hideLoading moves on to CatchStarActivity and finishes, and onRetry makes a tap
 * anywhere do the same. Tapping circle1 opens the char page for a result, and any result finishes
 * this screen. The tracker's subscriptions are dropped on pause, and the animators are cancelled
 * in onDestroy.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.hanks.htextview.base.HTextView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.h5.CharH5Activity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.playstar.PlayStarActionListener;
import com.bralerix.main.android.core.playstar.PlayStarPresenter2;
import com.bralerix.main.android.customview.playstar.CTyperTextView;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.app.ColorUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class PlayStarWelcomeActivity extends SwipeBackActivity implements PlayStarActionListener {
    private ImageView dollImage;
    private AnimationDrawable dollAnimation;
    private CTyperTextView welcomeText;
    private ImageView backImage;
    private HTextView clickMeText;
    private FrameLayout clickMeLayout;
    private ImageView circle1;
    private ImageView circle2;
    private ImageView circle3;
    private LottieAnimationView lottieBg;

    private ObjectAnimator translateXAnimator;
    private ObjectAnimator translateYAnimator;

    private ObjectAnimator circle3ScaleX;
    private ObjectAnimator circle3ScaleY;

    private ObjectAnimator circle2ScaleX;
    private ObjectAnimator circle2ScaleY;


    private PlayStarPresenter2 presenter;
    private RxEventManager tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTransition();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playstar_welcome);
        // The tracker exists before the presenter that receives it, and onPause unsubscribes
        // everything on it.
        tracker = new RxEventManager();
        setSwipeBackEnable(false);
        welcomeText = (CTyperTextView) findViewById(R.id.tv_welcome);
        backImage = (ImageView) findViewById(R.id.iv_back);
        clickMeText = (HTextView) findViewById(R.id.tv_clikeme);
        clickMeLayout = (FrameLayout) findViewById(R.id.fl_clickme);
        circle1 = (ImageView) findViewById(R.id.iv_circle1);
        circle2 = (ImageView) findViewById(R.id.iv_circle2);
        circle3 = (ImageView) findViewById(R.id.iv_circle3);
        dollImage = (ImageView) findViewById(R.id.iv_doll);
        lottieBg = (LottieAnimationView) findViewById(R.id.lav_bg);

        lottieBg.useHardwareAcceleration();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        circle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0; onActivityResult decides only by the result code.
                ActivityLauncher.startActivityForResult(PlayStarWelcomeActivity.this, CharH5Activity.class, 0);
            }
        });
        // The float animation starts before the presenter is created, so it runs whatever the
        // presenter reports.
        startFloatAnimation();
        presenter = new PlayStarPresenter2(this,tracker);
    }

    public void startFloatAnimation(){
        // Worked example: if dpToPx gives 186, baseXDistance is 223.2 and baseYDistance is -62
        // (integer division). On a 1080 px screen, baseXDistance2 is 540 + 223.2 = 763.2.
        int length = ColorUtil.dpToPx(this, 62);
        float baseXDistance = length * 1.2f;
        float baseYDistance = -length / 3;
        float baseXDistance2 = ColorUtil.getScreenWidth(this)/ 2+ baseXDistance;
        float baseYDistance2 = baseYDistance;
        // Over the first 3000 ms, X goes from 0 to baseXDistance2. Meanwhile Y rises to twice the
        // lift (-124 in the example) in 1500 ms, then settles to -62 in another 1500 ms, so both
        // axes end together.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dollImage, View.TRANSLATION_X, 0 , baseXDistance2);
        objectAnimator.setDuration(3000).start();
        ObjectAnimator upDown0 = ObjectAnimator.ofFloat(dollImage, View.TRANSLATION_Y, 0 , baseYDistance2* 2);
        upDown0.setDuration(1500);
        ObjectAnimator upDown1 = ObjectAnimator.ofFloat(dollImage, View.TRANSLATION_Y, baseYDistance2* 2 , baseYDistance2);
        upDown1.setDuration(1500);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(upDown0, upDown1);
        set.start();

        // 3秒后开始左-左下-下动画
        translateXAnimator = ObjectAnimator.ofFloat(dollImage, View.TRANSLATION_X,
                baseXDistance2,baseXDistance2 - length/2,  baseXDistance2).setDuration(3000);
        // The loop animators start from exactly the values where the intro stops, so there is no
        // jump. Each cycle dips by length/2 (93 px in the example) on both axes and returns within
        // 3000 ms.
        translateYAnimator = ObjectAnimator.ofFloat(dollImage, View.TRANSLATION_Y,
                baseYDistance2, baseYDistance2- length/2, baseYDistance2).setDuration(3000);

        // With an infinite repeat count these run until onDestroy cancels them, which is why they
        // are kept in fields.
        translateXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translateXAnimator.setRepeatMode(ValueAnimator.INFINITE);
        translateYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translateYAnimator.setRepeatMode(ValueAnimator.INFINITE);
        translateXAnimator.setStartDelay(3000);
        translateYAnimator.setStartDelay(3000);

        translateXAnimator.start();
        translateYAnimator.start();
    }

    @Override
    public void showLoading() {
        backImage.setVisibility(View.VISIBLE);
        clickMeLayout.setVisibility(View.VISIBLE);
        // The back button and the click-me group become visible here, after the presenter's first
        // callback.
        clickMeText.animateText("戳我");
        // circle1, the tap target, fades in over 320 ms.
        ObjectAnimator circleused = ObjectAnimator.ofFloat(circle1, View.ALPHA,0,1);
        circleused.setDuration(320).start();
        // circle3 scales 0.6→1→0.6 and circle2 0.8→1→0.8 over 4000 ms, repeating forever. The
        // fields let onDestroy cancel them.
        circle3ScaleX = ObjectAnimator.ofFloat(circle3, View.SCALE_X,0.6f,1,0.6f);
        circle3ScaleX.setDuration(4000);
        circle3ScaleX.setRepeatCount(-1);
        circle3ScaleX.setRepeatMode(-1);
        circle3ScaleY = ObjectAnimator.ofFloat(circle3, View.SCALE_Y,0.6f,1,0.6f);
        circle3ScaleY.setDuration(4000);
        circle3ScaleY.setRepeatCount(-1);
        circle3ScaleY.setRepeatMode(-1);

        circle2ScaleX = ObjectAnimator.ofFloat(circle2, View.SCALE_X,0.8f,1,0.8f);
        circle2ScaleX.setDuration(4000);
        circle2ScaleX.setRepeatCount(-1);
        circle2ScaleX.setRepeatMode(-1);

        circle2ScaleY = ObjectAnimator.ofFloat(circle2, View.SCALE_Y,0.8f,1,0.8f);
        circle2ScaleY.setDuration(4000);
        circle2ScaleY.setRepeatMode(-1);
        circle2ScaleY.setRepeatCount(-1);

        // circle2 starts 240 ms later, so the two rings pulse out of phase.
        circle2ScaleX.setStartDelay(240);
        circle2ScaleY.setStartDelay(240);

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(circle3ScaleX, circle3ScaleY, circle2ScaleX, circle2ScaleY);
        set2.start();
    }

    @Override
    public void showToast(String message) {
        // Messages are typed into the welcome text rather than shown as a system toast.
        welcomeText.animateText(message);
    }

    @Override
    public void hideLoading() {
        // Moves on to the catch-star screen and removes this one from the back stack.
        ActivityLauncher.startActivity2(PlayStarWelcomeActivity.this, CatchStarActivity.class);
        finish();
    }

    @Override
    public void onRetry() {
        // After a retry, a tap anywhere on the root proceeds exactly as hideLoading does.
        findViewById(R.id.rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // dollAnimation stays null if the window never gained focus.
        if (dollAnimation != null) {
            dollAnimation.stop();
        }
        if (translateXAnimator  != null) {
            translateXAnimator.cancel();
        }

        if (translateYAnimator  != null) {
            translateYAnimator.cancel();
        }

        if (presenter  != null) {
            presenter.release();
        }

        if (circle3ScaleX != null){
            circle3ScaleX.cancel();
        }

        if (circle3ScaleY != null){
            circle3ScaleY.cancel();
        }

        if (circle2ScaleX != null){
            circle2ScaleX.cancel();
        }

        if (circle2ScaleY != null){
            circle2ScaleY.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The doll image's drawable must be an AnimationDrawable, or this cast throws. The
        // drawable is fetched and started on every focus change, including loss of focus.
        dollAnimation = (AnimationDrawable) dollImage.getDrawable();
        dollAnimation.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK continues to the catch-star screen; every result finishes this screen.
        if (resultCode == RESULT_OK) {
            ActivityLauncher.startActivity2(PlayStarWelcomeActivity.this, CatchStarActivity.class);
        }
        finish();
    }

    protected void applyTransition() {
        overridePendingTransition(R.anim.index_exit, R.anim.start_vote_create);
    }

    @Override
    protected void onPause() {
        // Subscriptions are dropped on every pause, not only when the activity is finishing.
        tracker.unsubscribeAll();
        super.onPause();
    }
}
