/*
 * Keeps the styleable attribute arrays of the app's custom views together in one nested holder
 * class, so each view can look up its attributes through AppResIds.Styleable.
 */
package com.bralerix.main.android;

/**
 * Attribute sets (styleables) of the app's custom views, read with obtainStyledAttributes.
 */
public final class AppResIds {

    /**
     * A static holder only. Its fields are set from the package's R class when the nested class is
     * first used.
     */
    public static final class Styleable {
        /**
         * Each field points to the same int array as its R.styleable entry, because array
         * assignment copies only the reference. So the attribute index constants in R.styleable
         * still apply to it.
         */
        public static final int[] AnimHintEditText = R.styleable.AnimHintEditText;
        public static final int[] AnimTextView = R.styleable.AnimTextView;
        public static final int[] CatchStarTextView = R.styleable.CatchStarTextView;
        public static final int[] FunnyChoiceLayout = R.styleable.FunnyChoiceLayout;
        public static final int[] FunnyAnswerHint = R.styleable.FunnyAnswerHint;
        public static final int[] HorizonListChooseLayout = R.styleable.HorizonListChooseLayout;
        public static final int[] InfiniteProgressBar = R.styleable.InfiniteProgressBar;
        public static final int[] PlayStarMeteorBgView = R.styleable.PlayStarMeteorBgView;
        public static final int[] RadiusTextView = R.styleable.RadiusTextView;
        public static final int[] RandomStarBgView = R.styleable.RandomStarBgView;
        public static final int[] RatioWidthImageView = R.styleable.RatioWidthImageView;
        public static final int[] RatioWidthRelativeLayout = R.styleable.RatioWidthRelativeLayout;
        public static final int[] RedNumIconLayout = R.styleable.RedNumIconLayout;
        public static final int[] RoundBorderTextView = R.styleable.RoundBorderTextView;
        public static final int[] VoteCreateShareView = R.styleable.VoteCreateShareView;
        public static final int[] WordWrapView = R.styleable.WordWrapView;
    }
}
