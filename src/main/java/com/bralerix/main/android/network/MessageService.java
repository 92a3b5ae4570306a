/*
 * Declares the message-centre endpoints: unread count, the paged message list, deleting or reading
 * one message, and reading in bulk. None is marked FormUrlEncoded, so every argument, token and
 * uid included, travels as a URL query parameter of the POST rather than in a body.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.MsgListInfos;
import com.bralerix.main.android.databean.NetInfoResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getMyMessages pages by the ints currentPage and pageSize and also sends maxId as a long.
 * deleteMessage and readMessage pick one message by its long id.
 */
public interface MessageService {

    /**
     * 获取消息未读数
     *
     * @return Observable<NetInfoResponse>
     */
    @POST("message/unreadCount.do")
    Observable<NetInfoResponse> getUnreadCount(@Query("token") String token, @Query("uid") String uid);

    /**
     * 获取我的消息
     * @param token       token
     * @param uid         uid
     * @param currentPage 当前页码
     * @param pageSize    每页数量
     * @param maxId       maxId
     * @return Observable<MsgListInfos>
     */
    @POST("message/getMyMessage.do")
    Observable<MsgListInfos> getMyMessages(@Query("token") String token
            , @Query("uid") String uid
            , @Query("currentPage") int currentPage
            , @Query("pageSize") int pageSize
            , @Query("maxId") long maxId);

    /**
     * 删除消息(通过消息id)
     *
     * @return Observable<NetInfoResponse>
     */
    @POST("message/delMessage.do")
    Observable<NetInfoResponse> deleteMessage(@Query("token") String token, @Query("uid") String uid, @Query("id") long id);

    /**
     * 批量读取消息
     *
     * @return Observable<NetInfoResponse>
     */
    @POST("message/batchReadMessage.do")
    Observable<NetInfoResponse> batchReadMessages(@Query("token") String token, @Query("uid") String uid);


    /**
     * 读取消息
     *
     * @return Observable<NetInfoResponse>
     */
    @POST("message/readMessage.do")
    Observable<NetInfoResponse> readMessage(@Query("token") String token, @Query("uid") String uid, @Query("id") long id);

}
