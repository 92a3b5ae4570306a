/*
 * Dialog that shows why a KOL application failed and offers a reapply action that opens the
 * application screen.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.module.kolapply.KOLApplyActivity;
import com.bralerix.main.android.util.ActivityLauncher;

public class KolFailedDialog extends BaseDialog
{

    private TextView mReApplyView;
    private TextView mFailedReason;

    public KolFailedDialog(Context context)
    {
        super(context);
    }

    public KolFailedDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    protected void initDialog()
    {
        setContentView(R.layout.dialog_kolfailed_main);
        mReApplyView = (TextView) findViewById(R.id.txt_kol_failed_reapply);
        mFailedReason = (TextView) findViewById(R.id.txt_kol_failed_reason);
        // Reapply starts KOLApplyActivity in a new task from the application context with an empty
        // bundle; the dialog itself is not dismissed here.
        mReApplyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                ActivityLauncher.startNewTaskWithExtrasFromAppContext(KOLApplyActivity.class, bundle);
            }
        });

    }

    /**
     * mFailedReason must already be bound by initDialog.
     */
    public void setFailedReason(String reason)
    {
        mFailedReason.setText(reason);
    }
}
