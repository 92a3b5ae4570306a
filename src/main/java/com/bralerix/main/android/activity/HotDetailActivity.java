/*
 * Shows a hot ballot as HTML in a web view, with vote choices and comments below it, and finishes
 * at once when the "BALLOT_ID" extra is missing. initData creates a BallotDetailPresenter that
 * reports back through the BallotDetailView callbacks. showBallotContent stores the title,
 * description and cover, which SharePresenter later reads through the ShareContentProvider
 * getters. showBallotTitle loads the HTML and records the source URL used by openOriginal. The web
 * view's load callbacks switch between content and error pages, and onReload restarts loading
 * through the presenter.
 */
package com.bralerix.main.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.core.ballot.BallotDetailPresenter;
import com.bralerix.main.android.core.ballot.BallotDetailView;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.HotDetailChoiceLayout;
import com.bralerix.main.android.customview.HotH5View;
import com.bralerix.main.android.customview.share.ShareView;
import com.bralerix.main.android.customview.viewhelper.OpenAnimViewHelper;
import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.contract.CommentPresenterFactory;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.cache.CommentController;

import java.util.List;

/**
 * 热门详情页 h5网页形式
 */
public class HotDetailActivity extends BaseViewActivity implements BallotDetailView, ShareContentProvider {

	private CommentController detailHelper;
	private BallotDetailPresenter voteHandler;
	private XRefreshView refreshView;
	private HotDetailChoiceLayout choiceLayout;

	private HotH5View webView;
	private NestedScrollView scrollView;

	private ShareView shareView;
	private SharePresenter itemHandler;

	private View rootView;

	//	分享参数
	private String ballotId;
	private String shareTitle;
	private String shareDesc;
	private String shareImage;
	private String originalUrl;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hotdetail_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		attachNetErrorView();
		OpenAnimViewHelper.startAnim(this, findViewById(R.id.title_bar), findViewById(R.id.comment_bottom));
		// The error page is up from the start and is replaced only when the web view reports that
		// loading has finished.
		showErrorPage(R.id.title_bar, -1);
		errorPageController.applyBlackStyle();
		errorPageController.setTitle(getString(R.string.hot_detail));
		errorPageController.setTitleColor(0xFF000000);
		errorPageController.setWhiteBackground(0xFFFFFFFF);
		refreshView = (XRefreshView) findViewById(R.id.layout_hotdetail_xrefresh);
		refreshView.setTopSpringBack(false);
		scrollView = (NestedScrollView) findViewById(R.id.scroll_hotdetail);
		choiceLayout = (HotDetailChoiceLayout) findViewById(R.id.hotdetail_choice);
		shareView = (ShareView) findViewById(R.id.container_share_func);
		rootView = findViewById(R.id.root_hotdetail);
		webView = (HotH5View) findViewById(R.id.web_hotdetail_content);
	}

	@Override
	protected void initListener() {
		webView.setClickOrignalListener(new HotH5View.OnClickH5Listener() {
			@Override
			public void onClickOrignal() {
				openOriginal();
			}

			@Override
			public void onCilckContactUs() {
				ActivityLauncher.startActivity(HotDetailActivity.this, ContactUsActivity.class);
			}
		});

		webView.setOnStateListener(new HotH5View.OnStateListener() {
			@Override
			public void onLoadFinish() {
				showContentView();
			}

			@Override
			public void onLoadFailed() {
				showErrorView();
			}
		});
		// The page scrolls by the offset the choice layout reports, so the change stays in view.
		choiceLayout.setMajorShowListener(translate -> scrollView.scrollBy(0, translate));
	}

	private void openOriginal() {
		ActivityLauncher.openShareH5(this, originalUrl, shareTitle, shareDesc, shareImage);
	}

	@Override
	protected void initData() {

		ballotId = getIntent().getStringExtra("BALLOT_ID");
		// After this finish, the presenter, comment controller and share presenter are never
		// created and remain null.
		if (TextUtils.isEmpty(ballotId)) {
			finish();
		} else {
			voteHandler = new BallotDetailPresenter(ballotId,
				this, CommentPresenterFactory.create(ballotId, subscriptions), subscriptions, this);
			choiceLayout.setVoteItemHandler(voteHandler);

			voteHandler.startLoading();

			detailHelper = new CommentController(rootView, refreshView, voteHandler);
			detailHelper.refreshAdapter();

			itemHandler = new SharePresenter(this, this, 4);
			// The only share image entry is the ballot id itself.
			itemHandler.setShareImages(new String[]{ballotId});
			// Both the title bar's right layer and the comment bar's share view trigger the same
			// share presenter.
			itemHandler.bindShareButton(errorPageController.getRightLayer());
			itemHandler.bindShareButton(detailHelper.getShareView());
			shareView.setItemHandler(itemHandler);
		}

	}

	@Override
	public void onReload() {
		super.onReload();

		voteHandler.startLoading();
	}

	@Override
	public void updateShareItems(boolean enable, List<SharePresenter.ShareItem> items) {
		if (!enable) {
			shareView.setVisibility(View.GONE);
		} else {
			shareView.setVisibility(View.VISIBLE);
			shareView.setShowData(items);
		}
	}

	@Override
	public String getShareTitle() {
		return shareTitle;
	}

	@Override
	public String getContent() {
		return shareDesc;
	}

	@Override
	public String getUrl() {
		// The shared link is built from the ballot id, not from originalUrl.
		return ShareUtil.buildTopicUrl(ballotId);
	}

	@Override
	public String getImageUrl() {
		return shareImage;
	}


	@Override
	public void showComments(CommentCacheBean commentCacheBean) {
		detailHelper.showComment(commentCacheBean);
	}

	@Override
	public void showErrorCode(int errorCode) {
		detailHelper.showErrorCode(errorCode);
	}

	/**
	 * 显示投票状态<br>
	 *
	 * @param isVoted    是否已投票
	 * @param isVoteEnd  是否投票已结束
	 * @param items      投票选项列表
	 * @param totalCount 总票数
	 * @param voteAuth   是否允许投票
	 */
	@Override
	public void showAnswerState(boolean isVoted, boolean isVoteEnd,
															List<OptionBean> items, long totalCount, boolean voteAuth) {
		choiceLayout.setData(items, isVoteEnd, isVoted, totalCount, voteAuth);
	}

	@Override
	public void showCommentTotal(int commentTotal) {
		choiceLayout.showVotedNum(commentTotal);
	}

	@Override
	public void showBallotContent(String title, String creatorId, String startTime, String endTime, String videoUrl, String coverUrl, String content) {
		shareTitle = title;
		shareImage = coverUrl;
		shareDesc = content;
	}

	@Override
	public void showBallotTitle(String htmlContent, String sourceUrl, String logoUrl) {
		webView.loadWebContent(htmlContent);
		webView.setOriginalUrl(sourceUrl);
		webView.setWebLogoUrl(logoUrl);
		originalUrl = sourceUrl;
	}

	@Override
	public void showVoteSuccess() {
		webView.handleVote();

	}

	@Override
	public void getRightView() {
		detailHelper.updateComments();
	}

	@Override
	public void showError() {
		if (detailHelper.getHotCount() > 0) {
			// Scrolls to just below the article and choices, plus the hot comment block when it
			// has entries; e.g. 2000 + 400 + 600 gives 3000px.
			scrollView.smoothScrollTo(0, webView.getHeight() + choiceLayout.getHeight() + detailHelper.getHotHeight());
		} else {
			scrollView.smoothScrollTo(0, webView.getHeight() + choiceLayout.getHeight());
		}

	}

	@Override
	protected void overrideOpenAnimation() {
		overridePendingTransition(R.anim.index_exit, R.anim.index_exit);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is torn down after super; the presenter is detached only if initData
		// created it.
		webView.onDestory();
		if (voteHandler != null) {
			voteHandler.detachView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (itemHandler != null) {
			// Share results are forwarded only when initData has created the share presenter.
			itemHandler.handleActivityResult(requestCode, resultCode, data);
		}
	}


}
