// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
// serves: where a title sits in the navigator, for the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    /** Left and right of the title's text. */
    public int mContentLeft;
    public int mContentRight;

    public int centerX() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
