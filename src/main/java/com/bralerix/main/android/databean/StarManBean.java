/*
 * Describes one star character as public fields: an id, a name and a character type, several
 * string fields, tag texts, a deletion flag and two long timestamps.
 */
package com.bralerix.main.android.databean;

public class StarManBean {

    public int id;
    public String name;
    public String head;
    public String hand;
    public String body;
    public String whole;
    public String brighttag;
    public String darktag;
    public int charactertype;
    public String headLittle;
    public String starlightImg;
    public int isdelete;
    public long createtime;
    public long updatetime;

    public String leftBrighttag;
    public String leftDraktag;
    public String rightTxt;
}
