/*
 * Exposes methods to JavaScript in a WebView. Most calls are forwarded as Messages to an
 * H5MessageHandler, so the work leaves the WebView's background bridge thread and runs on the
 * handler's Looper. JSON and base64 image data are parsed here before posting. Two methods instead
 * return strings directly to the page: the session's uid and token as JSON, and the result of
 * CryptoHelper applied to a given string.
 */
package com.bralerix.main.android.util.jsbridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.H5NewUserDetail;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.TransactH5Bean;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.codec.Base64;
import com.bralerix.main.android.util.codec.CryptoHelper;

public class H5JsBridge {

    /**
     * Set once in the constructor; every posted message goes through it.
     */
    protected H5MessageHandler handler;

    public H5JsBridge(H5MessageHandler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void toBox(){
        Message msg = handler.obtainMessage(H5MessageHandler.MSG_OPEN_GIFT_BOX);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void handleViewPage(int pageType) {
        // The page number travels in arg1; arg2 is fixed at -1.
        Message msg = handler.obtainMessage(H5MessageHandler.MSG_VIEW_PAGE, pageType, -1);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void handleSaveImage(String imgUrlOrData) {
        // For a data URL, everything after the first comma is taken as the base64 payload, e.g.
        // "data:image/png;base64,AAAA" gives "AAAA".
        if(imgUrlOrData.startsWith("data:")) {
            String data = imgUrlOrData.substring(imgUrlOrData.indexOf(",") + 1);
            try {
                // Posted first so the saving toast is queued before the decode result.
                handler.sendEmptyMessage(H5MessageHandler.MSG_SAVING);
                byte[] bytes = Base64.decode(data);
                if (bytes != null) {
                    // decodeByteArray returns null for undecodable bytes; the handler turns a null
                    // obj into a save-failed toast.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    Message msg = handler.obtainMessage(H5MessageHandler.MSG_SAVE_BITMAP, bitmap);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(H5MessageHandler.MSG_SAVE_FAILED);
                }
            } catch (Throwable t) {
                handler.sendEmptyMessage(H5MessageHandler.MSG_SAVE_FAILED);
            }
        }else{
            // Any string not starting with "data:" is passed on as a URL to download.
            Message msg = handler.obtainMessage(H5MessageHandler.MSG_SAVE_IMAGE_URL, imgUrlOrData);
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void handleTransact(String jsonStr) {
        try {
            // Malformed JSON throws, is logged, and nothing is posted.
            TransactH5Bean transact = JsonUtil.getGson().fromJson(jsonStr, TransactH5Bean.class);
            if (transact != null) {
                Message msg = handler.obtainMessage(H5MessageHandler.MSG_TRANSACT, transact);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public String getUserDetail(String nonceStr){
        H5NewUserDetail userDetail = new H5NewUserDetail();
        userDetail.uid = UserSession.uid;
        userDetail.token = UserSession.token;
        // platform is always 2, alongside the current session's uid and token.
        userDetail.platform = 2;
        String jsonStr = JsonUtil.getGson().toJson(userDetail, H5NewUserDetail.class);
        return jsonStr;
    }

    @JavascriptInterface
    public void setShareInfo(String jsonStr){
        try {
            H5ShareInfo shareInfo = JsonUtil.getGson().fromJson(jsonStr, H5ShareInfo.class);
            if (shareInfo != null) {
                Message msg = handler.obtainMessage(H5MessageHandler.MSG_SHARE_INFO, shareInfo);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void handleViewUserDetail(String uid){
        if(!TextUtils.isEmpty(uid)){
            Message msg = handler.obtainMessage(H5MessageHandler.MSG_VIEW_USER_DETAIL, uid);
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public String getEncodeDetail(String ori){
        // Null or empty input returns null to the page without calling CryptoHelper.
        return TextUtils.isEmpty(ori)? null: CryptoHelper.decryptWithPublicKey(ori);
    }
}
