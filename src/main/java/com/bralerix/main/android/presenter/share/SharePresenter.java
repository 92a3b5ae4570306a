package com.bralerix.main.android.presenter.share;

import android.app.Activity;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.RxUtil;

import java.util.List;

import rx.Observable;

/**
 * Share panel of the H5 pages: the content comes from the ShareInfoProvider, and a successful
 * share is counted on the server by share type and ids: type 1 counts the activity topic
 * (ids[0]), type 2 the topic's choice (ids[1]), any other type with ids the ballot (ids[0]).
 */
public class SharePresenter extends ShareConfig {

    private ShareInfoProvider provider;
    private String[] shareIds;

    public SharePresenter(ShareInfoProvider provider, Activity activity, int shareType) {
        super(activity, shareType);
        this.provider = provider;
    }

    public void setShareIds(String[] shareIds) {
        this.shareIds = shareIds;
    }

    @Override
    protected String getTitle() {
        return provider == null ? "" : provider.getShareTitle();
    }

    @Override
    protected String getDescription() {
        return provider == null ? "" : provider.getShareDesc();
    }

    @Override
    protected String getLink() {
        return provider == null ? null : provider.getShareLink();
    }

    @Override
    protected String getImageUrl() {
        return provider == null ? null : provider.getShareImgUrl();
    }

    @Override
    protected void showShareItems(boolean show, List<ShareItem> items) {
        if (provider != null) {
            provider.showShareItems(show, items);
        }
    }

    @Override
    protected void onShareSuccess(ShareItem item) {
        if (shareIds == null || shareIds.length == 0) {
            return;
        }
        Observable<NetInfoResponse> count;
        switch (shareType) {
            case 1:
                count = ApiClient.getBaseRetrofit().create(BallotApi.class)
                        .shareActivityBallot(UserSession.token, UserSession.uid, shareIds[0]);
                break;
            case 2:
                if (shareIds.length < 2) {
                    return;
                }
                count = ApiClient.getBaseRetrofit().create(BallotApi.class)
                        .shareChoice(UserSession.token, UserSession.uid, shareIds[1]);
                break;
            default:
                count = ApiClient.getAppRetrofit().create(BallotApi.class)
                        .shareBallot(shareIds[0], UserSession.token, UserSession.uid);
                break;
        }
        RxUtil.subscribe(count, new ResponseSubscriber<NetInfoResponse>(ResponseSubscriber.TYPE_SHARE) {
            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void release() {
        super.release();
        provider = null;
    }
}
