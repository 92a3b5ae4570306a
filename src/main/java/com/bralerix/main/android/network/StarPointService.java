package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.info.CatchSingleStarResponese;
import com.bralerix.main.android.databean.info.CatchStarEnergyResponse;
import com.bralerix.main.android.databean.info.CatchStarResponse;
import com.bralerix.main.android.databean.info.StarDynamicResponse;
import com.bralerix.main.android.databean.info.StarRankResponse;
import com.bralerix.main.android.databean.info.StarTagsResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every call posts a form built from the caller's map, so the key names must match those in each
 * doc comment. The paging keys here are current, pagesize and maxid, not the currentPage and
 * pageSize used by StarService. pickPoint also needs angle. getPointRanking type is 1, 2 or 3 as
 * listed.
 */
public interface StarPointService {

    /**
     * 星光排行
     * @param params type：排行榜类型 current 当前页码 pagesize 每页条数 token  uid
     *               type:1-总榜,2-周榜,3-日榜
     * @return 排行数据
     */
    @FormUrlEncoded
    @POST("point/pointRanking.do")
    Observable<StarRankResponse> getPointRanking(@FieldMap Map<String, String> params);

    /**
     * 最新动态
     * @param params pagesize 每页数 current 当前页 uid（必填，用户id） maxid（必填，当前的最大id）token（必填,token）
     * @return 最新动态数据
     */
    @FormUrlEncoded
    @POST("point/getNewDynamic.do")
    Observable<StarDynamicResponse> getNewDynamics(@FieldMap Map<String, String> params);

    /**
     * 个人标签
     * @param params uid（必填字段）token（必填字段）
     * @return 个人标签数据
     */
    @FormUrlEncoded
    @POST("character/getAllPersonaltag.do")
    Observable<StarTagsResponse> getAllPersonalTags(@FieldMap Map<String, String> params);



    /*************************抓卡*****************************/

    /**
     * 获取抓卡页面数据
     * @param params uid，token
     * @return 抓卡页面数据
     */
    @FormUrlEncoded
    @POST("point/getPointCenterData.do")
    Observable<CatchStarResponse> getPointCenterData(@FieldMap Map<String, String> params);

    /**
     * 确认抓取
     * @param params angle，uid，token
     * @return 抓取结果
     */
    @FormUrlEncoded
    @POST("point/pickPoint.do")
    Observable<CatchSingleStarResponese> pickPoint(@FieldMap Map<String, String> params);

    /**
     * 补充氧气，唯一接口
     * @param params uid，token
     * @return 抓卡体能值
     */
    @FormUrlEncoded
    @POST("point/pickBall.do")
    Observable<CatchStarEnergyResponse> pickBall(@FieldMap Map<String, String> params);

}
