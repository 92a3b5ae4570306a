/*
 * Retrofit interface for a user's participation lists and collections. The four participate/{path}
 * methods share one URL template and parameter list and differ only in the bean the reply is
 * decoded into. The caller therefore pairs each path with the method whose response type matches
 * it. BallotPagedDataSource creates this interface on the base-URL client, so these requests go to
 * baseUrl plus participate/ plus the path.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.info.GetURInfo;
import com.bralerix.main.android.databean.info.GetUserCommentInfo;
import com.bralerix.main.android.databean.info.GetUserVoteParse;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ParticipateApi {
    /**
     * path is URL-encoded as one segment, so a value containing / is sent as %2F rather than as a
     * subfolder. page is sent as current and selectedUid as otherUid; a null selectedUid is left
     * out of the URL.
     */
    @POST("participate/{path}")
    Observable<GetUserVoteParse> getParticipatedBallots(@Path("path") String path,
                                                        @Query("token") String token,
                                                        @Query("uid") String uid,
                                                        @Query("current") int page,
                                                        @Query("otherUid") String selectedUid);

    @POST("participate/{path}")
    Observable<GetUserVoteParse> getParticipatedVotes(@Path("path") String path,
                                                      @Query("token") String token,
                                                      @Query("uid") String uid,
                                                      @Query("current") int page,
                                                      @Query("otherUid") String selectedUid);

    @POST("participate/{path}")
    Observable<GetUserCommentInfo> getParticipatedComments(@Path("path") String path,
                                                           @Query("token") String token,
                                                           @Query("uid") String uid,
                                                           @Query("current") int page,
                                                           @Query("otherUid") String selectedUid);

    @POST("participate/{path}")
    Observable<GetURInfo> getParticipatedRecords(@Path("path") String path,
                                                 @Query("token") String token,
                                                 @Query("uid") String uid,
                                                 @Query("current") int page,
                                                 @Query("otherUid") String selectedUid);

    /**
     * Uses a fixed path and no otherUid parameter, unlike the participate/ methods above.
     */
    @POST("collect/getMyCollect.do")
    Observable<GetUserVoteParse> getMyCollects(@Query("token") String token, @Query("uid") String uid, @Query("current") int page);
}
