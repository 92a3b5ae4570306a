// Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: the body of an IM message.
// Subclasses carry @MessageTag, encode themselves to bytes and have a byte[] constructor to decode.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
