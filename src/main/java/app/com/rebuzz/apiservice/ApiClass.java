/*
 * Declares the Retrofit contract for the app's backend, where each method describes one HTTP
 * request: its annotations set the verb, the relative path or a caller-given URL, the static
 * headers and how the body is encoded, and Retrofit builds the implementation at runtime. Most
 * methods return Observable<Main>, so the Retrofit instance needs an RxJava 2 call adapter, and
 * nothing is sent until the Observable is subscribed; the sync-* calls and
 * updateNotificationStatus return a plain Call<Main> instead. Most backend calls carry
 * caller-computed sign and salt headers, and many come in overload pairs where one version adds a
 * token header. Request data goes out in one of three forms: a @Body object written by the
 * registered converter, url-encoded form fields, or multipart parts for images.
 */
package app.com.rebuzz.apiservice;

import app.com.rebuzz.model.Main;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit rejects service interfaces that extend other interfaces, so any new endpoint has to be
 * declared directly in this interface.
 */
public interface ApiClass {

    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("forgot-password")
    Observable<Main> forgotPasswordData(@Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * The caller's string fills the {path} placeholder and is URL-encoded by default, so this one
     * declaration can reach several POST endpoints that share the same headers and body shape. A
     * null path throws when the request is built.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("{path}")
    Observable<Main> getLoginData(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * The shape matches getLoginData. The trailing comma in the header array is legal Java and
     * adds no extra header.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> getRegistrationData(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * This has the same path-template, signed-header and body shape as getLoginData. Which
     * endpoint it reaches depends only on the path argument.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("{path}")
    Observable<Main> getSocialLogin(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> getSocialLoginSteem(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt,
                                         @Field("state") String state, @Field("city") String city, @Field("timezone") String timezone, @Field("device_id") String device_id,
                                         @Field("device_type") String device_type,
                                         @Field("imei_number") String imei_number,
                                         @Field("fcm_id") String fcm_id,
                                         @Field("lat") String lat,
                                         @Field("lon") String lon,
                                         @Field("packagename") String packagename,
                                         @Field("version_code") int version_code,
                                         @Field("country_code") String country_code,
                                         @Field("country") String country,
                                         @Field("type") String steem,
                                         @Field("safetynettoken") String safetynettoken,
                                         @Field("steem_user") Object steem_user
    );

    /**
     * This is another path-templated JSON call with sign and salt headers. The body object must
     * not be null.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("{path}")
    Observable<Main> getSocialLoginVerified(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);


    /**
     * The Accept value here is a different media type from most calls, while the FCMUser-Agent
     * header stays the same. Any server-side versioning keyed on Accept therefore sees this call
     * separately. steem_user is converted to a string in the same way as in getSocialLoginSteem.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/com.bravo.app.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("steem-authentication")
    Observable<Main> steemAuthentication(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                         @Field("steem_user") Object steem_user
    );

    @Headers({
            "Accept: application/com.bravo.app.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> getCountryData(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Body String password);

    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @FormUrlEncoded
    @POST("{path}")
    Observable<Main> getLoadPreferenceData(@Path(value = "path") String path,
                                           @Field("device_id") String device_id,
                                           @Field("safetynettoken") String safetynettoken, @Field("version_code") int version_code);

    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @Multipart
    @POST("chat-image")
    Observable<Main> addChatImage(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                  @Part MultipartBody.Part image);

    /**
     * JSON search request that always needs a token header. Because Retrofit skips null header
     * values, passing a null token sends the request without that header.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("chat-search-people")
    Observable<Main> chatSearchPeople(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * Overload without a token. Java chooses between the two declarations by argument count.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("recent-activities")
    Observable<Main> getAllRecentActivitiesData(@Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing twin of the method above, hitting the same endpoint. Retrofit drops a header
     * whose value is null, so calling this with a null token produces the same request as the
     * three-argument version.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("recent-activities")
    Observable<Main> getAllRecentActivitiesData(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * Form-encoded search against a caller-chosen path. page and version_code are primitives, so
     * they are always sent, while a null keyword, tab, sort_by or device_type is left out of the
     * body.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> getSearch(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt,
                               @Field("keyword") String keyword, @Field("page") int page, @Field("tab") String tab, @Field("sort_by") String sort_by, @Field("version_code") int version_code, @Field("device_type") String device_type);

    /**
     * Same fields as the overload above, plus a token header, for calls made with a signed-in
     * session.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> getSearch(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                               @Field("keyword") String keyword, @Field("page") int page, @Field("tab") String tab, @Field("sort_by") String sort_by, @Field("version_code") int version_code, @Field("device_type") String device_type);

    /**
     * JSON autocomplete request without a token. The body object is written by the registered
     * converter and must not be null.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("general-search-autocomplete")
    Observable<Main> getSearchAutoCompleteData(@Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing overload of the autocomplete call. Apart from the token header, it sends the
     * same request.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("general-search-autocomplete")
    Observable<Main> getSearchAutoCompleteData(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * JSON listing request for general search, without a token.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("general-search-listing")
    Observable<Main> getSearchListingData(@Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing overload of the listing call. It reaches the same endpoint with the same body.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("general-search-listing")
    Observable<Main> getSearchListingData(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);


    /**
     * This call carries no sign, salt or token headers, only the device id and version code as
     * form fields against the given path.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> getWeviewCall(@Path(value = "path") String path,
                                   @Field("device_id") String device_id, @Field("version_code") int version_code);

    /**
     * The int user_id is written as decimal text into the path; for example, 42 gives
     * user/42/userlikes relative to the base URL.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{user_id}/userlikes")
    Observable<Main> getUserLikes(@Path("user_id") int user_id, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * This overload adds a token header. The path is built the same way, so 42 still gives
     * user/42/userlikes.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{user_id}/userlikes")
    Observable<Main> getUserLikes(@Path("user_id") int user_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * Multipart profile update that sends one raw image part and then one part per map entry. Each
     * map key becomes a part name, and each RequestBody keeps its own content type. Retrofit
     * throws if the map, or any key or value in it, is null. A null image is skipped, so only the
     * map parts are sent.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @Multipart
    @POST("user/update-profile")
    Observable<Main> userProfileUpdate(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                       @Part MultipartBody.Part image,
                                       @PartMap Map<String, RequestBody> multipart_data);

    /**
     * This targets the same update-profile endpoint but sends only the raw image part. A null
     * image leaves the body with no parts, and OkHttp then fails to build it.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @Multipart
    @POST("user/update-profile")
    Observable<Main> userVerifyNameProfile(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                           @Part MultipartBody.Part image);

    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/update-profile")
    Observable<Main> userProfileUpdate(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                       @Body Object getdata);

    /**
     * Both raw parts are added before the map entries, in parameter order. Each MultipartBody.Part
     * must carry its own form-data name so the two files can be told apart.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @Multipart
    @POST("user/update-profile")
    Observable<Main> userProfileUpdateWithCover(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                                @Part MultipartBody.Part image,
                                                @Part MultipartBody.Part cover,
                                                @PartMap Map<String, RequestBody> multipart_data);

    /**
     * Retrofit omits any null String field, so a caller can send only phone and mobile_code, or
     * only email, by passing null for the others. version_code is always present because it is an
     * int.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("user-verify")
    Observable<Main> userVerify(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                @Field("mobile_code") String mobile_code,
                                @Field("phone") String phone,
                                @Field("email") String email,
                                @Field("device_id") String device_id,
                                @Field("version_code") int version_code);

    /**
     * Both OTP fields are optional in the same way: a null value leaves that field out of the form
     * body.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("user-verify-otp")
    Observable<Main> userVerifyOtp(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                   @Field("phone_otp") String phone_otp,
                                   @Field("email_otp") String email_otp,
                                   @Field("device_id") String device_id,
                                   @Field("version_code") int version_code);

    /**
     * Form-encoded call carrying username, master_pin, id and type along with device details. It
     * needs sign, salt and token headers.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("username")
    Observable<Main> userVerifyName(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                    @Field("username") String username,
                                    @Field("master_pin") String master_pin,
                                    @Field("id") String id,
                                    @Field("type") String type,
                                    @Field("device_id") String device_id,
                                    @Field("version_code") int version_code);

    /**
     * Generic JSON POST to a caller-chosen path without a token. The path is URL-encoded into the
     * {path} slot.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("{path}")
    Observable<Main> getPostData(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing overload of getPostData. Apart from the token header, it sends the same
     * request.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("{path}")
    Observable<Main> getPostData(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST
    Observable<Main> getPostDetail(@Url String url, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing overload of getPostDetail. The URL is resolved against the base in the same
     * way.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST
    Observable<Main> getPostDetail(@Url String url, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * The caller supplies the full URL, and the page number goes in the form body as
     * comment_current_page. Because it is an int, it is always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST
    Observable<Main> commentPaginationCall(@Url String url, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                           @Field("comment_current_page") int page);

    /**
     * Overload of the comment paging call without a token. It sends the same single form field.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST
    Observable<Main> commentPaginationCall(@Url String url, @Header("sign") String signature, @Header("salt") String salt,
                                           @Field("comment_current_page") int page
    );

    /**
     * Both paging values are ints and always sent. For example, page 2 with per_page 10 gives
     * page=2&per_page=10 in the body.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST
    Observable<Main> replyPaginationCall(@Url String url, @Header("sign") String signature, @Header("salt") String salt,
                                         @Field("page") int page, @Field("per_page") int per_page

    );
    /**
     * Token-bearing overload of replyPaginationCall. It sends the same page and per_page fields.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST
    Observable<Main> replyPaginationCall(@Url String url, @Header("sign") String signature, @Header("salt") String salt,
                                         @Header("token") String token,
                                         @Field("page") int page,@Field("per_page") int per_page

    );

    /**
     * The reply id goes into the path and the new text goes into the "reply" form field. A null
     * reply leaves the field out entirely.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{reply_id}/edit-comment-reply")
    Observable<Main> editCommentReplyCall(@Path(value = "reply_id") int reply_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                          @Field("reply") String reply);

    /**
     * The parameter named comment is sent under the form field "reply". giphy_url, timezone and
     * device_id are omitted when null. client_lib and version_code are always sent because they
     * are ints.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{comment_id}/add-comment-reply")
    Observable<Main> addCommentReplyToBuzz(@Path(value = "comment_id") int comment_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                           @Field("reply") String comment,
                                           @Field("giphy_url") String giphy_url,
                                           @Field("timezone") String timezone,
                                           @Field("client_lib") int client_lib,
                                           @Field("device_id") String device_id, @Field("version_code") int version_code);


    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @Multipart
    @POST("user/{comment_id}/add-comment-reply")
    Observable<Main> addCommentReplyToBuzzWithImage(@Path(value = "comment_id") int comment_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                                    @Part MultipartBody.Part image,
                                                    @PartMap Map<String, RequestBody> multipart_data);

    /**
     * Edits a comment by path id. The new text is sent as the "comment" form field.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{comment_id}/edit-comment")
    Observable<Main> editCommentCall(@Path(value = "comment_id") int comment_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                     @Field("comment") String comment);


    /**
     * The buzz id is placed in the path. comment, timezone, device_id and giphy_url are dropped
     * when null, so a reply that is only a GIF can omit the text.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{buzz_id}/add-comment")
    Observable<Main> addCommentToBuzz(@Path(value = "buzz_id") int buzz_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                      @Field("comment") String comment,
                                      @Field("timezone") String timezone,
                                      @Field("client_lib") int client_lib,
                                      @Field("device_id") String device_id,
                                      @Field("giphy_url") String giphy_url,
                                      @Field("version_code") int version_code);


    /**
     * Multipart version of addCommentToBuzz. The map supplies the text fields as parts, and a null
     * image is skipped.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @Multipart
    @POST("user/{buzz_id}/add-comment")
    Observable<Main> addCommentToBuzzImage(@Path(value = "buzz_id") int buzz_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                           @Part MultipartBody.Part image,
                                           @PartMap Map<String, RequestBody> multipart_data);

    /**
     * Profile fetch without a token. The user id goes into the path, and the other values are sent
     * as form fields.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{user_id}")
    Observable<Main> getProfileData(@Path(value = "user_id") int user_id, @Header("sign") String signature, @Header("salt") String salt, @Field("timezone") String timezone,  @Field("version_code") int version_code,@Field("device_type") String device_type);

    /**
     * Token-bearing overload of getProfileData. It reaches the same user/{user_id} path.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{user_id}")
    Observable<Main> getProfileData(@Path(value = "user_id") int user_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Field("timezone") String timezone, @Field("version_code") int version_code,@Field("device_type") String device_type);

    /**
     * This is the second getLoadPreferenceData. It adds a token header and the
     * notification_read_date field but still sends no sign or salt. Java picks it over the
     * four-argument version by parameter count.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("{path}")
    Observable<Main> getLoadPreferenceData(@Path(value = "path") String path, @Header("token") String token,
                                           @Field("device_id") String device_id,
                                           @Field("safetynettoken") String safetynettoken,
                                           @Field("notification_read_date") String notification_read_date,
                                           @Field("version_code") int version_code

    );

    /**
     * JSON device-info save for a signed-in session, posted to a caller-chosen path.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> saveDeviceInfo(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * Overload of saveDeviceInfo without a token, posted to the same caller-chosen path.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> saveDeviceInfo(@Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * The only form field is type. The path id is written as decimal text into user/{id}/re-buzz.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("user/{id}/re-buzz")
    Observable<Main> addReBuzz(@Path(value = "id") int id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                               @Field("type") String type);

    /**
     * This uses the same URL pattern as addReBuzz but adds comment and giphy_url fields. Either of
     * them can be left out by passing null.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("user/{buzz_id}/re-buzz")
    Observable<Main> addReBuzzWithComment(@Path(value = "buzz_id") int buzz_id, @Header("sign") String signature, @Header("salt") String salt,
                                          @Header("token") String token,
                                          @Field("comment") String comment,
                                          @Field("giphy_url") String giphy_url,
                                          @Field("type") String type);

    /**
     * JSON people search without a token.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("search-people")
    Observable<Main> getFindPeople(@Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing overload of getFindPeople. It reaches the same search-people endpoint.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("search-people")
    Observable<Main> getFindPeople(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * JSON friends listing without a token.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("get-my-friends")
    Observable<Main> getFollowers(@Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing overload of getFollowers. It sends the same JSON body to the same endpoint.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("get-my-friends")
    Observable<Main> getFollowers(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * Two path placeholders are filled by name, so parameter order does not need to match the
     * template. For example, 7 and "followers" give user/7/followers. A null path string throws.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("user/{user_id}/{path}")
    Observable<Main> getReBuzzes(@Path(value = "user_id") int user_id, @Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing overload of getReBuzzes. It fills both placeholders in the same way.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("user/{user_id}/{path}")
    Observable<Main> getReBuzzes(@Path(value = "user_id") int user_id, @Path(value = "path") String path, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * The buzz id fills the path, and the JSON body carries the remaining request data.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("buzz-activity-people/{buzz_id}")
    Observable<Main> getPeopleWhoLikeOrRebuzz(@Path(value = "buzz_id") int buzz_id, @Header("sign") String signature, @Header("salt") String salt, @Body Object getdata);

    /**
     * Token-bearing overload of getPeopleWhoLikeOrRebuzz. It reaches the same buzz-activity-people
     * endpoint.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("buzz-activity-people/{buzz_id}")
    Observable<Main> getPeopleWhoLikeOrRebuzz(@Path(value = "buzz_id") int buzz_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * The path string "storiess" is used exactly as written. page and version_code are ints and
     * always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("storiess")
    Observable<Main> stories(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Field("page") int page,@Field("version_code") int version_code, @Field("device_type") String device_type);

    /**
     * The headers here differ from most calls: a different Accept type and a real User-Agent
     * header. OkHttp adds its default User-Agent only when none is present, so this value is the
     * one sent. Both ids are primitives, so both fields are always present.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/com.bravo.app.v1.full+json",
            "User-Agent: Android"})
    @POST("get-comment-reply-by-id")
    Observable<Main>getCommentOrReply(@Header("sign") String signature, @Header("salt") String salt,@Header("token") String token,
                                      @Field("comment_id") int comment_id,
                                      @Field("reply_id") int reply_id
    );


    /**
     * This call has no static headers, so neither the Accept nor the agent header is added.
     * Passing an absolute url sends the request to that host instead of the base URL. Null String
     * fields are omitted from the form body.
     */
    @FormUrlEncoded
    @POST
    Observable<Main> getInstaAccessToken(@Url String url,
                                         @Field("app_id") String app_id,
                                         @Field("app_secret") String app_secret,
                                         @Field("grant_type") String grant_type,
                                         @Field("redirect_uri") String redirect_uri,
                                         @Field(value = "code") String code
    );

    /**
     * This is the only GET here. fields and access_token are appended to the caller's URL as query
     * parameters, and a null value leaves that parameter out.
     */
    @GET
    Observable<Main> retriveInstaUserInfo(@Url String url,
                                          @Query("fields") String fields,
                                          @Query("access_token") String accessToken
    );

    /**
     * The caller provides the publish URL. isClip is sent as a String form field, and a null
     * giphy_url or isClip is omitted.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST
    Observable<Main> publishReBuzz(@Url String url, @Header("sign") String signature, @Header("salt") String salt,
                                   @Header("token") String token,
                                   @Field("title") String title,
                                   @Field("buzz_text") String buzzText,
                                   @Field("client_lib") int client_lib,
                                   @Field("device_id") String device_id,
                                   @Field("version_code") int version_code,
                                   @Field("giphy_url") String giphy_url,
                                   @Field("isClip") String isClip
    );

    /**
     * The field list matches publishReBuzz, followed by the boost fields. trending_buzz_id and
     * boost_id are ints and always sent, while the String boost values are dropped when null.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST
    Observable<Main> publishReBuzzWithBoost(@Url String url, @Header("sign") String signature, @Header("salt") String salt,
                                   @Header("token") String token,@Field("title") String title,
                                   @Field("buzz_text") String buzzText,
                                   @Field("client_lib") int client_lib,
                                   @Field("device_id") String device_id,
                                   @Field("version_code") int version_code,
                                   @Field("giphy_url") String giphy_url,
                                    @Field("isClip") String isClip,
                                   @Field("trending_boost_amount") String trending_boost_amount,
                                   @Field("trending_buzz_id") int trending_buzz_id,
                                   @Field("boost_id") int boost_id,
                                   @Field("boost_tags") String boost_tags,
                                   @Field("isBoost") String isBoost
    );

    /**
     * The named fields come first, then one form field per map entry, each as key=value. Retrofit
     * throws if the polls map, or any key or value in it, is null. An empty map adds nothing.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST
    Observable<Main> publishBuzzPoll(@Url String url, @Header("sign") String signature, @Header("salt") String salt,
                                     @Header("token") String token,
                                   @Field("title") String title,
                                   @Field("buzz_text") String buzzText,
                                   @Field("client_lib") int client_lib,
                                   @Field("device_id") String device_id,
                                   @Field("version_code") int version_code,
                                   @FieldMap Map<String, String> polls
                           );



    /**
     * The field order matches publishBuzzPoll with the boost fields added before the poll map. The
     * map's null rules are the same.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST
    Observable<Main> publishBuzzPollWithBoost(@Url String url, @Header("sign") String signature, @Header("salt") String salt,
                                     @Header("token") String token,
                                     @Field("title") String title,
                                     @Field("buzz_text") String buzzText,
                                     @Field("client_lib") int client_lib,
                                     @Field("device_id") String device_id,
                                     @Field("version_code") int version_code,
                                    @Field("trending_boost_amount") String trending_boost_amount,
                                     @Field("trending_buzz_id") int trending_buzz_id,
                                     @Field("boost_id") int boost_id,
                                     @Field("boost_tags") String boost_tags,
                                     @Field("isBoost") String isBoost,
                                     @FieldMap Map<String, String> polls
    );


    /**
     * Group data is sent as one string in the "data" form field. A null value leaves the form with
     * no fields.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("add-group")
    Observable<Main> addGroup(@Header("sign") String signature, @Header("salt") String salt,
                              @Header("token") String token,
                              @Field("data") String data
    );

    /**
     * Only version_code is a primitive, so it is always sent. Each String field, including
     * memberid, is omitted when null.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("group")
    Observable<Main> createGroupOnServer(@Header("sign") String signature, @Header("salt") String salt,
                                         @Header("token") String token,
                                         @Field("fcm_group_id") String fcm_group_id,
                                         @Field("group_name") String group_name,
                                         @Field("group_image") String group_image,
                                         @Field("memberid") String memberid,
                                         @Field("action") String action,
                                         @Field("type") String type,
                                         @Field("device_type") String device_type,
                                         @Field("version_code") int version_code
    );

    /**
     * buzz_id is an int and always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("save-buzz")
    Observable<Main> saveBuzz(@Header("sign") String signature, @Header("salt") String salt,
                              @Header("token") String token,
                              @Field("buzz_id") int buzzId);

    /**
     * buzz_id is a String here, unlike the int used elsewhere. isClip is a boolean and goes out as
     * the text true or false. user_ids is sent as one string, not as a repeated field.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("share-buzz")
    Observable<Main> shareBuzz(@Header("sign") String signature, @Header("salt") String salt,
                               @Header("token") String token,
                               @Field("buzz_id") String buzz_id,
                               @Field("message") String message,
                               @Field("user_ids") String user_ids,
                               @Field("isClip") boolean isClip
                               );

    /**
     * Form-encoded leaderboard request using the alternate Accept type and a plain User-Agent
     * header. page and per_page are always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/com.bravo.app.v1.full+json",
            "User-Agent: Android"})
    @POST("leaderboard")
    Observable<Main>getLeaderBoard(@Header("sign") String signature, @Header("salt") String salt,@Header("token") String token,
                                   @Field("sort_by") String sort_by,
                                   @Field("period") String period,
                                   @Field("country_by") String country_by,
                                   @Field("page") int page,
                                   @Field("per_page") int per_page
    );

    /**
     * POST with no body parameter. Retrofit sends an empty request body, so all the input for this
     * call is in the headers.
     */
    @Headers({
            "Accept: application/com.bravo.app.v1.full+json",
            "User-Agent: Android"})
    @POST("witness-votes")
    Observable<Main> getWitnessVotesList(@Header("sign") String signature, @Header("salt") String salt,@Header("token") String token
    );


    /**
     * The boolean is sent as the text true or false, next to the int user_id.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/com.bravo.app.v1.full+json",
            "User-Agent: Android"})
    @POST("update-witness-vote")
    Observable<Main> updateWitnessVote(@Header("sign") String signature, @Header("salt") String salt,@Header("token") String token,
                                       @Field("user_id") int user_id,
                                       @Field("is_witness_voted") boolean is_witness_voted
    );

    /**
     * This is a third form of the update-profile endpoint, sent form-encoded with the alternate
     * Accept type. A null witness_url is omitted, and witness_enabled is always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/com.bravo.app.v1.full+json",
            "User-Agent: Android"})
    @POST("user/update-profile")
    Observable<Main> userProfileUpdateWitness(@Header("sign") String signature, @Header("salt") String salt,@Header("token") String token,
                                              @Field("witness_url") String witness_url,
                                              @Field("witness_enabled") boolean witness_enabled
    );

    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user/{user_id}/vote")
    Observable<Main> userVote(@Path(value = "user_id") int user_id, @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @Body Object getdata);

    /**
     * The parameter named userId goes out under the field name "userIds". page is always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("follow-people")
    Observable<Main> getFollowPeople(@Header("sign") String signature, @Header("salt") String salt,  @Header("token") String token,
            @Field("userIds") String userId,
            @Field("page") int page );


    /**
     * Form-encoded call using the alternate Accept type. story_id is an int and always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/com.bravo.app.v1.full+json",
            "User-Agent: Android"})
    @POST("update-story-view")
    Observable<Main>storyUpdateView(@Header("sign") String signature, @Header("salt") String salt,@Header("token") String token,
                                       @Field("story_id") int story_id,
                                       @Field("story_type") String story_type
    );

    /**
     * Header-only POST. Like getWitnessVotesList, it sends an empty body.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"})
    @POST("balance")
    Observable<Main>getBalanceBrv(@Header("sign") String signature, @Header("salt") String salt,@Header("token") String token
    );

    /**
     * This is sent with sign and salt but no token header. buzz_id is the only form field.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("get-analytics")
    Observable<Main> getAnalytics(@Header("sign") String signature, @Header("salt") String salt,
                                  @Field("buzz_id") int buzz_id
    );

    /**
     * A null timezone is omitted, and page is always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("notifications")
    Observable<Main> getNotificationData(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                         @Field("timezone")  String timezone, @Field("page") int page );

    /**
     * Both ids are ints, so the form body always holds buzz_id and flag_id.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("flag-buzz")
    Observable<Main> flagBuzz(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                              @Field("buzz_id") int buzz_id,
                              @Field("flag_id") int flag_id
    );




    /**
     * Paged activity request for one user. Both values are ints and always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user-recent-activity")
    Observable<Main> userRecentActivities(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                          @Field("page") int page,
                                          @Field("user_id") int user_id );

    /**
     * Both ids are ints and always sent. The choice id picks one poll option.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("poll-vote")
    Observable<Main> pollVote(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                              @Field("buzz_id") int buzz_id,
                              @Field("choice_id") int choice_id
    );

    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("tagdetail/{path}")
    Observable<Main> getTagDetail(@Header("sign") String signature, @Header("salt") String salt,
                                  @Path(value = "path") String path,
                                  @Field("filter") String filter,
                                  @Field("tag_type") String tag_type,
                                  @Field("version_code") int version_code,
                                  @Field("device_type") String device_type
    );

    /**
     * Unlike the overload above, this one adds both a token header and a page field.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("tagdetail/{path}")
    Observable<Main> getTagDetail(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                  @Path(value = "path") String path,
                                  @Field("filter") String filter,
                                  @Field("tag_type") String tag_type,
                                  @Field("page") int page ,
                                  @Field("version_code") int version_code,
                                  @Field("device_type") String device_type

    );

    /**
     * One endpoint handles both muting and blocking. The action and type strings choose what
     * happens, and each is omitted when null.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("block-user")
    Observable<Main> muteORBlockApi(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                    @Field("user_id") int user_id,
                                    @Field("action") String action,
                                    @Field("type") String type
    );


    /**
     * Paged tag listing. A null keyword leaves that field out of the form body.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("follow-tags")
    Observable<Main> getTagFollow(@Header("sign") String signature, @Header("salt") String salt,  @Header("token") String token,
            @Field("page") int page,
            @Field("keyword") String keyword);

    /**
     * The tag id is a String here. The action field selects follow or unfollow.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("tag-follow-unfollow")
    Observable<Main> tagFollowUnFollow(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                       @Field("tag_id") String tag_id,
                                       @Field("action") String action
    );


    /**
     * The type string selects the kind of wallet listing, and page is always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("wallet")
    Observable<Main> walletBalanceSentReceived(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                               @Field("type") String type,
                                               @Field("page") int page,
                                               @Field("device_id") String device_id,
                                               @Field("version_code") int version_code
    );

    /**
     * Form-encoded call that sends username and password as plain form fields inside the request
     * body.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("import-ownerkey")
    Observable<Main> importOwnerKey(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                    @Field("username") String username,
                                    @Field("password") String password);

    /**
     * This hits the same endpoint as verifyKeyPassword, with an extra type field. The Java
     * parameter is named versionCode, but the field is sent as version_code.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("recovery-master-password")
    Observable<Main> importPin(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                               @Field("device_id") String device_id,
                               @Field("version_code") int versionCode,
                               @Field("type") String type);

    /**
     * Logout goes to a caller-chosen path. The device and FCM identifiers are dropped when null,
     * and version_code is always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("{path}")
    Observable<Main> logoutCall(@Path(value = "path") String path,
                                @Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                @Field("device_id") String device_id,
                                @Field("fcm_id") String fcm_id,
                                @Field("device_type") String device_type,
                                @Field("version_code") int version_code
    );

    /**
     * The new password travels as the user_password form field along with the device details.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("key-password")
    Observable<Main> setKeyPassword(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                    @Field("user_password") String user_password,
                                    @Field("device_id") String device_id,
                                    @Field("version_code") int version_code
    );


    /**
     * Header-only POST with an empty body.
     */
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("verify-key-password-reset-mail")
    Observable<Main> verifyKeyPasswordResetMail(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token
    );

    /**
     * Same endpoint as importPin, but without the type field.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("recovery-master-password")
    Observable<Main> verifyKeyPassword(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                       @Field("device_id") String device_id,
                                       @Field("version_code") int versionCode
    );

    /**
     * The single active_key value is sent as a form field. If it is null, the form body is empty.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("sweep")
    Observable<Main> sweepRewardToBalance(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                          @Field("active_key") String active_key
    );

    /**
     * Shares the social-verified endpoint with socialVerfiedByTwitter. The two are told apart only
     * by their field sets and the caller's type value.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("social-verified")
    Observable<Main> socialVerfiedByInsta(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                          @Field("insta_id") String insta_id,
                                          @Field("access_token") String access_token,
                                          @Field("account_type") String account_type,
                                          @Field("type") String type,
                                          @Field("device_id") String device_id,
                                          @Field("device_type") String device_type,
                                          @Field("insta_name") String insta_name,
                                          @Field("version_code") int version_code
    );

    /**
     * This reaches the same endpoint as socialVerfiedByInsta, but sends twitter_id and
     * twitter_name in place of the insta_* and account fields.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("social-verified")
    Observable<Main> socialVerfiedByTwitter(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                            @Field("twitter_id") String twitter_id,
                                            @Field("twitter_name") String twitter_name,
                                            @Field("type") String type,
                                            @Field("device_id") String device_id,
                                            @Field("device_type") String device_type,
                                            @Field("version_code") int version_code
    );

    /**
     * This builds exactly the same request as flagBuzz: same path, headers and fields. The flag_id
     * value alone decides what the server records.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("flag-buzz")
    Observable<Main> hideBuzz(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                              @Field("buzz_id") int buzz_id,
                              @Field("flag_id") int flag_id
    );

    /**
     * The field name key[active] carries its brackets literally. Form encoding percent-escapes
     * them on the wire, and they decode back to key[active] on the receiving side. client_lib is
     * always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("transfer")
    Observable<Main> transferWalletBalance(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                           @Field("username") String username,
                                           @Field("value") String value,
                                           @Field("description") String description,
                                           @Field("key[active]") String active,
                                           @Field("client_lib") int client_lib
    );



    /**
     * All three values are Strings, so any of them can be omitted by passing null.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("transfer-client")
    Observable<Main> transferClient(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                    @Field("value") String value,
                                    @Field("description") String description,
                                    @Field("username") String username
    );

    /**
     * user_id is a String here. client_lib is an int and always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("user-follow-unfollow")
    Observable<Main> userFollow(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                @Field("user_id") String user_id,
                                @Field("action") String action,
                                @Field("client_lib") int client_lib
    );


    /**
     * Sends buzz_id and the type string as form fields.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("buzz-statistics")
    Observable<Main> buzzStatistics(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                    @Field("buzz_id") int buzz_id,
                                    @Field("type") String type
    );

    /**
     * Form-encoded call to buzz-boost. The three fields select what happens, and both ids are
     * always sent.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("buzz-boost")
    Observable<Main> buzzBoostWithBoostId(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                          @Field("type") String type,
                                          @Field("boost_id") int boost_id,
                                          @Field("buzz_id") int buzz_id
    );

    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("buzz-boost")
    Observable<Main> buzzBoost(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token
    );


    /**
     * The single int boost_id makes up the whole form body.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android",
    })
    @POST("buzz-boost-transfer")
    Observable<Main> buzzBoostTransfer(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                       @Field("boost_id") int boost_id
    );




    /**
     * The three int ids are always sent. boost_amount is a String and is omitted when null.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("buzz-reboost")
    Observable<Main> buzzReboost(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                 @Field("boost_id") int boost_id,
                                 @Field("buzz_id") int buzz_id,
                                 @Field("outboost_id") int outboost_id,
                                 @Field("type") String type,
                                 @Field("boost_amount") String boost_amount
    );


    /**
     * The int boost_id is the only form field.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("re-calculate")
    Observable<Main> reCalculateCall(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                     @Field("boost_id") int boost_id
    );


    /**
     * There are no static headers, so the caller supplies Authorization, Content-Type and Accept.
     * A Content-Type header argument replaces the media type of the converted JsonObject body, and
     * a malformed value makes Retrofit throw. The absolute url sends the request to a host other
     * than the base.
     */
    @POST
    Observable<Main> shareSteemitContent(@Url String url, @Header("Authorization") String authorization,
                                         @Header("Content-Type") String contentType,
                                         @Header("Accept") String accept,
                                         @Body JsonObject jsonElements);

    /**
     * Returns a Call instead of an Observable, so it needs no Rx adapter. The caller runs it with
     * execute() or enqueue(). A Call runs only once, so a retry needs clone().
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("sync-statuses")
    Call<Main> syncStatuses(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                            @Field("device_type") String device_type,
                            @Field("last_sync_date") String last_sync_date,
                            @Field("is_signature") String is_signature

    );


    /**
     * Returns a Call in the same way as syncStatuses. bc_data is sent as one form string.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("sync-up")
    Call<Main> bcDataSync(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                          @Field("bc_data") String bc_data,
                          @Field("device_type") String device_type
    );

    /**
     * This has the same shape as bcDataSync but posts to sync-presignedhash.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("sync-presignedhash")
    Call<Main> syncPresignedhash(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                 @Field("bc_data") String bc_data,
                                 @Field("device_type") String device_type
    );

    /**
     * Shorter syncLogErr overload that carries no buzz, comment, reply or vote ids.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("sync-log")
    Call<Main> syncLogErr(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                          @Field("sync_log") String sync_log,
                          @Field("bc_type") String bc_type,
                          @Field("error_type") String error_type,
                          @Field("device_type") String device_type
    );

    /**
     * This overload adds four int ids, which are always sent because they are primitives.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("sync-log")
    Call<Main> syncLogErr(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                          @Field("sync_log") String sync_log,
                          @Field("bc_type") String bc_type,
                          @Field("buzz_id") int buzz_id,
                          @Field("comment_id") int comment_id,
                          @Field("reply_id") int reply_id,
                          @Field("vote_id") int vote_id,
                          @Field("error_type") String error_type,
                          @Field("device_type") String device_type
    );

    /**
     * All three values are Strings and are omitted when null.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("update-view")
    Observable<Main> updateVideoVIew(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                     @Field("video_id") String video_id,
                                     @Field("user_id") String user_id,
                                     @Field("device_id") String device_id
    );

    /**
     * chat_id, user_id and message are sent as form fields. A null value leaves that field out.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "FCMUser-Agent: " + "Android"
    })
    @POST("send-message")
    Observable<Main> sendMessage(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token,
                                 @Field("chat_id") String chat_id,
                                 @Field("user_id") String user_id,
                                 @Field("message") String message
    );

    /**
     * Every form field comes from the map. Retrofit throws on a null map, key or value, and an
     * empty map sends an empty form body. This call also uses a plain User-Agent header and
     * returns a Call.
     */
    @FormUrlEncoded
    @Headers({
            "Accept: application/app.com.rebuzz.v1.full+json",
            "User-Agent: Android"
    })
    @POST("update-notification-status")
    Call<Main> updateNotificationStatus(@Header("sign") String signature, @Header("salt") String salt, @Header("token") String token, @FieldMap Map<String, String> paramsMap);
}
