package com.tortanex.adeosun.rests;

import com.tortanex.adeosun.callbacks.CallbackCategories;
import com.tortanex.adeosun.callbacks.CallbackChannel;
import com.tortanex.adeosun.callbacks.CallbackSettings;
import com.tortanex.adeosun.callbacks.CallbackUser;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's API. Status "0" in a reply is success; any other status carries a message.
 */
public interface ApiInterface {

    /**
     * Success is status "0"; any other status carries a message to show.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<CallbackUser> login(@Field("username") String username, @Field("password") String password, @Field("device") String device);

    /**
     * Takes no device field, unlike login.
     */
    @FormUrlEncoded
    @POST("api/register")
    Call<CallbackUser> register(@Field("username") String username, @Field("password") String password, @Field("email") String email);

    /**
     * The username names the account; the old password goes with the new one.
     */
    @FormUrlEncoded
    @POST("api/change_password")
    Call<CallbackUser> changePassword(@Field("username") String username, @Field("old_password") String oldPassword, @Field("new_password") String newPassword);

    @GET("api/settings")
    Call<CallbackSettings> getSettings();

    @GET("api/categories")
    Call<CallbackCategories> getCategories();

    /**
     * order is "latest" or "popular"; a null category_id asks for every category. Pages are 0-based,
     * 15 channels long.
     */
    @GET("api/channels")
    Call<CallbackChannel> getChannels(@Query("order") String order, @Query("category_id") Integer categoryId, @Query("page") int page);

    /**
     * Takes no page, unlike getChannels.
     */
    @GET("api/search")
    Call<CallbackChannel> searchChannels(@Query("keyword") String keyword);

    /**
     * The reply's data carries the channel's new total_count, link1_count and link2_count.
     */
    @FormUrlEncoded
    @POST("api/link1_count")
    Call<CallbackUser> updateLink1Count(@Field("channel_id") int channelId);

    /**
     * The second-link counterpart of updateLink1Count.
     */
    @FormUrlEncoded
    @POST("api/link2_count")
    Call<CallbackUser> updateLink2Count(@Field("channel_id") int channelId);
}
