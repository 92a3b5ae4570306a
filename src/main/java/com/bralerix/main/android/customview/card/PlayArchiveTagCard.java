/*
 * Shows a card with an icon, a title and a tag cloud that can auto-scroll. onFinishInflate looks
 * up the child views and binds a TagAdapter to the TagCloudView. Because of that, setHintRes,
 * setData and the animation methods only work after inflation. setData turns each PlayStarTagBean
 * into a TagBean by building a JsonObject and parsing it with Gson, then hands the whole list to
 * the adapter. scrollAnim and stopAnim switch the cloud's auto-scroll mode, and openAdnim scales
 * and fades the cloud in.
 */
package com.bralerix.main.android.customview.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.moxun.tagcloudlib.view.TagCloudView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.TagAdapter;
import com.bralerix.main.android.databean.PlayStarTagBean;
import com.bralerix.main.android.databean.TagBean;
import com.bralerix.main.android.util.JsonUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PlayArchiveTagCard extends PlayArchiveBaseCard {

	private ImageView mIconView;
	private TextView mHintView;
	private TagCloudView tagCloudView;
	private TagAdapter viewTagsAdapter;


	public PlayArchiveTagCard(Context context) {
		this(context, null);
	}

	public PlayArchiveTagCard(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public PlayArchiveTagCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * super.onFinishInflate is not called here, and the annotation keeps lint from flagging that.
	 */
	@Override
	@SuppressLint("MissingSuperCall")
	protected void onFinishInflate() {
		mIconView = (ImageView) findViewById(R.id.img_play_arch_nor_icon);
		mHintView = (TextView) findViewById(R.id.txt_play_arch_nor_name);
		tagCloudView = (TagCloudView) findViewById(R.id.tagcloudview);
		// The adapter is created once per inflation, and setData later replaces its contents
		// rather than making a new adapter.
		viewTagsAdapter = new TagAdapter(getContext());
		tagCloudView.setAdapter(viewTagsAdapter);
	}

	public void setHintRes(int iconRes, int titleRes) {
		mIconView.setImageResource(iconRes);
		mHintView.setText(titleRes);
	}

	public void setData(@NonNull List<PlayStarTagBean> list){
		// TagAdapter shows TagBeans: the tag's strength (0 to 100) picks one of its six sizes
		// through tagNum, 1 (smallest) to 6 (largest).
		List<TagBean> tags = new ArrayList<>();
		for (PlayStarTagBean bean : list) {
			JsonObject json = new JsonObject();
			json.addProperty("tag", bean.getTag());
			// Integer division keeps this whole: index 0 or 19 gives 1 (95/100 is 0), index 50
			// gives 1 + 250/100 = 3, and index 100 gives 1 + 5 = 6.
			json.addProperty("tagNum", 1 + bean.getIndex() * 5 / 100);
			tags.add(JsonUtil.getGson().fromJson(json, TagBean.class));
		}
		// setAll receives the full converted list, so each call passes the adapter every tag from
		// the given list.
		viewTagsAdapter.setAll(tags);
	}

	public void scrollAnim(){
		// Switches the cloud to auto-scroll mode 2, and stopAnim sets the mode back to 0.
		tagCloudView.setAutoScrollMode(2);
	}

	public void stopAnim(){
		tagCloudView.setAutoScrollMode(0);
	}

	/**
	 * All three animators run together from 0 to 1 over 500 ms, so the cloud grows from nothing
	 * around its pivot while fading in, and ends at full size and full opacity.
	 */
	public void openAdnim(){
		ObjectAnimator waveUpAnimator = ObjectAnimator.ofFloat(tagCloudView, View.SCALE_X, 0f, 1f);
		ObjectAnimator waveDownAnimator = ObjectAnimator.ofFloat(tagCloudView, View.SCALE_Y, 0f, 1f);
		ObjectAnimator waveAlphaAnimator = ObjectAnimator.ofFloat(tagCloudView, View.ALPHA, 0f, 1f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.playTogether(waveUpAnimator,waveDownAnimator,waveAlphaAnimator);
		animatorSet.start();
	}
}
