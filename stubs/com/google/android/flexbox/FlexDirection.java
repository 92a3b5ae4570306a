// Stand-in for Google's flexbox-layout (com.google.android.flexbox): its support-library build is not
// served (only the AndroidX one). Main axis; ROW lays items out left to right.
package com.google.android.flexbox;

public final class FlexDirection {
    private FlexDirection() {
    }

    public static final int ROW = 0;
}
