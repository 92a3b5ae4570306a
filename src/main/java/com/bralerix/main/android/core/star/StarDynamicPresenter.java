/*
 * Loads a paged dynamic feed and hands it to the view grouped under day headers. Refresh and
 * load-more both build params from the shared PageCursor plus an optional tuid. They fetch through
 * StarModel and pass each page through groupByDay. lastDay carries over between pages, so a day
 * spanning two pages gets a single header. Refresh clears lastDay and resets the pager before
 * requesting.
 */
package com.bralerix.main.android.core.star;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.core.common.ListContracts;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.databean.StarDynamicUserBean;
import com.bralerix.main.android.databean.info.StarDynamicResponse;
import com.bralerix.main.android.util.CommonParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StarDynamicPresenter extends BasePresenter<StarDynamicView> implements ListContracts.ListPresenter {

    private final PageCursor pager;
    private StarModel repository;

    /**
     * Optional target user id; when null or empty, no tuid parameter is sent.
     */
    private String tuid;

    private final SimpleDateFormat dateFormat;
    /**
     * Day of the last item grouped so far; each new item is compared with it to decide whether a
     * header is needed.
     */
    private String lastDay;

    public StarDynamicPresenter(StarDynamicView view, RxEventManager manager, StarModel repository) {
        super(view, manager);
        this.repository = repository;
        this.pager = new PageCursor(30);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    @Override
    public void requestRefresh(@NonNull ListRequestCallback callback) {
        // Cleared so the first item of a fresh list always gets a header, and reset before
        // buildParams reads the pager.
        lastDay = "";
        pager.reset();
        subscribe2(repository.getStarDynamic(buildParams())
                        .compose(listResponseTransformer(pager))
                        .compose(listTransformer(callback)),
                (StarDynamicResponse response) -> {
                    // A null or empty page leaves the view unchanged.
                    if (response.getList() != null && response.getList().size() != 0) {
                        getView().showList(groupByDay(response.getList()), true);
                    }
                });
    }

    /**
     * CommonParams.create(pager) supplies the paging fields; tuid is added on top only when set.
     */
    private ArrayMap<String,String> buildParams() {
        ArrayMap<String, String> params = CommonParams.create(pager);
        if (!TextUtil.isEmpty(tuid)) {
            params.put("tuid", tuid);
        }
        return params;
    }

    @Override
    public void requestLoadMore(@NonNull RequestCallback callback) {
        if (pager.finished) {
            subscribe2(repository.getStarDynamic(buildParams())
                            .compose(listResponseTransformer(pager))
                            .compose(loadingTransformer(callback)),
                    (StarDynamicResponse response) -> {
                        if (response.getList() != null && response.getList().size() != 0) {
                            getView().showList(groupByDay(response.getList()), false);
                        }
                    });
        }
    }

    /**
     * Returns a mixed list of day strings and beans. Each createtime goes through Long.valueOf and
     * is formatted as yyyy-MM-dd (DateFormat reads a Number as epoch milliseconds), then stored
     * back on the bean. A header is inserted whenever the day differs from the previous item's.
     * For example, days A, A, B give [A, bean1, bean2, B, bean3]. If lastDay is already A from the
     * previous page, the leading A header is skipped.
     */
    public ArrayList groupByDay(List<StarDynamicUserBean> list) {
        ArrayList<Object> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StarDynamicUserBean bean = list.get(i);
            String day = dateFormat.format(Long.valueOf(bean.getCreatetime()));
            bean.setDay(day);

            if (!lastDay.equals(day)) {
                result.add(day);
            }

            lastDay = day;

            result.add(bean);
        }
        return result;
    }
}
