/*
 * Message record with a read flag and a type code, exposed as a page item through getMaxId.
 */
package com.bralerix.main.android.databean.tables;

import com.bralerix.main.android.databean.IPageItemBean;

public class MsgInfoBean implements IPageItemBean {

    public int id;
    public String userid;
    public String title;
    public String body;
    public long createtime;
    public long updatetime;
    //0未读,1已读
    public int isread;
    //0系统消息,1是暂无用
    public int type;

    @Override
    public int getMaxId() {
        return id;
    }
}
