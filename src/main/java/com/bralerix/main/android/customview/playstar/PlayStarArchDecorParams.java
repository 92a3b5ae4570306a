/*
 * Plain data holder: rules starts null, with four margins and two ratios.
 */
package com.bralerix.main.android.customview.playstar;

public class PlayStarArchDecorParams {
    public int[] rules;
    public int[] margins = new int[4];
    public int[] transtionsRatio = new int[2];
}
