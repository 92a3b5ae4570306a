/*
 * Connects an image view and two text views of one row to the fields of
 * MyVoteListAdapter.MyVoteListViewHolder. It uses ids from the same row layout as the other "my
 * vote" list, and unbind() clears those three fields and the holder reference.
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

public class MyVoteListAdapter$MyVoteListViewHolder_ViewBinding<T extends MyVoteListAdapter.MyVoteListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyVoteListAdapter$MyVoteListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // This sets the holder's own ImageView field named itemView. That field hides the
    // RecyclerView.ViewHolder field of the same name, which stays the row root.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.img_myvote_list, "field 'itemView'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_myvote_list_title, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.txt_myvote_list_time, "field 'timeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() after the bindings are cleared throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemView = null;
    target.titleText = null;
    target.timeText = null;

    this.target = null;
  }
}
