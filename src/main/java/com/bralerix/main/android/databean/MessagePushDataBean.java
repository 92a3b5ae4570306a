package com.bralerix.main.android.databean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message of the message center: built from a push (AlibabaPushParser, RongPushParser,
 * MessageDataManager) or from a server message body (MsgParseBean.parse), cached per user in the
 * ORMLite table, and passed to MessageActivity as a Parcelable.
 */
@DatabaseTable(tableName = "messagepushdata")
public class MessagePushDataBean implements Parcelable {

    /**
     * Message tabs, as MessageListFragment numbers them: votes, comments, notices.
     */
    private static final int TYPE_VOTE = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_NOTICE = 2;

    @DatabaseField(generatedId = true)
    public int databaseid;

    /**
     * Server message id.
     */
    @DatabaseField
    public int id;

    /**
     * Push message id; two rows with the same uuid are the same message.
     */
    @DatabaseField
    public String uuid;

    /**
     * The user this message belongs to (the receiver).
     */
    @DatabaseField
    public String uid;

    /**
     * The sender.
     */
    @DatabaseField
    public String fromuser;

    @DatabaseField
    public String nickname;

    @DatabaseField
    public String headpicurl;

    @DatabaseField
    public int sex;

    @DatabaseField
    public String viptype;

    @DatabaseField
    public String note3;

    /**
     * The sender's signature (note2).
     */
    @DatabaseField
    public String userinfo;

    @DatabaseField
    public String event;

    @DatabaseField
    public String content;

    @DatabaseField
    public String title;

    /**
     * The ballot the message is about.
     */
    @DatabaseField
    public String theme;

    @DatabaseField
    public String ballotHead;

    @DatabaseField
    public String failDetail;

    /**
     * How to open the ballot: 3 funny detail, 4 hot detail, otherwise vote detail.
     */
    @DatabaseField
    public int recommend;

    /**
     * Sender's time as the push carries it.
     */
    @DatabaseField
    public String datetime;

    /**
     * Receipt (or server) time in milliseconds.
     */
    @DatabaseField
    public long time;

    @DatabaseField
    public int type;

    @DatabaseField(columnName = "isRead")
    public boolean isRead;

    public String notificationTitle;

    public boolean isChoose;

    public MessagePushDataBean() {
    }

    public String getContent() {
        return content;
    }

    public String getEvent() {
        return event;
    }

    public String getFromuser() {
        return fromuser;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * The tab the message belongs to, from its event: comments and replies, votes on and
     * collections of one's ballots, everything else (system, KOL, money, hot/top...) is a notice.
     */
    public int getMessageType() {
        if (TextUtils.isEmpty(event)) {
            return TYPE_NOTICE;
        }
        switch (event) {
            case "comment_agree":
            case "comment_disagree":
            case "msg_comment_receive":
            case "msg_reply_receive":
            case "letter_receive":
                return TYPE_COMMENT;
            case "theme_ballot":
            case "theme_collection":
            case "ballot_agree":
            case "ballot_concern":
                return TYPE_VOTE;
            default:
                return TYPE_NOTICE;
        }
    }

    protected MessagePushDataBean(Parcel in) {
        databaseid = in.readInt();
        id = in.readInt();
        uuid = in.readString();
        uid = in.readString();
        fromuser = in.readString();
        nickname = in.readString();
        headpicurl = in.readString();
        sex = in.readInt();
        viptype = in.readString();
        note3 = in.readString();
        userinfo = in.readString();
        event = in.readString();
        content = in.readString();
        title = in.readString();
        theme = in.readString();
        ballotHead = in.readString();
        failDetail = in.readString();
        recommend = in.readInt();
        datetime = in.readString();
        time = in.readLong();
        type = in.readInt();
        isRead = in.readByte() != 0;
        notificationTitle = in.readString();
        isChoose = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(databaseid);
        dest.writeInt(id);
        dest.writeString(uuid);
        dest.writeString(uid);
        dest.writeString(fromuser);
        dest.writeString(nickname);
        dest.writeString(headpicurl);
        dest.writeInt(sex);
        dest.writeString(viptype);
        dest.writeString(note3);
        dest.writeString(userinfo);
        dest.writeString(event);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(theme);
        dest.writeString(ballotHead);
        dest.writeString(failDetail);
        dest.writeInt(recommend);
        dest.writeString(datetime);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(notificationTitle);
        dest.writeByte((byte) (isChoose ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessagePushDataBean> CREATOR = new Creator<MessagePushDataBean>() {
        @Override
        public MessagePushDataBean createFromParcel(Parcel in) {
            return new MessagePushDataBean(in);
        }

        @Override
        public MessagePushDataBean[] newArray(int size) {
            return new MessagePushDataBean[size];
        }
    };
}
