/*
 * Binds DraftActivity's four view fields by id from a source view and nulls them on unbind. After
 * unbind the binding holds no target, so a second unbind throws. Every lookup is required, so a
 * layout missing any of the ids fails at bind time.
 */
package com.bralerix.main.android.module.draft;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class DraftActivity_ViewBinding<T extends DraftActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DraftActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backIconView = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'backIconView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    target.draftRecycleView = Utils.findRequiredViewAsType(source, R.id.list_draft, "field 'draftRecycleView'", RecyclerView.class);
    // The placeholder layout is bound like the other fields, and showDraftData toggles its
    // visibility on every refresh.
    target.emptyDraftLayout = Utils.findRequiredViewAsType(source, R.id.container_draft_empty, "field 'emptyDraftLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the fields were already cleared, and a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIconView = null;
    target.titleTextView = null;
    target.draftRecycleView = null;
    target.emptyDraftLayout = null;

    this.target = null;
  }
}
