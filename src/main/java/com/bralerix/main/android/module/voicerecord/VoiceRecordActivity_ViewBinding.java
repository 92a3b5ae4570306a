/*
 * Assigns the seven @BindView fields of VoiceRecordActivity from the inflated view tree in the
 * constructor and sets them back to null in unbind. findRequiredViewAsType throws an exception
 * naming the field when an id is absent or its view has another type, so a layout that no longer
 * matches fails as soon as the screen binds.
 */
package com.bralerix.main.android.module.voicerecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.RecordVoiceButton;

/**
 * Binds the record screen's views by id and clears them again in unbind.
 */
public class VoiceRecordActivity_ViewBinding<T extends VoiceRecordActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public VoiceRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backIcon = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'backIcon'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.confirmText = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'confirmText'", TextView.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.btn_voicerecord, "field 'recordButton'", RecordVoiceButton.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.txt_voicerecord_time, "field 'timeText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_voicerecord, "field 'progressBar'", ProgressBar.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.img_voicerecord_play, "field 'playButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIcon = null;
    target.titleText = null;
    target.confirmText = null;
    target.recordButton = null;
    target.timeText = null;
    target.progressBar = null;
    target.playButton = null;

    // Dropping the activity reference lets it be collected even if this binding object lives on.
    this.target = null;
  }
}
