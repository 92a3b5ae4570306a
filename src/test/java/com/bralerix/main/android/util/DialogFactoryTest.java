/*
 * Checks DialogFactory: the prompt dialog shows the text it is given, and dismissDialog closes
 * only the dialog created last while an earlier loading dialog stays showing.
 */
package com.bralerix.main.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bralerix.main.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    @Test
    public void promptDialogShowsTextAndDismissKeepsOnlyTheLatest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFactory factory = new DialogFactory();
        Dialog first = factory.createLoadingDialog(activity);
        Dialog prompt = factory.createPrometDialog(activity, "saving");
        assertEquals("saving", ((TextView) prompt.findViewById(R.id.tv_text)).getText().toString());
        // dismissDialog takes no argument, so it acts on the most recent dialog, here the prompt,
        // and leaves the first one open.
        factory.dismissDialog();
        assertFalse(prompt.isShowing());
        assertTrue(first.isShowing());
    }
}
