/*
 * Binds one vote entry on a user detail page in one of two layouts fixed at construction.
 * TYPE_CHOICE shows which choice the user joined, and TYPE_NUMINFO shows answer and comment
 * counts. Every entry shows icon, title and time. A debounced click routes by the bean to an
 * activity H5 page, a URL detail, or the vote detail screen. The host Activity is captured from
 * the view context only for the URL route; the other routes launch from the application context as
 * a new task.
 */
package com.bralerix.main.android.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.activity.h5.ActiveH5Activity;
import com.bralerix.main.android.databean.UserDetailVoteBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.DebouncedClickListener;

public class UserDetailVoteViewHolder extends BaseViewHolder<UserDetailVoteBean> {
    private ImageView ballotIcon;
    private TextView titleText;
    private TextView timeText;

    private ViewGroup choiceContainer;
    private TextView choiceText;

    private ViewGroup numInfoContainer;
    private TextView voteNumText;   private TextView commentNumText;

    public static final int TYPE_CHOICE = 1;
    public static final int TYPE_NUMINFO = 2;

    /**
     * Layout mode from the constructor; bind ignores its own type argument and uses this field.
     */
    private int type;
    /**
     * Loaded only for TYPE_CHOICE, so it stays null in the other mode and is formatted only in the
     * choice branch.
     */
    private String joinFormat;
    private Activity activity;

    public UserDetailVoteViewHolder(View view, int type) {
        super(view);
        Context context = view.getContext();
        // Stays null when the view was inflated with a non-Activity context, and then openUrl does
        // nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        this.type = type;
        if (type == TYPE_CHOICE) {
            joinFormat = context.getResources().getString(R.string.user_join_choice);
        }

        ballotIcon = (ImageView) view.findViewById(R.id.img_udetail_item_ballot);
        titleText = (TextView) view.findViewById(R.id.txt_udetail_item_title);
        timeText = (TextView) view.findViewById(R.id.txt_udetail_item_time);

        choiceContainer = (ViewGroup) view.findViewById(R.id.container_udetail_choice);
        choiceText = (TextView) view.findViewById(R.id.txt_udetail_choice);

        numInfoContainer = (ViewGroup) view.findViewById(R.id.container_udetail_numinfo);
        commentNumText = (TextView) view.findViewById(R.id.txt_udetail_comment_num);
        voteNumText = (TextView) view.findViewById(R.id.txt_udetail_vote_num);
    }

    @Override
    public void bind(int position, final UserDetailVoteBean bean, int type) {
        ImageLoader.getInstance().displayImage(bean.img, ballotIcon, -1);
        titleText.setText(bean.title);
        timeText.setText(TimeFormatUtils.formatSmartDateTime(bean.times));

        // Both containers are set on every bind because holders are recycled between entries.
        if (this.type == TYPE_CHOICE) {
            choiceContainer.setVisibility(View.VISIBLE);
            numInfoContainer.setVisibility(View.GONE);
            // The resource format string gets bean.choices as its single argument.
            choiceText.setText(String.format(joinFormat, bean.choices));
        } else if (this.type == TYPE_NUMINFO) {
            choiceContainer.setVisibility(View.GONE);
            numInfoContainer.setVisibility(View.VISIBLE);

            int actualVoteNum = bean.answerNums;
            // INVISIBLE rather than GONE keeps the row's layout in place when the count is zero.
            if (actualVoteNum == 0) {
                voteNumText.setVisibility(View.INVISIBLE);
            } else {
                voteNumText.setVisibility(View.VISIBLE);
                voteNumText.setText(String.valueOf(actualVoteNum));
            }


            // The shown count adds replies to comments, so 3 comments and 2 replies show 5, but
            // whether it shows at all depends on commentNums alone.
            int commentNum = bean.commentNums + bean.replyNums;
            if (bean.commentNums == 0) {
                commentNumText.setVisibility(View.INVISIBLE);
            } else {
                commentNumText.setVisibility(View.VISIBLE);
                commentNumText.setText(commentNum + "");
            }
        }


        rootView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Order matters: type 5 wins over recommend 3, and everything else falls through
                // to the vote detail screen.
                if (bean.type == 5) {// 类型5以活动H5页面打开
                    openActiveH5(INFO_URL, bean.choiceid, bean.ballotid, bean.title);
                } else if (bean.recommend == 3) {
                    openUrl(bean.ballotid);
                } else {
                    openVoteDetail(bean.ballotid, bean.getBgPlaceRes());
                }

            }
        });
    }

    /**
     * Blank ballot ids do nothing; otherwise the id and the fallback background resource travel as
     * BALLOT_ID and DEF_IMG_RES extras.
     */
    private void openVoteDetail(String ballotId, int defImgRes) {
        if (!TextUtils.isEmpty(ballotId)) {
            Bundle bundle = new Bundle();
            bundle.putString("BALLOT_ID", ballotId);
            bundle.putInt("DEF_IMG_RES", defImgRes);
            ActivityLauncher.startNewTaskWithExtrasFromAppContext(SVoteDetailActivity.class, bundle);
        }
    }



    private void openUrl(String baseUrl) {
        if(activity != null && !TextUtils.isEmpty(baseUrl)) {
            ActivityLauncher.openFunnyDetail(activity, baseUrl);
        }
    }

    /**
     * Built from ApiClient.baseUrl when the class loads.
     */
    private static final String INFO_URL = ApiClient.baseUrl + "activity/activity_Info.html";


    private void openActiveH5(String baseUrl, String choiceId, String ballotid, String shareTitle) {
        Bundle bundle = new Bundle();
        // Only the share title is URI-encoded; choiceid and tid are appended as they are. Choice
        // 7, tid 42 and title "a b" give ...?choiceid=7&tid=42&sharetitle=a%20b.
        bundle.putString("ACTIVE_URL", baseUrl + "?choiceid=" + choiceId + "&tid=" + ballotid + "&sharetitle=" + Uri.encode(shareTitle));
        ActivityLauncher.startNewTaskWithExtrasFromAppContext(ActiveH5Activity.class, bundle);
    }

}
