/*
 * Fills the annotated view fields of the recording activity and later clears them. The constructor
 * looks up each view by id in the source view, checks its type and writes it into the target's
 * package-visible field. unbind sets those fields to null and drops the target, so the activity no
 * longer holds the views.
 */
package com.bralerix.main.android.module.videorecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class VideoRecordActivity_ViewBinding<T extends VideoRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VideoRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used only in the error message when a required view is missing
        // or has the wrong type.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'surfaceView'", SurfaceView.class);
        target.changeButton = Utils.findRequiredViewAsType(source, R.id.change_camera, "field 'changeButton'", Button.class);
        target.prepareButton = Utils.findRequiredViewAsType(source, R.id.prepare_record, "field 'prepareButton'", Button.class);
        target.startButton = Utils.findRequiredViewAsType(source, R.id.start_record, "field 'startButton'", Button.class);
        target.stopButton = Utils.findRequiredViewAsType(source, R.id.stop_record, "field 'stopButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.surfaceView = null;
        target.changeButton = null;
        target.prepareButton = null;
        target.startButton = null;
        target.stopButton = null;

        // Dropping the target last is what marks this binding as cleared for the check above.
        this.target = null;
    }
}
