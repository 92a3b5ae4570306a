/*
 * Backs a profile screen for the user given by uid, with four tabs holding followed users, fans,
 * joined ballots and collected ballots. initData works out whether that uid is the logged-in user,
 * registers event-bus handlers, shows the follow tab, and starts the profile-detail request plus
 * one paged request per list. Each list has its own page counter, in-flight flag and Subscription.
 * Loaded pages are appended to the list, or replace it on refresh, and reach the presenter only
 * when that list's tab is mCurrentShow. Follow toggles go through UserFollowController, which
 * reports back through onFollowSuccess; bus events adjust the counters in mUserDetailBean and
 * re-fetch the affected lists.
 */
package com.bralerix.main.android.module.mine;

import android.app.Activity;
import android.text.TextUtils;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.controller.UserFollowController;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.GetMineUserBean;
import com.bralerix.main.android.databean.GetUserDetailParseBean;
import com.bralerix.main.android.databean.MineUserBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxBallotCollectBean;
import com.bralerix.main.android.databean.rxbean.RxBallotFollowBean;
import com.bralerix.main.android.databean.rxbean.RxBallotJoinBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.databean.UserFollowDataBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.manager.UserFollowDataManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.TestNetApi;
import com.bralerix.main.android.netapi.UserInfoApi;
import com.bralerix.main.android.netparsebean.GetHotBallotParseBean;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;

public class MineModel extends BaseModel<MinePresenter> implements MineContract.Model,
		UserFollowController.OnFollowListener {

	private static final String TAG = "MineModel";
	/**
	 * Tab indices; onTabSelected switches on the literals 0 to 3, which match FOLLOW, FAN, JOIN
	 * and COLLECT in that order.
	 */
	public static final int DEF = -1;
	public static final int FOLLOW = 0;
	public static final int FAN = 1;
	public static final int JOIN = 2;
	public static final int COLLECT = 3;
	/**
	 * Latest profile detail from requestUserData; it is null until the first successful response,
	 * and every event handler that adjusts a counter checks for null first.
	 */
	private UserDetailBean mUserDetailBean;
	/**
	 * Index of the tab on screen; onFollowClick, onSlideToBottom, onListItemClick and every
	 * request callback use it to pick which list to read or redraw.
	 */
	private int mCurrentShow;
	/**
	 * True only when the viewed uid equals the logged-in user's uid; it gates the cached-profile
	 * display and most event handlers.
	 */
	private boolean mIsSelf;
	private OtherUserInfoBean mOtherUserInfoBean;
	private UserFollowController mUserFollowController;

	private List<MineUserBean> mFollowDataList = new ArrayList<>();
	private List<MineUserBean> mFanDataList = new ArrayList<>();
	private List<BallotDetailBean> mVoteJoinDataList = new ArrayList<>();
	private List<BallotDetailBean> mCollectDataList = new ArrayList<>();
	private HashMap<Integer, Boolean> mRequestingHashMap = new HashMap<>();
	/**
	 * Page counters start at 1, go back to 1 on refresh, and advance by one after each successful
	 * page whose info is non-null.
	 */
	private int mCurrentFanPage = 1;
	private int mCurrentFollowPage = 1;
	private int mCurrentJoinPage = 1;
	private int mCurrentCollectPage = 1;
	/**
	 * In-flight flags are set when a request starts and cleared by its callbacks; a non-refresh
	 * call made while a flag is set is dropped.
	 */
	private boolean mIsRequestingFollow;
	private boolean mIsRequestingFan;
	private boolean mIsRequestingJoin;
	private boolean mIsRequestingCollect;
	/**
	 * Kept so that a refresh can remove the pending request of the same kind from mRxManager
	 * before asking for page 1 again.
	 */
	private Subscription mRequestFollow;
	private Subscription mRequestFan;
	private Subscription mRequestJoin;
	private Subscription mRequestCollect;
	private String mUid;

	public MineModel(MinePresenter presenter, ICache iCache) {
		super(presenter, iCache);
		mRequestingHashMap.put(FOLLOW, false);
		mRequestingHashMap.put(FAN, false);
		mRequestingHashMap.put(JOIN, false);
		mRequestingHashMap.put(COLLECT, false);
	}

	@Override
	public void onTabSelected(int position) {
		mCurrentShow = position;
		switch (position) {
			case 0:
				if (mFollowDataList == null || mFollowDataList.isEmpty()) {
					mPresenter.showEmptyContent(position);
				} else {
					this.mPresenter.showFollowList(mFollowDataList);
				}
				break;
			case 1:
				if (mFanDataList == null || mFanDataList.isEmpty()) {
					mPresenter.showEmptyContent(position);
				} else {
					this.mPresenter.showFanList(mFanDataList);
				}
				break;
			case 2:
				if (mVoteJoinDataList == null || mVoteJoinDataList.isEmpty()) {
					mPresenter.showEmptyContent(position);
				} else {
					this.mPresenter.showJoinList(mVoteJoinDataList);
				}
				break;
			case 3:
				if (mCollectDataList == null || mCollectDataList.isEmpty()) {
					mPresenter.showEmptyContent(position);
				} else {
					this.mPresenter.showCollectList(mCollectDataList);
				}
				break;
		}
	}

	@Override
	public void initTestData() {
		// Assigning a fresh empty list drops any loaded follow entries, so onTabSelected(FOLLOW)
		// below shows the empty-content view.
		mFollowDataList = new ArrayList<>();
		UserFollowDataBean userFollowDataBean = new UserFollowDataBean();
		userFollowDataBean.userName = "FIRST";
		userFollowDataBean.followNum = 227;
		userFollowDataBean.voteNum = 122;
		userFollowDataBean.isFollow = true;
		userFollowDataBean.sex = 0;
		UserFollowDataBean userFollowDataBean1 = new UserFollowDataBean();
		userFollowDataBean1.userName = "SECOND";
		userFollowDataBean1.followNum = 227;
		userFollowDataBean1.voteNum = 122;
		userFollowDataBean1.isFollow = true;
		userFollowDataBean1.sex = 0;
		UserFollowDataBean userFollowDataBean2 = new UserFollowDataBean();
		userFollowDataBean2.userName = "THIRD";
		userFollowDataBean2.followNum = 227;
		userFollowDataBean2.voteNum = 122;
		userFollowDataBean2.isFollow = true;
		userFollowDataBean2.sex = 0;
		UserFollowDataBean userFollowDataBean3 = new UserFollowDataBean();
		userFollowDataBean3.userName = "THIRD";
		userFollowDataBean3.followNum = 227;
		userFollowDataBean3.voteNum = 122;
		userFollowDataBean3.isFollow = true;
		userFollowDataBean3.sex = 0;
		onTabSelected(FOLLOW);
		mCurrentShow = FOLLOW;

	}

	/**
	 * Overwrites each entry's flag from the shared follow cache before display, so the follow
	 * buttons reflect follows made elsewhere in the app.
	 */
	private void showFollowList() {
		checkFollowState(mFollowDataList);
		this.mPresenter.showFollowList(mFollowDataList);
	}

	@Override
	public void initData(String uid, boolean isMine, OtherUserInfoBean otherUserInfoBean) {
		this.mUid = uid;
		UserInfoBean userInfoBean = DataManager.getInstance().getUserInfoBean();
		// TextUtils.equals also treats two nulls as equal, so a null uid with a null logged-in uid
		// counts as self.
		mIsSelf = TextUtils.equals(uid, userInfoBean.getUid());
		mOtherUserInfoBean = otherUserInfoBean;
		// Shows the locally cached header first; the network result from requestUserData replaces
		// it later.
		initUserInfo();
		// Handlers are registered before the requests below, so events raised while the first
		// pages are loading are not missed.
		initDataChangeRegister();
		// Shows the follow tab at once; the lists are still empty here, so this displays the
		// empty-content view until the first page arrives.
		onTabSelected(FOLLOW);
		mCurrentShow = FOLLOW;
		requestUserData();
		// With isRefresh false each list asks for page 1, which comes from its field initializer.
		requestMyFans(false);
		requestMyConcern(false);
		requestMyJoin(false);
		requestMyCollect(false);
	}

	/**
	 * 初始化用户个人信息
	 */
	private void initUserInfo() {
		// Only the logged-in user's own profile is drawn from DataManager. The last argument is
		// note3, which requestUserData fills with viptype, so both paths pass the VIP value in the
		// same slot.
		if (mIsSelf) {
			UserInfoBean userInfoBean = DataManager.getInstance().getUserInfoBean();
			mPresenter.showUserInfo(userInfoBean.getHeadpicurl(),
					userInfoBean.getNickname(), userInfoBean.getNote2(),
					userInfoBean.getSex(),
					userInfoBean.getNote3());
			// This extra request for SELF_UID only logs the raw response body or the failure
			// message; it does not change what is displayed.
			TestNetApi testNetApi = BaseNetApi.getOopRetrofit().create(TestNetApi.class);
			testNetApi.getUserInfo(DataManager.TOKEN_VALUE, DataManager.SELF_UID)
					.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
							String s = "";
							if (response.body() != null) {
								try {
									s = response.body().string();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							LogUtils.e("getUserInfo", s);
						}

						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
							LogUtils.e("getUserInfo", "onFailure:" + t.getMessage());
						}
					});
		}
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		// Every list is re-requested with isRefresh true, which restarts it at page 1. The old
		// entries are cleared only when the new page arrives, so they stay visible meanwhile.
		requestUserData();
		requestMyFans(true);
		requestMyConcern(true);
		requestMyJoin(true);
		requestMyCollect(true);
	}

	/**
	 * Follow 点击事件
	 *
	 * @param dataPosition
	 */
	@Override
	public void onFollowClick(int dataPosition) {
		// The controller is created lazily on the first follow click and reused after that.
		if (mUserFollowController == null) {
			mUserFollowController = new UserFollowController();
		}
		MineUserBean mineUserBean = null;
		// Only the FOLLOW and FAN tabs hold user entries, so this method expects mCurrentShow to
		// be one of those two.
		switch (mCurrentShow) {
			case FOLLOW:
				mineUserBean = mFollowDataList.get(dataPosition);
				break;
			case FAN:
				mineUserBean = mFanDataList.get(dataPosition);
				break;
		}
		int operationState;
		// A flag of -1 means not followed, so -1 requests a follow (1) and any other value
		// requests an unfollow (-1). Example: flag 1 gives operationState -1. Passing this as the
		// listener routes the result to onFollowSuccess.
		if (mineUserBean.flag == -1) {
			operationState = 1;
		} else {
			operationState = -1;
		}
		mUserFollowController.doFollow(operationState, mineUserBean.uid, true, this);
	}

	/**
	 * 请求我的基础数据
	 */
	private void requestUserData() {
		// No in-flight guard here, so every call adds a new subscription to mRxManager. A
		// successful response with non-null info updates the counters and the header.
		UserInfoApi userInfoApi = BaseNetApi.getRetrofit().create(UserInfoApi.class);
		mRxManager.add(ObservableFactory.doNetAccess(userInfoApi.getUserDetails(DataManager.TOKEN_VALUE, mUid),
				new NetSubscriber<GetUserDetailParseBean>() {
					@Override
					public void onCompleted() {
					}

					@Override
					protected void onHandleError(Throwable e) {
						LogUtils.e("getUserDetails", "onHandleError:" + e.getMessage());
					}

					@Override
					protected void onHandleNext(GetUserDetailParseBean getUserDetailParseBean) {
						if (getUserDetailParseBean.isNetSuccess()) {
							if (getUserDetailParseBean.info != null) {
								mUserDetailBean = getUserDetailParseBean.info;
								mPresenter.showUserDetailNum(mUserDetailBean);
								mPresenter.showUserInfo(mUserDetailBean.headpicurl,
										mUserDetailBean.nickname, mUserDetailBean.note2,
										mUserDetailBean.sex,
										mUserDetailBean.viptype);
								// For the own profile, viptype is copied into the cached
								// UserInfoBean's note3, which initUserInfo later shows in the VIP
								// slot.
								if (mIsSelf) {
									UserInfoBean userInfoBean = DataManager.getInstance().getUserInfoBean();
									userInfoBean.setNote3(mUserDetailBean.viptype);
									DataManager.getInstance().setUserInfoBean(userInfoBean, false);
								}
							}
						} else {
							ToastManager.showServerError();
						}
					}
				}));
	}

	/**
	 * 请求我的粉丝列表
	 */
	private void requestMyFans(final boolean isRefresh) {
		// A request is already running: a refresh removes its subscription and starts over, while
		// a load-more call returns so that the same page is not fetched twice.
		if (mIsRequestingFan) {
			if (isRefresh) {
				mRxManager.remove(mRequestFan);
			} else {
				return;
			}
		}
		if (isRefresh) {
			mCurrentFanPage = 1;
		}
		mIsRequestingFan = true;
		// Pages hold 20 entries and are numbered from 1.
		UserInfoApi userInfoApi = BaseNetApi.getRetrofit().create(UserInfoApi.class);
		mRequestFan = ObservableFactory.doNetAccess
				(userInfoApi.getMyFansPerson(20, mCurrentFanPage, DataManager.TOKEN_VALUE, mUid),
						new NetSubscriber<GetMineUserBean>() {
							@Override
							public void onCompleted() {
							}

							@Override
							protected void onHandleError(Throwable e) {
								// The page counter does not move on error, so the next scroll to
								// the bottom asks for the same page again.
								mIsRequestingFan = false;
								mPresenter.changeRefreshState(false);
								LogUtils.e(TAG, "GetMineUserBean_onHandleError" + e.getMessage());
							}

							@Override
							protected void onHandleNext
									(GetMineUserBean getMineUserBean) {
								LogUtils.e(TAG, "GetMineUserBean_onHandleNext");
								mIsRequestingFan = false;
								mPresenter.changeRefreshState(false);
								if (getMineUserBean.isNetSuccess()) {
									if (getMineUserBean.getInfo() != null) {
										// Clearing happens only on refresh; load-more appends.
										// Example: two pages of 20 give 40 entries, and the
										// counter ends at 3.
										if (isRefresh && mFanDataList != null) {
											mFanDataList.clear();
										}
										mFanDataList.addAll(getMineUserBean.getInfo());
										// Fan flags are synced from the follow cache on every
										// page, whichever tab is showing.
										checkFollowState(mFanDataList);
										if (mCurrentShow == FAN) {
											mPresenter.showFanList(mFanDataList);
											// After showFanList, onTabSelected switches to the
											// empty-content view if a refresh came back with no
											// entries.
											onTabSelected(mCurrentShow);
										}
										// The counter also advances after an empty page, so
										// further scrolling asks for later pages.
										mCurrentFanPage++;
									}
								} else {
									ToastManager.showServerError();
								}
							}
						}
				);
		mRxManager.add(mRequestFan);
	}

	/**
	 * 请求我的关注列表
	 */
	private void requestMyConcern(final boolean isRefresh) {
		// Same guard as requestMyFans: drop a load-more while a request is running, and replace
		// the running request on refresh.
		if (mIsRequestingFollow) {
			if (isRefresh) {
				mRxManager.remove(mRequestFollow);
			} else {
				return;
			}
		}
		if (isRefresh) {
			mCurrentFollowPage = 1;
		}
		mIsRequestingFollow = true;
		UserInfoApi userInfoApi = BaseNetApi.getOopRetrofit().create(UserInfoApi.class);
		mRequestFollow = ObservableFactory.doNetAccess
				(userInfoApi.getMyConcernPerson(20, mCurrentFollowPage, DataManager.TOKEN_VALUE, mUid),
						new NetSubscriber<GetMineUserBean>() {
							@Override
							public void onCompleted() {
							}

							@Override
							protected void onHandleError(Throwable e) {
								mIsRequestingFollow = false;
								mPresenter.changeRefreshState(false);
								LogUtils.e(TAG, "getMyConcernPerson_onHandleError" +
										e.getMessage());
							}

							@Override
							protected void onHandleNext
									(GetMineUserBean getMineUserBean) {
								LogUtils.e(TAG, "getMyConcernPerson_onHandleNext");
								mIsRequestingFollow = false;
								mPresenter.changeRefreshState(false);
								if (getMineUserBean.isNetSuccess()) {
									if (getMineUserBean.getInfo() != null) {
										if (isRefresh && mFollowDataList != null) {
											mFollowDataList.clear();
										}
										// Unlike the fan list, follow flags are synced from the
										// cache only when the FOLLOW tab is on screen, through
										// showFollowList.
										mFollowDataList.addAll(getMineUserBean.getInfo());
										if (mCurrentShow == FOLLOW) {
											showFollowList();
											onTabSelected(mCurrentShow);
										}
										mCurrentFollowPage++;
									}
								} else {
									ToastManager.showServerError();
								}
							}
						});
		mRxManager.add(mRequestFollow);
	}

	/**
	 * 请求我的参投列表
	 */
	private void requestMyJoin(final boolean isRefresh) {
		if (mIsRequestingJoin) {
			if (isRefresh) {
				mRxManager.remove(mRequestJoin);
			} else {
				return;
			}
		}
		if (isRefresh) {
			mCurrentJoinPage = 1;
		}
		mIsRequestingJoin = true;
		UserInfoApi userInfoApi = BaseNetApi.getOopRetrofit().create(UserInfoApi.class);
		mRequestJoin = ObservableFactory.doNetAccess
				(userInfoApi.getMyJoinBallot(20, mCurrentJoinPage, DataManager.TOKEN_VALUE, mUid), new
						NetSubscriber<GetHotBallotParseBean>() {
							// For this list the in-flight flag is cleared only in onCompleted or
							// onHandleError, not in onHandleNext, so it stays set until the stream
							// completes or fails.
							@Override
							public void onCompleted() {
								mIsRequestingJoin = false;
							}

							@Override
							protected void onHandleError(Throwable e) {
								LogUtils.e("MSG", "onHandleError" + e.getMessage());
								mIsRequestingJoin = false;
								mPresenter.changeRefreshState(false);
							}

							@Override
							protected void onHandleNext(GetHotBallotParseBean getHotBallotParseBean) {
								LogUtils.e(TAG, "getMyJoinBallot_onHandleNext");
								mPresenter.changeRefreshState(false);
								if (getHotBallotParseBean.isNetSuccess()) {
									if (getHotBallotParseBean.getInfo() != null) {
										if (isRefresh && mVoteJoinDataList != null) {
											mVoteJoinDataList.clear();
										}
										mVoteJoinDataList.addAll(getHotBallotParseBean.getInfo());
										// There is no onTabSelected call after this, so an empty
										// refresh on the JOIN tab hands the presenter an empty
										// list rather than the empty-content view.
										if (mCurrentShow == JOIN) {
											mPresenter.showJoinList(mVoteJoinDataList);
										}
										mCurrentJoinPage++;
									}
								} else {
									ToastManager.showServerError();
								}
							}
						});
		mRxManager.add(mRequestJoin);
	}

	/**
	 * 请求我的收藏列表
	 */
	private void requestMyCollect(final boolean isRefresh) {
		// Same guard and paging rules as requestMyJoin, with the flag likewise cleared in
		// onCompleted or onHandleError.
		if (mIsRequestingCollect) {
			if (isRefresh) {
				mRxManager.remove(mRequestCollect);
			} else {
				return;
			}
		}
		if (isRefresh) {
			mCurrentCollectPage = 1;
		}
		mIsRequestingCollect = true;
		UserInfoApi userInfoApi = BaseNetApi.getRetrofit().create(UserInfoApi.class);
		mRequestCollect = ObservableFactory.doNetAccess(userInfoApi.getMyCollectBallot(20,
				mCurrentCollectPage, DataManager.TOKEN_VALUE, mUid), new
				NetSubscriber<GetHotBallotParseBean>() {
					@Override
					public void onCompleted() {
						mIsRequestingCollect = false;
					}

					@Override
					protected void onHandleError(Throwable e) {
						LogUtils.e("MyCollect", "onHandleError" + e.getMessage());
						mIsRequestingCollect = false;
						mPresenter.changeRefreshState(false);
					}

					@Override
					protected void onHandleNext(GetHotBallotParseBean getHotBallotParseBean) {
						LogUtils.e(TAG, "onHandleNext");
						mPresenter.changeRefreshState(false);
						if (getHotBallotParseBean.isNetSuccess()) {
							if (getHotBallotParseBean.getInfo() != null) {
								if (isRefresh && mCollectDataList != null) {
									mCollectDataList.clear();
								}
								mCollectDataList.addAll(getHotBallotParseBean.getInfo());
								if (mCurrentShow == COLLECT) {
									mPresenter.showCollectList(mCollectDataList);
								}
								mCurrentCollectPage++;
							}
						} else {
							ToastManager.showServerError();
						}
					}
				});
		mRxManager.add(mRequestCollect);
	}

	/**
	 * 滑动到底部
	 */
	@Override
	public void onSlideToBottom() {
		// Loads the next page of the visible tab only; with isRefresh false the call is ignored
		// while that tab's request is still running.
		switch (mCurrentShow) {
			case FOLLOW:
				requestMyConcern(false);
				break;
			case FAN:
				requestMyFans(false);
				break;
			case JOIN:
				requestMyJoin(false);
				break;
			case COLLECT:
				requestMyCollect(false);
				break;
		}
	}

	/**
	 * 列表点击事件
	 *
	 * @param position
	 */
	@Override
	public void onListItemClick(Activity activity, int position) {
		// position must index the list of the current tab. For ballot tabs, bgcolorIndex must fall
		// inside ColorResIDContant.titleColorResId.
		switch (mCurrentShow) {
			case FOLLOW:
				jumpToUser(activity, mFollowDataList.get(position));
				break;
			case FAN:
				jumpToUser(activity, mFanDataList.get(position));
				break;
			case JOIN:
				BallotDetailBean ballotDetailBean = mVoteJoinDataList.get(position);
				jumpToBallotDetail(activity, ballotDetailBean.ballot.getTid(),
						ColorResIDContant.titleColorResId[ballotDetailBean.ballot.getBgcolorIndex()]);
				break;
			case COLLECT:
				BallotDetailBean ballotDetailBean1 = mCollectDataList.get(position);
				jumpToBallotDetail(activity, ballotDetailBean1.ballot.getTid()
						, ColorResIDContant.titleColorResId[ballotDetailBean1.ballot.getBgcolorIndex()]);
				break;
		}
	}

	/**
	 * 点击子项到个人详情页面
	 *
	 * @param mineUserBean
	 */
	private void jumpToUser(Activity activity, MineUserBean mineUserBean) {
		// Copies the entry's header fields, with viptype mapped to note3 as elsewhere in this
		// class, and passes them along with the uid.
		OtherUserInfoBean otherUserInfoBean = new OtherUserInfoBean();
		otherUserInfoBean.uid = mineUserBean.uid;
		otherUserInfoBean.headpicurl = mineUserBean.headpicurl;
		otherUserInfoBean.nickname = mineUserBean.nickname;
		otherUserInfoBean.note3 = mineUserBean.viptype;
		otherUserInfoBean.sex = mineUserBean.sex;
		ActivityUtil.jumpUserDetailActivity(activity, mineUserBean.uid, otherUserInfoBean);
	}

	@Override
	public void onUserListClick(int type, int position) {

	}

	/**
	 * 点击子项到投票详情页面
	 *
	 * @param ballotId
	 */
	private void jumpToBallotDetail(Activity activity, String ballotId, int color) {
		ActivityUtil.jumpBallotDetailActivity(activity, ballotId, color);
	}

	private void initDataChangeRegister() {
		// Only on the own profile: join types 1 and 2 re-fetch the join list from page 1 and add
		// one to myJoinNum, and other types are ignored.
		mRxManager.on(RxBallotJoinBean.JOIN_EVENT, new Action1<Object>() {
			@Override
			public void call(Object o) {
				if (mIsSelf) {
					LogUtils.e(TAG, "JOIN_EVENT");
					if (o instanceof RxBallotJoinBean) {
						RxBallotJoinBean rxBallotJoinBean = (RxBallotJoinBean) o;
						LogUtils.e(TAG, "type" + rxBallotJoinBean.type);
						switch (rxBallotJoinBean.type) {
							case 1:
							case 2:
								requestMyJoin(true);
								if (mUserDetailBean != null) {
									mUserDetailBean.myJoinNum += 1;
									mPresenter.showUserDetailNum(mUserDetailBean);
								}
								break;
						}
					}
				}
			}
		});
		// A created vote also counts as a join, so it is handled the same way as JOIN_EVENT types
		// 1 and 2.
		mRxManager.on("RX_VOTE_CREATE", new Action1<Object>() {
			@Override
			public void call(Object o) {
				if (mIsSelf) {
					requestMyJoin(true);
					if (mUserDetailBean != null) {
						mUserDetailBean.myJoinNum += 1;
						mPresenter.showUserDetailNum(mUserDetailBean);
					}
				}
			}
		});
		// Only a follow (isFollow == 1) re-fetches the follow list; any other value decrements
		// myConcernNum. The flag updates and redraw sit inside the null check, so they are skipped
		// until profile details have loaded.
		mRxManager.on("FOLLOW_EVENT", new Action1<Object>() {
			@Override
			public void call(Object o) {
				if (mIsSelf) {
					if (o instanceof RxBallotFollowBean) {
						RxBallotFollowBean rxBallotFollowBean = (RxBallotFollowBean) o;
						if (rxBallotFollowBean.isFollow == 1) {
							requestMyConcern(true);
						}
						if (mUserDetailBean != null) {
							mUserDetailBean.myConcernNum = rxBallotFollowBean.isFollow == 1 ? mUserDetailBean.myConcernNum + 1 : mUserDetailBean.myConcernNum - 1;
							mPresenter.showUserDetailNum(mUserDetailBean);
							changeListFollowState(mFollowDataList, rxBallotFollowBean.uid, rxBallotFollowBean.isFollow);
							changeListFollowState(mFanDataList, rxBallotFollowBean.uid, rxBallotFollowBean.isFollow);
							onTabSelected(mCurrentShow);
						}
					}
				}
			}
		});

		// Not limited to the own profile: any fan change re-fetches the details and restarts the
		// fan list at page 1.
		mRxManager.on("FAN_EVENT", new Action1<Object>() {
			@Override
			public void call
					(Object o) {
				requestUserData();
				requestMyFans(true);
			}
		});

		// The collect list is always re-fetched, but the counter changes only on the own profile
		// once details exist.
		mRxManager.on("COLLECT_EVENT", new Action1<Object>() {
			@Override
			public void call
					(Object o) {
				if (o instanceof RxBallotCollectBean) {
					RxBallotCollectBean rxBallotCollectBean = (RxBallotCollectBean) o;
					requestMyCollect(true);
					if (mIsSelf && mUserDetailBean != null) {
						mUserDetailBean.myCollectionNum = rxBallotCollectBean.isCollect ? mUserDetailBean.myCollectionNum + 1 : mUserDetailBean.myCollectionNum - 1;
						mPresenter.showUserDetailNum(mUserDetailBean);
					}
				}
			}
		});

		// Reruns initUserInfo, which does nothing unless the viewed profile is the user's own.
		mRxManager.on("USER_CHANGE_EVENT", new Action1<Object>() {
			@Override
			public void call
					(Object o) {
				initUserInfo();
			}
		});
		mRxManager.on("KOL_SUCCESS", new Action1<Object>() {
			@Override
			public void call(Object o) {
				requestUserData();
			}
		});
	}

	@Override
	public void onFollowSuccess(String userId, int state) {
		Iterator<MineUserBean> iterator = mFollowDataList.iterator();
		while (iterator.hasNext()) {
			MineUserBean mineUserBean = iterator.next();
			if (TextUtils.equals(mineUserBean.uid, userId)) {
				mineUserBean.flag = state;
			}
		}
		Iterator<MineUserBean> iterator1 = mFanDataList.iterator();
		while (iterator1.hasNext()) {
			MineUserBean mineUserBean = iterator1.next();
			if (TextUtils.equals(mineUserBean.uid, userId)) {
				mineUserBean.flag = state;
			}
		}
		onTabSelected(mCurrentShow);
	}

	/**
	 * Same effect as onFollowSuccess, built from changeListFollowState.
	 */
	private void changeUserFollowState(String uid, int state) {
		changeListFollowState(mFollowDataList, uid, state);
		changeListFollowState(mFanDataList, uid, state);
		onTabSelected(mCurrentShow);
	}

	private void changeListFollowState(List<MineUserBean> userBeanList, String userId, int isFollow) {
		// Scans the whole list and updates every entry whose uid matches, so duplicate entries
		// stay in step.
		Iterator<MineUserBean> iterator = userBeanList.iterator();
		while (iterator.hasNext()) {
			MineUserBean mineUserBean = iterator.next();
			if (TextUtils.equals(mineUserBean.uid, userId)) {
				mineUserBean.flag = isFollow;
			}
		}
	}

	private void checkFollowState(List<MineUserBean> mineUserBeanList) {
		// Flags are overwritten only once UserFollowDataManager.sIsGetAll is true; until then the
		// flags sent by the server are kept.
		if (UserFollowDataManager.sIsGetAll) {
			UserFollowDataManager userFollowDataManager = UserFollowDataManager.getInstance();
			Iterator<MineUserBean> iterator = mineUserBeanList.iterator();
			while (iterator.hasNext()) {
				MineUserBean mineUserBean = iterator.next();
				boolean isFollow = userFollowDataManager.isFollow(mineUserBean.uid);
				// 1: followed, -1: not followed
				mineUserBean.flag = isFollow ? 1 : -1;
			}
		}
	}
}
