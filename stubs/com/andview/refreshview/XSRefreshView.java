// Stand-in for the XRefreshView library (com.andview.refreshview): the refresh view whose pull is
// limited by header/footer offsets and which reports scrolling (shrunk names as the project uses them).
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * An XRefreshView whose pull distance is capped by setHeaderOffset / setFooterOffset. When the
 * finger leaves, the header or footer gets one more move with percent {@link #RELEASE}, which is how
 * its callbacks tell a release from a drag. Footers get the pulled-up distance as a negative offset.
 */
public class XSRefreshView extends XRefreshView {

    /** Scroll listener: content scroll position (left, top), the previous one, and the pull offset. */
    public interface b {
        void a(int l, int t, int oldl, int oldt, int dy);
    }

    /** Percent value of the move sent when the finger is released. */
    public static final double RELEASE = 1000.0;

    private int mHeaderOffset;
    private int mFooterOffset;
    private b mScrollerListener;
    private int mLastScrollX;
    private int mLastScrollY;

    public XSRefreshView(Context context) {
        super(context);
    }

    public XSRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderOffset(int headerOffset) {
        mHeaderOffset = headerOffset;
    }

    public void setFooterOffset(int footerOffset) {
        mFooterOffset = footerOffset;
    }

    public void setXScrollerListener(b listener) {
        mScrollerListener = listener;
    }

    @Override
    protected int maxPullDown() {
        return mHeaderOffset > 0 ? mHeaderOffset : super.maxPullDown();
    }

    @Override
    protected int maxPullUp() {
        return mFooterOffset > 0 ? mFooterOffset : super.maxPullUp();
    }

    @Override
    protected void dispatchFooterMove(double percent, int offsetY, int deltaY) {
        super.dispatchFooterMove(percent, -offsetY, -deltaY);
    }

    @Override
    protected void onReleased(int offset) {
        if (offset > 0 && getHeaderCallBack() != null) {
            getHeaderCallBack().onHeaderMove(RELEASE, offset, 0);
        } else if (offset < 0) {
            super.dispatchFooterMove(RELEASE, offset, 0);
        }
    }

    @Override
    protected void onContentScrolled() {
        super.onContentScrolled();
        View target = getScrollTarget();
        if (target == null) {
            return;
        }
        int x = target.getScrollX();
        int y = target instanceof RecyclerView
                ? ((RecyclerView) target).computeVerticalScrollOffset() : target.getScrollY();
        if (x != mLastScrollX || y != mLastScrollY) {
            report(x, y);
        }
    }

    @Override
    protected void onOffsetChanged(int offset) {
        report(mLastScrollX, mLastScrollY);
    }

    private void report(int x, int y) {
        int oldX = mLastScrollX;
        int oldY = mLastScrollY;
        mLastScrollX = x;
        mLastScrollY = y;
        if (mScrollerListener != null) {
            mScrollerListener.a(x, y, oldX, oldY, getOffset());
        }
    }
}
