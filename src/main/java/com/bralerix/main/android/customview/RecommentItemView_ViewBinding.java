/*
 * Connects a RecommentItemView's three text view fields to the views with matching ids inside a
 * source view, and clears them again on unbind.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class RecommentItemView_ViewBinding<T extends RecommentItemView> implements Unbinder {
    protected T target;

    @UiThread
    public RecommentItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is not a TextView, and the
        // quoted field name appears in that error.
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.txt_recomment_user_name, "field 'userNameView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.txt_recomment_time, "field 'timeTextView'", TextView.class);
        target.commentTextView = Utils.findRequiredViewAsType(source, R.id.txt_recomment_content, "field 'commentTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userNameView = null;
        target.timeTextView = null;
        target.commentTextView = null;

        this.target = null;
    }
}
