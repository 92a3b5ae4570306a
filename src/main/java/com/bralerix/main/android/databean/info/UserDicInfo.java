/*
 * Response wrapper whose info field nests a UserDicInnerInfo.
 */
package com.bralerix.main.android.databean.info;

/**
 * 用户卡牌合成信息
 */
public class UserDicInfo extends  BaseResponseBean{

    public UserDicInnerInfo info;
}
