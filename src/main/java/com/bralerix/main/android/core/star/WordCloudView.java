/*
 * Word-cloud screen that receives the tag list to draw and a single string built from the same
 * tags.
 */
package com.bralerix.main.android.core.star;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.TagBean;

import java.util.ArrayList;

public interface WordCloudView extends LoadableView {
    /**
     * 展示获取到的tag列表
     */
    void showTags(ArrayList<TagBean> list);

    void showTagString(String tagString);
}
