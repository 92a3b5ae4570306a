/*
 * Shows the red_packet_guide layout as a dialog that a touch outside does not close; its close
 * view dismisses it. Both constructors build the content right after the base constructor returns.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bralerix.main.android.R;

public class RedPacketDialog extends BaseDialog {

    private View mRootView;
    public RedPacketDialog(Context context) {
        super(context);
        initDialog();
    }

    public RedPacketDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    @Override
    protected void initDialog() {
        // The root is kept in mRootView so the close view can be looked up from it.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.red_packet_guide, null);
        setContentView(mRootView);
        setCanceledOnTouchOutsideN(false);

        mRootView.findViewById(R.id.red_pkt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
