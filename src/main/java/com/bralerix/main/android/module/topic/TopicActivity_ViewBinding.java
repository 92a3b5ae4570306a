/*
 * Connects TopicActivity's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each id under source and stores the cast view in the matching
 * field of target, so the fields are usable once it returns; unbind sets the same fields back to
 * null and drops target.
 */
package com.bralerix.main.android.module.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class TopicActivity_ViewBinding<T extends TopicActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as bindings already cleared.
   */
  protected T target;

  @UiThread
  public TopicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing under source or the view
    // has a different class, so a layout change breaks binding at once instead of leaving a null
    // field.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.rightTitleImage = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'rightTitleImage'", ImageView.class);
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.container_topic_setting, "field 'settingContainer'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_topic, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mostNewList = Utils.findRequiredViewAsType(source, R.id.list_topic, "field 'mostNewList'", RecyclerView.class);
    target.progressingTxt = Utils.findRequiredViewAsType(source, R.id.txt_topic_state_progressing, "field 'progressingTxt'", TextView.class);
    target.finishTxt = Utils.findRequiredViewAsType(source, R.id.txt_topic_state_finish, "field 'finishTxt'", TextView.class);
    target.todayTxt = Utils.findRequiredViewAsType(source, R.id.txt_topic_time_today, "field 'todayTxt'", TextView.class);
    target.oneMonthTxt = Utils.findRequiredViewAsType(source, R.id.txt_topic_time_onemonth, "field 'oneMonthTxt'", TextView.class);
    target.allTxt = Utils.findRequiredViewAsType(source, R.id.txt_topic_time_all, "field 'allTxt'", TextView.class);
    target.settingConfimBtn = Utils.findRequiredViewAsType(source, R.id.btn_topic_setting, "field 'settingConfimBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.titleText = null;
    target.rightTitleImage = null;
    target.settingContainer = null;
    target.swipeRefreshLayout = null;
    target.mostNewList = null;
    target.progressingTxt = null;
    target.finishTxt = null;
    target.todayTxt = null;
    target.oneMonthTxt = null;
    target.allTxt = null;
    target.settingConfimBtn = null;

    // Clearing target after the fields makes the next unbind hit the check above and releases this
    // binding's reference to the activity.
    this.target = null;
  }
}
