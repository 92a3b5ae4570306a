/*
 * Loads the paged star ranking into its view with a shared PageCursor. Refresh resets the cursor,
 * requests the first page, and shows both the list and the user's own ranking from the response
 * info. Load-more reuses the cursor and shows only the list. Both pass through
 * listResponseTransformer with the pager, then listTransformer or loadingTransformer with the
 * caller's callback.
 */
package com.bralerix.main.android.core.star;

import android.support.annotation.NonNull;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.core.common.ListContracts;
import com.bralerix.main.android.databean.info.StarRankResponse;
import com.bralerix.main.android.util.CommonParams;

public class StarRankPresenter extends BasePresenter<StarRankView> implements ListContracts.ListPresenter {

    private final PageCursor pager;
    private StarModel repository;

    public StarRankPresenter(StarRankView view, RxEventManager manager, StarModel repository) {
        super(view, manager);
        this.repository = repository;
        this.pager = new PageCursor(30);
    }

    @Override
    public void requestRefresh(@NonNull ListRequestCallback callback) {
        // Reset before CommonParams.create reads the pager, so the request starts from the first
        // page.
        pager.reset();
        subscribe2(repository.getStarRank(CommonParams.create(pager))
                        .compose(listResponseTransformer(pager))
                        .compose(listTransformer(callback)),
                (StarRankResponse response) -> {
                    // Refresh passes true to showList, and load-more passes false for its pages.
                    getView().showList(response.getList(), true);
                    getView().showSelfRank(response.getInfo().getSelfRanking());
                });
    }

    @Override
    public void requestLoadMore(@NonNull RequestCallback callback) {
        if (pager.finished) {
            subscribe2(repository.getStarRank(CommonParams.create(pager))
                            .compose(listResponseTransformer(pager))
                            .compose(loadingTransformer(callback)),
                    (StarRankResponse response) -> getView().showList(response.getList(), false));
        }
    }
}
