// Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: the built-in text message,
// encoded as JSON {"content": ..., "extra": ...}.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.push.common.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

@MessageTag(value = "RC:TxtMsg", flag = 3)
public class TextMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String content = "";
    private String extra = "";

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            TextMessage message = new TextMessage();
            message.content = ParcelUtils.readFromParcel(source);
            message.extra = ParcelUtils.readFromParcel(source);
            return message;
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };

    /**
     * The SDK builds outgoing text with TextMessage.obtain(String); this stub has no such factory,
     * so instances come only from bytes or from a Parcel.
     */
    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, UTF_8));
            content = json.optString("content", "");
            extra = json.optString("extra", "");
        } catch (JSONException e) {
            // Malformed JSON throws IllegalArgumentException in this stub; the SDK's TextMessage
            // instead logs the JSONException and keeps its default fields.
            throw new IllegalArgumentException("not a text message: " + e.getMessage(), e);
        }
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            if (extra != null && !extra.isEmpty()) {
                json.put("extra", extra);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }
}
