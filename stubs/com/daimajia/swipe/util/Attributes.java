// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves.
package com.daimajia.swipe.util;

public class Attributes {
    /** Single: at most one row open at a time; Multiple: any number. */
    public enum Mode {
        Single, Multiple
    }
}
