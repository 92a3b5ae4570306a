/*
 * Header for the vote detail screen. It shows a progress or finished badge, optional hot and pro
 * icons, the title, the start time and, for finished votes, the end time. Its background and
 * height switch between a translucent cover look and a normal look. Colours and heights are read
 * in the constructor and the child views are bound after inflation, so showTitleData needs both to
 * have happened.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class VoteDetailTitle extends RelativeLayout {

    @BindView(R.id.img_votedetail_progress)
    ImageView progressImage;
    @BindView(R.id.img_votedetail_progress_hot_icon)
    ImageView hotIcon;
    @BindView(R.id.img_votedetail_progress_pro_icon)
    ImageView proIcon;

    @BindView(R.id.txt_votedetail_title)
    TextView voteTitleText;
    @BindView(R.id.txt_votedetail_title_time)
    TextView startTimeText;
    @BindView(R.id.txt_votedetail_endtime)
    TextView endTimeText;

    @BindView(R.id.txt_votedetail_edit)
    TextView voteDetailEditText;

    @BindView(R.id.divider_votedetail_title)
    View divider;

    /**
     * The normal colour and the translucent cover colour are resolved once, so each showTitleData
     * call only has to apply them.
     */
    private int defaultColor;
    private int coverColor;

    /**
     * Header heights in pixels for the normal and cover looks.
     */
    private int defaultHeight;
    private int coverHeight;

    public VoteDetailTitle(Context context) {
        this(context, null);
    }

    public VoteDetailTitle(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteDetailTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();
        defaultColor = resources.getColor(R.color.activity_votedetail_category_2);
        coverColor = resources.getColor(R.color.half_transparent);

        defaultHeight = resources.getDimensionPixelOffset(R.dimen.activity_votedetail_title_def_height);
        coverHeight = resources.getDimensionPixelOffset(R.dimen.activity_votedetail_title_cover_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void showTitleData(boolean isProgressing, boolean isHot, boolean isPro, boolean isCover, String title, String time, String endtime, String type, boolean isSelf, int color) {
        // The badge is shown on every call; only its image changes with the progress flag.
        progressImage.setVisibility(View.VISIBLE);
        // A running vote hides the end time, while a finished one shows it with the given text.
        if(isProgressing){
            progressImage.setImageResource(R.drawable.on_progressing);
            endTimeText.setVisibility(View.GONE);
        }else{
            progressImage.setImageResource(R.drawable.finish_vote);
            endTimeText.setVisibility(View.VISIBLE);
            endTimeText.setText(endtime);
        }
        if(isHot){
            hotIcon.setVisibility(View.VISIBLE);
        }else{
            hotIcon.setVisibility(View.GONE);
        }
        if(isPro){
            proIcon.setVisibility(View.VISIBLE);
        }else{
            proIcon.setVisibility(View.GONE);
        }
        voteTitleText.setText(title);
        startTimeText.setText(time);
        // Cover mode ignores the colour argument and always uses the translucent colour.
        if(isCover){
            setBackgroundColor(coverColor);
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.height = coverHeight;
            setLayoutParams(layoutParams);
        }else{
            // A positive value is applied as a background resource id; zero or a negative value
            // falls back to the default colour.
            if(color > 0){
                setBackgroundResource(color);
            }else{
                setBackgroundColor(defaultColor);
            }
            // LayoutParams here is RelativeLayout.LayoutParams, so the parent must be a
            // RelativeLayout and params must already be set, or this throws. The cover branch
            // sets coverHeight the same way.
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.height = defaultHeight;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * The listener goes to the edit label and only works after the layout has been inflated and
     * bound.
     */
    public void setOnEditClickListener(OnClickListener clickListener){
        voteDetailEditText.setOnClickListener(clickListener);
    }
}
