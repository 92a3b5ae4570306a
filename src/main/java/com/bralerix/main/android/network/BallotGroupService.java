package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.info.EmptyResponse;
import com.bralerix.main.android.databean.info.MultiTestDetailResponse;
import com.bralerix.main.android.databean.info.MultiTestResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every call here posts form-encoded fields. The map-based calls send only the keys the caller
 * puts in the map, so the keys listed in each doc comment have to be added by the caller.
 */
public interface BallotGroupService {

    /**
     * 投票组详情接口
     * @param token token参数
     * @param uid 当前用户id
     * @param tid 投票组tid
     * @return 投票组详情
     */
    @FormUrlEncoded
    @POST("ballot/group/getBallotGroup.do?")
    Observable<MultiTestDetailResponse> getBallotGroup(@Field("token") String token,
                                                    @Field("uid") String uid,
                                                    @Field("tid") String tid);
    /**
     * 投票组列表接口
     * @param params
     * tid tid
     * current 当前页码
     * pagesize 每页条数
     * @return 某一页投票组数据
     */
    @FormUrlEncoded
    @POST("ballot/group/getBallotChilds.do")
    Observable<MultiTestResponse> getBallotChilds(@FieldMap Map<String,String> params);

    /**
     * 参与投票组接口
     * @param params
     * tid 投票组tid
     * uid 当前用户id
     */
    @FormUrlEncoded
    @POST("ballot/group/joinBallotGroup.do")
    Observable<EmptyResponse> joinBallotGroup(@FieldMap Map<String,String> params);

    /**
     * 重新参与投票组接口
     * @param params
     * tid 投票组tid
     * uid 当前用户id
     */
    @FormUrlEncoded
    @POST("ballot/group/reJoinBallotGroup.do")
    Observable<EmptyResponse> reJoinBallotGroup(@FieldMap Map<String,String> params);

}
