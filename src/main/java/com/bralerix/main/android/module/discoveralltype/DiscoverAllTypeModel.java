/*
 * Loads the top-level classifications over the network and hands them to the presenter. initData
 * builds a request through the DiscoverApi Retrofit interface and runs it with ObservableFactory.
 * If the reply is flagged successful, its info list replaces the field and goes to the presenter.
 * An unsuccessful flag shows a server-error toast, and a failed call is only logged.
 */
package com.bralerix.main.android.module.discoveralltype;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.DiscoverApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netparsebean.GetClassificationParseBean;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAllTypeModel extends BaseModel<DiscoverAllTypeContract.Presenter> implements DiscoverAllTypeContract.Model {

    /**
     * Reset to empty on each initData, then replaced wholesale by the reply's list instead of
     * appended to.
     */
    private List<ClassficationDataBean> mDiscoverAllTypeBeanList;

    public DiscoverAllTypeModel(DiscoverAllTypeContract.Presenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void initData() {
        mDiscoverAllTypeBeanList = new ArrayList<>();
        ObservableFactory.doNetAccess(BaseNetApi.getRetrofit().create(DiscoverApi.class).getOneClassifications("YP_Token:YOUR_TOKEN_HERE"),
                new NetSubscriber<GetClassificationParseBean>() {
                    // Nothing happens at completion, since all work is done per reply in
                    // onHandleNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("onError", "onError");
                    }

                    @Override
                    protected void onHandleNext(GetClassificationParseBean getClassificationParseBean) {
                        LogUtils.e("onNext", "onNext");

                        // isNetSuccess separates a refusal reported inside the reply from a failed
                        // call, which arrives in onHandleError instead.
                        if (getClassificationParseBean.isNetSuccess()) {
                            mDiscoverAllTypeBeanList = getClassificationParseBean.getInfo();
                            mPresenter.showAllTypeData(mDiscoverAllTypeBeanList);
                        } else {
                            ToastManager.showServerError();
                        }
                    }
                });
    }

}
