/*
 * Retrofit interface for the expense-split server. Every method is a form-encoded POST whose
 * @Field names are the form keys, and each returns an Observable carrying the parsed reply. All
 * numbers travel as text, so callers convert ids and amounts before calling. clientKey is the
 * stored token that callers read with SPUtil.readToken.
 */
package com.rallaro.check.api;

import com.rallaro.check.domain.Create;
import com.rallaro.check.domain.Details;
import com.rallaro.check.domain.Group;
import com.rallaro.check.domain.History;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import rx.Observable;

/**
 * The expense split's server calls: a group's cash records (ledgers), their bills and the shares.
 */
public interface CheckApi {

    /**
     * ids is the members' id string the caller passes in; groupcash_id is "0" when the group
     * screen does not yet know a record.
     */
    @FormUrlEncoded
    @POST("/check/group-info")
    Observable<Group> getGroupInfo(@Field("clientKey") String clientKey, @Field("ids") String ids,
                                   @Field("group_id") String groupId, @Field("groupcash_id") String groupcashId);

    @FormUrlEncoded
    @POST("/check/history")
    Observable<History> getHistory(@Field("clientKey") String clientKey, @Field("group_id") String groupId);

    /**
     * Creates a record for the group; group_number is the group's member count.
     */
    @FormUrlEncoded
    @POST("/check/new-groupcash")
    Observable<History> getNewGroupcash(@Field("clientKey") String clientKey, @Field("group_id") String groupId,
                                        @Field("group_number") String groupNumber, @Field("cashname") String name);

    @FormUrlEncoded
    @POST("/check/groupcash-name")
    Observable<History> getGroupcashNewName(@Field("clientKey") String clientKey, @Field("cashname") String name,
                                            @Field("groupcash_id") String groupcashId);

    /**
     * user_id holds the comma-joined ids of the partners sharing the bill and number their count,
     * for example "3,7,9" with "3"; stimestamp is in seconds and stime is the same day as text.
     */
    @FormUrlEncoded
    @POST("/check/create")
    Observable<Create> createGroupCheck(@Field("clientKey") String clientKey, @Field("groupcash_id") String groupcashId,
                                        @Field("group_id") String groupId, @Field("number") String number,
                                        @Field("user_id") String userIds, @Field("groupcost") String groupcost,
                                        @Field("currency") String currency, @Field("stimestamp") String stimestamp,
                                        @Field("invoice") String invoice, @Field("stime") String stime,
                                        @Field("remark") String remark, @Field("type") String type,
                                        @Field("group_number") String groupNumber);

    /**
     * Takes the same fields as createGroupCheck without group_number, plus grouplist_id for the
     * bill being changed, which comes first here.
     */
    @FormUrlEncoded
    @POST("/check/update")
    Observable<Create> getUpdate(@Field("grouplist_id") String grouplistId, @Field("clientKey") String clientKey,
                                 @Field("groupcash_id") String groupcashId, @Field("group_id") String groupId,
                                 @Field("number") String number, @Field("user_id") String userIds,
                                 @Field("groupcost") String groupcost, @Field("currency") String currency,
                                 @Field("stimestamp") String stimestamp, @Field("invoice") String invoice,
                                 @Field("stime") String stime, @Field("remark") String remark,
                                 @Field("type") String type);

    @FormUrlEncoded
    @POST("/check/details")
    Observable<Details> getDetails(@Field("clientKey") String clientKey, @Field("grouplist_id") String grouplistId);

    /**
     * The only call here that sends no clientKey.
     */
    @FormUrlEncoded
    @POST("/check/image")
    Observable<Create> createImage(@Field("file") String image, @Field("type") String type);
}
