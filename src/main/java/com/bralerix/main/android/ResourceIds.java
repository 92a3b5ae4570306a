package com.bralerix.main.android;

/**
 * Attribute sets (styleables) of the vote charts, read with obtainStyledAttributes.
 */
public final class ResourceIds {

    public static final class Styleable {
        public static final int[] CircleVotePercentView = R.styleable.CircleVotePercentView;
        public static final int[] NewVoteCakeView = R.styleable.NewVoteCakeView;
    }
}
