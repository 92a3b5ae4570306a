// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), which no registry serves:
// SwipeBackActivityBase.
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {
    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();

    SwipeBackLayout getSwipeBackLayout();
}
