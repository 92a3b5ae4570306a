/*
 * Shows a ballot draft parsed from JSON and handles the screen's buttons. It fills the detail and
 * answer views, runs a countdown to the end time, uploads the draft through VoteUploadModel, and
 * finishes the activity with a BACK_TO_INDEX result. Upload results come back through
 * onItemChanged with request type 400, which stores the returned ballot id and passes it to the
 * navigator. ballotId stays empty until that succeeds, and onBackPressed uses this to choose
 * between an exit dialog and finishing. release drops the view, activity and navigator references,
 * which late countdown callbacks and the upload result check for.
 */
package com.bralerix.main.android.core.vote2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.core.vote.AnswerList;
import com.bralerix.main.android.core.vote.BallotDetailView;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.info.AddBallotInfo;
import com.bralerix.main.android.login.CountdownTimer;
import com.bralerix.main.android.module.eggs.EggsActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.view.ScreenUtils;

public class BallotDetailPresenter implements ItemCallback {
    /**
     * Created on the first countdown and reused by later ones.
     */
    private CountdownTimer countdownTimer;

    private ProfileActions navigator;
    private BallotDetailView detailView;
    private AnswerList answerView;
    private Activity activity;

    private VoteUploadModel uploader;

    /**
     * Stays null until an upload succeeds; the share and eggs buttons pass it on as it stands.
     */
    private String ballotId;
    private BallotDetailBean ballotDetail;

    public BallotDetailPresenter(ProfileActions navigator, BallotDetailView detailView, AnswerList answerView, Activity activity) {
        this.navigator = navigator;
        this.detailView = detailView;
        this.answerView = answerView;
        this.activity = activity;
    }

    /**
     * Must run before the upload button is used, since uploadBallot reads ballotDetail. The voted
     * count is shown here, while the answers are shown without scrolling.
     */
    public void loadBallot(String data) {
        ballotDetail = JsonUtil.getGson().fromJson(data, BallotDetailBean.class);
        showBallot(ballotDetail, true);
        showAnswers(ballotDetail, false);
    }

    private void showBallot(BallotDetailBean detailBean, boolean scrollToBottom) {
        if (detailView != null) {
            boolean showImg = false;
            // Type 0 marks image display, which changeImgShow and the egg choice use; type 1 shows
            // a record from note1, type 2 shows a video from data, and any other type shows
            // neither.
            switch (detailBean.ballot.getType()) {
                case 0:
                    showImg = true;
                    break;
                case 1:
                    detailView.showRecord(detailBean.ballot.getNote1(), null);
                    break;
                case 2:
                    detailView.showVideo(detailBean.ballot.getData(), detailBean.ballot.getNote1(), null);
                    break;
            }
            boolean deadlineReached = false;
            if (!TextUtils.isEmpty(detailBean.nowtime) && !TextUtils.isEmpty(detailBean.endtime)) {
                // This is a string comparison, so it orders the times numerically only when both
                // strings have the same number of digits. With either time empty, deadlineReached
                // stays false.
                int compareResult = detailBean.nowtime.compareTo(detailBean.endtime);
                deadlineReached = !(compareResult < 0);
            }
            detailView.showCollectState(false, null);
            detailView.changeImgShow(showImg, detailBean.ballot.getData());
            detailView.showProgress(deadlineReached);
            if (detailBean.user != null) {
                detailView.showUserInfo(detailBean.user.nickname, detailBean.user.headpicurl, detailBean.user.sex, detailBean.user.note3, null);
            }
            detailView.showCommentNum(detailBean.commentNums);
            detailView.showTitle(detailBean.ballot.getHead());
            try {
                // A createtime that does not parse as a long is only logged, and no time is shown.
                long time = Long.parseLong(detailBean.ballot.getCreatetime());
                detailView.showTime(time);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            detailView.showDepict(detailBean.ballot.getDepict());
            // In showBallot this flag controls only whether the voted count is shown.
            if (scrollToBottom) {
                detailView.showVotedNum(detailBean.answerNums);
            }
            if (!deadlineReached) {
                long now = Long.parseLong(detailBean.nowtime);
                long end = Long.parseLong(detailBean.endtime);
                long diff = end - now;
                // For example, end minus now of 90,000,000 ms, about one day and one hour, starts
                // the countdown, while a gap above the limit hides the remaining-time display.
                if (diff <= 86313600000L && diff >= 0L) { // 999 days in milliseconds
                    startCountdown(now, end);
                } else {
                    detailView.changeRemainTimeShow(false);
                }
            } else {
                // After the deadline the remaining time shows as all zeros and no countdown
                // starts.
                detailView.showRemainTime(0, 0, 0, 0);
            }
            // A ballot with eggs gets the image-style egg marker when it is shown as an image, and
            // the normal marker otherwise.
            if (detailBean.ballot.egg > 0) {
                if (showImg) {
                    detailView.showImgEgg();
                } else {
                    detailView.showNormalEgg();
                }
            }
        }
    }

    /**
     * onTick shows the remaining days, hours, minutes and seconds, and onFinish switches the
     * progress display to ended. Both check detailView because release may have cleared it while
     * the timer was running.
     */
    private void startCountdown(long now, long end) {
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer();
        }
        countdownTimer.start(now, end, new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(int day, int hour, int min, int sec) {
                if (detailView != null) {
                    detailView.showRemainTime(day, hour, min, sec);
                }
            }

            @Override
            public void onFinish() {
                if (detailView != null) {
                    detailView.showProgress(true);
                }
            }
        });
    }

    private void showAnswers(BallotDetailBean detailBean, boolean scrollToBottom) {
        if (answerView != null) {
            // The first flag is true only when isAnswer is greater than 1; for example 1 gives
            // false and 2 gives true.
            answerView.notifyDataSetChanged(detailBean.isAnswer > 1, false,
                    detailBean.allAnswer, detailBean.isAnswer, scrollToBottom);
        }
    }

    public void bindBackButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button always shows the exit dialog, whereas onBackPressed finishes
                // directly once the ballot has an id.
                navigator.onNext();
                showExitDialog();
            }
        });
    }

    private void showExitDialog() {
        final TextDialog dialog = new TextDialog(activity, R.style.dialog_transparent);
        dialog.showTitle(true);
        dialog.setNewTitle(R.string.activity_votecreate_exit_title);
        dialog.setContent(R.string.activity_votecreate_exit_hint);
        dialog.setSureText(R.string.ok);
        dialog.setCanceledText(R.string.cancel);
        // The dialog is 78% of the screen width, truncated to an int; for example, 1080 px gives
        // 842. Confirming finishes without going back to the index, and cancelling only dismisses.
        dialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));
        dialog.registerSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
        dialog.registerCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void bindUploadButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps while an upload is running are ignored by VoteUploadModel's
                // uploading flag.
                uploadBallot();
            }
        });
    }

    public void bindFinishButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.onNext();
                // The only path that finishes with BACK_TO_INDEX set to true.
                finishWithResult(true);
            }
        });
    }

    public void bindShareButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.onNext();
                finishWithResult(false);
                // finishWithResult only requests finishing, so the activity can still serve as the
                // launch context here.
                ActivityLauncher.openBallotDetail(activity, ballotId, 1, -1, null);
            }
        });
    }

    public void bindEggsButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.onNext();
                finishWithResult(false);
                Bundle bundle = new Bundle();
                bundle.putString("BALLOT_ID", ballotId);
                Intent intent = new Intent(activity, EggsActivity.class);
                intent.putExtras(bundle);
                // The ballot id travels under the BALLOT_ID key, and the result comes back with
                // request code 550.
                activity.startActivityForResult(intent, 550);
            }
        });
    }

    public void onBackPressed() {
        navigator.onNext();
        if (TextUtils.isEmpty(ballotId)) { // not uploaded
            showExitDialog();
        } else {
            finishWithResult(false);
        }
    }

    /**
     * Does nothing once release has cleared the activity or when it is already finishing, so the
     * result is set at most once. The result code is RESULT_OK in every case, with the flag
     * carried in BACK_TO_INDEX.
     */
    private void finishWithResult(boolean backToIndex) {
        if (activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            data.putExtra("BACK_TO_INDEX", backToIndex);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * The uploader is created once with this presenter as its callback. The type 400 passed here
     * comes back as the type in onItemChanged, and endtime must parse as a long, because
     * VoteUploadModel turns it into a Date in epoch milliseconds.
     */
    private void uploadBallot() {
        if (uploader == null) {
            uploader = new VoteUploadModel(this);
        }
        uploader.uploadBallot(
                400,
                ballotDetail.ballot.getHead(),
                ballotDetail.ballot.getDepict(),
                ballotDetail.ballot.getData(),
                ballotDetail.allAnswer,
                Long.parseLong(ballotDetail.endtime));
    }

    /**
     * Also unsubscribes the uploader's event manager. After this, the countdown and the upload
     * result see null references and skip their view and navigator work.
     */
    public void release() {
        navigator = null;
        detailView = null;
        answerView = null;
        activity = null;
        if (uploader != null) {
            uploader.release();
            uploader = null;
        }
    }

    @Override
    public void onItemChanged(int type, Object item) {
        switch (type) {
            // Only type 400 carrying an AddBallotInfo is handled. err_code 0 counts as success,
            // and any other code shows the server-error toast.
            case 400:
                if (item instanceof AddBallotInfo) {
                    AddBallotInfo addBallot = (AddBallotInfo) item;
                    switch (addBallot.err_code) {
                        case 0:
                            ToastHelper.showLoading();
                            ballotId = addBallot.getBallotid();
                            // A screen closed while the request ran has released navigator;
                            // the ballot exists all the same, so only the draft is cleared.
                            if (navigator != null) {
                                navigator.submit(ballotId,
                                        ballotDetail.ballot.getHead(),
                                        ballotDetail.ballot.getDepict(),
                                        addBallot.getUploadUrl());
                                navigator.getPageName();
                            }
                            AppPrefs.setVoteCreateLastJson("");
                            break;
                        default:
                            ToastHelper.showServerError();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * VoteUploadModel calls this on every failure. Nothing happens here, so a failed upload leaves
     * ballotId empty and the screen as it was.
     */
    @Override
    public void onItemRemoved(int type) {

    }
}
