package com.bralerix.main.android.constant;

/**
 * Phone areas offered at login and registration. The three arrays are read with one index: the
 * area's name, its calling code and the digit count of a mobile number there.
 */
public class PhoneConstant {

    public static final String[] AREA_LIST = {"中国大陆", "中国香港", "中国澳门", "中国台湾"};

    public static final String[] NUMBER_LIST = {"+86", "+852", "+853", "+886"};

    public static final int[] DIGHT = {11, 8, 8, 9};
}
