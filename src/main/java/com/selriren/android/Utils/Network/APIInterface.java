/*
 * Declares the POST endpoints as Retrofit methods that take a raw String body and return
 * Call<String>. The scalars converter set in NetworkCall sends the String unchanged as text/plain
 * and hands back the raw reply. A callback's getAPIB picks one method and returns its Call without
 * executing it; NetworkCall then enqueues the Call and parses the reply as JSON.
 */
package com.selriren.android.Utils.Network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Paths relative to the base URL; each body is the AES text of an EncryptionData. */
public interface APIInterface {
    /**
     * SearchActivity also passes this path as its apitype tag, but only this annotation decides
     * the URL.
     */
    @POST("data_model/course/get_courses") Call<String> get_courses(@Body String body);
    @POST("data_model/course_deprecated/get_course_detail") Call<String> getCourseData(@Body String body);
    @POST("data_model/event/event_card") Call<String> getEventCard(@Body String body);
    @POST("data_model/event/event_registration") Call<String> eventRegistration(@Body String body);
    @POST("data_model/payment/free_order") Call<String> freeOrder(@Body String body);
    @POST("data_model/master_hit/get_states") Call<String> GetState(@Body String body);
    @POST("data_model/master_hit/get_cities") Call<String> GetCity(@Body String body);
    @POST("data_model/payment/save_user_address") Call<String> SAVE_USER_ADDRESS(@Body String body);
    @POST("data_model/payment/get_user_address") Call<String> getUserAddress(@Body String body);
    @POST("data_model/cart/get_cart") Call<String> getCart(@Body String body);
    @POST("data_model/cart/update_cart") Call<String> updateCart(@Body String body);
    @POST("data_model/cart/delete_cart") Call<String> deleteCart(@Body String body);
    @POST("data_model/event/checked_in_users") Call<String> getCheckInUsers(@Body String body);
    @POST("data_model/event/check_in") Call<String> checkIn(@Body String body);
    @POST("data_model/master_hit/master_data") Call<String> getMasterData(@Body String body);
    @POST("data_model/users/get_profile") Call<String> getProfile(@Body String body);
}
