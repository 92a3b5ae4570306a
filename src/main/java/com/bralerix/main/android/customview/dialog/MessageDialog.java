/*
 * Message popup showing a title, sender, content and sent time, with a confirm button that closes
 * it. The Builder gathers the four strings, creates the dialog with the transparent style, and
 * sizes it to the screen width less 32dp. It then writes the strings straight into the public
 * TextViews.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.app.ColorUtil;

public class MessageDialog extends BaseDialog {
    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Public so the Builder can fill them directly after construction.
     */
    public TextView tvTitle;
    public TextView tvSentUser;
    public TextView tvContent;
    public TextView tvSentTime;
    public Button btnConfirm;

    @Override
    protected void initDialog() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_dialog, null);
        setContentView(mRootView);
        setWindowAnimations(R.style.dialogCenterAnim);
        setCanceledOnTouchOutside(false);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvContent = (TextView) findView(R.id.tv_content);
        tvSentUser = (TextView) findView(R.id.tv_from_name);
        tvSentTime = (TextView) findView(R.id.tv_sent_time);
        btnConfirm = (Button) findView(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> dismiss());
    }

    /**
     * Only the width changes; the current window height is kept.
     */
    public void setWidth(int width) {
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutCenterNor(width, lp.height);
    }

    public static class Builder {
        Context context;
        String time;
        String fromUsername;
        String title;
        String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTime(String time) {
            this.time = time;
            return this;
        }

        public Builder setFromUsername(String fromUsername) {
            this.fromUsername = fromUsername;
            return this;
        }

        /**
         * create writes into the views right after new, so it needs initDialog to have bound them
         * by the time the constructor returns.
         */
        public MessageDialog create() {
            MessageDialog dialog = new MessageDialog(context, R.style.dialog_transparent);
            // On a 1080-pixel screen at density 3, 32dp is 96 pixels, giving a width of 984.
            // Fields never set stay null, and TextView shows null as empty text.
            dialog.setWidth(ColorUtil.getScreenWidth(context) - ColorUtil.dip2px(context, 32.0F));
            dialog.tvContent.setText(content);
            dialog.tvTitle.setText(title);
            dialog.tvSentUser.setText(fromUsername);
            dialog.tvSentTime.setText(time);
            return dialog;
        }
    }
}
