/*
 * Plain public fields for one attachment record, with no logic.
 */
package com.bralerix.main.android.databean;

public class AttachInfoBean {

    public String id;
    public String url;
    public String image;
    public int position;
    public int status;
    public String createtime;
    public String updatetime;

}
