/*
 * Wraps one KnowledgeItemBean under the field name knowledge.
 */
package com.bralerix.main.android.databean;

/**
 * 大知识点信息bean
 */
public class KnowledgeCardBean {
    public KnowledgeItemBean knowledge;
}
