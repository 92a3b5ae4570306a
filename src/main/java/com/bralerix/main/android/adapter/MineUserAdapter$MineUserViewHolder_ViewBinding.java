/*
 * Binds the views of one user row to the fields of a MineUserViewHolder and clears them again. The
 * constructor looks up ten children of the source view by id and casts each one to its declared
 * type, failing at once if any is missing or of the wrong type. unbind nulls those same ten fields
 * and then its own target reference, so it can succeed only once after construction.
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

public class MineUserAdapter$MineUserViewHolder_ViewBinding<T extends MineUserAdapter.MineUserViewHolder> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a repeated call.
   */
  protected T target;

  @UiThread
  public MineUserAdapter$MineUserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userHeadView = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'userHeadView'", ImageView.class);
    target.kolIcon = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIcon'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.txt_mine_user_name, "field 'userName'", TextView.class);
    target.followHint = Utils.findRequiredViewAsType(source, R.id.txt_mine_user_follow, "field 'followHint'", TextView.class);
    target.numFollowView = Utils.findRequiredViewAsType(source, R.id.txt_mine_user_follow_num, "field 'numFollowView'", TextView.class);
    target.voteHint = Utils.findRequiredViewAsType(source, R.id.txt_mine_user_vote, "field 'voteHint'", TextView.class);
    target.numVoteView = Utils.findRequiredViewAsType(source, R.id.txt_mine_user_vote_num, "field 'numVoteView'", TextView.class);
    target.followView = Utils.findRequiredViewAsType(source, R.id.btn_mine_user_follow, "field 'followView'", TextView.class);
    // Only the divider is stored untyped, as a View.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_mine_user, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches here with target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHeadView = null;
    target.kolIcon = null;
    target.vipIcon = null;
    target.userName = null;
    target.followHint = null;
    target.numFollowView = null;
    target.voteHint = null;
    target.numVoteView = null;
    target.followView = null;
    target.dividerView = null;

    // Dropping the holder means the views it referenced are no longer reachable through this
    // binding.
    this.target = null;
  }
}
