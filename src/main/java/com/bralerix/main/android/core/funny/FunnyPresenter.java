/*
 * Runs the ballot screen: load creates a FunnyModel for a ballot id and requests details under
 * code 700, and onItemChanged renders whatever bean the model sends back. Before the user answers,
 * choice clicks keep at most one option marked isChoosed in the shared list and the join click
 * sends that option under code 701; once hasAnswered is true both clicks do nothing. Comment
 * events 107, 230 and 231 only refresh the count. The share, report, cancel and picture clicks
 * drive the share menu or a PicDetailView that gets a shared SaveImgFuncView. release drops the
 * view and activity and releases the model.
 */
package com.bralerix.main.android.core.funny;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.customview.PicDetailView;
import com.bralerix.main.android.customview.SaveImgFuncView;
import com.bralerix.main.android.databean.FunnyDetailBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.StarManBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.view.ViewUtils;

import java.util.List;

/**
 * 客串问题版块
 */
public class FunnyPresenter implements FunnyViewBinder, ItemCallback {

    private FunnyView view;

    private FunnyModel model;

    private Activity activity;

    private PicDetailView picView;

    private SaveImgFuncView saveFuncView;

    /**
     * Picture data of the ballot, shown full screen by the share-picture click.
     */
    private String ballotData;

    /**
     * Set by updateAnswerState; while true, choice and join clicks are ignored.
     */
    private boolean hasAnswered;

    /**
     * Stored only by the 700 load result; the share and choice clicks read it.
     */
    private FunnyDetailBean detail;

    public FunnyPresenter(FunnyView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Each call builds a new model, which also subscribes to bus events, then loads at once.
     */
    public void load(String ballotId) {
        model = new FunnyModel(ballotId, this);
        requestDetails();
    }

    public void requestDetails() {
        if (model != null) {
            // Code 700 comes back as the callback type and separates load results from join
            // results (701).
            model.loadDetails(700);
        }
    }

    @Override
    public void onItemChanged(int type, Object data) {

        switch (type) {
            case 700:
                if (data instanceof FunnyDetailBean) {
                    FunnyDetailBean detail = (FunnyDetailBean) data;
                    this.detail = detail;
                    bindDetail(detail);
                    // Runs before markChosen so that hasAnswered already reflects this detail.
                    updateAnswerState(detail);
                    markChosen(detail.allAnswer, hasAnswered, detail.isAnswer);
                    bindCommentCount(detail);
                    // An already answered ballot shows the user's answer row without animation; a
                    // fresh join (701) animates it.
                    if (hasAnswered) {
                        bindAnswerInfo(detail, false);
                    }
                }
                break;

            case 107:
            case 230:
            case 231:
                if (data instanceof FunnyDetailBean) {
                    FunnyDetailBean detail = (FunnyDetailBean) data;
                    bindCommentCount(detail);
                }
                break;

            case 701:
                ToastHelper.showLoading();
                if (data instanceof FunnyDetailBean) {
                    FunnyDetailBean detail = (FunnyDetailBean) data;
                    updateAnswerState(detail);
                    bindDetail(detail);
                    // After a join the options are always shown as results, whatever hasAnswered
                    // was before.
                    markChosen(detail.allAnswer, true, detail.isAnswer);
                    bindAnswerInfo(detail, true);
                }
                break;
        }
    }

    @Override
    public void onItemRemoved(int type) {
        switch (type) {
            case 700:
                if (view != null) {
                    // The only reaction to a failed load is this view call.
                    view.getPageName();
                }
                break;

            case 701:
                // A failed join only ends the loading toast started by the join click.
                ToastHelper.showLoading();
                break;
        }
    }

    private void bindDetail(FunnyDetailBean detail) {
        ballotData = detail.ballot.getData();
        if (view != null) {
            view.showBallotHeader(ballotData,
                    detail.ballot.getHead(),
                    detail.ballot.getDepict(),
                    detail.answerNums);
        }
    }

    /**
     * Marks the first option whose id equals ansId as chosen without clearing the others, then
     * redraws; with ansId -1 only an option with id "-1" would match.
     */
    private void markChosen(List<OptionBean> options, boolean isResult, long ansId) {
        String answerId = String.valueOf(ansId);
        for (int i = 0; i < options.size(); i++) {
            OptionBean option = options.get(i);
            if (TextUtils.equals(answerId, option.getId())) {
                option.isChoosed = true;
                break;
            }
        }
        if (view != null) {
            view.showOptions(options, isResult);
        }
    }

    private void bindCommentCount(FunnyDetailBean detail) {
        if (view != null) {
            view.showCommentCount(detail.commentNums);
        }
    }

    /**
     * The avatar is the user's star-man headLittle when present, otherwise the user's headpicurl;
     * the row index i tells the view which option row to use.
     */
    private void bindAnswerInfo(FunnyDetailBean detail, boolean animate) {
        if (view != null && detail.allAnswer != null) {
            String answerId = String.valueOf(detail.isAnswer);
            UserInfoBean userInfo = UserSession.getInstance().getUser();
            String userName = userInfo.getNickname();

            StarManBean starMan = UserSession.getInstance().getStarMan();
            String headImg = null;
            if (starMan != null) {
                headImg = starMan.headLittle;
            }
            if (TextUtils.isEmpty(headImg)) {
                headImg = userInfo.getHeadpicurl();
            }
            for (int i = 0; i < detail.allAnswer.size(); i++) {
                OptionBean optionBean = detail.allAnswer.get(i);
                if (TextUtils.equals(optionBean.getId(), answerId)) {
                    view.showAnswer(userName, i, headImg, optionBean.title, optionBean.result, optionBean.majortag, animate);
                    break;
                }
            }
        }
    }

    private void updateAnswerState(FunnyDetailBean detail) {
        // Example: isAnswer 0 or 1 leaves hasAnswered false, while an option id such as 25 makes
        // it true.
        hasAnswered = detail.isAnswer > 1;
    }


    public void release() {
        view = null;
        activity = null;
        if (model != null) {
            model.release();
            model = null;
        }
    }

    @Override
    public void bindChoiceClick(View clickView, List<OptionBean> options, OptionBean option) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the chosen option clears it; tapping another clears all first, so at
                // most one stays chosen.
                if (!hasAnswered) {

                    if (option.isChoosed) {
                        option.isChoosed = false;
                    } else {
                        for (int i = 0; i < options.size(); i++) {
                            options.get(i).isChoosed = false;
                        }
                        option.isChoosed = true;
                    }
                    // Passing -1 marks nothing new and simply redraws the list with the flags set
                    // above.
                    markChosen(options, detail.isResult, -1);
                }
            }
        });
    }

    @Override
    public void bindJoinClick(View clickView, List<OptionBean> options) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasAnswered) {

                    OptionBean option = null;
                    // The first option marked isChoosed is the one sent.
                    for (int i = 0; i < options.size(); i++) {
                        OptionBean temp = options.get(i);
                        if (temp.isChoosed) {
                            option = temp;
                            break;
                        }
                    }
                    // With no option chosen only a toast appears and no request is made.
                    if (option == null) {
                        ToastHelper.showToast(R.string.choose_at_least_one);
                    } else {
                        ToastHelper.showDelayed(R.string.loading);
                        if (model != null) {
                            model.joinBallot(701, option);
                        }
                    }
                }
            }
        });
    }

    public void bindSharePicClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picView = ViewUtils.showPicDetail(activity, v, ballotData);
                showSaveImageView();
            }
        });
    }

    @Override
    public void bindOptionImage(View clickView, OptionBean option) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picView = ViewUtils.showPicDetail(activity, v, option.getPicurl());
                showSaveImageView();
            }
        });
    }

    public void bindShareClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detail != null && detail.ballot.getFromuser() != null) {

                    // Two slots each; a publisher gets only share, leaving the second slot 0,
                    // while others also get report.
                    int[] drawables = new int[2];
                    int[] labels = new int[2];
                    boolean isPublisher = UserSession.getInstance().isCurrentUid(detail.ballot.getFromuser());
                    if (isPublisher) {
                        drawables[0] = R.drawable.func_share_icon;
                        labels[0] = R.string.share;
                    } else {
                        drawables[0] = R.drawable.func_share_icon;
                        labels[0] = R.string.share;
                        drawables[1] = R.drawable.comm_func_report;
                        labels[1] = R.string.report;
                    }
                    view.showShareMenu(true, drawables, labels, isPublisher);
                }
            }
        });
    }

    public void bindReportClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent here: with a network a success message appears, without one a
                // network error, and the menu is hidden either way.
                if (NetworkUtil.isNetworkAvailable(PiaoApplication.getContext())) {
                    ToastHelper.showMessage(R.string.report_success, false);
                    view.showShareMenu(false, null, null, false);
                } else {
                    ToastHelper.showNetError();
                    view.showShareMenu(false, null, null, false);
                }
            }
        });
    }

    public void bindCancelClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showShareMenu(false, null, null, false);
            }
        });
    }

    private void showSaveImageView() {
        if (picView != null) {
            // Inflated once and reused for later pictures; each call adds it to the current
            // picView, filling it.
            if (saveFuncView == null) {
                saveFuncView = (SaveImgFuncView) LayoutInflater.from(activity).inflate(R.layout.layout_saveimg_func, picView, false);
                saveFuncView.setBitmapProvider(picView);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            picView.addFuncView(saveFuncView, params);
        }
    }

}
