/*
 * Holds one step-two entry whose type, IMAGE or TXT, decides between the image fields and the text
 * field. The class is Serializable, so it can go through Java serialization.
 */
package com.bralerix.main.android.databean;

import java.io.Serializable;

public class VoteCreateStep2Bean  implements Serializable{

    public static final int IMAGE = 1;
    public static final int TXT = 2;
    public int type;//1表示选择的是图片计分；2表示文字内容计分
    public String imageEditText;
    public String imageUrl;
    public String txtEditText;

}
