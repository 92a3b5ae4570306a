/*
 * Resolves the views of one vote option cell by resource id under the source view and writes them
 * into the target holder's fields, then nulls those fields on unbind. The holder's fields are only
 * usable after construction. A second unbind throws, because the first one clears the stored
 * target.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.CircleBorderProgressBar;

public class VoteDetailAdapter$VoteDetailViewHolder_ViewBinding<T extends VoteDetailAdapter.VoteDetailViewHolder> implements Unbinder {
protected T target;

@UiThread
public VoteDetailAdapter$VoteDetailViewHolder_ViewBinding(T target, View source) {
this.target = target;

// Each lookup throws if the id is missing or the view has a different class, naming the quoted
// field in the message.
target.imgView = Utils.findRequiredViewAsType(source, R.id.img_votedetail_item, "field 'imgView'", ImageView.class);
target.noImageTxtView = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_item, "field 'noImageTxtView'", TextView.class);
target.txtImageTxtView = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_item_image, "field 'txtImageTxtView'", TextView.class);
target.btnView = Utils.findRequiredViewAsType(source, R.id.btn_votedetail_item, "field 'btnView'", TextView.class);
target.coverLayout = Utils.findRequiredViewAsType(source, R.id.container_votedetail_voteitem_cover, "field 'coverLayout'", RelativeLayout.class);
target.stateIconView = Utils.findRequiredViewAsType(source, R.id.img_votedetail_voteitem_state_icon, "field 'stateIconView'", ImageView.class);
// The progress ring is cast to the app's own CircleBorderProgressBar, so the layout must declare
// that exact view class at this id.
target.progressBar = Utils.findRequiredViewAsType(source, R.id.percent_votedetail_voteitem, "field 'progressBar'", CircleBorderProgressBar.class);
target.numTextView = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_voteitem_votenum, "field 'numTextView'", TextView.class);
target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_voteitem_name, "field 'nameTextView'", TextView.class);
}

@CallSuper
@Override
public void unbind() {
T target = this.target;
// Rejects a repeated unbind after the target has been cleared.
if (target == null) throw new IllegalStateException("Bindings already cleared.");

target.imgView = null;
target.noImageTxtView = null;
target.txtImageTxtView = null;
target.btnView = null;
target.coverLayout = null;
target.stateIconView = null;
target.progressBar = null;
target.numTextView = null;
target.nameTextView = null;

// Dropping the target reference marks the bindings as cleared for the check above.
this.target = null;
}
}
