/*
 * Dialog in the loading_dialog style that shows one line of text from the toast2_bg layout and
 * stays open when the user touches outside it.
 */
package com.bralerix.main.android.customview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class SimpleToastDialog extends Dialog {

    TextView tv;

    public SimpleToastDialog(Activity context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast2_bg);
        tv = (TextView) findViewById(R.id.tv);
        setCanceledOnTouchOutside(false);
    }

    /**
     * show() runs first because the first show triggers onCreate, which assigns tv; setting the
     * text before that would use a null field.
     */
    public void show(int id) {
        show();
        tv.setText(id);
    }

    public void show(String msg) {
        show();
        tv.setText(msg);
    }
}
