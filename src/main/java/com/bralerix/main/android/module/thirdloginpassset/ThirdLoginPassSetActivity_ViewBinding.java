/*
 * Connects the activity's annotated view fields to views in the inflated layout, and disconnects
 * them again. The constructor assigns each field by looking up its id in source and casting the
 * view to the field's declared type. unbind clears every field and drops the target, so the
 * binding can be released only once.
 */
package com.bralerix.main.android.module.thirdloginpassset;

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
import com.bralerix.main.android.customview.SmallHintEditLayout;
import com.bralerix.main.android.customview.VerifyContainer;

public class ThirdLoginPassSetActivity_ViewBinding<T extends ThirdLoginPassSetActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ThirdLoginPassSetActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field given in the quoted text, if the id is
        // absent or the view has a different type, so the layout and the field types must stay in
        // step.
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_thirdlogiinset_phone, "field 'phoneEdit'", EditText.class);
        target.verifyContainer = Utils.findRequiredViewAsType(source, R.id.container_thirdlogiinset_verify, "field 'verifyContainer'", VerifyContainer.class);
        target.nextView = Utils.findRequiredViewAsType(source, R.id.txt_thirdlogiinset_next, "field 'nextView'", TextView.class);
        target.setContainer = Utils.findRequiredViewAsType(source, R.id.container_thirdlogiinset_set, "field 'setContainer'", RelativeLayout.class);
        target.newPass = Utils.findRequiredViewAsType(source, R.id.container_thirdlogiinset_set_newpass, "field 'newPass'", SmallHintEditLayout.class);
        target.repeatPass = Utils.findRequiredViewAsType(source, R.id.edit_thirdlogiinset_set_repeatpass, "field 'repeatPass'", EditText.class);
        target.uploadView = Utils.findRequiredViewAsType(source, R.id.txt_thirdlogiinset_set_upload, "field 'uploadView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call fails this check instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iconBack = null;
        target.titleText = null;
        target.phoneEdit = null;
        target.verifyContainer = null;
        target.nextView = null;
        target.setContainer = null;
        target.newPass = null;
        target.repeatPass = null;
        target.uploadView = null;

        this.target = null;
    }
}
