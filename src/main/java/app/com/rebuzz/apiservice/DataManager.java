/*
 * Acts as a single shared client for the app's REST backend. Most public methods read the stored
 * sign, salt and login_token values from ReBuzzPrefereance, build a request observable from the
 * Retrofit-generated ApiClass, and pass it to mainApiCall. mainApiCall runs the request on the IO
 * scheduler and reports the Main result or an error message to a CallbackConfirmation on the
 * Android main thread. Calls that also work for guests pick between two ApiClass overloads
 * depending on whether a token is stored; others refuse without one. Image uploads compress
 * non-GIF files before wrapping them as multipart parts. getInstance must be used to obtain the
 * object, and the first Context given fixes the preferences, Retrofit client, device id and
 * version code for every later request.
 */
package app.com.rebuzz.apiservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.com.rebuzz.model.BuzzBoost;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.bodymodel.AllRecentActivityData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.model.bodymodel.LoadPrefreance;
import app.com.rebuzz.model.bodymodel.LoginData;
import app.com.rebuzz.model.bodymodel.PostItem;
import app.com.rebuzz.model.bodymodel.RegistrationData;
import app.com.rebuzz.model.bodymodel.ReviewData;
import app.com.rebuzz.model.bodymodel.SearchData;
import app.com.rebuzz.model.bodymodel.SteemModelClass;
import app.com.rebuzz.model.bodymodel.TwitterData;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.utility.ImageCompression;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class DataManager {
    private static final String TAG = "DataManager";

    /**
     * Holds the one instance getInstance creates; it stays null until the first getInstance call.
     */
    private static DataManager dataManager = null;
    /**
     * Set once in the constructor from Utility.getVersionCode() and sent by the calls that use the
     * field. Several methods call Utility.getVersionCode() again instead of reading this field.
     */
    private int version_code;
    private Activity mActivity;
    /**
     * Context from the first getInstance call. It is used later for image path resolution and
     * compression, so it outlives the call that supplied it.
     */
    private Context mContext;
    /**
     * Retrofit proxy built in the constructor. Every request observable in this class except the
     * inline sign-up and recent-activity subscriptions goes through it and then mainApiCall.
     */
    private ApiClass apiClass;
    private Retrofit retrofit;
    /**
     * Supplies the configured Retrofit object. It must be built before retrofit.create can produce
     * apiClass.
     */
    private MyRetroClass myRetroClass;
    /**
     * Most methods share this field. Each call assigns it and then subscribes it; a call that
     * needs a login token sends nothing without one and reports onError(""). userLogin and
     * forgotPasswordData do not store their observable here and leave this field untouched.
     */
    private Observable<Main> mainObservable = null;
    /**
     * Preferences are read again on every request rather than cached. A login token written or
     * cleared elsewhere therefore affects the very next call without rebuilding this object.
     */
    private ReBuzzPrefereance reBuzzPrefereance;
    /**
     * Captured once at construction and sent by calls that do not take a device id argument.
     * Methods with their own deviceId parameter send the caller's value instead.
     */
    private String device_id = "";
    /**
     * Overwritten from the fcm_id preference on each saveDeviceInfo call, with an empty string
     * when none is stored.
     */
    private String fcmToken;

    /**
     * The steps run in a fixed order: preferences first, then the Retrofit object, then the
     * ApiClass proxy created from it. Device id and version code are read last. Being private,
     * this constructor runs only through getInstance.
     */
    private DataManager(Context mContext) {
        this.mContext = mContext;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        myRetroClass = new MyRetroClass(mContext);
        retrofit = myRetroClass.getRetroObj();
        apiClass = retrofit.create(ApiClass.class);
        device_id = Utility.getUserDeviceId(mContext);
        version_code = Utility.getVersionCode();
    }

    /**
     * The Context argument matters only on the first call, when the object is built. Later calls
     * return the existing instance and ignore whatever Context they pass.
     */
    public static DataManager getInstance(Context mContext) {
        if (dataManager == null) {
            dataManager = new DataManager(mContext);
        }
        return dataManager;
    }


    // Fire-and-forget call; the result is ignored.
    @SuppressLint("CheckResult")
    private void mainApiCall(Observable<Main> mainObservable) {
        // A null observable is skipped without any callback. The empty error consumer stops a
        // failed request from reaching RxJava's global error handler, so a failure here is
        // silently dropped.
        if (mainObservable != null)
            mainObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(main -> main).subscribe(new Consumer<Main>() {
                @Override
                public void accept(final Main main) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
    }

    /**
     * Delivery path for nearly every request in this class. On success it calls
     * confirmation.onSuccess with the parsed Main; on failure it calls onError with a message,
     * both on the main thread. If mainObservable is null, neither callback is ever invoked, so
     * callers see no response at all.
     */
    @SuppressLint("CheckResult")
    private void mainApiCall(Observable<Main> mainObservable, final CallbackConfirmation confirmation) {
        if (mainObservable != null)
            mainObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(main -> main).subscribe(new Consumer<Main>() {
                @Override
                public void accept(final Main main) throws Exception {
                    if (main != null) {
                        confirmation.onSuccess(main);
                    } else {
                        Gson gson = new Gson();
                        // Gson renders a null reference as the text null, so this branch reports
                        // the message "null Error".
                        confirmation.onError(gson.toJson(main) + " Error");
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The empty-string prefix turns a null exception message into the text "null"
                    // instead of passing null to onError. For example, an exception whose message
                    // is "timeout" is reported as "timeout".
                    confirmation.onError("" + throwable.getMessage());
                }
            });
    }

    /**
     * Subscribes inline instead of using mainApiCall and does not touch mainObservable. When Main
     * is null the message is the plain text "Error" rather than a serialized value.
     */
    public void userSignUp(RegistrationData data, final CallbackConfirmation confirmation) {
        // Both values default to an empty string, so a device that never stored them sends empty
        // sign and salt headers or fields.
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        apiClass.getRegistrationData("register", sign, salt, data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(main -> main).subscribe(new Consumer<Main>() {
            @Override
            public void accept(final Main main) throws Exception {

                if (main != null) {
                    confirmation.onSuccess(main);
                } else {
                    confirmation.onError("Error");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                confirmation.onError("" + throwable.getMessage());
            }
        });
    }

    public void userLogin(LoginData data, final CallbackConfirmation confirmation) {

        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        // The endpoint name travels as the first argument, as in the other calls that name their
        // endpoint. The result reaches the callback through mainApiCall.
        Observable<Main> mainObservable = apiClass.getLoginData("login", sign, salt, data);
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * Builds a RegistrationData from a social profile and posts it to social-login. Optional
     * profile fields are copied only when non-empty, so empty values keep the RegistrationData
     * defaults instead of being sent as blanks.
     */
    public void socialLoginForVerifcation(String fb_id, String first_name, String last_name, String avatar_fb_url, String gender, String fb_link, boolean isVerified, String country_code, String postal_code, String state, String city, String sessionId, String lat, String lon, String device_id, String appVersion, String imei_number, String fcm_id, String email, String loginType, String referrer, String safetynettoken, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        // The time zone comes from the device default ID, for example Europe/Berlin. It is never
        // taken from a parameter.
        String timezone = "" + TimeZone.getDefault().getID();
        RegistrationData data = new RegistrationData();


        data.first_name = first_name;
        data.last_name = last_name;
        data.email = email;
        data.country_code = country_code;
        // postal_code starts empty and is replaced only by a non-null, non-empty value that does
        // not contain "null". A value of "null" or "12null" is therefore sent as an empty string.
        data.postal_code = "";
        if (postal_code != null && !postal_code.contains("null") && (!postal_code.equals("")))
            data.postal_code = postal_code;

        if (gender != null && !gender.equals("")) {
            data.gender = gender;
        }
        if (fb_link != null && !fb_link.equals("")) {
            data.fb_link = fb_link;
        }
        // A false isVerified leaves the field at its default. A true value is sent as the text
        // "true".
        if (isVerified) {
            data.isVerified = "" + isVerified;
        }
        data.state = state;
        data.city = city;
        data.timezone = timezone;
        data.device_id = device_id;
        // The device type is fixed at "0" for every request this class builds.
        data.device_type = "0";
        data.imei_number = imei_number;
        data.fcm_id = fcm_id;
        data.lat = lat;
        data.lon = lon;
        data.packagename = Utility.getPackageName();
        data.version_code = Utility.getVersionCode();

        data.safetynettoken = safetynettoken;

        // loginType must be non-null. Only "fb" files the id and avatar under the Facebook fields.
        // Any other value, such as "google", stores the same fb_id argument in g_id and the avatar
        // URL in avatar_g_url.
        if (loginType.equals("fb")) {
            data.fb_id = fb_id;
            if (avatar_fb_url != null && !avatar_fb_url.equals("")) {
                data.avatar_fb_url = avatar_fb_url;
            }

        } else {
            data.g_id = fb_id;
            if (avatar_fb_url != null && !avatar_fb_url.equals("")) {
                data.avatar_g_url = avatar_fb_url;
            }
        }
        mainObservable = apiClass.getSocialLogin("social-login", sign, salt, data);
        mainApiCall(mainObservable, confirmation);

    }

    /**
     * Posts a TwitterData body to social-verified. The body has the same location, device and
     * version fields as the social login, plus the Twitter id, name and type.
     */
    public void socialVerified(String twitter_id, String twitter_name, String
            country_code, String postal_code, String state, String city, String sessionId,
                               String lat, String lon, String device_id, String appVersion, String imei_number,
                               String fcm_id, String referrer, String type, String extra, String safetynettoken,
                               final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String timezone = "" + TimeZone.getDefault().getID();
        TwitterData data = new TwitterData();


        data.twitter_id = twitter_id;
        data.twitter_name = twitter_name;
        data.country_code = country_code;
        // Uses the same postal code rule as socialLoginForVerifcation: an empty, null or
        // "null"-containing value goes out as an empty string.
        data.postal_code = "";
        if (postal_code != null && !postal_code.contains("null") && (!postal_code.equals("")))
            data.postal_code = postal_code;

        data.type = type;
        data.state = state;
        data.city = city;
        data.timezone = timezone;
        data.device_id = device_id;
        data.device_type = "0";
        data.imei_number = imei_number;
        data.fcm_id = fcm_id;
        data.lat = lat;
        data.lon = lon;
        data.packagename = Utility.getPackageName();
        data.version_code = Utility.getVersionCode();

        data.safetynettoken = safetynettoken;
        mainObservable = apiClass.getSocialLoginVerified("social-verified", sign, salt, data);
        mainApiCall(mainObservable, confirmation);

    }

    /**
     * Requests whatever URL the caller supplies, attaching only the stored device id and version
     * code. No sign, salt or login token is sent.
     */
    public void getWebViewCall(String url, final CallbackConfirmation confirmation) {
        mainObservable = apiClass.getWeviewCall(url, device_id, version_code);
        mainApiCall(mainObservable, confirmation);
    }

    public void getCountryData(final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        // The last argument is always an empty string for this endpoint.
        mainObservable = apiClass.getCountryData("conclude-country", sign, salt, "");
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * With a stored token the authenticated overload is used. Otherwise the same PostItem is
     * posted without a token, so the feed also loads for guests.
     */
    public void loadPostCall(PostItem postItem, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (loginToken != null && !loginToken.equals("")) {
            mainObservable = apiClass.getPostData("buzzlist", sign, salt, loginToken, postItem);
        } else {
            mainObservable = apiClass.getPostData("buzzlist", sign, salt, postItem);
        }
        mainApiCall(mainObservable, confirmation);


    }

    public void getNotificationData(String timeZone, int page, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");

        if (!"".equals(loginToken)) {
            // timeZone and page are forwarded unchanged. Paging is entirely up to the caller.
            mainObservable = apiClass.getNotificationData(sign, salt, loginToken, timeZone, page);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    /**
     * Uploads a chat image as the multipart part "image" without checking the login token first,
     * so an empty token is sent as is.
     */
    public void addChatImage(String filePath, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        ImageCompression.with(mContext);
        // The path goes through ImageCompression.getRealPathFromURI, and ImageCompression.with is
        // called before each resolution.
        File imageFile = new File(ImageCompression.getRealPathFromURI(filePath));
        // The extension check ignores case, so "gif" and "GIF" both skip compression and upload
        // the original file.
        if (!Utility.getFileExtension(imageFile).equalsIgnoreCase("gif")) {
            ImageCompression.with(mContext);
            filePath = ImageCompression.getRealPathFromURI(filePath);
            imageFile = new File(filePath);
            try {
                // If compression throws IOException, the stack trace is printed and imageFile
                // still points at the uncompressed file. The upload then goes ahead with the
                // original.
                imageFile = new Compressor(mContext).setQuality(90).compressToFile(imageFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);

        mainObservable = apiClass.addChatImage(sign, salt, loginToken, body);
        mainApiCall(mainObservable, confirmation);
    }

    public void addGroup(String groupName, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // No token check here; the request is sent even when the stored token is empty.
        mainObservable = apiClass.addGroup(sign, salt, loginToken, groupName);
        mainApiCall(mainObservable, confirmation);

    }

    /**
     * Creates a group without a token check. The ApiClass call takes groupType before deviceId,
     * followed by the fixed device type "0" and the current version code.
     */
    public void createGroupOnServer(String groupName, String groupMembers, String groupImage, String groupDescription,
                                    String deviceId, String groupType, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        int versionCode = Utility.getVersionCode();
        mainObservable = apiClass.createGroupOnServer(sign, salt, loginToken, groupName, groupMembers, groupImage,
                groupDescription, groupType, deviceId, "0", versionCode);
        mainApiCall(mainObservable, confirmation);
    }

    public void sendMessage(String receiver_id, String msgs, String group_id, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // The argument order differs from this method's own signature: msgs comes before
        // receiver_id.
        mainObservable = apiClass.sendMessage(sign, salt, loginToken, msgs, receiver_id, group_id);
        mainApiCall(mainObservable, confirmation);

    }

    public void getWitnessVotesList(int userId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Only the stored credentials identify the request.
        mainObservable = apiClass.getWitnessVotesList(sign, salt, loginToken);
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * Has no callback. It uses the fire-and-forget overload of mainApiCall, so neither success nor
     * failure reaches the caller.
     */
    public void buzzStatistics(int responseId, String type) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        mainObservable = apiClass.buzzStatistics(sign, salt, loginToken, responseId, type);
        mainApiCall(mainObservable);
    }

    public void getAnalytics(int type, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        // Sends only sign, salt and type, with no login token.
        mainObservable = apiClass.getAnalytics(sign, salt, type);
        mainApiCall(mainObservable, confirmation);
    }

    public void loadPostDetail(String postId, ReviewData reviewData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (loginToken != null && !loginToken.equals("")) {
            // postId is appended to the path. For example, "42" requests "buzzdetail/42" with or
            // without the token.
            mainObservable = apiClass.getPostDetail("buzzdetail/" + postId, sign, salt, loginToken, reviewData);
        } else {
            mainObservable = apiClass.getPostDetail("buzzdetail/" + postId, sign, salt, reviewData);
        }
        mainApiCall(mainObservable, confirmation);
    }

    public void newUserFollowUnFollow(String userIds, int page, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // userIds and page are forwarded as given.
            mainObservable = apiClass.getFollowPeople(sign, salt, loginToken, userIds, page);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }


    //follow and unfollow api here
    public void userFollowUnFollow(String username, String followType, String isComeFrom, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // The final argument is always 1, whatever the caller passes.
            mainObservable = apiClass.userFollow(sign, salt, loginToken, username, followType, 1);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }


    public void muteORBlockApi(int userId, String actionType, String followType, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // userId, actionType and followType are forwarded in that order.
            mainObservable = apiClass.muteORBlockApi(sign, salt, loginToken, userId, actionType, followType);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }


    public void leaderBoardCall(int pageNo, String sortType, String period, String displayType, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Each page holds 20 entries. pageNo only selects which block of 20 is returned.
            int PER_PAGE_LIMIT = 20;
            mainObservable = apiClass.getLeaderBoard(sign, salt, loginToken, sortType, period, displayType, pageNo, PER_PAGE_LIMIT);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void getUserLikesCall(int pageNo, PostItem postItem, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Both overloads take pageNo ahead of the credentials and post the PostItem as the
            // body.
            mainObservable = apiClass.getUserLikes(pageNo, sign, salt, loginToken, postItem);
            mainApiCall(mainObservable, confirmation);

        } else {
            mainObservable = apiClass.getUserLikes(pageNo, sign, salt, postItem);
            mainApiCall(mainObservable, confirmation);
        }
    }

    public void getPeopleWhoLikeOrRebuzz(int responseId, FollowersData followersData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // responseId leads the argument list in both the authenticated and the anonymous
            // overload.
            mainObservable = apiClass.getPeopleWhoLikeOrRebuzz(responseId, sign, salt, loginToken, followersData);
        } else {
            mainObservable = apiClass.getPeopleWhoLikeOrRebuzz(responseId, sign, salt, followersData);
        }
        mainApiCall(mainObservable, confirmation);
    }

    public void buzzBoostTransfer(int boostId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sent without a token check.
        mainObservable = apiClass.buzzBoostTransfer(sign, salt, loginToken, boostId);
        mainApiCall(mainObservable, confirmation);

    }

    public void buzzBoostWithBoostId(int boostId, int buzzId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sends the fixed action "reboost" with both ids, without a token check.
        mainObservable = apiClass.buzzBoostWithBoostId(sign, salt, loginToken, "reboost", boostId, buzzId);
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * Registers this device for notifications. The body bundles the device id from construction,
     * the fcm_id preference and Utility's device type. It is sent with the token when one exists,
     * or anonymously otherwise.
     */
    public void saveDeviceInfo(final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Read again on every call, so a push token refreshed since the last call is the one sent.
        fcmToken = reBuzzPrefereance.getStringValue("fcm_id", "");
        String deviceType = Utility.getDeviceType();
        LoadPrefreance loadPrefreance = new LoadPrefreance(device_id, fcmToken, deviceType);
        if (!"".equals(loginToken)) {
            mainObservable = apiClass.saveDeviceInfo("save-device-info", sign, salt, loginToken, loadPrefreance);
        } else {
            mainObservable = apiClass.saveDeviceInfo("save-device-info", sign, salt, loadPrefreance);
        }
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * Unlike most calls, this one sends no sign or salt. It carries the stored JWS token instead,
     * and the logged-in variant also sends the last notification date.
     */
    public void loadPreferenceCall(final CallbackConfirmation confirmation) {
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        String jwsToken = reBuzzPrefereance.getStringValue(reBuzzPrefereance.JWS_TOKEN, "");
        // When no notification_date was stored, Utility.getNotificationDate() supplies the value.
        String last_notification_date = reBuzzPrefereance.getStringValue("notification_date", Utility.getNotificationDate());

        if (loginToken != null && !loginToken.equals("")) {
            mainObservable = apiClass.getLoadPreferenceData("load-preferences", loginToken, device_id, jwsToken, last_notification_date, version_code);
        } else {

            mainObservable = apiClass.getLoadPreferenceData("load-preferences", device_id, jwsToken, version_code);
        }
        mainApiCall(mainObservable, confirmation);
    }

    public void getSearch(String query, int pageNo, String tab, String sortBy, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        String SearchType = "search";
        // Only tab "feed" switches the endpoint to "searchs". Every other value, including
        // an unknown one, goes to "search". tab must be non-null, since equals is called
        // on it.
        if (tab.equals("feed")) {
            SearchType = "searchs";
        }
        // Both overloads send the current version code and the device type "0". The only
        // difference is whether the token is included.
        if (!"".equals(loginToken)) {
            mainObservable = apiClass.getSearch(SearchType, sign, salt, loginToken, query, pageNo, tab, sortBy, Utility.getVersionCode(), "0");

        } else {
            mainObservable = apiClass.getSearch(SearchType, sign, salt, query, pageNo, tab, sortBy, Utility.getVersionCode(), "0");

        }
        mainApiCall(mainObservable, confirmation);

    }

    public void getSearchAutoCompleteData(SearchData searchData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // The SearchData body is posted with the token when one is stored, or anonymously
            // otherwise.
            mainObservable = apiClass.getSearchAutoCompleteData(sign, salt, loginToken, searchData);
        } else {
            mainObservable = apiClass.getSearchAutoCompleteData(sign, salt, searchData);
        }
        mainApiCall(mainObservable, confirmation);

    }

    public void getSearchListingData(SearchData searchData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Same token-or-anonymous choice as the autocomplete call, posted to the listing
            // endpoint.
            mainObservable = apiClass.getSearchListingData(sign, salt, loginToken, searchData);
        } else {
            mainObservable = apiClass.getSearchListingData(sign, salt, searchData);
        }
        mainApiCall(mainObservable, confirmation);
    }

    public void getProfileData(int userId, String viewType, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Read fresh here rather than from the version_code field. Both overloads send it with
        // device type "0".
        int versionCode = Utility.getVersionCode();
        if (loginToken != null && !loginToken.equals("")) {
            mainObservable = apiClass.getProfileData(userId, sign, salt, loginToken, viewType, versionCode, "0");
        } else {
            mainObservable = apiClass.getProfileData(userId, sign, salt, viewType, versionCode, "0");
        }
        mainApiCall(mainObservable, confirmation);
    }

    public void importPin(final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");

        if (loginToken != null && !loginToken.equals("")) {
            // Sends the fixed action "import" with the stored device id and version code.
            mainObservable = apiClass.importPin(sign, salt, loginToken, device_id, version_code, "import");
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    /**
     * Chooses one of four requests: both images, only the avatar, only the cover, or neither. With
     * neither, the whole RegistrationData is sent instead of the four text parts.
     */
    public void editProfile(MultipartBody.Part avatar, MultipartBody.Part cover, RegistrationData registrationData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {

            // Each text field becomes a text/plain part keyed by its field name in the map below.
            // These parts are built only for the image-bearing branches to use.
            RequestBody firstName = RequestBody.create(MediaType.parse("text/plain"), registrationData.first_name);
            RequestBody lastName = RequestBody.create(MediaType.parse("text/plain"), registrationData.last_name);
            RequestBody display_name = RequestBody.create(MediaType.parse("text/plain"), registrationData.display_name);
            RequestBody bio = RequestBody.create(MediaType.parse("text/plain"), registrationData.bio);

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("first_name", firstName);
            map.put("last_name", lastName);
            map.put("display_name", display_name);
            map.put("bio", bio);

            if (avatar != null && cover != null) {
                mainObservable = apiClass.userProfileUpdateWithCover(sign, salt, loginToken, avatar, cover, map);
            } else if (avatar != null) {
                mainObservable = apiClass.userProfileUpdate(sign, salt, loginToken, avatar, map);
            } else if (cover != null) {
                mainObservable = apiClass.userProfileUpdate(sign, salt, loginToken, cover, map);
            } else {
                mainObservable = apiClass.userProfileUpdate(sign, salt, loginToken, registrationData);
            }
            mainApiCall(mainObservable, confirmation);

        } else {
            confirmation.onError("");
        }


    }

    public void userProfileUpdateWitness(String witnessName, boolean isApprove, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");

        // Sent without a token check; isApprove is forwarded as a boolean.
        mainObservable = apiClass.userProfileUpdateWitness(sign, salt, loginToken, witnessName, isApprove);
        mainApiCall(mainObservable, confirmation);
    }

    public void updateVideoVIew(String videoId, String userId, String deviceId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // userId and deviceId come from the caller rather than from this object's fields.
            mainObservable = apiClass.updateVideoVIew(sign, salt, loginToken, videoId, userId, deviceId);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }


    /**
     * Publishes a poll to the publish-buzz endpoint. The fixed 1 after buzzText is sent, followed
     * by the caller's device id, version code and pollParams as additional fields.
     */
    public void publishBuzzPoll(String post_title, String buzzText, String device_id, int version_code, Map<String, String> pollParams, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            mainObservable = apiClass.publishBuzzPoll("publish-buzz", sign, salt, loginToken, post_title, buzzText, 1, device_id, version_code, pollParams);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void publishBuzzPollWithBoost(String post_title, String buzzText, String device_id, int version_code, BuzzBoost buzzBoost, Map<String, String> pollParams, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // When a token is stored, buzzBoost must be non-null. Its amount, buzz id, boost id
            // and tags are read here and sent with the flag "yes" before pollParams.
            mainObservable = apiClass.publishBuzzPollWithBoost("publish-buzz", sign, salt, loginToken, post_title, buzzText, 1, device_id, version_code, buzzBoost.getTrendingBoostAmount(), buzzBoost.getTrendingBuzzId(), buzzBoost.getBoostId(), buzzBoost.getBoostTags(), "yes", pollParams);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void buzzReBoost(int boostCommission, int boostTransId, int boostBuzzId, String boostTags, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sent without a token check, with the fixed action "reboost" between the buzz id and the
        // tags.
        mainObservable = apiClass.buzzReboost(sign, salt, loginToken, boostCommission, boostTransId, boostBuzzId, "reboost", boostTags);
        mainApiCall(mainObservable, confirmation);


    }

    public void updateStoryView(int storyId, String htmlData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // htmlData is forwarded as given, together with the story id.
            mainObservable = apiClass.storyUpdateView(sign, salt, loginToken, storyId, htmlData);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }


    public void saveBuzz(int response_id, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Only response_id identifies the buzz to save.
            mainObservable = apiClass.saveBuzz(sign, salt, loginToken, response_id);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void hideBuzzPost(int response_id, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // The operation code is always 0 for this call. The request is sent even without a token.
        int operation = 0;
        mainObservable = apiClass.hideBuzz(sign, salt, loginToken, response_id, operation);
        mainApiCall(mainObservable, confirmation);
    }

    public void getBalanceBrv(final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Needs no arguments besides the stored credentials.
            mainObservable = apiClass.getBalanceBrv(sign, salt, loginToken);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void getWalletTransactionCall(String walletType, int pageno, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {

            mainObservable = apiClass.walletBalanceSentReceived(sign, salt, loginToken, walletType.toLowerCase(new Locale("en", "US")), pageno, device_id, version_code);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }


    public void buzzBoost(final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sent without a token check.
        mainObservable = apiClass.buzzBoost(sign, salt, loginToken);
        mainApiCall(mainObservable, confirmation);
    }


    public void getTagFollow(int isfollow, String tagname, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // isfollow is an int passed through unchanged, with tagname after it.
            mainObservable = apiClass.getTagFollow(sign, salt, loginToken, isfollow, tagname);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void updateWitnessVote(boolean isApprove, int witnessesId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // witnessesId comes before isApprove in the request. No token check is made.
        mainObservable = apiClass.updateWitnessVote(sign, salt, loginToken, witnessesId, isApprove);
        mainApiCall(mainObservable, confirmation);
    }

    public void userRecentActivities(int userId, int page, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // page is passed before userId, the reverse of this method's parameter order. No token
        // check is made.
        mainObservable = apiClass.userRecentActivities(sign, salt, loginToken, page, userId);
        mainApiCall(mainObservable, confirmation);
    }

    public void import_owner_key(String ownerkey, String userId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");

        if (!"".equals(loginToken)) {
            // userId is sent before ownerkey, the reverse of the parameter order.
            mainObservable = apiClass.importOwnerKey(sign, salt, loginToken, userId, ownerkey);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void tagFollowUnFollow(String tagName, String follow, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // follow is passed as a string exactly as the caller gives it.
            mainObservable = apiClass.tagFollowUnFollow(sign, salt, loginToken, tagName, follow);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void getUserFindPeopleCall(FollowersData followersData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // The FollowersData body is posted with the token when one is stored, or anonymously
            // otherwise.
            mainObservable = apiClass.getFindPeople(sign, salt, loginToken, followersData);
        } else {
            mainObservable = apiClass.getFindPeople(sign, salt, followersData);
        }
        mainApiCall(mainObservable, confirmation);
    }

    public void chatSearchPeople(FollowersData followersData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Always uses the token-taking overload, even when the stored token is empty.
        mainObservable = apiClass.chatSearchPeople(sign, salt, loginToken, followersData);
        mainApiCall(mainObservable, confirmation);
    }

    public void getUserFollowersCall(FollowersData followersData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Same token-or-anonymous choice as getUserFindPeopleCall, sent to the followers
            // endpoint.
            mainObservable = apiClass.getFollowers(sign, salt, loginToken, followersData);
        } else {
            mainObservable = apiClass.getFollowers(sign, salt, followersData);
        }
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * tagName must be non-null. A name containing "#" is a hashtag with every "#" removed; any
     * other name is a cashtag with every "$" removed. For example, "#news" becomes "news" as a
     * hashtag, while "$abc" and plain "abc" both become "abc" as a cashtag.
     */
    public void getTagDetail(String tagName, String filter, int pageNo, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        String followType = "hashtag";
        String tag = "";
        if (tagName.contains("#")) {
            tag = tagName.replace("#", "");
        } else {
            tag = tagName.replace("$", "");
            followType = "cashtag";
        }
        // Only the authenticated overload sends pageNo. The anonymous one sends the tag, filter,
        // type, version code and device type "0".
        if (!loginToken.equals("")) {
            mainObservable = apiClass.getTagDetail(sign, salt, loginToken, tag, filter, followType, pageNo, Utility.getVersionCode(), "0");

        } else {
            mainObservable = apiClass.getTagDetail(sign, salt, tag, filter, followType, Utility.getVersionCode(), "0");
        }
        mainApiCall(mainObservable, confirmation);


    }

    public void reBuzzesCall(int userId, String listPath, PostItem postItem, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // listPath and userId are both passed to ApiClass as given.
            mainObservable = apiClass.getReBuzzes(userId, listPath, sign, salt, loginToken, postItem);
        } else {
            mainObservable = apiClass.getReBuzzes(userId, listPath, sign, salt, postItem);
        }
        mainApiCall(mainObservable, confirmation);

    }

    public void commentPaginationCall(String buzzId, int pageNo, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (loginToken != null && !loginToken.equals("")) {
            // buzzId becomes part of the path; for example, "7" requests "comments/buzz/7".
            mainObservable = apiClass.commentPaginationCall("comments/buzz/" + buzzId, sign, salt, loginToken, pageNo);

        } else {
            mainObservable = apiClass.commentPaginationCall("comments/buzz/" + buzzId, sign, salt, pageNo);
        }
        mainApiCall(mainObservable, confirmation);
    }

    public void getAllReplyData(String threadId, int pageNo, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Replies are requested 10 per page. The path is "get-replies/" followed by threadId.
        int perPage = 10;
        if (loginToken != null && !loginToken.equals("")) {
            mainObservable = apiClass.replyPaginationCall("get-replies/" + threadId, sign, salt, loginToken, pageNo, perPage);

        } else {
            mainObservable = apiClass.replyPaginationCall("get-replies/" + threadId, sign, salt, pageNo, perPage);
        }
        mainApiCall(mainObservable, confirmation);
    }

    public void getCommentOrReply(int id, int type, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // id and type are forwarded unchanged.
            mainObservable = apiClass.getCommentOrReply(sign, salt, loginToken, id, type);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }


    /**
     * Posts a JSON body to a URL given by the caller, with the caller's access token. None of the
     * stored sign, salt or login token values are attached.
     */
    public void shareSteemitContent(String url, String accessToken, String contentType, JsonObject jsonObject, final CallbackConfirmation confirmation) {
        // contentType fills two consecutive parameters with the same text.
        mainObservable = apiClass.shareSteemitContent(url, accessToken, contentType, contentType, jsonObject);
        mainApiCall(mainObservable, confirmation);
    }

    public void editCommentToBuzz(int commentId, String comment, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");

        if (!"".equals(loginToken)) {
            // commentId leads the argument list, before the credentials.
            mainObservable = apiClass.editCommentCall(commentId, sign, salt, loginToken, comment);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void editCommentReplyCall(int replyId, String comment, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");

        if (!"".equals(loginToken)) {
            // Same shape as editCommentToBuzz, but keyed by the reply id.
            mainObservable = apiClass.editCommentReplyCall(replyId, sign, salt, loginToken, comment);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void sweepRewardToBalance(String rewardId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");

        if (!"".equals(loginToken)) {
            // rewardId is sent as a string.
            mainObservable = apiClass.sweepRewardToBalance(sign, salt, loginToken, rewardId);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    /**
     * Sent without a token check. It carries the stored device id, Utility's device type and the
     * version code along with the Twitter id, name and type.
     */
    public void socialVerfiedByTwitter(String twitterId, String twitterName, String type, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        mainObservable = apiClass.socialVerfiedByTwitter(sign, salt, loginToken, twitterId, twitterName, type, device_id,
                Utility.getDeviceType(), version_code);
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * Sent without a token check. It carries the Instagram access token, id, names and profile
     * image URL, plus the device id, device type and version code.
     */
    public void socialVerfiedByInsta(String accessToken, String instaID, String userName, String full_name, String profileImageURl, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        mainObservable = apiClass.socialVerfiedByInsta(sign, salt, loginToken, accessToken, instaID, userName, full_name, device_id,
                Utility.getDeviceType(), profileImageURl, version_code);
        mainApiCall(mainObservable, confirmation);
    }


    public void transferWalletBallance(String amount, String recipient, String memo, String activeKey, String privateKey, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // recipient is sent before amount, then memo and activeKey, and the final argument is
            // fixed at 1.
            mainObservable = apiClass.transferWalletBalance(sign, salt, loginToken, recipient, amount, memo, activeKey, 1);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void getInstaMetData(String appID, String instaToken, String fields, final CallbackConfirmation confirmation) {
        // appID is appended to a fixed Graph API base URL. Only the Instagram token and the
        // requested fields are sent.
        String url = "https://graph.facebook.com/v3.2/" + appID;
        mainObservable = apiClass.retriveInstaUserInfo(url, instaToken, fields);
        mainApiCall(mainObservable, confirmation);
    }

    public void stories(int storyId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Sends the story id, the version code and device type "0".
            mainObservable = apiClass.stories(sign, salt, loginToken, storyId, version_code, "0");
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void getFlagBuzz(int buzzId, int type, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sent without a token check.
        mainObservable = apiClass.flagBuzz(sign, salt, loginToken, buzzId, type);
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * Uses the same publish-buzz endpoint as publlishReBuzz and adds boost data.
     */
    public void publlishReBuzzWithBoost(String title, String buzzText, String steemit, String device_Id
            , int versionCode, String giphyUrl, String isClip, BuzzBoost buzzBoost, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // When a login token exists, buzzBoost must be non-null. Its four boost values are
            // sent in addition to giphyUrl and isClip, with the flag "yes".
            mainObservable = apiClass.publishReBuzzWithBoost("publish-buzz", sign, salt, loginToken,
                    title, buzzText, 1, device_Id, versionCode, giphyUrl, isClip, buzzBoost.getTrendingBoostAmount(), buzzBoost.getTrendingBuzzId(),
                    buzzBoost.getBoostId(), buzzBoost.getBoostTags(), "yes");
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void publlishReBuzz(String title, String buzzText, String steemit, String device_Id
            , int versionCode, String giphyUrl, String isClip, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Sends title and text, the fixed 1, the caller's device id and version code, then
            // giphyUrl and isClip.
            mainObservable = apiClass.publishReBuzz("publish-buzz", sign, salt, loginToken,
                    title, buzzText, 1, device_Id, versionCode, giphyUrl, isClip);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }


    public void steemAuthentication(String userId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sent without a token check; userId is a string.
        mainObservable = apiClass.steemAuthentication(sign, salt, loginToken, userId);
        mainApiCall(mainObservable, confirmation);
    }

    public void steemLogin(String country, String countryCode, String timezone, String state, String city,
                           String lat, String lon, String imeiNumber, String fcmId, SteemModelClass steemModelClass,
                           String safetyNetToken, final CallbackConfirmation confirmation) {

        // The timezone argument is overwritten with the device default before use, so the caller's
        // value never reaches the request.
        timezone = "" + TimeZone.getDefault().getID();
        // The package name is sent in the "extra" slot.
        String extra = Utility.getPackageName();
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        Gson gson = new Gson();
        // Sends no login token. steemModelClass travels as a JSON string produced by Gson, the
        // account type is fixed to "steem_account" and the device type to "0".
        mainObservable = apiClass.getSocialLoginSteem("steem-login", sign, salt, state, city, timezone, device_id, "0",
                imeiNumber, fcmId, lat, lon, extra, version_code, countryCode,
                country, "steem_account", safetyNetToken, gson.toJson(steemModelClass));
        mainApiCall(mainObservable, confirmation);
    }

    public void retriveInstaUserInfo(String accessToken, String
            fields, final CallbackConfirmation confirmation) {

        // Uses the same ApiClass method as getInstaMetData, aimed at Instagram's "me" endpoint
        // with the caller's token and fields.
        mainObservable = apiClass.retriveInstaUserInfo("https://graph.instagram.com/me", accessToken, fields);
        mainApiCall(mainObservable, confirmation);
    }

    public void getInstaAccessToken(String applicationId, String applicationSecret, String
            getRequest, String oAuthURL, String pin, final CallbackConfirmation confirmation) {

        // Exchanges the caller's pin and application credentials at Instagram's OAuth token
        // endpoint. Nothing from preferences is involved.
        mainObservable = apiClass.getInstaAccessToken("https://api.instagram.com/oauth/access_token", applicationId, applicationSecret,
                getRequest, oAuthURL, pin);
        mainApiCall(mainObservable, confirmation);
    }

    public void userVoteUnVote(int id, VoteData data, final CallbackConfirmation confirmation) {

        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // The content id comes before the credentials, and the VoteData is sent as the body.
            mainObservable = apiClass.userVote(id, sign, salt, loginToken, data);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void userVerify(String countryCode, String phone, String email, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Sends the country code, phone and email with the stored device id and version code.
            mainObservable = apiClass.userVerify(sign, salt, loginToken, countryCode, phone, email, device_id, version_code);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void userPrivateKeyVerfiyCall(final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (loginToken != null && !loginToken.equals("")) {
            // Sends only the stored device id and version code besides the credentials.
            mainObservable = apiClass.verifyKeyPassword(sign, salt, loginToken, device_id, version_code);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void userVerifyOtp(String smsCode, String emailCode, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Both the SMS and email codes are sent in one request.
            mainObservable = apiClass.userVerifyOtp(sign, salt, loginToken, smsCode, emailCode, device_id, version_code);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void userVerifyName(String username, String masterPin, String socialId, String type, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Sends username, masterPin, socialId and type, followed by the stored device id and
            // version code.
            mainObservable = apiClass.userVerifyName(sign, salt, loginToken, username, masterPin, socialId, type, device_id, version_code);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void userVerifyNameProfile(MultipartBody.Part avatar, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Uploads the caller's prepared avatar part as given, without compressing it.
            mainObservable = apiClass.userVerifyNameProfile(sign, salt, loginToken, avatar);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void userLogOut(String deviceId, String fcmId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // The device type is fixed at "0" and the version code is read fresh for the logout
        // request.
        String deviceType = "0";
        int appVersion = Utility.getVersionCode();
        if (!loginToken.equals("")) {
            mainObservable = apiClass.logoutCall("logout", sign, salt, loginToken, deviceId, fcmId, deviceType, appVersion);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void pollVote(int pollId, int voteId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sent without a token check.
        mainObservable = apiClass.pollVote(sign, salt, loginToken, pollId, voteId);
        mainApiCall(mainObservable, confirmation);
    }

    public void reCalculateCall(int transId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sent without a token check; only transId identifies the request.
        mainObservable = apiClass.reCalculateCall(sign, salt, loginToken, transId);
        mainApiCall(mainObservable, confirmation);
    }

    public void userCreateKeyCall(String keyPass, final CallbackConfirmation confirmation) {

        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // keyPass is sent with the stored device id and version code.
            mainObservable = apiClass.setKeyPassword(sign, salt, loginToken, keyPass, device_id, version_code);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void addRebuzz(String type, int contentId, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // contentId leads the argument list, and type is sent last.
            mainObservable = apiClass.addReBuzz(contentId, sign, salt, loginToken, type);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }

    }

    public void addRebuzzWithComment(int buzzId, String comment, String giphyUrl, String type, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // buzzId leads the argument list; comment, giphyUrl and type follow the credentials.
            mainObservable = apiClass.addReBuzzWithComment(buzzId, sign, salt, loginToken, comment, giphyUrl, type);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    /**
     * With a non-empty image, sends a multipart request: a non-GIF image is compressed at quality
     * 90 and a map of text parts is added. Without an image, sends plain fields. If compression
     * throws IOException, the uncompressed file is uploaded.
     */
    public void addCommentToBuzz(int responseId, String comment, String timeZone, String deviceId, String giphyUrl, String image, int appVersion, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            if (image != null && !image.equals("")) {
                ImageCompression.with(mContext);
                File imageFile = new File(ImageCompression.getRealPathFromURI(image));
                if (!Utility.getFileExtension(imageFile).equalsIgnoreCase("gif")) {
                    try {
                        imageFile = new Compressor(mContext).setQuality(90).compressToFile(imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
                RequestBody commentRequest = RequestBody.create(MediaType.parse("text/plain"), comment);
                // client_lib is fixed at "1", matching the literal 1 that the text-only branch
                // passes.
                RequestBody clientLib = RequestBody.create(MediaType.parse("text/plain"), "1");
                RequestBody timeZoneBody = RequestBody.create(MediaType.parse("text/plain"), timeZone);
                RequestBody deviceIdBody = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                // The int becomes text, so 57 is sent as "57".
                RequestBody appver = RequestBody.create(MediaType.parse("text/plain"), appVersion + "");
                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("comment", commentRequest);
                map.put("client_lib", clientLib);
                map.put("timezone", timeZoneBody);
                map.put("device_id", deviceIdBody);
                map.put("version_code", appver);

                mainObservable = apiClass.addCommentToBuzzImage(responseId, sign, salt, loginToken, body, map);
            } else {
                // Only this text-only branch sends giphyUrl.
                mainObservable = apiClass.addCommentToBuzz(responseId, sign, salt, loginToken, comment, timeZone, 1, deviceId, giphyUrl, appVersion);
            }

            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void addCommentReplyToBuzz(int commentId, String comment, String timeZone, String giphyUrl, String image,
                                      String deviceId, int appVersion, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Building this observable sends nothing by itself. It is only subscribed after one of the
        // branches below replaces it. With an empty login token, no request goes out, the shared
        // field is cleared and onError("") is reported, as in addCommentToBuzz.
        mainObservable = apiClass.addCommentReplyToBuzz(commentId, sign, salt, loginToken, comment, giphyUrl, timeZone, 1, deviceId, appVersion);
        if (!"".equals(loginToken)) {
            if (image != null && !image.equals("")) {
                ImageCompression.with(mContext);
                File imageFile = new File(ImageCompression.getRealPathFromURI(image));
                if (!Utility.getFileExtension(imageFile).equalsIgnoreCase("gif")) {
                    try {
                        imageFile = new Compressor(mContext).setQuality(90).compressToFile(imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
                RequestBody commentRequest = RequestBody.create(MediaType.parse("text/plain"), comment);
                RequestBody clientLib = RequestBody.create(MediaType.parse("text/plain"), "1");
                RequestBody timeZoneBody = RequestBody.create(MediaType.parse("text/plain"), timeZone);
                RequestBody deviceIdBody = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                RequestBody appver = RequestBody.create(MediaType.parse("text/plain"), appVersion + "");
                HashMap<String, RequestBody> map = new HashMap<>();
                // The text is keyed "reply" here, unlike "comment" in addCommentToBuzz. The other
                // four parts match.
                map.put("reply", commentRequest);
                map.put("client_lib", clientLib);
                map.put("timezone", timeZoneBody);
                map.put("device_id", deviceIdBody);
                map.put("version_code", appver);
                mainObservable = apiClass.addCommentReplyToBuzzWithImage(commentId, sign, salt, loginToken, body, map);
            } else {
                mainObservable = apiClass.addCommentReplyToBuzz(commentId, sign, salt, loginToken, comment, giphyUrl, timeZone, 1, deviceId, appVersion);
            }

            mainApiCall(mainObservable, confirmation);
        } else {
            mainObservable = null;
            confirmation.onError("");
        }
    }


    /**
     * Subscribes inline instead of using mainApiCall. When Main is null it reports the plain text
     * "Error" rather than a serialized message.
     */
    public void getAllRecentActivitiesData(AllRecentActivityData allRecentActivityData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // The AllRecentActivityData body is posted with the token when one is stored, or
            // anonymously otherwise.
            mainObservable = apiClass.getAllRecentActivitiesData(sign, salt, loginToken, allRecentActivityData);
        } else {
            mainObservable = apiClass.getAllRecentActivitiesData(sign, salt, allRecentActivityData);
        }
        if (mainObservable != null) {
            mainObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(main -> main).subscribe(new Consumer<Main>() {
                @Override
                public void accept(final Main main) throws Exception {
                    if (main != null) {
                        confirmation.onSuccess(main);
                    } else {
                        confirmation.onError("Error");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    confirmation.onError("" + throwable.getMessage());
                }
            });
        }
    }

    public void verifyKeyPasswordResetMail(final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // Sends only the stored credentials.
            mainObservable = apiClass.verifyKeyPasswordResetMail(sign, salt, loginToken);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void transferBuzzResponse(String amount, String description, String username, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        if (!"".equals(loginToken)) {
            // amount, description and username are forwarded in that order.
            mainObservable = apiClass.transferClient(sign, salt, loginToken, amount, description, username);
            mainApiCall(mainObservable, confirmation);
        } else {
            confirmation.onError("");
        }
    }

    public void shareBuzzs(String buzzId, String message, String
            userIds, boolean isUser, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // Sent without a token check. userIds is a string and isUser is forwarded as a boolean.
        mainObservable = apiClass.shareBuzz(sign, salt, loginToken, buzzId, message, userIds, isUser);
        mainApiCall(mainObservable, confirmation);
    }

    /**
     * Needs no login token; only sign, salt and the LoginData body are sent.
     */
    public void forgotPasswordData(LoginData loginData, final CallbackConfirmation confirmation) {
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        // Passing the observable straight to mainApiCall keeps this call from overwriting the shared mainObservable field.
        mainApiCall(apiClass.forgotPasswordData(sign, salt, loginData), confirmation);

    }


}
