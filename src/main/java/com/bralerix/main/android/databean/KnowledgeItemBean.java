/*
 * Knowledge point record with numeric and string ids, timestamps, title and content.
 */
package com.bralerix.main.android.databean;

/**
 * 知识点小bean
 */
public class KnowledgeItemBean {
    public String tid;
    public int id;
    public String kid;
    public long createtime;
    public long updatetime;
    public String title;
    public String content;
}
