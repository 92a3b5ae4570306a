/*
 * Drives a ballot detail screen: it loads a ballot through a VoteModel, receives every result in
 * one ItemCallback keyed by numeric flags, and pushes the data into two page views, an answer list
 * and an optional collapse/visibility listener. loadBallot must run first, because it creates the
 * model and every later request goes through it. The ballot bean, the ended and answered flags and
 * the knowledge-card flag are shared fields that each bind step rewrites and that
 * refreshActionsVisibility and the countdown read. The class also handles audio playback, video
 * launch, picture zoom with a save menu, and the egg and knowledge-card screens; release tears all
 * of this down.
 */
package com.bralerix.main.android.core.vote;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.KCardActivity;
import com.bralerix.main.android.activity.VideoPlayActivity;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.customview.PicDetailView;
import com.bralerix.main.android.customview.SaveImgFuncView;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.KnowledgeItemBean;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.tables.KCardNotRBean;
import com.bralerix.main.android.login.AudioHelper;
import com.bralerix.main.android.login.CountdownTimer;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.module.eggs.EggsActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.ViewUtils;

public class BallotDetailPresenter implements VoteOptionHandler, StatefulView {

    /**
     * Created on the first countdown and reused after that; release stops it and drops it.
     */
    private CountdownTimer countdownTimer;
    private BallotDetailView detailView;
    private BallotDetailView2 pageView;
    private VoteModel requester;
    private Activity activity;
    private AudioHelper audioPlayer;
    /**
     * Set when audio playback starts and cleared by a second tap, by the completion and error
     * listeners, or by release, so one tap toggles between start and stop.
     */
    private boolean isPlaying;
    private AnswerList voteListView;
    /**
     * The view registered through bindView; it is told the collapse state whenever the answered or
     * ended state changes.
     */
    private StatefulView answerStateListener;
    /**
     * True when the bean's isAnswer is above 1. For example, 2 sets it, while 1 or 0 clears it.
     */
    private boolean hasEnoughAnswers;
    /**
     * Worked out by updateEndState on each bind and forced to true when the countdown finishes.
     */
    private boolean isEnded;
    private BallotDetailBean ballotDetail;
    private boolean eggEnabled;
    /**
     * The last option passed to showOption, kept so that a login prompt triggered by the join
     * result can send the same option again.
     */
    private OptionBean optionBean;
    private boolean hasKCard;
    /**
     * Knowledge-card content from the flag 109 result, sent to the card editor only when it is not
     * empty.
     */
    private String kCardData;
    private SaveImgFuncView saveImgFuncView;
    private PicDetailView picDetailView;

    public BallotDetailPresenter(BallotDetailView2 pageView, BallotDetailView detailView,
                                 AnswerList voteListView, Activity activity) {
        this.pageView = pageView;
        this.detailView = detailView;
        this.voteListView = voteListView;
        // Registers this presenter with the list, so a tap on a vote option calls back into
        // showOption or showOptionPicture.
        this.voteListView.registerVoteItemHandler(this);
        this.activity = activity;
    }

    /**
     * Needs pageView and a stored ballot. It sets hasKCard from a non-empty kid, tells the page
     * whether the current user authored the ballot, and, when a card exists, asks for its detail
     * (flag 109) and for the flag 800 result.
     */
    private void updateKCardState() {
        if (pageView == null || ballotDetail == null || ballotDetail.ballot == null) {
            return;
        }
        hasKCard = !TextUtils.isEmpty(ballotDetail.ballot.getKid());
        if (this.answerStateListener != null) {
            answerStateListener.setVisible(hasKCard);
        }
        pageView.updateVoteState(hasKCard, UserSession.getInstance().isCurrentUid(ballotDetail.ballot.getFromuser()));
        if (hasKCard) {
            requester.loadKnowledgeCardDetail(109, ballotDetail.ballot.getKid());
            requester.loadKnowledgeCard(800,
                    UserSession.uid, ballotDetail.ballot.getTid());
        }
    }

    /**
     * Does nothing when the ballot has no kid or no model exists. Otherwise it calls
     * deleteKnowledgeCard for this ballot and opens KCardActivity for a result with request code
     * 300, passing the ballot, praise and comment data from the stored bean.
     */
    public void openKCardEditor(boolean toEdit, boolean toComment) {
        if (ballotDetail == null || ballotDetail.ballot == null
                || TextUtils.isEmpty(ballotDetail.ballot.getKid())) {
            return;
        }
        if (requester != null) {
            requester.deleteKnowledgeCard(UserSession.uid, ballotDetail.ballot.getTid());
            Intent intent = new Intent(activity, KCardActivity.class);
            intent.putExtra("BALLOTID", ballotDetail.ballot.getTid());
            intent.putExtra("KID", ballotDetail.ballot.getKid());
            intent.putExtra("PRAISE_STATE", ballotDetail.isPraise);
            intent.putExtra("PRAISE_NUM", ballotDetail.praiseNum);
            intent.putExtra("COMMENT_NUM", ballotDetail.commentNums);
            intent.putExtra("VOTE_HEAD", ballotDetail.ballot.getHead());
            intent.putExtra("VOTE_DECIPT", ballotDetail.ballot.getDepict());
            intent.putExtra("VOTE_IMG_URL", ballotDetail.ballot.getData());
            intent.putExtra("KCARD_TO_EDIT", toEdit);
            intent.putExtra("KCARD_TO_COMM", toComment);
            if (!TextUtils.isEmpty(kCardData)) {
                intent.putExtra("KCARD_DATA", kCardData);
            }
            activity.startActivityForResult(intent, 300);
        }
    }

    /**
     * Used by the join result (flag 108). It only refreshes hasKCard and calls saveKnowledgeCard
     * when a kid is present; the stored ballotDetail field is left unchanged.
     */
    private void updateKCardFromBean(BallotDetailBean ballotDetail) {
        hasKCard = !TextUtils.isEmpty(ballotDetail.ballot.getKid());
        if (hasKCard) {
            requester.saveKnowledgeCard(UserSession.uid, ballotDetail.ballot.getTid());
        }
    }

    /**
     * Shows the egg button only when all four hold: eggs were enabled in loadBallot, the page view
     * exists, the current uid is the author, and the ballot's egg value is 0. A tap opens
     * EggsActivity with the ballot id and then hides the button.
     */
    private void showEggEntry(final BallotDetailBean ballotDetail) {
        if (eggEnabled && pageView != null && TextUtils.equals(ballotDetail.ballot.getFromuser(), UserSession.uid) && ballotDetail.ballot.egg == 0) {
            pageView.showActionButton(
                    true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null && !activity.isFinishing()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("BALLOT_ID", ballotDetail.ballot.getTid());
                                Intent intent = new Intent(activity, EggsActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                pageView.showActionButton(false, null);
                            }
                        }
                    });
        }
    }

    /**
     * Fills the detail view from one bean. Type 0 marks an image ballot, type 1 wires the audio
     * toggle, type 2 wires video playback, and any other type gets neither. refreshVoteStat
     * decides whether the answer count is redrawn.
     */
    private void bindBallotDetail(final BallotDetailBean ballotDetail, boolean refreshVoteStat) {
        if (detailView != null) {
            boolean isImage = false;
            switch (ballotDetail.ballot.getType()) {
                case 0:
                    isImage = true;
                    break;
                case 1:
                    detailView.showRecord(ballotDetail.ballot.getNote1(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleAudio(ballotDetail);
                        }
                    });
                    break;
                case 2:
                    detailView.showVideo(ballotDetail.ballot.getData(), ballotDetail.ballot.getNote1(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (activity != null && !activity.isFinishing()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("VIDEO_URL", ballotDetail.ballot.getData());
                                        ActivityLauncher.startActivityWithExtras(activity, VideoPlayActivity.class, bundle);
                                    }
                                }
                            });
                    break;
                default:
                    break;
            }
            // Must run before showProgress and the countdown branch below, because both read the
            // isEnded value it sets.
            updateEndState(ballotDetail);
            final String data = ballotDetail.ballot.getData();
            detailView.changeImgShow(isImage, data);
            detailView.handleHeadImgClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picDetailView = ViewUtils.showPicDetail(activity, v, data);
                    showSaveImgMenu();
                }
            });
            detailView.showProgress(isEnded);
            if (ballotDetail.user != null) {
                detailView.showUserInfo(ballotDetail.user.nickname, ballotDetail.user.headpicurl, ballotDetail.user.sex, ballotDetail.user.note3,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openUserProfile(ballotDetail);
                            }
                        });
            }
            detailView.showCommentNum(ballotDetail.commentNums);
            bindCollectState(ballotDetail);
            detailView.showTitle(ballotDetail.ballot.getHead());
            // Shows the start time, or the create time when the start time parses to 0. If either
            // string fails Long.parseLong, the exception is caught and no time is shown.
            try {
                long endTime = Long.parseLong(ballotDetail.ballot.getStarttime());
                if (endTime == 0) {
                    long startTime = Long.parseLong(ballotDetail.ballot.getCreatetime());
                    endTime = startTime;
                }
                detailView.showTime(endTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            detailView.showDepict(ballotDetail.ballot.getDepict());
            if (refreshVoteStat) {
                detailView.showVotedNum(ballotDetail.answerNums);
            }
            // For a live ballot, the gap between the server's nowtime and endtime picks the
            // display. A negative gap, or one over 86,313,600,000 ms (999 days), hides the
            // remaining time; for example, a 1000-day gap is hidden and a 2-day gap starts the
            // countdown.
            if (!isEnded) {
                long nowtime = TimeFormatUtils.parseSlashDateTime(ballotDetail.nowtime);
                long endtime = TimeFormatUtils.parseSlashDateTime(ballotDetail.endtime);
                long remainTime = endtime - nowtime;
                // the countdown is only shown for at most 999 days
                if (remainTime > 1000L * 60 * 60 * 24 * 999 || remainTime < 0) {
                    detailView.changeRemainTimeShow(false);
                } else {
                    startCountdown(nowtime, endtime);
                }
            } else {
                detailView.showRemainTime(0, 0, 0, 0);
            }
            // An egg value above 0 gets the image egg mark on image ballots (type 0) and the
            // normal mark on every other type.
            if (ballotDetail.ballot.egg > 0) {
                if (isImage) {
                    detailView.showImgEgg();
                } else {
                    detailView.showNormalEgg();
                }
            }
        }
    }

    /**
     * The collect click shows a delayed loading toast and asks the model to collect with flag 53.
     * The outcome comes back in case 53, or in onItemRemoved for a failure.
     */
    private void bindCollectState(BallotDetailBean ballotDetail) {
        if (detailView != null) {
            detailView.showCollectState(ballotDetail.isCollect == 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requester != null) {
                        ToastHelper.showDelayed(R.string.loading);
                        requester.collectBallot(53);
                    }
                }
            });
        }
    }

    /**
     * The first argument is the same isAnswer-above-1 test used for hasEnoughAnswers; refreshAll
     * is true only from the join result.
     */
    private void bindVoteItems(BallotDetailBean ballotDetail, boolean refreshAll) {
        if (voteListView != null) {
            voteListView.notifyDataSetChanged((ballotDetail.isAnswer > 1), isEnded,
                    ballotDetail.allAnswer, ballotDetail.isAnswer, refreshAll);
        }
    }

    /**
     * Reuses one timer. Its finish handler marks the ballot ended, collapses the answer view,
     * scrolls up and recomputes the bottom bar, so the screen switches to the ended state without
     * a new request.
     */
    private void startCountdown(long nowtime, long remainTime) {
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer();
        }
        countdownTimer.start(nowtime, remainTime, new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(int remainDay, int remainHour, int remainMinute, int remainSecond) {
                if (detailView != null) {
                    detailView.showRemainTime(remainDay, remainHour, remainMinute, remainSecond);
                }
            }

            @Override
            public void onFinish() {
                if (detailView != null) {
                    detailView.showProgress(true);
                }
                isEnded = true;
                if (pageView != null) {
                    pageView.scrollToTop();
                }
                if (answerStateListener != null) {
                    answerStateListener.setCollapsed(hasEnoughAnswers, isEnded);
                }
                refreshActionsVisibility();
            }
        });
    }

    /**
     * The completion and error listeners clear isPlaying, so that after playback ends on its own,
     * the next tap starts playback again instead of calling stop.
     */
    private void toggleAudio(final BallotDetailBean ballotDetail) {
        if (audioPlayer == null) {
            audioPlayer = new AudioHelper();
        }
        if (!isPlaying) {
            isPlaying = true;
            audioPlayer.startPlaybackAsync(ballotDetail.ballot.getData(),
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isPlaying = false;
                        }
                    },
                    new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            isPlaying = false;
                            return false;
                        }
                    });
        } else {
            audioPlayer.stopPlayback();
            isPlaying = false;
        }
    }

    /**
     * Skipped once release has cleared the activity or the activity is finishing.
     */
    private void openUserProfile(BallotDetailBean ballotDetail) {
        if (activity != null && !activity.isFinishing()) {
            ActivityLauncher.openUserDetail(activity, ballotDetail.user.uid, ballotDetail.user);
        }
    }

    /**
     * Creates the model on the first call only, so only the ballot id given then reaches it.
     * eggEnabled is updated on every call, and flag 1 starts the main load.
     */
    public void loadBallot(String ballotId, boolean eggEnabled) {
        if (requester == null) {
            requester = new VoteModel(eventListener, ballotId);
        }
        this.eggEnabled = eggEnabled;
        request(1);
    }

    public void request(int flag) {
        if (requester != null) {
            requester.loadBallotDetail(flag);
        }
    }

    /**
     * Single receiver for all model results. Each case matches a flag that one of this class's
     * requester calls passes: 1 is the first load, 108 is the join, 109 and 800 are card data, 53
     * is collect, 110 is praise, and 3, 107, 230 and 231 are rebinds.
     */
    private ItemCallback eventListener = new ItemCallback() {
        @Override
        public void onItemChanged(int flag, Object data) {
            switch (flag) {
                case 109:
                    if (data instanceof KnowledgeItemBean && pageView != null) {
                        KnowledgeItemBean kCardDetail = (KnowledgeItemBean) data;
                        pageView.showTip(kCardDetail.content);
                        kCardData = kCardDetail.content;
                    }
                    break;
                // A join result is either an updated bean, which rebinds everything and fully
                // refreshes the vote list, or a NetInfoResponse error.
                case 108:
                    if (data instanceof BallotDetailBean && pageView != null && detailView != null) {
                        BallotDetailBean detailBean1 = (BallotDetailBean) data;
                        updateKCardFromBean(detailBean1);
                        bindTimeState(detailBean1);
                        bindBallotDetail(detailBean1, false);
                        bindVoteItems(detailBean1, true);
                        pageView.showDetail(detailBean1);
                        refreshActionsVisibility();
                    }
                    if (data instanceof NetInfoResponse) {
                        switch (((NetInfoResponse) data).err_code) {
                            case 20002:
                                // On err_code 20002 the user is sent through the login check, and
                                // on success the saved option is submitted again through
                                // showOption.
                                LoginGuard.checkLogin(activity, new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        showOption(optionBean);
                                    }

                                    @Override
                                    public void onFailed() {
                                        // Do Nothing
                                    }
                                });
                                break;
                            default:
                                ToastHelper.showServerError();
                                break;
                        }
                    }
                    break;
                case 800:
                    if (data instanceof KCardNotRBean && detailView != null) {
                        detailView.doTipAnimation();
                    }
                    break;
                case 1:
                    if (pageView != null) {
                        pageView.showShareDialog();
                    }
                    // The bean is stored before updateKCardState runs, because that method reads
                    // the field. bindTimeState also runs before refreshActionsVisibility, so the
                    // bar uses this bean's answered and ended state.
                    if (data instanceof BallotDetailBean) {
                        BallotDetailBean ballotDetail = (BallotDetailBean) data;
                        BallotDetailPresenter.this.ballotDetail = ballotDetail;
                        updateKCardState();
                        showEggEntry(ballotDetail);
                        bindTimeState(ballotDetail);
                        bindBallotDetail(ballotDetail, true);
                        bindCommentNum(ballotDetail);
                        bindVoteItems(ballotDetail, false);
                        bindPraiseState(ballotDetail);
                        bindHeader(ballotDetail);
                        refreshActionsVisibility();
                    }
                    break;
                // The bean rebinds the details, vote count, comments, list and praise, and the
                // report dialog is shown whether or not a bean arrived.
                case 3:
                    if (data instanceof BallotDetailBean) {
                        BallotDetailBean ballotDetail = (BallotDetailBean) data;
                        bindTimeState(ballotDetail);
                        bindBallotDetail(ballotDetail, true);
                        bindCommentNum(ballotDetail);
                        bindVoteItems(ballotDetail, false);
                        bindPraiseState(ballotDetail);
                    }
                    if (pageView != null) {
                        pageView.showReportDialog();
                    }
                    break;
                case 53:
                    // A collected result plays the success animation. Any other result rebinds the
                    // collect button, so its state and click handler match the server.
                    if (data instanceof BallotDetailBean && detailView != null) {
                        BallotDetailBean ballotDetail = (BallotDetailBean) data;
                        if (ballotDetail.isCollect == 1) {
                            detailView.showCollectSuccessAnim();
                        } else {
                            bindCollectState(ballotDetail);
                        }
                    }
                    break;
                case 110:
                    if (data instanceof BallotDetailBean && pageView != null) {
                        BallotDetailBean ballotDetail = (BallotDetailBean) data;
                        bindPraiseState(ballotDetail);
                        if (ballotDetail.isPraise == 1) {
                            detailView.showPraiseSuccessAnim();
                        }
                    }
                    break;
                // These flags redraw the detail and comment count only; the vote count and vote
                // list are left as they are.
                case 107:
                case 230:
                case 231:
                    if (data instanceof BallotDetailBean) {
                        if (detailView != null) {
                            BallotDetailBean ballotDetailBean2 = (BallotDetailBean) data;
                            bindBallotDetail(ballotDetailBean2, false);
                            bindCommentNum(ballotDetailBean2);
                        }
                    }
                    break;
            }
        }

        // Failure or removal notices per flag. A failed collect (53) replaces the loading toast
        // with a server error toast.
        @Override
        public void onItemRemoved(int flag) {
            switch (flag) {
                case 1:
                    if (pageView != null) {
                        pageView.hideKeyboard();
                    }
                    break;
                case 3:
                    if (pageView != null) {
                        pageView.resetState();
                    }
                    break;
                case 53:
                    ToastHelper.showLoading();
                    ToastHelper.showServerError();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Compares the time strings lexically, so they only match time order when both use the same
     * fixed-width layout. When either string is empty, the ballot counts as not ended.
     */
    private void updateEndState(BallotDetailBean bd) {
        if (!TextUtils.isEmpty(bd.nowtime) && !TextUtils.isEmpty(bd.endtime)) {
            isEnded = bd.nowtime.compareTo(bd.endtime) >= 0;
        } else {
            isEnded = false;
        }
    }

    /**
     * Clears the detail view, list and activity, and stops the model, timer and audio. View
     * callbacks check for null, so results that arrive after this skip their view work.
     */
    public void release() {
        detailView = null;
        voteListView = null;
        activity = null;
        if (requester != null) {
            requester.release();
            requester = null;
        }
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
        if (audioPlayer != null) {
            if (isPlaying) {
                audioPlayer.stopPlayback();
                isPlaying = false;
            }
            audioPlayer = null;
        }
    }

    /**
     * Also called again after a successful login from the join error path, with the stored option.
     */
    @Override
    public void showOption(OptionBean optionBean) {
        this.optionBean = optionBean;
        if (requester != null) {
            requester.joinBallot(108, optionBean);
        }
    }

    /**
     * Replaces any earlier click listener on the view; a tap opens the zoomed picture with the
     * save menu.
     */
    @Override
    public void showOptionPicture(View view, final String picUrl) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDetailView = ViewUtils.showPicDetail(activity, v, picUrl);
                showSaveImgMenu();
            }
        });
    }

    /**
     * Recomputes hasEnoughAnswers and isEnded from the bean and pushes both to the listener. It
     * finishes the page when the answered state is set and scrolls up when the ballot has ended.
     */
    private void bindTimeState(BallotDetailBean ballotDetail) {
        if (ballotDetail != null) {
            hasEnoughAnswers = (ballotDetail.isAnswer > 1);
            updateEndState(ballotDetail);
            if (answerStateListener != null) {
                answerStateListener.setCollapsed(hasEnoughAnswers, isEnded);
            }
            if (hasEnoughAnswers && pageView != null) {
                pageView.finishPage();
            }
            if (isEnded && pageView != null) {
                pageView.scrollToTop();
            }
        }
    }

    /**
     * Pushes the current state right away, so a view bound after data has loaded starts in sync.
     */
    @Override
    public void bindView(StatefulView stateView) {
        this.answerStateListener = stateView;
        this.answerStateListener.setCollapsed(hasEnoughAnswers, isEnded);
    }

    /**
     * Does nothing here; this presenter only forwards state to the bound view.
     */
    @Override
    public void setCollapsed(boolean hasEnoughAnswers, boolean isEnded) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /**
     * A tap asks the page to show its empty state.
     */
    public void bindEditClick(View tvEdit) {
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageView != null) {
                    pageView.showEmpty(true);
                }
            }
        });
    }

    /**
     * Same praise request as the listener set in bindPraiseState; the result arrives in case 110.
     */
    public void bindPraiseClick(View ivPraise) {
        ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requester != null) {
                    requester.togglePraise(110);
                }
            }
        });
    }

    private void bindPraiseState(BallotDetailBean ballotDetail) {
        if (detailView != null) {
            detailView.showPraiseState(ballotDetail.isPraise == 1, ballotDetail.praiseNum,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (requester != null) {
                                requester.togglePraise(110);
                            }
                        }
                    });
        }
    }

    /**
     * Type 0 marks an image ballot, as in bindBallotDetail.
     */
    private void bindHeader(BallotDetailBean ballotDetail) {
        if (pageView != null) {
            boolean isImage = ballotDetail.ballot.getType() == 0;
            pageView.showMessage(ballotDetail.ballot.getHead(), isImage);
        }
    }

    private void bindCommentNum(BallotDetailBean ballotDetail) {
        if (pageView != null) {
            pageView.showStatus(ballotDetail.commentNums);
        }
    }

    /**
     * Hides the bar only when a knowledge card exists and the ballot is answered or ended. For
     * example, hasKCard true with isEnded true hides it, while hasKCard false always shows it.
     */
    private void refreshActionsVisibility() {
        // change the visibility of the actions bar
        if (pageView != null) {
            boolean shown = !hasKCard || !(hasEnoughAnswers || isEnded);
            pageView.showBottomBar(shown);
        }
    }

    /**
     * The save menu is inflated once with attachToRoot false and reused for later picture views;
     * addFuncView attaches it each time with full-size layout params.
     */
    private void showSaveImgMenu() {
        if (picDetailView != null) {
            if (saveImgFuncView == null) {
                saveImgFuncView = (SaveImgFuncView) LayoutInflater.from(activity).inflate(
                        R.layout.layout_saveimg_func, picDetailView, false);
                saveImgFuncView.setBitmapProvider(picDetailView);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            picDetailView.addFuncView(saveImgFuncView, lp);
        }
    }

    /**
     * Needs a loaded ballot with an author. The author gets share only, and others get share and
     * report; the icon and name arrays stay index-aligned.
     */
    public void bindMoreClick(View tvMore) {
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ballotDetail != null && ballotDetail.ballot.getFromuser() != null) {
                    boolean shareOnly = UserSession.getInstance().isCurrentUid(
                            ballotDetail.ballot.getFromuser());
                    int[] icons;
                    int[] names;
                    if (shareOnly) {
                        icons = new int[]{R.drawable.func_share_icon};
                        names = new int[]{R.string.share};
                    } else {
                        icons = new int[]{R.drawable.func_share_icon, R.drawable.comm_func_report};
                        names = new int[]{R.string.share, R.string.report};
                    }
                    pageView.showVoteResult(true, icons, names, shareOnly);
                }
            }
        });
    }

    /**
     * Both branches close the panel. The network check only decides whether a network error or a
     * report confirmation toast is shown.
     */
    public void bindReportClick(View tvReport) {
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(PiaoApplication.getContext())) {
                    ToastHelper.showNetError();
                    pageView.showVoteResult(false, null, null, false);
                } else {
                    ToastHelper.showMessage(R.string.report_success, false);
                    pageView.showVoteResult(false, null, null, false);
                }
            }
        });
    }
}
