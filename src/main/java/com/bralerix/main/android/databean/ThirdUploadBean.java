package com.bralerix.main.android.databean;

public class ThirdUploadBean {
    /**
     * Every field here, including sex and third, is a String.
     */
    public String headpicurl;//图片地址
    public String nickname;//昵称
    public String sex;//性别
    public String birthday;//生日
    public String returnid;//返回的唯一标识
    public String third;//第三方类型
}
