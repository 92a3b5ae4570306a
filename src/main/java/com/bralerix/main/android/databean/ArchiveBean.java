/*
 * Bundles a tag list, a test list and a character explanation that travel together. It also
 * carries an isCache flag that starts false; only setIsCache changes it, and nothing in this class
 * reads it.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class ArchiveBean {

    private boolean isCache = false;

    /**
     * Stores the given references as they are; null lists or a null explanation stay null.
     */
    public ArchiveBean(List<PlayStarTagBean> tags, CharacterExplainBean charExplain, List<PlayStarNewTestInfoBean> tests) {
        this.tags = tags;
        this.tests = tests;
        this.charExplain = charExplain;
    }

    /**
     * 标签列表
     */
    private List<PlayStarTagBean> tags;
    /**
     * 题目列表
     */
    private List<PlayStarNewTestInfoBean> tests;

    /**
     * 字符解释
     */
    private CharacterExplainBean charExplain;

    public boolean isCache() {
        return isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public List<PlayStarTagBean> getTags() {
        return tags;
    }

    public void setTags(List<PlayStarTagBean> tags) {
        this.tags = tags;
    }

    public List<PlayStarNewTestInfoBean> getTests() {
        return tests;
    }

    public void setTests(List<PlayStarNewTestInfoBean> tests) {
        this.tests = tests;
    }

    public CharacterExplainBean getCharExplain() {
        return charExplain;
    }

    public void setCharExplain(CharacterExplainBean charExplain) {
        this.charExplain = charExplain;
    }
}
