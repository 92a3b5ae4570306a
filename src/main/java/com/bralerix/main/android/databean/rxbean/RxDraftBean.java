/*
 * Event payload keyed by RX_DRAFT_EVENT that carries one DraftSaveBean.
 */
package com.bralerix.main.android.databean.rxbean;

import com.bralerix.main.android.databean.DraftSaveBean;

/**
 * 草稿箱操作rx
 */

public class RxDraftBean {
    public static final String RX_DRAFT_EVENT = "RX_DRAFT_EVENT";
    public DraftSaveBean draftSaveBean;
}
