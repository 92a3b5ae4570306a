/*
 * Retrofit interface for messages: the unread count, marking one message or a group as read,
 * deleting, and three message lists. Every method is a form post. The first four take token and
 * uid as named fields, and the list calls take their whole body from a map.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.MessageListResponse;
import com.bralerix.main.android.databean.NetInfoResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageApi {

    @FormUrlEncoded
    @POST("message/unreadCount.do")
    public Observable<NetInfoResponse> getUnreadCount(@Field("token") String token, @Field("uid") String uid);

    /**
     * markMessageRead and deleteMessage share this shape, with the message id sent as a long.
     */
    @FormUrlEncoded
    @POST("message/readMessage.do")
    Observable<NetInfoResponse> markMessageRead(@Field("token") String token, @Field("uid") String uid, @Field("id") long id);

    @FormUrlEncoded
    @POST("message/batchRead.do")
    Observable<NetInfoResponse> batchRead(@Field("token") String token, @Field("uid") String uid, @Field("groups") int groups);

    @FormUrlEncoded
    @POST("message/delMessage.do")
    Observable<NetInfoResponse> deleteMessage(@Field("token") String token, @Field("uid") String uid, @Field("id") long id);

    /**
     * A null key or value in the map makes Retrofit throw when the request is built; the same
     * holds for the other two list calls.
     */
    @FormUrlEncoded
    @POST("message/commentMessage.do")
    public Observable<MessageListResponse> getCommentMessages(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("message/noticeMessage.do")
    public Observable<MessageListResponse> getNoticeMessages(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("message/ballotMessage.do")
    public Observable<MessageListResponse> getBallotMessages(@FieldMap Map<String, String> paramsMap);
}
