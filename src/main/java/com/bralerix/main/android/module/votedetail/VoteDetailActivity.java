/*
 * Shows one vote in detail and relays every user action to the presenter. initView reads the
 * ballot id and title colour from the Intent and builds a two-column RecyclerView whose header
 * view holds the poster, text, tags, media, result chart and countdown. Taps, key presses, scrolls
 * and adapter callbacks all go to mPresenter, which later calls the show/change methods here to
 * fill or toggle views. mScrollDy is shared by the scroll listener, showTitleData and
 * setRefreshing to decide which of the two title bars is visible. mIsOver latches the countdown
 * once it has ended.
 */
package com.bralerix.main.android.module.votedetail;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.VoteDetailAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.customview.BottomController;
import com.bralerix.main.android.customview.CircleVotePercentView;
import com.bralerix.main.android.customview.ShareItemView;
import com.bralerix.main.android.customview.VoteDetailNumLinearLayout;
import com.bralerix.main.android.customview.VoteDetailTitle;
import com.bralerix.main.android.customview.WordWrapView;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.VoteDetailBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.BlurUtils;
import com.bralerix.main.android.util.DrawUtils;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.SharedPreferencesUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Serves as the contract's View, as the adapter's listener for votes and comment clicks, and as
 * the pull-to-refresh listener, so all three kinds of events end up in one of the presenter calls
 * below.
 */
public class VoteDetailActivity extends BaseActivity<VoteDetailPresenter> implements VoteDetailContract.View, VoteDetailAdapter.OnVoteFunctionClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Not bound by annotation: it lives in the separately inflated header, so initHeaderView looks
     * it up and it stays null until then. It scrolls away with the list, while titleCoverView
     * stays fixed above it.
     */
    VoteDetailTitle titleContainer;
    @BindView(R.id.txt_title)
    TextView titleText;
    /**
     * Also looked up from the header in initHeaderView, so it is usable only after that step.
     */
    TextView categoryView;
    @BindView(R.id.txt_vote_detail_cover_category)
    TextView coverCategoryView;
    @BindView(R.id.list_votedetail)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_votedetail)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_votedetail_write)
    ImageView writeComment;
    @BindView(R.id.layout_votedetail_cover_title)
    VoteDetailTitle titleCoverView;
    @BindView(R.id.btn_votedetail_back_to_top)
    ImageView backToTopIcon;
    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.container_new_user)
    ViewGroup newUserLayout;
    @BindView(R.id.img_new_user)
    ImageView newUserImage;

    @BindView(R.id.blur_userlayout)
    RelativeLayout blurUserLayout;
    /**
     * These three are looked up inside blurUserLayout in initView, after the bound views exist.
     */
    ImageView blurUserHead;
    ImageView blurKolIcon;
    ImageView blurVipIcon;
    @BindView(R.id.txt_blur_layout_username)
    TextView blurUserName;
    @BindView(R.id.txt_blur_userlayout_follow_num)
    TextView blurFollowNum;
    @BindView(R.id.txt_blur_userlayout_fan_num)
    TextView blurFanNum;
    @BindView(R.id.txt_blur_userlayout_vote_num)
    TextView blurVoteNum;
    @BindView(R.id.img_blur_userlayout_follow)
    ImageView blurFollowImg;
    @BindView(R.id.txt_blur_user_home)
    TextView blurUserHome;
    @BindView(R.id.btn_blur_userlayout_cancel)
    Button blurCancelBtn;

    @BindView(R.id.container_write_comment)
    RelativeLayout commentContainer;
    @BindView(R.id.edit_vote_detail_write_comment)
    EditText commentEditText;
    @BindView(R.id.img_close_write_comment)
    ImageView closeComment;

    @BindView(R.id.container_share_layout)
    RelativeLayout shareContainer;
    @BindView(R.id.container_votedetail_share_weixin)
    ShareItemView weixinShare;
    @BindView(R.id.container_votedetail_share_weixin_friend)
    ShareItemView weixinFriendShare;
    @BindView(R.id.container_votedetail_share_weibo)
    ShareItemView weiboShare;
    @BindView(R.id.container_votedetail_share_qq)
    ShareItemView qqShare;
    @BindView(R.id.container_votedetail_share_copy)
    ShareItemView copyLink;
    @BindView(R.id.btn_votedetail_share_cancel)
    Button cancelShareBtn;


    //header的控件
    FrameLayout userIconLayout;
    ImageView userHeadIcon;
    ImageView kolIcon;
    ImageView vipIcon;
    TextView userNameText;
    TextView shareNumText;
    CircleVotePercentView circleVotePercentView;
    VoteDetailNumLinearLayout voteDetailNumLinearLayout;
    TextView contentText;
    WordWrapView tagWordView;
    ImageView commentIcon;
    TextView commentNumText;
    ImageView goodIcon;
    TextView voteNumText;
    RelativeLayout containerShare;
    RelativeLayout countDownContainer;
    TextView countDay;
    TextView countHour;
    TextView countMin;
    TextView countSec;
    TextView choiceNum;
    //视频图片录音图片
    RelativeLayout step3imageVideoContainer;
    ImageView step3ImageVideoClose;
    View step3ImageVideoCoverView;
    ImageView step3ImageVideoPlayIcon;
    ImageView step3ImageVideoPreView;
    TextView step3ImageVideoTimeText;
    RelativeLayout recordContainer;
    TextView recordTime;
    ImageView recordCloseView;
    ScrollView containerMediaImageView;
    ImageView mediaImageView;

    /**
     * Sum of vertical scroll deltas in pixels since the last refresh. Above 0 means the list has
     * moved away from its top. setRefreshing(true) sets it back to 0.
     */
    private int mScrollDy = 0;
    /**
     * Background resource for both title bars, taken from the Intent. The default 0 means none was
     * given, and the layout's own background is kept.
     */
    private int titleColorResid;
    /**
     * Step of the new-user guide: 0, 1 and 2 select what the next click does, and
     * handleHomeNewClick advances it.
     */
    private int mVoteNewIndex = 0;
    private VoteDetailAdapter mVoteDetailAdapter;
    /**
     * Set once the countdown reports its end; later countdown updates are then ignored.
     */
    private boolean mIsOver;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_votedetail_main;
    }


    @Override
    protected void initView() {
        // The ballot id is required. Without it nothing can be loaded, so the screen closes at
        // once.
        String ballotid = getIntent().getStringExtra("BALLOT_ID");
        titleColorResid = getIntent().getIntExtra("COLOR_RES_ID",0);
        if(TextUtils.isEmpty(ballotid)) {
            finish();
            // Returning here keeps the listeners from being attached and initData from being
            // called with no id.
            return;
        }

        iconBack.setOnClickListener(mOnClickListener);
        titleText.setText(R.string.activity_votedetail_title);

        swipeRefreshLayout.setOnRefreshListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        mVoteDetailAdapter = new VoteDetailAdapter();
        mVoteDetailAdapter.setOnVoteFunctionClickListener(this);
        recyclerView.setAdapter(mVoteDetailAdapter);
        // Inflated with a null parent, so the header's root layout_ attributes are not applied
        // here; the adapter attaches the view as its header.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_votedetail_head, null, false);
        // The header fields must be filled before mPresenter.initData below, because the
        // presenter's callbacks write into them.
        initHeaderView(headView);
        mVoteDetailAdapter.setHeaderView(headView);

        // BottomController watches the list and calls back when its end is reached; the callback
        // only forwards to the presenter.
        recyclerView.addOnScrollListener(new BottomController(recyclerView, new BottomController.OnBottomListener() {
            @Override
            public void onSlideToBottom() {
                mPresenter.onSlideToBottom();
            }
        }));

        writeComment.setOnClickListener(mOnClickListener);
        backToTopIcon.setOnClickListener(mOnClickListener);
        blurCancelBtn.setOnClickListener(mOnClickListener);
        blurFollowImg.setOnClickListener(mOnClickListener);
        closeComment.setOnClickListener(mOnClickListener);
        cancelShareBtn.setOnClickListener(mOnClickListener);
        commentContainer.setOnClickListener(mOnClickListener);

        // The blur card reuses ids such as img_usericon that also exist in the header. Searching
        // inside blurUserLayout returns the card's own copies.
        blurUserHead = (ImageView) blurUserLayout.findViewById(R.id.img_usericon);
        blurKolIcon = (ImageView) blurUserLayout.findViewById(R.id.img_kol);
        blurVipIcon = (ImageView) blurUserLayout.findViewById(R.id.img_vip);


        mPresenter.initData(ballotid);
        //处理滑动监听事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Subtracting -dy is the same as adding dy, which is positive while scrolling
                // down. Example: 300 down then 100 up leaves 200.
                mScrollDy -= -dy;
                // While scrolled, the fixed cover title shows and the in-list title is made
                // INVISIBLE, not GONE, so the header keeps its height. At exactly 0 the in-list
                // title returns.
                if(mScrollDy>0) {
                    titleCoverView.setVisibility(View.VISIBLE);
                    titleContainer.setVisibility(View.INVISIBLE);
                } else {
                    titleCoverView.setVisibility(View.INVISIBLE);
                    titleContainer.setVisibility(View.VISIBLE);
                }

                // The back-to-top button shows only after scrolling past DrawUtils.sHeightPixels.
                // Example: with 1920 it appears at 2000 and hides again at 1900.
                if(mScrollDy> DrawUtils.sHeightPixels) {
                    backToTopIcon.setVisibility(View.VISIBLE);
                } else {
                    backToTopIcon.setVisibility(View.GONE);
                }
            }
        });

        //处理一些键盘的事件
        commentEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean result = false;
                // Enter is consumed for both key-down and key-up, so the EditText never receives
                // it. Any other key returns false and is typed normally.
                if(keyEvent.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
                    // 回车的按下和抬起都会回调，只在按下时发送一次
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        mPresenter.onSendComment(commentEditText.getText().toString());
                    }
                    result = true;
                }
                return result;
            }
        });

        // Each share item gets its icon and label here. The click listener below maps it to an
        // index from 0 to 4.
        weixinShare.setIconView(R.drawable.weixin_share);
        weixinShare.setNameView(R.string.activity_votedetail_share_weixin);
        weixinFriendShare.setIconView(R.drawable.weixin_friend_share);
        weixinFriendShare.setNameView(R.string.activity_votedetail_share_weixin_friend);
        weiboShare.setIconView(R.drawable.weibo_share);
        weiboShare.setNameView(R.string.activity_votedetail_share_weibo);
        qqShare.setIconView(R.drawable.qq_share);
        qqShare.setNameView(R.string.activity_votedetail_share_qq);
        copyLink.setIconView(R.drawable.copy_link);
        copyLink.setNameView(R.string.activity_votedetail_share_link);

        weixinShare.setOnClickListener(mOnClickListener);
        weixinFriendShare.setOnClickListener(mOnClickListener);
        weiboShare.setOnClickListener(mOnClickListener);
        qqShare.setOnClickListener(mOnClickListener);
        copyLink.setOnClickListener(mOnClickListener);
        // The user name and the home link on the blur card are both handled as "go to user home"
        // in the listener.
        blurUserName.setOnClickListener(mOnClickListener);
        blurUserHome.setOnClickListener(mOnClickListener);

        // The guide shows only while the stored first-vote flag is still set. handleHomeNewClick
        // clears it after the last image.
        if(SharedPreferencesUtils.getIsFirstVote()) {
            newUserLayout.setVisibility(View.VISIBLE);
            newUserLayout.setOnClickListener(mOnClickListener);
            // The field starts at 0 and only guide clicks change it, so the first guide image is
            // loaded on setup.
            if (mVoteNewIndex == 0)
                GlideUtil.getInstance().loadImage(R.drawable.new_user_vote_detail_01,newUserImage);
        }
    }

    /**
     * Each guide tap advances one step. At 0 it loads image 02, at 1 image 03, and at 2 it hides
     * the overlay and clears the first-vote flag. The index is incremented after every branch, so
     * it ends at 3, where no case matches.
     */
    private void handleHomeNewClick() {
        switch (mVoteNewIndex) {
            case 0:
                GlideUtil.getInstance().loadImage(R.drawable.new_user_vote_detail_02,newUserImage);
                break;
            case 1:
                GlideUtil.getInstance().loadImage(R.drawable.new_user_vote_detail_03,newUserImage);
                break;
            case 2:
                newUserLayout.setVisibility(View.GONE);
                SharedPreferencesUtils.setIsFirstVote(false);
                break;
        }
        ++mVoteNewIndex;
    }

    /**
     * Fills the header fields by findViewById on headView, because this view is inflated
     * separately from the activity layout.
     */
    private void initHeaderView(View headView) {

        titleContainer = (VoteDetailTitle) headView.findViewById(R.id.layout_votedetail_title);
        titleContainer.setOnEditClickListener(mOnClickListener);
        titleCoverView.setOnEditClickListener(mOnClickListener);
        // Only a positive resource id is applied, and it goes to both title bars so they look the
        // same when they swap.
        if(titleColorResid>0) {
            titleContainer.setBackgroundResource(titleColorResid);
            titleCoverView.setBackgroundResource(titleColorResid);
        }
        categoryView = (TextView) headView.findViewById(R.id.txt_vote_detail_category);

        userIconLayout = (FrameLayout) headView.findViewById(R.id.container_votedetail_usericon);
        Resources resources = getResources();
        int userDimen = resources.getDimensionPixelOffset(R.dimen.activity_votecreate_usericon_dimen);
        int tagMargin = resources.getDimensionPixelOffset(R.dimen.activity_votecreate_tag_margin);
        // Lifts the avatar by half its size so it overlaps the edge above. Example: 80 px gives
        // -40. Integer division truncates, so 81 px also gives -40.
        userIconLayout.setTranslationY(-userDimen/2);
        userIconLayout.setOnClickListener(mOnClickListener);
        userHeadIcon = (ImageView) headView.findViewById(R.id.img_usericon);
        kolIcon = (ImageView) headView.findViewById(R.id.img_kol);
        vipIcon = (ImageView) headView.findViewById(R.id.img_vip);
        userNameText = (TextView) headView.findViewById(R.id.txt_votedetail_username);
        shareNumText = (TextView) headView.findViewById(R.id.txt_votedetail_sharenum);
        commentIcon = (ImageView) headView.findViewById(R.id.img_votedetail_commenticon);
        commentNumText = (TextView) headView.findViewById(R.id.txt_votedetail_commentnum);
        goodIcon = (ImageView) headView.findViewById(R.id.img_votedetail_goodicon);
        voteNumText = (TextView) headView.findViewById(R.id.txt_votedetail_votenum);

        commentIcon.setOnClickListener(mOnClickListener);

        contentText = (TextView) headView.findViewById(R.id.txt_votedetail_content);
        tagWordView = (WordWrapView) headView.findViewById(R.id.tag_votedetail);
        tagWordView.setMargin(tagMargin);

        step3imageVideoContainer = (RelativeLayout) headView.findViewById(R.id.layout_votedetail_video);
        step3ImageVideoClose = (ImageView) headView.findViewById(R.id.img_votecreate_image_video_close);
        step3ImageVideoCoverView = headView.findViewById(R.id.cover_votecreate_video);
        step3ImageVideoPlayIcon = (ImageView) headView.findViewById(R.id.img_votecreate_video_icon);
        step3ImageVideoPreView = (ImageView) headView.findViewById(R.id.img_votecreate_image_video);
        step3ImageVideoTimeText = (TextView) headView.findViewById(R.id.txt_votecreate_video_time);

        step3imageVideoContainer.setOnClickListener(mOnClickListener);

        containerMediaImageView = (ScrollView) headView.findViewById(R.id.container_votedetail_userimg);
        mediaImageView = (ImageView) headView.findViewById(R.id.img_votedetail_userimg);


        recordContainer = (RelativeLayout) headView.findViewById(R.id.container_votecreate_step3_record);
        recordTime = (TextView) headView.findViewById(R.id.txt_votecreate_record_time);
        recordCloseView = (ImageView) headView.findViewById(R.id.img_votecreate_record_close);

        recordContainer.setOnClickListener(mOnClickListener);


        circleVotePercentView = (CircleVotePercentView) headView.findViewById(R.id.circle_votedetail_num);
        voteDetailNumLinearLayout = (VoteDetailNumLinearLayout) headView.findViewById(R.id.list_votedetail_num);

        containerShare = (RelativeLayout) headView.findViewById(R.id.container_votedetail_sharenum);
        containerShare.setOnClickListener(mOnClickListener);

        countDownContainer = (RelativeLayout) headView.findViewById(R.id.container_votedetail_countdown);
        countDay = (TextView) headView.findViewById(R.id.txt_votecreate_step3_day);
        countHour = (TextView) headView.findViewById(R.id.txt_votecreate_step3_hour);
        countMin = (TextView) headView.findViewById(R.id.txt_votecreate_step3_min);
        countSec = (TextView) headView.findViewById(R.id.txt_votecreate_step3_second);
        // Searched within the countdown container, where the option count label sits.
        choiceNum = (TextView) countDownContainer.findViewById(R.id.txt_votecreate_step3_choicenum);

        goodIcon.setOnClickListener(mOnClickListener);
    }

    /**
     * Reapplies the same title choice as the scroll listener, using mScrollDy, so new data does
     * not show the wrong bar. Both title views get identical data so swapping between them is
     * seamless. When isHide is true only the cover category is hidden.
     */
    @Override
    public void showTitleData(boolean isLast,boolean isHot,boolean isProgressing, boolean isEnd, String title, String startTime, String endTime, String type,boolean isSelf, boolean isHide) {
        if(mScrollDy<=0){
            titleContainer.setVisibility(View.VISIBLE);
            titleCoverView.setVisibility(View.INVISIBLE);
        } else {
            titleContainer.setVisibility(View.INVISIBLE);
            titleCoverView.setVisibility(View.VISIBLE);
        }
        titleContainer.showTitleData(isLast,isHot,isProgressing, isEnd, title, startTime,endTime,type,isSelf, titleColorResid);
        titleCoverView.showTitleData(isLast,isHot,isProgressing, isEnd, title, startTime,endTime,type,isSelf, titleColorResid);
        categoryView.setText(type);
        if (isHide) {
            coverCategoryView.setVisibility(View.GONE);
        } else {
            coverCategoryView.setText(type);
        }
    }

    /**
     * The "" + concatenation turns each int into text. Passing a bare int to setText would be
     * treated as a string resource id.
     */
    @Override
    public void showVoteDetailNum(int viewNum, boolean isGood, int collectNum, int shareNum) {
        voteNumText.setText(""+viewNum);
        commentNumText.setText(""+collectNum);
        shareNumText.setText(""+shareNum);
        if(isGood) {
            goodIcon.setImageResource(R.drawable.collected);
        }
        else {
            goodIcon.setImageResource(R.drawable.not_collect);
        }
    }

    @Override
    public void showUserInfo(String userHeadUrl, String vip, String userName, int followNum, int fanNum, int voteNum, int sex) {
        // The header avatar is loaded with the user's sex passed to loadUserHead, while the blur
        // card's avatar uses the launcher icon as its placeholder.
        GlideUtil.getInstance().loadUserHead(userHeadUrl,userHeadIcon,sex);
        GlideUtil.getInstance().loadImageWithPlaceHolder(userHeadUrl, blurUserHead, R.mipmap.ic_launcher);
        // "v1" shows the media badge, "v2" the enterprise badge and "v3" the KOL icon. Any other
        // value, empty or null hides both.
        if (!TextUtils.isEmpty(vip)) {
            switch (vip) {
                case "v1":
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.media_vip);
                    break;
                case "v2":
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.enterprise_vip);
                    break;
                case "v3":
                    kolIcon.setVisibility(View.VISIBLE);
                    vipIcon.setVisibility(View.GONE);
                    break;
                default:
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    break;

            }
        } else {
            kolIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }
        userNameText.setText(userName);
        blurUserName.setText(userName);
        // Builds the home-link label around the user name. The counts are converted to text the
        // same way as in showVoteDetailNum.
        blurUserHome.setText("前往" + userName + "的主页");
        blurFollowNum.setText("" + followNum);
        blurFanNum.setText("" + fanNum);
        blurVoteNum.setText("" + voteNum);
    }

    @Override
    public void changeUserFollow(boolean isFollow) {
        if(isFollow) {
            blurFollowImg.setImageResource(R.drawable.user_card_follow);
        } else  blurFollowImg.setImageResource(R.drawable.user_card_unfollow);
    }

    @Override
    public void showVoteContentInfo(String content, List<String> tagList) {
        contentText.setText(content);
        showTags(tagList);

    }

    /**
     * Builds one label per option as name plus "(N票)", collects the counts and sums them. Example:
     * options A=3 and B=1 give labels "A (3票)" and "B (1票)", the array {3,1} and a total of 4, so
     * the chart and list are shown. If both flags are false, neither chart view is touched. The
     * adapter receives the list in every case.
     */
    @Override
    public void showVoteNum(List<VoteDetailBean> voteDetailBeanList, boolean isNumSuc, boolean isNeedNum) {
        List<String> contentList = new ArrayList<>();
        choiceNum.setText("共"+voteDetailBeanList.size()+"个选项");
        int[] viewNumArray = new int[voteDetailBeanList.size()];
        int total = 0;
        for(int index=0;index<voteDetailBeanList.size();index++) {
            VoteDetailBean voteDetailBean = voteDetailBeanList.get(index);
            contentList.add(voteDetailBean.textName+" ("+voteDetailBean.voteNum+"票)");
            viewNumArray[index] = voteDetailBean.voteNum;
            total += viewNumArray[index];
        }
        if(isNeedNum||isNumSuc) {
            // With a total of 0 only the circle chart is hidden, since percentages of nothing
            // cannot be drawn.
            if (total> 0) {
                circleVotePercentView.setVisibility(View.VISIBLE);
                circleVotePercentView.setVoteNums(viewNumArray,isNumSuc);
                voteDetailNumLinearLayout.setVisibility(View.VISIBLE);
                voteDetailNumLinearLayout.showNumData(contentList,isNumSuc);
            } else {
                circleVotePercentView.setVisibility(View.GONE);
            }
        }
        mVoteDetailAdapter.setVoteDetailBeanList(voteDetailBeanList);
    }

    /**
     * Passes the comments and startNum through to the adapter unchanged.
     */
    @Override
    public void showCommentData(List<CommentItemBean> commentItemBeens, int startNum) {
        mVoteDetailAdapter.setCommentItemBeanList(commentItemBeens,startNum);
    }

    /**
     * The show path takes a snapshot of the vote_detail_bg view as a bitmap and passes it, with
     * the card layout, to BlurUtils.blur. This method itself sets only GONE on hide.
     */
    @Override
    public void changeUserBlurShow(boolean isShow) {
        if(isShow) {
            View bgView = getWindow().getDecorView().findViewById(R.id.vote_detail_bg);
            Bitmap drawBitmap = BitmapUtils.convertViewToBitmap(bgView);
            BlurUtils.blur(this, drawBitmap, blurUserLayout);
        } else {
            blurUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the composer hides the write button and raises the keyboard. Hiding it also clears
     * the text, so the next open starts empty.
     */
    @Override
    public void changeCommentShowState(boolean isShow) {
        if(isShow) {
            commentContainer.setVisibility(View.VISIBLE);
            writeComment.setVisibility(View.GONE);
            KeyBoardUtil.upKeyBoard(commentEditText);
        } else {
            commentContainer.setVisibility(View.GONE);
            writeComment.setVisibility(View.VISIBLE);
            KeyBoardUtil.downKeyBoard(commentEditText);
            // Clearing happens after the keyboard is lowered, so any typed draft is dropped on
            // close.
            commentEditText.setText("");
        }
    }

    @Override
    public void changeShowShareLayoutState(boolean isShow) {
        if(isShow) {
            shareContainer.setVisibility(View.VISIBLE);
        } else {
            shareContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMediaImage(String imageUrl) {
        containerMediaImageView.setVisibility(View.VISIBLE);
        GlideUtil.getInstance().loadImage(imageUrl,mediaImageView);
    }

    /**
     * Shows the video block with its close icon hidden and its cover, play icon and length label
     * visible. The thumbnail is built inside an Observable run through
     * ObservableFactory.doNetAccess. The preview's width and height are read when that Observable
     * is subscribed.
     */
    @Override
    public void showMediaVideo(final String playUrl, String previewUrl, String videoLength) {
        step3imageVideoContainer.setVisibility(View.VISIBLE);
        step3ImageVideoClose.setVisibility(View.GONE);
        step3ImageVideoCoverView.setVisibility(View.VISIBLE);
        step3ImageVideoPlayIcon.setVisibility(View.VISIBLE);
        step3ImageVideoTimeText.setVisibility(View.VISIBLE);
        step3ImageVideoTimeText.setText(videoLength);
        Observable observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // playUrl is final so this anonymous class can capture it.
                Bitmap bitmap = BitmapUtils.getOLVideoThumbnail(playUrl, step3ImageVideoPreView.getWidth(), step3ImageVideoPreView.getHeight());
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        });
        ObservableFactory.doNetAccess(observable, new SelfSubScriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // The bitmap goes into the preview and also into the static DataManager.videoBitmap.
            // On error nothing is set, and the preview keeps whatever it showed.
            @Override
            public void onNext(Bitmap bitmap) {
                step3ImageVideoPreView.setImageBitmap(bitmap);
                DataManager.videoBitmap = bitmap;
            }
        });
    }

    /**
     * Shows the recording block with its length and hides its close icon.
     */
    @Override
    public void showMediaRecord(String recordPath, String recordLength) {
        recordContainer.setVisibility(View.VISIBLE);
        recordTime.setText(recordLength);
        recordCloseView.setVisibility(View.GONE);
    }

    /**
     * Once an end has been reported, mIsOver stays true and every later call returns at once, even
     * with isEnd false, so the countdown stays hidden.
     */
    @Override
    public void showCountDownTime(String day, String hour, String minite, String second, boolean isEnd) {
        if(mIsOver) {
            return;
        }
        if(isEnd) {
            countDownContainer.setVisibility(View.GONE);
            mIsOver = true;
            return;
        }
        countDownContainer.setVisibility(View.VISIBLE);
        countDay.setText(day);
        countHour.setText(hour);
        countMin.setText(minite);
        countSec.setText(second);
    }

    @Override
    public void onChangeVideoPlay(boolean isPlay, String videoUrl) {

    }

    /**
     * Starting a refresh sets mScrollDy back to 0, so the title logic treats the list as being at
     * its top again. Stopping a refresh leaves it unchanged.
     */
    @Override
    public void setRefreshing(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
        if(isRefresh)mScrollDy = 0;
    }

    @Override
    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Uses the shared loading toast with the "uploading" text, and the hide branch takes it down.
     */
    @Override
    public void changeLoadingShowState(boolean isShow) {
        if(isShow) {
            ToastManager.showLoading(R.string.uploading);
        }  else {
            ToastManager.hideLoading();
        }
    }

    /**
     * 处理点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every clickable view; it is a field initialised when the
            // activity is built, so it is ready before initView registers it. Back finishes and
            // returns at once. Share indexes: 0 WeChat, 1 WeChat friends, 2 Weibo, 3 QQ, 4 copy
            // link.
            switch (v.getId()) {
               case R.id.img_title_back:
                    finish();
                    return;
                case R.id.container_new_user:
                    handleHomeNewClick();
                    break;
                case R.id.container_votedetail_share_copy:
                    mPresenter.onClickShareIcon(VoteDetailActivity.this,4);
                    break;
                case R.id.container_votedetail_share_weibo:
                    mPresenter.onClickShareIcon(VoteDetailActivity.this,2);
                    break;

                case R.id.container_votedetail_share_weixin_friend:
                    mPresenter.onClickShareIcon(VoteDetailActivity.this,1);
                    break;

                case R.id.container_votedetail_share_weixin:
                    mPresenter.onClickShareIcon(VoteDetailActivity.this,0);
                    break;

                case R.id.container_votedetail_share_qq:
                    mPresenter.onClickShareIcon(VoteDetailActivity.this,3);
                    break;
                case R.id.btn_votedetail_share_cancel:
                    mPresenter.onClickShareCancel();
                    break;
                case R.id.txt_blur_layout_username:
                case R.id.txt_blur_user_home:
                    mPresenter.onClickToUserHome();
                    break;
                case R.id.btn_votedetail_write:
                    mPresenter.onClickWriteCommment();
                    break;
                case R.id.btn_votedetail_back_to_top:
                    recyclerView.smoothScrollToPosition(0);
                    break;
                case R.id.img_blur_userlayout_follow:
                    mPresenter.onFollowBtnClick();
                    break;
                // Tapping the dimmed composer background closes it just like the close icon does.
                case R.id.container_write_comment:
                case R.id.img_close_write_comment:
                    mPresenter.onClickCloseComment();
                    break;
                // The blur card's cancel button asks the presenter to close the card.
                case R.id.btn_blur_userlayout_cancel:
                    mPresenter.onClickBlurCancel();
                    break;
                case R.id.layout_votedetail_video:
                    mPresenter.onVideoClick(VoteDetailActivity.this);
                    break;
                case R.id.container_votecreate_step3_record:
                    mPresenter.onRecordClick();
                    break;
                case R.id.container_votedetail_usericon:
                    mPresenter.onClickUserHead();
                    break;
                case R.id.container_votedetail_sharenum:
                    mPresenter.onClickShowShare();
                    break;
                case R.id.img_votedetail_commenticon:
                    mPresenter.onCommentClick();
                    break;
                // The good icon is handled as collect; showVoteDetailNum then swaps its image
                // between collected and not_collect.
                case R.id.img_votedetail_goodicon:
                    mPresenter.onClickCollect();
                    break;


            }
        }
    };


    /**
     * 处理标签显示的问题
     * @param tagList
     */
    private void showTags(List<String> tagList) {
        // A null or empty list hides the tag area. Otherwise old tags are removed first, so
        // repeated calls do not pile up. Each tag gets a key counting from 0; for example
        // ["a","b"] become keys 0 and 1.
        if (tagList != null && tagList.size() != 0) {
            tagWordView.setVisibility(View.VISIBLE);
            Iterator iterator = tagList.iterator();
            LayoutInflater layoutInflater = LayoutInflater.from(VoteDetailActivity.this);
            int key = 0;
            tagWordView.removeAllViews();
            while (iterator.hasNext()) {
                String textKey = (String) iterator.next();
                // Inflated with a null parent, and then added to the wrap view through addTagView.
                TextView tagView = (TextView) layoutInflater.inflate(R.layout.item_votedetail_tag, null);
                tagView.setText(textKey);
                tagWordView.addTagView(key++, tagView);
            }
        } else {
            tagWordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when the presenter returns false. A true result means
        // the presenter handled the press.
        if(mPresenter.onBackPress()==false)
        super.onBackPressed();
    }

    /**
     * 处理分享回调和事件返回的问题
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng share SDK gets the result first so it can finish its share flow, and then the
        // presenter gets the same result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter callbacks forward only the item position, and the presenter resolves which vote
     * option it is.
     */
    @Override
    public void onVoteClick(int position) {
        mPresenter.onVoteClick(position);
    }

    /**
     * Passes the comment's position, its new state and the isEvelGood flag to the presenter
     * unchanged.
     */
    @Override
    public void onCommentGoodStateChange(int position, int state, boolean isEvelGood) {
        mPresenter.onCommentGoodStateChange(position, state, isEvelGood);
    }

    @Override
    public void onCommentClick(int position) {
        mPresenter.onCommentClick(position);
    }

    /**
     * A pull-to-refresh only notifies the presenter. The spinner and scroll reset are driven back
     * through setRefreshing.
     */
    @Override
    public void onRefresh() {
        mPresenter.onRefresh();
    }
}
