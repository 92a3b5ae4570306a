/*
 * Drives a bottom bar with home and mine tabs, a create button, and a slide animation for the
 * whole bar. Views are looked up under the given root. Taps swap the two tab drawables through
 * selectTab, notify the TabSelectListener with the tapped view's id, and record currentTab. Home
 * and mine taps also run a ScaleIconView animation and reuse one lazily built callback per tab.
 * animateLayer slides root vertically and tracks in layerShown whether the bar is shown.
 */
package com.bralerix.main.android.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.ScaleIconView;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.view.DebouncedClickListener;

public class BottomTabHelper {

    private ScaleIconView homeIcon;
    private ScaleIconView mineIcon;
    private View homeLayer;
    private View mineLayer;
    private View createButton;
    /**
     * Each is built on the first tap of its tab and then kept; it forwards that tab's view id to
     * the listener.
     */
    private ScaleIconView.IAnimationCallback homeCallback;
    private ScaleIconView.IAnimationCallback mineCallback;

    private final static int TAB_HOME = 1;
    private final static int TAB_MINE = 2;
    private final static int TAB_CREATE = 3;

    /**
     * Starts at home to match the drawables set in initViews. bindTab reads it before updating it,
     * so during a tap it still holds the previous tab.
     */
    int currentTab = TAB_HOME;

    /**
     * Starts true, so the bar counts as shown, and animateLayer(..., true) does nothing until the
     * bar has been hidden.
     */
    private boolean layerShown = true;
    private TabSelectListener listener;
    private View root;

    /**
     * Every call in this class ignores the boolean result.
     */
    public interface TabSelectListener {
        boolean onTabSelected(int id);
    }

    public BottomTabHelper(TabSelectListener listener, View root) {
        this.listener = listener;
        this.root = root;
        initViews();
    }

    private void initViews() {
        homeIcon = (ScaleIconView) root.findViewById(R.id.bottom_home);
        mineIcon = (ScaleIconView) root.findViewById(R.id.bottom_mine);
        homeLayer = root.findViewById(R.id.bottom_home_layer);
        mineLayer = root.findViewById(R.id.bottom_mine_layer);
        createButton = root.findViewById(R.id.bottom_create);

        bindTab(homeLayer, homeIcon, R.id.bottom_home, TAB_HOME);
        bindTab(mineLayer, mineIcon, R.id.bottom_mine, TAB_MINE);
        bindClick(createButton, R.id.bottom_create);

        //default to home page
        selectTab(TAB_HOME);
    }

    private void bindClick(View v, final int id){
        if (v != null) {
            if (id == R.id.bottom_create) {
                // The create button goes through DebouncedClickListener's onNoDoubleClick.
                // selectTab(TAB_CREATE) matches no case in selectTab, so the tab drawables stay as
                // they were and currentTab is not changed.
                v.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (listener != null) {
                            listener.onTabSelected(id);
                        }
                        selectTab(TAB_CREATE);
                    }
                });
            } else {
                v.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onTabSelected(id);
                    }
                    selectTab(TAB_CREATE);
                });
            }
        }
    }

    private void bindTab(View v, final ScaleIconView icon, final int id, final int tab) {
        if (v != null) {
            // selectTab runs first so the drawables change at once. currentTab is written only at
            // the end of this handler.
            v.setOnClickListener(view -> {
                selectTab(tab);
                ScaleIconView.IAnimationCallback callback = null;
                switch (tab) {
                    case TAB_HOME:
                        // currentTab still holds the previous tab here, so the event is posted
                        // only when home is tapped while already on home. From mine, the first
                        // home tap posts nothing and a second one does.
                        if(currentTab == TAB_HOME) {
                            RxEvent event = new RxEvent();
                            event.code = 1300;
                            new RxEventManager().post("RxEvent", event);
                        }
                        // On the first tap the new callback is passed to the icon's animation. On
                        // later taps the cached callback is called right away and the animation
                        // gets null, so the listener is notified directly.
                        if (homeCallback == null) {
                            homeCallback = createCallback(id);
                            callback = homeCallback;
                        } else {
                            homeCallback.call();
                        }
                        break;
                    case TAB_MINE:
                        if (mineCallback == null) {
                            mineCallback = createCallback(id);
                            callback = mineCallback;
                        } else {
                            mineCallback.call();
                        }
                        break;
                }
                if (icon != null) {
                    icon.doAnimation(callback);
                }
                currentTab = tab;
            });
        }
    }

    private ScaleIconView.IAnimationCallback createCallback(final int id) {
        return new ScaleIconView.IAnimationCallback() {
            @Override
            public void call() {
                if (listener != null) {
                    listener.onTabSelected(id);
                }
            }
        };
    }

    private void selectTab(final int tab) {
        int homeRes = 0;
        int mineRes = 0;
        switch (tab) {
            case TAB_HOME:
                homeRes = R.drawable.new_home_choosed;
                mineRes = R.drawable.new_mine_unchoose;
                break;
            case TAB_MINE:
                homeRes = R.drawable.new_home_unchoose;
                mineRes = R.drawable.new_mine_choosed;
                break;
        }
        // Both ids stay 0 for any tab other than home or mine, which leaves the icons unchanged.
        if (homeRes != 0 && mineRes != 0) {
            homeIcon.setImageResource(homeRes);
            mineIcon.setImageResource(mineRes);
        }
    }

    public void animateLayer(float from, float to, int duration, boolean show) {
        // Returns when the bar is already in the requested state, so repeated calls with the same
        // flag start nothing new.
        if (layerShown && show || !layerShown && !show) {
            return;
        }

        layerShown = show;
        Animator.AnimatorListener displayListener = AnimationHelper.createEndListener(null, null, show);

        ObjectAnimator yPushAnimator = null;
        // A second animator is built only when showing. It moves root back from `to` to `from`
        // over duration and is handed to the end listener of the first animator.
        if (show) {
            yPushAnimator = AnimationHelper.createTranslateYAnimator(root, displayListener,
                    to, from, duration);
        }
        Animator.AnimatorListener listener = AnimationHelper.createEndListener(yPushAnimator, root, show);

        // This animator always moves root from `from` to `to`. When showing it runs with zero
        // duration; when hiding it takes the full duration.
        ObjectAnimator yHideAnimator = AnimationHelper.createTranslateYAnimator(root, listener,
                from, to, show ? 0 : duration);
        yHideAnimator.start();
    }

    public View getCreateButton() {
        return createButton;
    }

    /**
     * homeIcon was found by R.id.bottom_home, so the listener gets the same id a tap would send.
     * No animation runs here, and currentTab is set to home.
     */
    public void selectHome() {
        selectTab(TAB_HOME);
        currentTab = TAB_HOME;
        if (listener != null) {
            listener.onTabSelected(homeIcon.getId());
        }
    }

    /**
     * Same as selectHome: mineIcon's id is R.id.bottom_mine, and currentTab is set to mine.
     */
    public void selectMine() {
        selectTab(TAB_MINE);
        currentTab = TAB_MINE;
        if (listener != null) {
            listener.onTabSelected(mineIcon.getId());
        }
    }
}
