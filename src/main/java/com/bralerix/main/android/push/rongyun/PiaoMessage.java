/*
 * Custom IM message type carrying a content string and an optional extra string. It has two
 * serialised forms. As bytes, encode writes a UTF-8 JSON object with content and extra keys, and
 * the byte[] constructor reads it back. As a Parcel, writeToParcel and the Parcel constructor must
 * use the same order, extra then content. obtain builds an outgoing message from content alone.
 */
package com.bralerix.main.android.push.rongyun;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.push.common.ParcelUtils;
import io.rong.push.common.RLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RongIMController.registerMessageType reads this annotation, so the tag value is what identifies
 * the type when registering.
 */
@MessageTag(value = "PIAO:TxtMsg", flag = 3)
public class PiaoMessage extends MessageContent {
    // 自定义消息，一般先定义好类型的名字
    private final  static transient String TYPE_NAME = "PIAO:TextMsg";

    /**
     * Both fields start empty, so keys absent from decoded JSON leave empty strings rather than
     * null.
     */
    private  String content = "";
    private String extra = "";

    /**
     * Delegates to the Parcel constructor, which reads the fields back in writeToParcel's order.
     */
    public static final Parcelable.Creator<PiaoMessage> CREATOR = new Parcelable.Creator<PiaoMessage>() {

        @Override
        public PiaoMessage createFromParcel(Parcel source) {
            return new PiaoMessage(source);
        }

        @Override
        public PiaoMessage[] newArray(int size) {
            return new PiaoMessage[size];
        }
    };

    protected PiaoMessage(){
        // nothing
    }

    public static PiaoMessage obtain(String content) {
        // extra keeps its empty default, so encode omits it for messages built here.
        PiaoMessage model = new PiaoMessage();
        model.setContent(content);
        return model;
    }

    /**
     * 从Parcel中按写入顺序读出extra和content，构造消息实例。
     */
    public PiaoMessage(Parcel in) {

        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *  消息中，除了类型名字，还有有意义的内容，这时一般需要利用这个函数，将类中的有意义的信息放入一个byte数组内，这部分信息对于 Imlib 是不可知的。
     *  但在我们自己的应用中，我们需要获取这部分内容，并按照固定的格式转换成我们类里面的有意义的内容。
     */
    public PiaoMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            RLog.e("JSONException", e1.getMessage());
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is optional; a missing one keeps the empty default.
            if (jsonObj.has("content"))
                setContent(jsonObj.getString("content"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.getString("extra"));

        } catch (JSONException e) {
            // A malformed payload is only logged; the message keeps any field set before the
            // error.
            RLog.e("JSONException", e.getMessage());
        }

    }

    /**
     * 是给 Imlib 调用的，需要把类中的有意义的信息按照自己的格式放入encode这个 byte 数组中，这部分信息对于 Imlib 是不可知的，但在我们自己的应用中，我们需要理解其表达的内容。
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // content is always written, even if empty; extra is written only when non-empty, and
            // the byte constructor then falls back to its empty default.
            jsonObj.put("content", getContent());
            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra",getExtra());
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Reached only if UTF-8 encoding throws, in which case null is returned.
        return null;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 将extra和content依次写入Parcel。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor: extra first, then content.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);

    }
}
