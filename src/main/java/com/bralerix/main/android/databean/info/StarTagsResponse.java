package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.TagBean;

import java.util.List;

/**
 * Reply of character/getAllPersonaltag.do: info is the tag list of the word cloud.
 */
public class StarTagsResponse extends BaseResponseBean {

    private List<TagBean> info;

    @Override
    public List<TagBean> getData() {
        return info;
    }
}
