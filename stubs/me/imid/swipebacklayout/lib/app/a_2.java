// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), which no registry serves:
// SwipeBackActivityBase under the shrunk names the project uses.
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface a_2 {
    /** setSwipeBackEnable */
    void a_(boolean enable);

    /** scrollToFinishActivity */
    void h_();

    /** getSwipeBackLayout */
    SwipeBackLayout q();

    /** The plain name, which screens built on an implementor call. */
    default void setSwipeBackEnable(boolean enable) {
        a_(enable);
    }
}
