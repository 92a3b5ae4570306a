/*
 * Looks up the five child views of one draft row by resource id and stores them in the matching
 * fields of a DraftAdapter.DraftViewHolder, then clears them again in unbind. The constructor
 * fills the holder and unbind empties it. Only one unbind is allowed, because it nulls target and
 * a second call throws.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.bralerix.main.android.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class DraftAdapter$DraftViewHolder_ViewBinding<T extends DraftAdapter.DraftViewHolder> implements Unbinder {
  /**
   * Holder whose fields this binding fills. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Every lookup is required. findRequiredViewAsType throws if source has no view with the id or
   * the view is not of the given class, and the quoted field name goes into the error message.
   */
  @UiThread
  public DraftAdapter$DraftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_draft_adapter, "field 'swipeLayout'", SwipeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.container_swipe_content, "field 'contentLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_draft_item_title, "field 'titleTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.txt_draft_item_time, "field 'timeTextView'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.item_draft_delete, "field 'deleteButton'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.contentLayout = null;
    target.titleTextView = null;
    target.timeTextView = null;
    target.deleteButton = null;

    this.target = null;
  }
}
