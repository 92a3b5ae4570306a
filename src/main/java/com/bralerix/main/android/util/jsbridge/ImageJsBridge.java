/*
 * Lets page JavaScript ask for an image URL to be shown in the save-image dialog.
 * JS_INTERFACE_NAME is the name for this interface. The call is posted to a Handler, so the dialog
 * is built on the Looper of the thread that created this object, and the Context is held weakly so
 * the bridge does not keep the screen alive.
 */
package com.bralerix.main.android.util.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.bralerix.main.android.util.view.ViewUtils;

import java.lang.ref.WeakReference;

public class ImageJsBridge {

    public static final String JS_INTERFACE_NAME = "imagelistner";

    private static final int MSG_OPEN_IMAGE = 1;

    private WeakReference<Context> contextRef;

    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_OPEN_IMAGE:
                    showImage((String)msg.obj);
                    break;
            }
        }
    };

    public ImageJsBridge(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Once the Context has been collected the request is dropped silently.
     */
    private void showImage(String url){
        Context context = contextRef.get();
        if(context!=null){
            // The cast requires the Context passed to the constructor to be an Activity.
            ViewUtils.showSaveImgDialog((Activity)context, url);
        }
    }

    @JavascriptInterface
    public void openImage(String url) {
        Message msg = messageHandler.obtainMessage(MSG_OPEN_IMAGE, url);
        messageHandler.sendMessage(msg);
    }
}
