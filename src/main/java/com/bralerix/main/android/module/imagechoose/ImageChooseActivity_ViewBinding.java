/*
 * Copies twelve views from the activity's layout into the matching fields of an
 * ImageChooseActivity, looking each one up by resource id in the given source view. The
 * constructor fills the fields and unbind() sets them all back to null, then drops the target. A
 * second unbind() throws instead of running again.
 */
package com.bralerix.main.android.module.imagechoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.ImageCutContainer;

public class ImageChooseActivity_ViewBinding<T extends ImageChooseActivity> implements Unbinder {
  /**
   * Holds the activity whose fields are filled. Null after unbind(), which is how a repeat call is
   * detected.
   */
  protected T target;

  @UiThread
  public ImageChooseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the view to the given class,
    // failing if either step fails; the quoted text names the field in that error.
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'backIcon'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.rightTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'rightTitleText'", TextView.class);
    target.photoGridView = Utils.findRequiredViewAsType(source, R.id.list_imagechoose, "field 'photoGridView'", RecyclerView.class);
    target.preContainer = Utils.findRequiredViewAsType(source, R.id.container_imagechoose_pre, "field 'preContainer'", ViewPager.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.container_imagecut, "field 'imageContainer'", ImageCutContainer.class);
    target.imageCutView = Utils.findRequiredViewAsType(source, R.id.img_imagecut, "field 'imageCutView'", ImageView.class);
    // The only lookup without a cast, so cutView is bound as a plain View.
    target.cutView = Utils.findRequiredView(source, R.id.cut_imagecut, "field 'cutView'");
    target.dirContainer = Utils.findRequiredViewAsType(source, R.id.layout_image_choose_dir, "field 'dirContainer'", RelativeLayout.class);
    target.dirRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_imagechoose_dir, "field 'dirRecyclerView'", RecyclerView.class);
    target.containerDirChoose = Utils.findRequiredViewAsType(source, R.id.container_image_choose_dir, "field 'containerDirChoose'", FrameLayout.class);
    target.dirNameText = Utils.findRequiredViewAsType(source, R.id.txt_image_choose_dir, "field 'dirNameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the field reads below on one reference, checked once for null.
    T target = this.target;
    // Any unbind() after the first lands here, because the last step of the first call nulled
    // this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIcon = null;
    target.titleText = null;
    target.rightTitleText = null;
    target.photoGridView = null;
    target.preContainer = null;
    target.imageContainer = null;
    target.imageCutView = null;
    target.cutView = null;
    target.dirContainer = null;
    target.dirRecyclerView = null;
    target.containerDirChoose = null;
    target.dirNameText = null;

    // Cleared after the fields so a repeat call fails at the check above rather than touching the
    // activity again.
    this.target = null;
  }
}
