/*
 * Butter Knife binder for FeedbackActivity. The constructor looks up each required view by id in
 * source and assigns it to the activity's matching package-private field, and unbind nulls those
 * fields again. A missing id, or a view of the wrong type, makes findRequiredViewAsType throw,
 * with the quoted field name in the message.
 */
package com.bralerix.main.android.module.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is independent; if one throws, the fields set before it stay assigned.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.edit_feedback_content, "field 'contentEdit'", EditText.class);
    target.contactEdit = Utils.findRequiredViewAsType(source, R.id.edit_feedback_contact, "field 'contactEdit'", EditText.class);
    target.uploadView = Utils.findRequiredViewAsType(source, R.id.btn_feedback_upload, "field 'uploadView'", TextView.class);
    target.finishContainer = Utils.findRequiredViewAsType(source, R.id.container_feedback_finish, "field 'finishContainer'", LinearLayout.class);
    target.finishView = Utils.findRequiredViewAsType(source, R.id.txt_feedback_finish, "field 'finishView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second unbind call throws here instead of doing
    // the work twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.titleText = null;
    target.contentEdit = null;
    target.contactEdit = null;
    target.uploadView = null;
    target.finishContainer = null;
    target.finishView = null;

    // Dropping the reference lets the activity be collected and marks the binding as spent.
    this.target = null;
  }
}
