/*
 * A RelativeLayout in the vote creation form that switches between text options and image options.
 * showTxtChoice and showImgChoice change the styling of the two type selectors, remove the other
 * type's option rows, and add rows of the chosen type. New rows are inflated and kept in a list
 * for each type, so switching back reuses the same row objects. Rows are stacked with
 * RelativeLayout BELOW rules, using ids made from a base plus the row index. The handlers are
 * handed to each row only when it is created, so setChoiceHandler and setEditHandler need to be
 * called before the first show call.
 */
package com.bralerix.main.android.customview.special;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.callback.EditTextCallback;
import com.bralerix.main.android.core.vote2.FieldBinder;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.util.app.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布投票的选项布局
 */
public class VoteCreateChoiceLayout extends RelativeLayout {
    /**
     * mCurrentShowType starts at 0, which matches neither type, so the first call to either show
     * method always runs.
     */
    private static final int SHOW_TXT = 1;
    private static final int SHOW_IMG = 2;

    /**
     * Row i of each type gets the id base + i, so row i can be placed below id base + i - 1; the
     * separate bases keep text and image row ids apart.
     */
    private static final int TXT_ID = 10000;//文字选项id起始值
    private static final int IMG_ID = 20000;//图片选项id起始值

    private int mCurrentShowType;//当前显示类型

    private View mTxtChooseLayout;//文字区域控件
    private View mImgChooseLayout;//图片区域控件
    private ImageView mTxtIcon;//文字图像图标
    private ImageView mImgIcon;//图片图像图标
    private TextView tvText;
    private TextView tvPicture;

    private View mChooseContainer;
    private List<VoteCreateTxtChoice> mTxtViewList = new ArrayList<>();
    private List<VoteCreateImgChoice> mImgViewList = new ArrayList<>();

    private FieldBinder mChoiceHandler; //选项监听器
    private EditTextCallback mEditHandeler;//编辑监听器

    private LayoutInflater mLayoutInflater;

    private int mTopMargin;//顶边距
    private int mChoiceTopMargin;

    public VoteCreateChoiceLayout(Context context) {
        this(context, null);
    }

    public VoteCreateChoiceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteCreateChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
        mTopMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        mChoiceTopMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_28);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        mChooseContainer = findViewById(R.id.vcreate_choice_type_container);
        mTxtChooseLayout = findViewById(R.id.vcreate_choice_type_txt);
        mImgChooseLayout = findViewById(R.id.vcreate_choice_type_img);
        mTxtIcon = (ImageView) findViewById(R.id.vcreate_choice_type_txt_icon);
        mImgIcon = (ImageView) findViewById(R.id.vcreate_choice_type_img_icon);
        tvText = (TextView) findViewById(R.id.vcreate_choice_type_txt_text);
        tvPicture = (TextView) findViewById(R.id.vcreate_choice_type_img_text);
    }

    /**
     * 显示文字选项
     *
     * @param answerNum 显示多少个文字选项
     */
    public void showTxtChoice(int answerNum) {
        // While text rows are already shown, a second call returns at once, so a different
        // answerNum only takes effect when switching from the other type.
        if (mCurrentShowType == SHOW_TXT) {
            return;
        }
        mCurrentShowType = SHOW_TXT;
        showTxtChoosed(true);
        showImgChoosed(false);
        // The other type's rows are only removed from the layout; they stay in their list with
        // their contents and can be added back later.
        for (int i = 0; i < mImgViewList.size(); i++) {
            removeView(mImgViewList.get(i));
        }
        for (int i = 0; i < answerNum; i++) {
            // A cached row keeps the layout params and BELOW rule it got when it was created, so
            // adding it again puts it back in the same place.
            if (i < mTxtViewList.size()) {
                addView(mTxtViewList.get(i));
            } else {
                VoteCreateTxtChoice voteCreateTxtChoice = (VoteCreateTxtChoice)
                        mLayoutInflater.inflate(R.layout.layout_votecreate_txt_choice, this, false);
                voteCreateTxtChoice.setId(i + TXT_ID);
                LayoutParams params = (LayoutParams) voteCreateTxtChoice.getLayoutParams();
                // The first row sits below the type selector container with a dp_14 top margin;
                // the others sit below the previous row with dp_28, so row 2 (id 10002) goes below
                // id 10001.
                if (i == 0) {
                    params.addRule(RelativeLayout.BELOW, mChooseContainer.getId());
                    params.topMargin = mTopMargin;
                } else {
                    params.addRule(RelativeLayout.BELOW, i + TXT_ID - 1);
                    params.topMargin = mChoiceTopMargin;
                }
                voteCreateTxtChoice.setChoiceIndex(i);
                voteCreateTxtChoice.setChoiceHandler(mChoiceHandler);
                voteCreateTxtChoice.setEditHandler(mEditHandeler, i);
                // setEditDone is only called on a newly created row that is last for this call;
                // rows taken from the cache keep whatever they were given when created.
                if (i == answerNum - 1) {
                    voteCreateTxtChoice.setEditDone();
                }
                // The row is cached before it is added, so later switches reuse it instead of
                // inflating a new one.
                mTxtViewList.add(voteCreateTxtChoice);
                addView(voteCreateTxtChoice);
            }
        }
    }

    /**
     * 显示图片选项
     *
     * @param answerNum 显示多少个图片选项
     */
    public void showImgChoice(int answerNum) {
        // Same flow as showTxtChoice, applied to image rows with ids starting at IMG_ID.
        if (mCurrentShowType == SHOW_IMG) {
            return;
        }
        mCurrentShowType = SHOW_IMG;
        showTxtChoosed(false);
        showImgChoosed(true);
        for (int i = 0; i < mTxtViewList.size(); i++) {
            removeView(mTxtViewList.get(i));
        }
        for (int i = 0; i < answerNum; i++) {
            if (i < mImgViewList.size()) {
                addView(mImgViewList.get(i));
            } else {
                VoteCreateImgChoice voteCreateImgChoice = (VoteCreateImgChoice)
                        mLayoutInflater.inflate(R.layout.layout_votecreate_img_choice, this, false);
                voteCreateImgChoice.setId(i + IMG_ID);
                LayoutParams params = (LayoutParams) voteCreateImgChoice.getLayoutParams();
                if (i == 0) {
                    params.addRule(RelativeLayout.BELOW, mChooseContainer.getId());
                    params.topMargin = mTopMargin;
                } else {
                    params.addRule(RelativeLayout.BELOW, i + IMG_ID - 1);
                    params.topMargin = mChoiceTopMargin;
                }
                voteCreateImgChoice.setChoiceIndex(i);
                voteCreateImgChoice.setChoiceHandler(mChoiceHandler);
                voteCreateImgChoice.setEditHandler(mEditHandeler, i);
                if (i == answerNum - 1) {
                    voteCreateImgChoice.setEditDone();
                }
                mImgViewList.add(voteCreateImgChoice);
                addView(voteCreateImgChoice);
            }
        }
    }

    /**
     * 初始化数据
     */
    public void showChoiceData(List<OptionBean> option_json) {
        // A null list leaves all rows as they are.
        if (option_json == null) {
            return;
        }
        // If no type has been shown yet, the default case does nothing, because no rows exist.
        switch (mCurrentShowType) {
            case SHOW_TXT:
                // Fills as many rows as the shorter of the two lists has; 4 rows and 2 options
                // fill rows 0 and 1. Cached rows not currently in the layout are filled as well.
                for (int i = 0; i < mTxtViewList.size() && i < option_json.size(); i++) {
                    mTxtViewList.get(i).showData(option_json.get(i));
                }
                break;
            case SHOW_IMG:
                for (int i = 0; i < mImgViewList.size() && i < option_json.size(); i++) {
                    mImgViewList.get(i).showData(option_json.get(i));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 文字相关的选中未选中显示变化
     *
     * @param isChoosed 是否选中
     */
    private void showTxtChoosed(boolean isChoosed) {
        // The selected state uses the main-colour background, the selected icon and white text;
        // the unselected state uses the outlined background and tx_5 text.
        if (isChoosed) {
            mTxtChooseLayout.setBackgroundResource(R.drawable.shape_rectangle_maincolor_radios2_5);
            mTxtIcon.setImageResource(R.drawable.createavote_icon_text_selected);
            tvText.setTextColor(ColorUtil.getColor(getContext(), R.color.white));
        } else {
            mTxtChooseLayout.setBackgroundResource(R.drawable.white_line_radius_bg);
            mTxtIcon.setImageResource(R.drawable.createavote_icon_text_default);
            tvText.setTextColor(ColorUtil.getColor(getContext(), R.color.tx_5));
        }
    }

    /**
     * 图片相关的选中未选中显示变化
     *
     * @param isChoosed 是否选中
     */
    private void showImgChoosed(boolean isChoosed) {
        if (isChoosed) {
            mImgChooseLayout.setBackgroundResource(R.drawable.shape_rectangle_maincolor_radios2_5);
            mImgIcon.setImageResource(R.drawable.createavote_icon_image_selected);
            tvPicture.setTextColor(ColorUtil.getColor(getContext(), R.color.white));
        } else {
            mImgChooseLayout.setBackgroundResource(R.drawable.white_line_radius_bg);
            mImgIcon.setImageResource(R.drawable.createavote_icon_image_default);
            tvPicture.setTextColor(ColorUtil.getColor(getContext(), R.color.tx_5));
        }
    }

    /**
     * This class sets no click listener on the selector views, so callers get them here to attach
     * their own.
     */
    public View getTxtChooseView() {
        return mTxtChooseLayout;
    }

    public View getImgChooseView() {
        return mImgChooseLayout;
    }

    /**
     * Only rows created after this call get the new handler; rows already in the lists keep the
     * one they were given.
     */
    public void setChoiceHandler(FieldBinder choiceHandler) {
        this.mChoiceHandler = choiceHandler;
    }

    public void setEditHandler(EditTextCallback editHandeler) {
        this.mEditHandeler = editHandeler;
    }

}
