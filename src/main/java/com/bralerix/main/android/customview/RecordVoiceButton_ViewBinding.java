/*
 * The constructor looks up the two children in source and assigns them straight into the button's
 * fields; unbind clears both fields and then the target. findRequiredViewAsType uses the quoted
 * field description in its error when a view is missing or has another type.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

/**
 * Binds the record button's recording icon and its hint text, both children of the button.
 */
public class RecordVoiceButton_ViewBinding<T extends RecordVoiceButton> implements Unbinder {
  protected T target;

  @UiThread
  public RecordVoiceButton_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_voicerecord, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.txt_voicerecord, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mTextView = null;

    this.target = null;
  }
}
