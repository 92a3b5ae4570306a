/*
 * Connects the activity's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each view in source by id and writes it straight into the
 * matching field of target, which works because those fields are package-private in the same
 * package. unbind sets every one of those fields back to null and then drops target. The
 * constructor must run before the activity touches any bound view, and unbind may run only once.
 */
package com.bralerix.main.android.module.kolapply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.ImageCloseContainer;

public class KOLApplyActivity_ViewBinding<T extends KOLApplyActivity> implements Unbinder {
  /**
   * Held so unbind can reach the same activity; it is null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another type makes Butterknife throw and
   * name the field from the description string, instead of leaving a null field to fail later.
   */
  @UiThread
  public KOLApplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The third argument only names the field in the error message when the lookup fails.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.backText = Utils.findRequiredViewAsType(source, R.id.txt_title_back, "field 'backText'", TextView.class);
    target.kolView = Utils.findRequiredViewAsType(source, R.id.img_kol_apply_kol, "field 'kolView'", ImageView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.img_kol_apply_media, "field 'mediaView'", ImageView.class);
    target.enterpriseView = Utils.findRequiredViewAsType(source, R.id.img_kol_apply_enterprise, "field 'enterpriseView'", ImageView.class);
    target.kolContainer = Utils.findRequiredViewAsType(source, R.id.container_kol_apply_kol_info, "field 'kolContainer'", RelativeLayout.class);
    target.mediaContainer = Utils.findRequiredViewAsType(source, R.id.container_kol_apply_kol_media, "field 'mediaContainer'", RelativeLayout.class);
    target.kolNameEdit = Utils.findRequiredViewAsType(source, R.id.edit_apply_kol_info_name, "field 'kolNameEdit'", EditText.class);
    target.idEdit = Utils.findRequiredViewAsType(source, R.id.edit_apply_kol_info_id, "field 'idEdit'", EditText.class);
    // The image containers are found as ImageCloseContainer, so the activity can call
    // setOnCloseClickListener and loadImage on them without a cast.
    target.kolIdFrontView = Utils.findRequiredViewAsType(source, R.id.img_kolapply_id_pic_front, "field 'kolIdFrontView'", ImageCloseContainer.class);
    target.kolIdBackView = Utils.findRequiredViewAsType(source, R.id.img_kol_apply_input_info_id_choose_back, "field 'kolIdBackView'", ImageCloseContainer.class);
    target.kolIdHandView = Utils.findRequiredViewAsType(source, R.id.img_kol_apply_input_info_id_choose_hand, "field 'kolIdHandView'", ImageCloseContainer.class);
    target.mediaNameEdit = Utils.findRequiredViewAsType(source, R.id.edit_apply_kol_media_name, "field 'mediaNameEdit'", EditText.class);
    target.mediaFrontView = Utils.findRequiredViewAsType(source, R.id.img_kolapply_media_id_pic_front, "field 'mediaFrontView'", ImageCloseContainer.class);
    target.mediaVerifyView = Utils.findRequiredViewAsType(source, R.id.img_kol_apply_media_pic_verify_give, "field 'mediaVerifyView'", ImageCloseContainer.class);
    target.mediaProveView = Utils.findRequiredViewAsType(source, R.id.img_kol_apply_media_pic_prove, "field 'mediaProveView'", ImageCloseContainer.class);
    target.mediaBackView = Utils.findRequiredViewAsType(source, R.id.img_kolapply_id_media_choose_info_back, "field 'mediaBackView'", ImageCloseContainer.class);
    target.mediaHandView = Utils.findRequiredViewAsType(source, R.id.img_kolapply_id_media_choose_info_hand, "field 'mediaHandView'", ImageCloseContainer.class);
    target.mediaNameHint = Utils.findRequiredViewAsType(source, R.id.kol_apply_kol_media_name_hint, "field 'mediaNameHint'", TextView.class);
    target.mediaPersonHint = Utils.findRequiredViewAsType(source, R.id.txt_kol_apply_media_pic_front_hint, "field 'mediaPersonHint'", TextView.class);
    target.mediaVerifyHint = Utils.findRequiredViewAsType(source, R.id.txt_kol_apply_media_pic_verify_give_hint, "field 'mediaVerifyHint'", TextView.class);
    target.mediaProveHint = Utils.findRequiredViewAsType(source, R.id.txt_kol_apply_media_pic_prove_hint, "field 'mediaProveHint'", TextView.class);
    target.mediaInfoBack = Utils.findRequiredViewAsType(source, R.id.txt_kolapply_id_media_choose_info_back, "field 'mediaInfoBack'", TextView.class);
    target.uploadView = Utils.findRequiredViewAsType(source, R.id.txt_kolapply_upload, "field 'uploadView'", TextView.class);
    // These two fields are declared as plain View, so the untyped lookup is enough; it still
    // throws when the id is absent.
    target.mNetErrorLayer = Utils.findRequiredView(source, R.id.net_error_layer, "field 'mNetErrorLayer'");
    target.isApplingView = Utils.findRequiredView(source, R.id.container_kol_apply_isapplying, "field 'isApplingView'");
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind has to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the layout's views; after this, any
    // use of a bound field in the activity throws NullPointerException.
    target.iconBack = null;
    target.backText = null;
    target.kolView = null;
    target.mediaView = null;
    target.enterpriseView = null;
    target.kolContainer = null;
    target.mediaContainer = null;
    target.kolNameEdit = null;
    target.idEdit = null;
    target.kolIdFrontView = null;
    target.kolIdBackView = null;
    target.kolIdHandView = null;
    target.mediaNameEdit = null;
    target.mediaFrontView = null;
    target.mediaVerifyView = null;
    target.mediaProveView = null;
    target.mediaBackView = null;
    target.mediaHandView = null;
    target.mediaNameHint = null;
    target.mediaPersonHint = null;
    target.mediaVerifyHint = null;
    target.mediaProveHint = null;
    target.mediaInfoBack = null;
    target.uploadView = null;
    target.mNetErrorLayer = null;
    target.isApplingView = null;

    // Cleared last, so a later unbind trips the check above.
    this.target = null;
  }
}
