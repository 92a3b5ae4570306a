/*
 * Holds the access key, key secret, expiration and security token used for image upload.
 */
package com.bralerix.main.android.databean;

/**
 * 上传图片需要用到的数据
 */

public class OSSDataBean {

    public String accesskey;
    public String accesskeysecret;
    public String expiration;
    public String securitytoken;
}
