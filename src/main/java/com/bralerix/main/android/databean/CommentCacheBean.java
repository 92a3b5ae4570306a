/*
 * Both lists start empty rather than null, so callers can add to them without a null check.
 */
package com.bralerix.main.android.databean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表缓存数据的结果
 */
public class CommentCacheBean {
    public List<CommentItemBean> hotList = new ArrayList<>();
    public List<CommentItemBean> normalList = new ArrayList<>();
    
}
