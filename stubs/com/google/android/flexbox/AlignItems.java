// Stand-in for Google's flexbox-layout (com.google.android.flexbox): its support-library build is not
// served (only the AndroidX one). Cross-axis alignment; CENTER centres items in their line.
package com.google.android.flexbox;

public final class AlignItems {
    private AlignItems() {
    }

    public static final int CENTER = 2;
}
