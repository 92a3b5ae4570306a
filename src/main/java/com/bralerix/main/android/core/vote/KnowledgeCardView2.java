/*
 * Display contract driven by KnowledgeCardPresenter with card content, praise state, counts and
 * error codes.
 */
package com.bralerix.main.android.core.vote;

public interface KnowledgeCardView2 {

    void setContent(String content);

    void showCount(int count);

    void showError(int code);

    void setPraised(boolean state);

    void setPraiseState(boolean praised, int count);

    void setPraiseCount(int count);
}
