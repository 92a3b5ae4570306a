// Stand-in for Google's flexbox-layout (com.google.android.flexbox): its support-library build is not
// served (only the AndroidX one). Wrap modes; WRAP starts a new line when an item does not fit.
package com.google.android.flexbox;

public final class FlexWrap {
    private FlexWrap() {
    }

    public static final int WRAP = 1;
}
