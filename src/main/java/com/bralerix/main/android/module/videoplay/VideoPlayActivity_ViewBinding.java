/*
 * Butter Knife binding for VideoPlayActivity: the constructor looks up five views in source by ID
 * and assigns them to the activity's fields, and unbind nulls those fields and drops the target.
 */
package com.bralerix.main.android.module.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has another type, naming the field in the
    // message.
    target.container = Utils.findRequiredViewAsType(source, R.id.videoactivity_container, "field 'container'", RelativeLayout.class);
    target.videoBg = Utils.findRequiredViewAsType(source, R.id.videoactivity_bg, "field 'videoBg'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_videoactivity_show, "field 'mVideoView'", VideoView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.img_video_back, "field 'backIcon'", ImageView.class);
    target.preImageView = Utils.findRequiredViewAsType(source, R.id.img_videoactivity_pre, "field 'preImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.videoBg = null;
    target.mVideoView = null;
    target.backIcon = null;
    target.preImageView = null;

    this.target = null;
  }
}
