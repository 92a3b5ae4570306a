/*
 * Transient text popup: showText sets the message, shows the dialog and starts a timer that hides
 * it again. The timer subscription is tracked in the injected RxEventManager.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.util.RxUtil;

import rx.Subscriber;
import rx.Subscription;

public class PurpleDialog extends BaseDialog
{

    private RxEventManager rxManager;
    private Subscription subscription;
    private Subscription hideHandle;

    private TextView mTextView;

    public PurpleDialog(Context context)
    {
        super(context);
    }

    /**
     * Only this constructor supplies rxManager, which showText needs.
     */
    public PurpleDialog(Context context, int theme, RxEventManager rxManager)
    {
        super(context, theme);
        this.rxManager = rxManager;
    }

    @Override
    protected void initDialog()
    {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.purple_dialog, null);
        setContentView(root);
        setWindowAnimations(R.style.dialogCenterAnim);
        setCanceledOnTouchOutside(true);
        mTextView = (TextView) root.findViewById(R.id.txt_purple_dialog);
    }

    public void setData(String content)
    {
        mTextView.setText(content);
    }

    public void showText(String content)
    {
        hide();
        // Dropping the previous timer before starting a new one makes repeated calls restart the
        // countdown, so an older timer cannot hide a newer message.
        rxManager.removeSubscription(hideHandle);
        hideHandle = RxUtil.timer(3000).subscribe(new Subscriber()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onNext(Object o)
            {
                // hide() rather than dismiss() keeps the dialog, so the next showText can show it
                // again.
                hide();
            }
        });

        mTextView.setText(content);
        show();
        rxManager.addSubscription(hideHandle);
    }
}
