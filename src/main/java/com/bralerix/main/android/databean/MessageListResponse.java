/*
 * Turns a message-list response into MessagePushDataBean items. The info field holds an unread
 * count and raw MsgInfoBean rows; getList parses each row's JSON body with Gson into a
 * MsgParseBean, converts it, then copies the row's id, read state and type onto the result. The
 * converted list is cached in list on the first non-empty call, so a later setInfo does not change
 * what getList returns. getData returns this object itself.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.ListResponse;
import com.bralerix.main.android.databean.tables.MsgInfoBean;
import com.bralerix.main.android.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListResponse extends ListResponse<MessagePushDataBean> {
    private InfoBean info;
    private List<MessagePushDataBean> list;

    /**
     * Rows with a null body are skipped, so the result can be shorter than the input; isread above
     * 0 counts as read. E.g. rows with isread 0, isread 1 and a null body give two items, unread
     * then read.
     */
    private List<MessagePushDataBean> parseOlData(List<MsgInfoBean> info) {
        List<MessagePushDataBean> pushDataBeanList = new ArrayList<>();
        for (MsgInfoBean infoBean : info) {
            if (infoBean.body != null) {
                MsgParseBean parseBean = JsonUtil.getGson().fromJson(infoBean.body, MsgParseBean.class);
                MessagePushDataBean pushDataBean = parseBean.parse();
                pushDataBean.id = infoBean.id;
                pushDataBean.isRead = infoBean.isread > 0;
                pushDataBean.type = infoBean.type;
                pushDataBeanList.add(pushDataBean);
            }
        }
        return pushDataBeanList;
    }

    @Override
    public MessageListResponse getData() {
        return this;
    }

    @Override
    public List<MessagePushDataBean> getList() {
        // Null info, null messages or an empty list give a new empty list on each call and leave
        // list uncached.
        if (info == null || info.getMessages() == null || info.getMessages().size() == 0) {
            return new ArrayList<>();
        }

        // Parses only once; every later call returns this same list object.
        if (null == list) {
            list = parseOlData(info.getMessages());
        }

        return list;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        private List<MsgInfoBean> messages;

        public List<MsgInfoBean> getMessages() {
            return messages;
        }

        public void setMessages(List<MsgInfoBean> messages) {
            this.messages = messages;
        }
    }
}
