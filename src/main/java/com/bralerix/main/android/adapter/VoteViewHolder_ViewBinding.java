/*
 * Wires each view field of a VoteViewHolder to its view in the item layout and later clears those
 * fields again. The constructor does every lookup up front from the given source view, so the
 * holder's fields are ready as soon as binding returns. unbind nulls the same fields and then
 * drops the target reference, and a second unbind call fails because of that. The binding keeps
 * its target only between these two calls.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.CircleBorderProgressBar;
import com.bralerix.main.android.customview.RoundedImageView;

public class VoteViewHolder_ViewBinding<T extends VoteViewHolder> implements Unbinder {
	/**
	 * Holds the bound holder; it becomes null after unbind, and that is how a repeated unbind is
	 * detected.
	 */
	protected T target;

	/**
	 * Must run on the main thread because it reads the view tree. Each required lookup searches
	 * source for the id and throws an exception quoting the field description if the view is
	 * absent or is not of the requested class. So a layout missing any of these ids breaks holder
	 * creation instead of leaving a null field.
	 */
	@UiThread
	public VoteViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.contentImage = Utils.findRequiredViewAsType(source, R.id.img_vote_item_content, "field 'contentImage'", RoundedImageView.class);
		target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_vote_item_title, "field 'titleText'", TextView.class);
		target.indexContainer = Utils.findRequiredViewAsType(source, R.id.container_vote_index, "field 'indexContainer'", LinearLayout.class);
		target.imgIndex = Utils.findRequiredViewAsType(source, R.id.img_vote_index, "field 'imgIndex'", ImageView.class);
		target.txtIndex = Utils.findRequiredViewAsType(source, R.id.txt_vote_index, "field 'txtIndex'", TextView.class);
		target.choiceContainer = Utils.findRequiredViewAsType(source, R.id.container_choice_layout, "field 'choiceContainer'", LinearLayout.class);
		target.choiceFirst = Utils.findRequiredViewAsType(source, R.id.layout_vote_item_choice_1, "field 'choiceFirst'", FrameLayout.class);
		target.choiceSecond = Utils.findRequiredViewAsType(source, R.id.layout_vote_item_choice_2, "field 'choiceSecond'", FrameLayout.class);
		target.choiceFirstContent = Utils.findRequiredViewAsType(source, R.id.txt_vote_item_choice_1, "field 'choiceFirstContent'", TextView.class);
		target.choiceSecondContent = Utils.findRequiredViewAsType(source, R.id.txt_vote_item_choice_2, "field 'choiceSecondContent'", TextView.class);
		target.lessTime = Utils.findRequiredViewAsType(source, R.id.txt_vote_list_less_time, "field 'lessTime'", TextView.class);
		target.userNameText = Utils.findRequiredViewAsType(source, R.id.txt_item_vote_username, "field 'userNameText'", TextView.class);
		target.voteNumText = Utils.findRequiredViewAsType(source, R.id.txt_discovervote_votenum, "field 'voteNumText'", TextView.class);
		target.commentNumText = Utils.findRequiredViewAsType(source, R.id.txt_discovervote_commentnum, "field 'commentNumText'", TextView.class);
		target.progressState = Utils.findRequiredViewAsType(source, R.id.img_vote_progress_state, "field 'progressState'", ImageView.class);
		target.userIconLayout = Utils.findRequiredViewAsType(source, R.id.container_user_icon, "field 'userIconLayout'", ViewGroup.class);
		target.userHeadImage = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'userHeadImage'", ImageView.class);
		target.kolIcon = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIcon'", ImageView.class);
		target.vipIcon = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIcon'", ImageView.class);
		// changeCover is looked up without a type check, so a view of any class with this id
		// satisfies it.
		target.changeCover = Utils.findRequiredView(source, R.id.vote_layout_change, "field 'changeCover'");
		// The over* views are looked up in source like the rest, so they must exist in the same
		// inflated layout as the other views.
		target.overContainer = Utils.findRequiredViewAsType(source, R.id.container_vote_layout_over, "field 'overContainer'", RelativeLayout.class);
		target.overTitle = Utils.findRequiredViewAsType(source, R.id.txt_vote_over_title, "field 'overTitle'", TextView.class);
		target.overChoice1Progress = Utils.findRequiredViewAsType(source, R.id.progress_vote_over_choice1, "field 'overChoice1Progress'", CircleBorderProgressBar.class);
		target.overChoice1Num = Utils.findRequiredViewAsType(source, R.id.txt_vote_over_choice1_num, "field 'overChoice1Num'", TextView.class);
		target.overChoice1Name = Utils.findRequiredViewAsType(source, R.id.txt_vote_over_choice1_name, "field 'overChoice1Name'", TextView.class);
		target.overChoice2Progress = Utils.findRequiredViewAsType(source, R.id.progress_vote_over_choice2, "field 'overChoice2Progress'", CircleBorderProgressBar.class);
		target.overChoice2Num = Utils.findRequiredViewAsType(source, R.id.txt_vote_over_choice2_num, "field 'overChoice2Num'", TextView.class);
		target.overChoice2Name = Utils.findRequiredViewAsType(source, R.id.txt_vote_over_choice2_name, "field 'overChoice2Name'", TextView.class);
		target.overChoice2RightName = Utils.findRequiredViewAsType(source, R.id.txt_vote_over_choice2_name_right, "field 'overChoice2RightName'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is set to null at the end of this method, so calling unbind a second time throws
		// here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling every bound field drops the holder's references to the item views, so a holder
		// that outlives its views does not keep them alive.
		target.contentImage = null;
		target.titleText = null;
		target.indexContainer = null;
		target.imgIndex = null;
		target.txtIndex = null;
		target.choiceContainer = null;
		target.choiceFirst = null;
		target.choiceSecond = null;
		target.choiceFirstContent = null;
		target.choiceSecondContent = null;
		target.lessTime = null;
		target.userNameText = null;
		target.voteNumText = null;
		target.commentNumText = null;
		target.progressState = null;
		target.userIconLayout = null;
		target.userHeadImage = null;
		target.kolIcon = null;
		target.vipIcon = null;
		target.changeCover = null;
		target.overContainer = null;
		target.overTitle = null;
		target.overChoice1Progress = null;
		target.overChoice1Num = null;
		target.overChoice1Name = null;
		target.overChoice2Progress = null;
		target.overChoice2Num = null;
		target.overChoice2Name = null;
		target.overChoice2RightName = null;

		// Cleared after the fields so the null check above marks this binding as spent.
		this.target = null;
	}
}
