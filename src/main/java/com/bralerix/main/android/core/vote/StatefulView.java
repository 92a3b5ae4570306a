/*
 * Contract for a view with visibility and collapse state that can bind another StatefulView.
 */
package com.bralerix.main.android.core.vote;

public interface StatefulView {

    void setVisible(boolean visible);

    void setCollapsed(boolean playing, boolean swipe);

    void bindView(StatefulView view);
}
