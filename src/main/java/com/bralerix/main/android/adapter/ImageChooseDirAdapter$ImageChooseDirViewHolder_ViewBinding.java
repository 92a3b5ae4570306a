/*
 * Generated binding for ImageChooseDirViewHolder. It pulls the folder icon, name, count text and
 * check icon from the row view by id. unbind() nulls all four fields and then the target. A
 * missing id, a view of the wrong type, or a second unbind throws.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class ImageChooseDirAdapter$ImageChooseDirViewHolder_ViewBinding<T extends ImageChooseDirAdapter.ImageChooseDirViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ImageChooseDirAdapter$ImageChooseDirViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.img_imagechoose_dir, "field 'iconView'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.txt_imagechoose_dir, "field 'nameText'", TextView.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.txt_imagechoose_num, "field 'numText'", TextView.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.img_imgchoose_check, "field 'checkIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.nameText = null;
    target.numText = null;
    target.checkIcon = null;

    this.target = null;
  }
}
