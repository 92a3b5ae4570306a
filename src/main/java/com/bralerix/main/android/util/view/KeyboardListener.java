/*
 * Detects the soft keyboard from height changes of an activity's content view during global
 * layout. The constructor finds android.R.id.content and registers this listener on it. The first
 * nonzero height becomes the baseline. Each later change reports to the callback whether the
 * content is shorter than that baseline and by how much. Calling unregister detaches the listener
 * from the observer.
 */
package com.bralerix.main.android.util.view;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardChangeCallback {
        void onKeyboardChanged(boolean close, int keyboardHeight);
    }

    private static final String TAG = "ListenerHandler";

    private KeyboardChangeCallback callback;
    private View rootView;
    private int lastHeight;
    /**
     * Set once, from the first nonzero height, and never updated afterwards.
     */
    private int maxHeight;

    public void setKeyboardCallback(KeyboardChangeCallback callback) {
        this.callback = callback;
    }

    public KeyboardListener(Activity context) {
        if (context != null) {
            rootView = findContentView(context);
            if (rootView != null) {
                register();
            }
        }
    }

    private View findContentView(Activity context) {
        return context.findViewById(android.R.id.content);
    }

    private void register() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = rootView.getHeight();
        // A height of 0 means the view has not been laid out yet, so it neither sets the baseline
        // nor triggers a report.
        if (currentHeight != 0) {
            boolean needSend = false;
            if (lastHeight == 0) {
                lastHeight = currentHeight;
                maxHeight = currentHeight;
                needSend = false;
            } else {
                if (lastHeight != currentHeight) {
                    lastHeight = currentHeight;
                    needSend = true;
                }
            }

            if (needSend) {
                int height;
                boolean closeKeyBoard;
                // With a baseline of 1920, shrinking to 1100 reports (true, 820) and returning to
                // 1920 reports (false, 0). A height above the baseline reports true with a
                // negative amount.
                if (maxHeight == currentHeight) {
                    closeKeyBoard = false;
                    height = 0;
                } else {
                    closeKeyBoard = true;
                    height = maxHeight - currentHeight;
                }


                if (callback != null) {
                    callback.onKeyboardChanged(closeKeyBoard, height);
                }
            }
        }
    }

    public void unregister() {
        if (rootView != null) {
            // removeOnGlobalLayoutListener exists only from Jelly Bean on, so on older versions
            // the listener stays registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
