package com.bralerix.main.android.constant;

import com.bralerix.main.android.R;

/**
 * Colour resources of ballot cards. Title colours are picked by a ballot's colour index (0 to 2);
 * the vote and finish palettes have one colour per option slot, four slots.
 */
public class ColorResIDContant {

    public static final int[] titleColorResId = {
            R.color.title_color_1,
            R.color.title_color_2,
            R.color.title_color_3
    };

    /**
     * Rounded backgrounds in the same three title colours.
     */
    public static final int[] titleColoRoundResId = {
            R.drawable.title_color_round_1,
            R.drawable.title_color_round_2,
            R.drawable.title_color_round_3
    };

    public static final int[] voteColorResId = {
            R.color.activity_votedetail_circle_per_vote_1,
            R.color.activity_votedetail_circle_per_vote_2,
            R.color.activity_votedetail_circle_per_vote_3,
            R.color.activity_votedetail_circle_per_vote_4
    };

    public static final int[] finishColorResId = {
            R.color.activity_votedetail_circle_per_finish_1,
            R.color.activity_votedetail_circle_per_finish_2,
            R.color.activity_votedetail_circle_per_finish_3,
            R.color.activity_votedetail_circle_per_finish_4
    };
}
