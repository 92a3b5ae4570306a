/*
 * Connects BindMailActivity's annotated fields to the views of an inflated layout and clears them
 * again. The constructor looks up each field by resource id in source and stores it on target.
 * unbind nulls the same eight fields and drops target, so a second unbind fails.
 */
package com.bralerix.main.android.module.bindmail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.CustomEdittext;

public class BindMailActivity_ViewBinding<T extends BindMailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as a sign that the bindings
     * were already cleared.
     */
    protected T target;

    @UiThread
    public BindMailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in source with the given class; otherwise
        // ButterKnife throws, and the quoted field text goes into the message.
        target.firstStepLayout = Utils.findRequiredViewAsType(source, R.id.container_bindmail_first_step, "field 'firstStepLayout'", LinearLayout.class);
        target.firstImgIcon = Utils.findRequiredViewAsType(source, R.id.img_bindmail_first_step_icon, "field 'firstImgIcon'", ImageView.class);
        target.advise1TextView = Utils.findRequiredViewAsType(source, R.id.txt_bindmail_first_step_advise1, "field 'advise1TextView'", TextView.class);
        target.advise2TextView = Utils.findRequiredViewAsType(source, R.id.txt_bindmail_first_step_advise2, "field 'advise2TextView'", TextView.class);
        target.firstStepButton = Utils.findRequiredViewAsType(source, R.id.btn_bindmail_first_step, "field 'firstStepButton'", Button.class);
        target.secondStepLayout = Utils.findRequiredViewAsType(source, R.id.container_bindmail_second_step, "field 'secondStepLayout'", LinearLayout.class);
        target.customEdittext = Utils.findRequiredViewAsType(source, R.id.edit_bindmail_second_step, "field 'customEdittext'", CustomEdittext.class);
        target.secondStepButton = Utils.findRequiredViewAsType(source, R.id.btn_bindmail_second_step, "field 'secondStepButton'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local so the null check and the clearing below all work on one
        // reference before the field itself is reset.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these releases the activity's view references; any later use of them in the
        // activity sees null.
        target.firstStepLayout = null;
        target.firstImgIcon = null;
        target.advise1TextView = null;
        target.advise2TextView = null;
        target.firstStepButton = null;
        target.secondStepLayout = null;
        target.customEdittext = null;
        target.secondStepButton = null;

        // With target cleared, a repeated unbind reaches the IllegalStateException above instead
        // of clearing twice.
        this.target = null;
    }
}
