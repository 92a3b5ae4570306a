/*
 * Fetches word-cloud tags from StarModel. When the list is non-empty, it gives the view both the
 * tags and a string built from them by WordCloudShareUtil. A null or empty result leaves the view
 * unchanged.
 */
package com.bralerix.main.android.core.star;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.customview.share.wordcloud.WordCloudShareUtil;
import com.bralerix.main.android.databean.TagBean;
import com.bralerix.main.android.util.CommonParams;

import java.util.ArrayList;

/**
 * 星球-词云
 */
public class WordCloudPresenter extends BasePresenter<WordCloudView> {

    StarModel repository;

    public WordCloudPresenter(WordCloudView view, RxEventManager manager, StarModel repository) {
        super(view, manager);
        this.repository = repository;
    }

    public void loadTags() {
        subscribe2(repository.getTags(CommonParams.create()),
                (java.util.List<TagBean> list) -> {
                    if (list != null && !list.isEmpty()) {
                        // The view and WordCloudShareUtil both take ArrayList, so the fetched List
                        // is cast before each call.
                        getView().showTags((ArrayList<TagBean>) list);
                        getView().showTagString(WordCloudShareUtil.getTagString((ArrayList<TagBean>) list));
                    }
                });
    }
}
