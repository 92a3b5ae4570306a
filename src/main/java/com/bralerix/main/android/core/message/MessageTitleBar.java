package com.bralerix.main.android.core.message;

import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.main.PiaoApplication;

/**
 * @desc 消息页面TitleBar
 */
public class MessageTitleBar {

    private View rootView;
    private ActionCallback backListener;
    private TextView unreadText;
    private View backButton;
    private View rightView;
    private String moreThan99Text;

    public MessageTitleBar(View rootView, ActionCallback backListener) {
        this.rootView = rootView;
        this.backListener = backListener;
        bindViews();
    }

    private void bindViews() {
        unreadText = (TextView) rootView.findViewById(R.id.txt_message_num);
        backButton = rootView.findViewById(R.id.img_title_back);
        rightView = rootView.findViewById(R.id.txt_title_right);
        moreThan99Text = PiaoApplication.getContext().getResources().getString(R.string.more_than_99);
        bindBackClick();
    }
 
    private void bindBackClick() {
        if (backListener == null || backButton == null) return;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    private void onBackClicked() {
        if(backListener != null){
            backListener.onAction();
        }
    }

    public void setUnreadCount(int count){
        if (unreadText == null) return;
        if(count > 0){
            unreadText.setText("(" + count + ")");
            rightView.setVisibility(View.VISIBLE);
        } else {
            unreadText.setText("");
            rightView.setVisibility(View.GONE);
        }
    }

    public View getRightView(){
        return rightView;
    }
}
