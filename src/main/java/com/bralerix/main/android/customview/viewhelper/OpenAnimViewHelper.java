/*
 * Plays an opening animation for an activity that was started from another view. It reads the
 * launching view's position and size from intent extras and makes the window translucent. It then
 * hides the content and an optional target view, and lays an OpenAnimView over the decor view.
 * When that view's completion callback runs, the normal theme and the content return. The target
 * view is shifted down by its own height and handed to AnimationHelper.fadeSlideIn 80 ms later.
 */
package com.bralerix.main.android.customview.viewhelper;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.OpenAnimView;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.view.ViewUtils;

import me.imid.swipebacklayout.lib.Utils;

/**
 * 打开窗口需要的动效。
 */

public class OpenAnimViewHelper {
    public static void startAnim(Activity activity, View jumpView, View targetView) {
        if (activity == null) {
            return;
        }
        activity.setTheme(R.style.TransparentTheme);
        Utils.convertActivityToTranslucent(activity);
        Intent intent = activity.getIntent();
        int jmpPosX = intent.getIntExtra("JUMP_VIEW_POS_X", 0);
        int jmpPosY = intent.getIntExtra("JUMP_VIEW_POS_Y", 0);
        int jmpWidth = intent.getIntExtra("JUMP_VIEW_POS_WIDTH", 0);
        int jmpHeight = intent.getIntExtra("JUMP_VIEW_POS_HEIGHT", 0);
        // A missing width or height (default 0) ends here. The transparent theme and the
        // convertActivityToTranslucent call above remain in effect.
        if (jmpWidth == 0 || jmpHeight == 0) {
            return;
        }

        if (targetView != null) {
            targetView.setVisibility(View.INVISIBLE);
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) ViewUtils.getContentView(activity);
        // Stays hidden until the completion callback, so only the overlay shows while it animates.
        contentView.setVisibility(View.INVISIBLE);

        OpenAnimView openAnimView = new OpenAnimView(activity);
        // -1 is MATCH_PARENT for both sides, so the overlay fills the decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.BOTTOM;
        decorView.addView(openAnimView, params);
        openAnimView.startAnim(jmpPosX, jmpPosY, jmpWidth, jmpHeight, jumpView, () -> {
            activity.setTheme(R.style.MyTheme);
            contentView.setVisibility(View.VISIBLE);
            // The overlay is hidden but stays attached to the decor view.
            openAnimView.setVisibility(View.GONE);
            if (targetView != null) {
                targetView.setVisibility(View.VISIBLE);
                // Placed one full height below its laid-out position before
                // AnimationHelper.fadeSlideIn runs 80 ms later.
                targetView.setTranslationY(targetView.getHeight());
                targetView.postDelayed(() -> {
                    AnimationHelper.fadeSlideIn(targetView);
                }, 80);
            }
        });
    }
}
