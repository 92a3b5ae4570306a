// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
// serves: what MagicIndicator passes the pager's events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
