/*
 * Response wrapper holding two lists of CommentItemBean, one under the result field and one under
 * the info field.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.CommentItemBean;

import java.util.List;

/**
 * 投票详情中的热门和最新评论
 */
public class VoteCommentInfo extends BaseResponseBean {

    public List<CommentItemBean> result;

    public List<CommentItemBean> info;

}
