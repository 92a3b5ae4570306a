/*
 * Pairs a string index name with a float value, indexPer.
 */
package com.bralerix.main.android.databean;

public class PlayArchiveIndexBean {
    public String indexName;
    public float indexPer;
}
