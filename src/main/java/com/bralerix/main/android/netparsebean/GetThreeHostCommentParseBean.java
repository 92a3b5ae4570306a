/*
 * Carries a list of CommentItemBean in info beside the BaseDataBean members, the same shape as
 * GetOtherCommentParseBean; info defaults to null.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.CommentItemBean;

import java.util.List;

public class GetThreeHostCommentParseBean extends BaseDataBean{


    List<CommentItemBean> info;

    public List<CommentItemBean> getInfo() {
        return info;
    }

    public void setInfo(List<CommentItemBean> info) {
        this.info = info;
    }
}
