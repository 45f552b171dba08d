/*
 * Connects a screen to DataManager. Each public method hands its arguments to one DataManager
 * call, sometimes after building a request body from stored preferences and Utility values. It
 * passes a CallbackConfirmation whose onSuccess and onError give the Main result or fault string
 * to the MainView supplied at construction. shareBuzz and shareSteemitContent are the exceptions:
 * they relay the outcome to a callback the caller supplies. Several methods first ask the view
 * whether it is online and report noInternetError instead of sending anything; the rest call
 * DataManager directly. The fields are set only in the constructor, so the methods may be called
 * in any order.
 */
package app.com.rebuzz.activity.mvp;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.BuzzBoost;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.bodymodel.AllRecentActivityData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.model.bodymodel.LoginData;
import app.com.rebuzz.model.bodymodel.PostItem;
import app.com.rebuzz.model.bodymodel.RegistrationData;
import app.com.rebuzz.model.bodymodel.SteemModelClass;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Thin adapter: it keeps no per-request state, and every response path ends in a MainView method
 * or a caller-supplied callback.
 */
public class ApiManager {

    /**
     * Public, so code holding this object can also reach DataManager requests that are not wrapped
     * here. It comes from DataManager.getInstance with the constructor's context.
     */
    public DataManager dataManager;
    /**
     * Receives every outcome except those of shareBuzz and shareSteemitContent. It is also queried
     * for connectivity and told to show or hide progress.
     */
    private ViewPresenter.MainView mainView;
    private Context context;
    /**
     * Supplies the stored strings read when the login and registration bodies are built. Each read
     * passes an empty string as the default, so a missing key yields "".
     */
    private ReBuzzPrefereance reBuzzPrefereance;

    /**
     * Fetches DataManager and the preference store once; every later call reuses them together
     * with the view and context.
     */
    public ApiManager(ViewPresenter.MainView mainView, Context context) {
        this.context = context;
        this.mainView = mainView;
        dataManager = DataManager.getInstance(context);
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
    }

    /**
     * Forwards the follower search body unchanged. There is no connectivity check or progress
     * display, so offline failures surface only through callError.
     */
    public void chatSearchPeople(FollowersData followersData){
        dataManager.chatSearchPeople(followersData, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }
            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });

    }

    /**
     * Both multipart parts are prepared by the caller; this method only pairs them with the
     * registration body for DataManager.editProfile.
     */
    public void editProfileData(MultipartBody.Part coverfile, MultipartBody.Part profileFile, RegistrationData registerData){
        dataManager.editProfile(coverfile, profileFile, registerData, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });

    }

    /**
     * Passes the activity request body through; the response or fault goes straight to the view.
     */
    public void getAllActivitiesData(AllRecentActivityData allRecentActivityData){
        dataManager.getAllRecentActivitiesData(allRecentActivityData, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });

    }

    /**
     * Query text, page, type and sort are forwarded unmodified; paging is left entirely to the
     * caller.
     */
    public void getSearch(String search, int page, String type, String sort) {
        dataManager.getSearch(search, page, type, sort, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * Leaderboard request with page, sort, interval and country passed as given, with no
     * connectivity gate.
     */
    public void leaderBoardCall(int page, String sort, String interval, String country) {
        dataManager.leaderBoardCall(page, sort, interval, country, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * Progress is shown before the connectivity check. When offline, it is hidden again before
     * noInternetError. When online, this class leaves it shown and only reports callSuccess or
     * callError.
     */
    public void loadData() {
        mainView.showProgress();
        if (mainView.isConnectedToInternet()) {
            dataManager.loadPreferenceCall(new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    mainView.callSuccess(main);
                }

                @Override
                public void onError(String fault) {
                    mainView.callError(fault);
                }
            });
        } else {
            mainView.hideProgress();
            mainView.noInternetError();
        }
    }

    /**
     * Builds the feed request itself: PostItem gets the page, the constant 10, the currency and
     * time zone from Utility, the filter, the user id and an empty last argument. Unlike loadData,
     * no progress is shown, so the offline path reports only noInternetError.
     */
    public void loadPostCall(int page, String filter, String userId) {
        if (mainView.isConnectedToInternet()) {
            String currency = Utility.getCurrency();
            String timeZone = Utility.getTimeZone();
            PostItem postitem = new PostItem(page, 10, currency, timeZone, filter, userId, "");
            dataManager.loadPostCall(postitem, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    mainView.callSuccess(main);
                }

                @Override
                public void onError(String fault) {
                    mainView.callError(fault);
                }
            });
        } else {
            mainView.noInternetError();
        }
    }

    /**
     * Shows progress, then either builds and sends a LoginData body or, when offline, hides
     * progress and reports noInternetError.
     */
    public void loginData(String username, String password) {
        mainView.showProgress();
        if (mainView.isConnectedToInternet()) {

            // The typed username is sent in the email position of the login body.
            String email = username;
            String sign = reBuzzPrefereance.getStringValue("sign", "");
            String salt = reBuzzPrefereance.getStringValue("salt", "");
            String fcmId = reBuzzPrefereance.getStringValue("fcm_id", "");
            String imeiNum = reBuzzPrefereance.getStringValue("imei_num", "");
            // The stored JWS token goes into the login body as its last constructor argument; an
            // empty string is sent when none was saved.
            String jsw = reBuzzPrefereance.getStringValue(reBuzzPrefereance.JWS_TOKEN, "");
            String deviceId = Utility.getUserDeviceId(context);
            int versionCode = Utility.getVersionCode();
            LoginData loginData;
            // Both branches build the same body; the only difference is that a stored, non-empty
            // IMEI is also set on it. With the empty default the IMEI field is left as the
            // constructor set it.
            if (!imeiNum.equals("")) {
                // Arguments in order: email, password, device type "0", device id from Utility,
                // stored FCM id, app version code, JWS token.
                loginData = new LoginData(email, password, "0", deviceId, fcmId, versionCode,jsw);
                loginData.setImei_number(imeiNum);
            } else {
                loginData = new LoginData(email, password, "0", deviceId, fcmId, versionCode,jsw);
            }

            dataManager.userLogin(loginData, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    mainView.callSuccess(main);
                }

                @Override
                public void onError(String fault) {
                    mainView.callError(fault);
                }
            });
        } else {
            mainView.hideProgress();
            mainView.noInternetError();

        }
    }

    /**
     * Follow or unfollow request for a user id and page, forwarded without a connectivity check.
     */
    public void newUserFolllowerCall(String userId, int page) {
        dataManager.newUserFollowUnFollow(userId, page, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * The caller supplies the time zone here, unlike loadPostCall, which reads it from Utility.
     */
    public void notificationCall(String timeZone, int page) {
        dataManager.getNotificationData(timeZone, page, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * Loads a page of users for the given buzz id, using the filters carried in followersData.
     */
    public void peopleWhoLikeOrRebuzzCall(int buzzId, FollowersData followersData) {
        dataManager.getPeopleWhoLikeOrRebuzz(buzzId, followersData, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }


    /**
     * Poll answers travel in pollParams as string pairs; this method adds nothing and passes the
     * map through.
     */
    public void publishBuzzPoll(String title, String buzzText, String deviceId, int versionCode, Map<String, String> pollParams) {
        dataManager.publishBuzzPoll(title, buzzText, deviceId, versionCode, pollParams, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * Same as publishBuzzPoll, plus the BuzzBoost settings handed to DataManager.
     */
    public void publishBuzzPollWithBoost(String title, String buzzText, String deviceId, int versionCode, BuzzBoost buzzBoost, Map<String, String> pollParams) {
        dataManager.publishBuzzPollWithBoost(title, buzzText, deviceId, versionCode, buzzBoost, pollParams, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * Publishes a buzz with optional Steemit, GIF and clip values exactly as the caller supplies
     * them.
     */
    public void publlishReBuzz(String title, String buzzText, String steemit, String deviceId, int versionCode, String giphyUrl, String isClip) {
        dataManager.publlishReBuzz(title, buzzText, steemit, deviceId, versionCode, giphyUrl, isClip, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * Boosted counterpart of publlishReBuzz; the extra BuzzBoost argument is the only difference.
     */
    public void publlishReBuzzWithBoost(String title, String buzzText, String steemit, String deviceId, int versionCode, String giphyUrl, String isClip, BuzzBoost buzzBoost) {
        dataManager.publlishReBuzzWithBoost(title, buzzText, steemit, deviceId, versionCode, giphyUrl, isClip, buzzBoost, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * listPath picks the list on the DataManager side. The user id and PostItem are passed
     * alongside it unchanged.
     */
    public void reBuzzesCall(int userId, String listPath, PostItem postItem) {
        dataManager.reBuzzesCall(userId, listPath, postItem, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * Rebuzz with a comment and optional GIF URL; type is forwarded as given.
     */
    public void rebuzzWithCommentCall(int buzzId, String comment, String giphyUrl, String type) {
        dataManager.addRebuzzWithComment(buzzId, comment, giphyUrl, type, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    /**
     * Fills RegistrationData field by field from the arguments, the stored location and device
     * values, and Utility. Stored values that were never saved go out as empty strings.
     */
    public void registerData(String first_name, String last_name, String email, String password, String confirmpassword, String display_name) {
        mainView.showProgress();
        if (mainView.isConnectedToInternet()) {
            String fcmId = reBuzzPrefereance.getStringValue("fcm_id", "");
            String imeiNum = reBuzzPrefereance.getStringValue("imei_num", "");
            String countryCode = reBuzzPrefereance.getStringValue("country_code", "");
            String latitude = reBuzzPrefereance.getStringValue("latitude", "");
            String longitude = reBuzzPrefereance.getStringValue("longitude", "");
            String city = reBuzzPrefereance.getStringValue("city", "");
            String state = reBuzzPrefereance.getStringValue("state", "");
            String pcode = reBuzzPrefereance.getStringValue("postal_code", "");

            RegistrationData registrationData = new RegistrationData();
            registrationData.first_name = first_name;
            registrationData.last_name = last_name;
            registrationData.email = email;
            registrationData.password = password;
            registrationData.re_password = confirmpassword;
            registrationData.country_code = countryCode;
            // The postal code is copied only when the stored value is non-null; otherwise the
            // field keeps whatever RegistrationData starts with.
            if (pcode != null) {
                registrationData.postal_code = pcode;
            }
            registrationData.state = state;
            registrationData.city = city;
            // The time zone, device id and version code come from the device at call time, not
            // from preferences.
            registrationData.timezone = Utility.getTimeZone();
            registrationData.device_id = Utility.getUserDeviceId(context);
            // The device type is the literal "0", the same value loginData sends.
            registrationData.device_type = "0";
            registrationData.imei_number = imeiNum;
            registrationData.fcm_id = fcmId;
            registrationData.lat = latitude;
            registrationData.lon = longitude;
            registrationData.version_code = Utility.getVersionCode();
            registrationData.display_name = display_name;

            dataManager.userSignUp(registrationData, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    mainView.callSuccess(main);
                }

                @Override
                public void onError(String fault) {
                    mainView.callError(fault);
                }
            });
        } else {
            mainView.hideProgress();
            mainView.noInternetError();
        }
    }

    //--Share Buzz---//

    public void shareBuzz(String buzzId, String message, String userIds,boolean saveToPublic, final CallbackConfirmation callbackConfirmation) {
        // The outcome goes to the caller's callback, not the view, so the caller handles success
        // and error itself. A null callback would throw a NullPointerException once a response
        // arrives.
        dataManager.shareBuzzs(buzzId, message, userIds,saveToPublic, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                callbackConfirmation.onSuccess(main);
            }

            @Override
            public void onError(String fault) {
                callbackConfirmation.onError(fault);
            }
        });
    }

    /**
     * Sends the same getUserFollowersCall request as userFollowerCall; the two differ only in
     * name.
     */
    public void sharePostCall(FollowersData followersData) {
        dataManager.getUserFollowersCall(followersData, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }


    public void shareSteemitContent(String url, String accessToken, String contentType, JsonObject jsonObject, final CallbackConfirmation callbackConfirmation) {
        // Posts the JSON body to the given URL with the access token and content type. As with
        // shareBuzz, the result goes to the caller's callback rather than the view.
        dataManager.shareSteemitContent(url, accessToken, contentType, jsonObject, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                callbackConfirmation.onSuccess(main);
            }

            @Override
            public void onError(String fault) {
                callbackConfirmation.onError(fault);
            }
        });
    }

    // gender, fb_link, isVerified and appVersion are not forwarded; fixed values are sent in their place
    public void socialLoginForVerifcation(String fb_id, String first_name, String last_name, String avatar_fb_url, String gender, String fb_link,
                                          boolean isVerified, String country_code, String postal_code, String state, String city, String sessionId, String lat, String lon, String device_id, String appVersion, String imei_number, String fcm_id, String email, String loginType, String referrer, String safetynettoken) {

        // Every argument not covered by the note above keeps its original position, and the
        // outcome goes to the view.
        dataManager.socialLoginForVerifcation(fb_id, first_name, last_name, avatar_fb_url, null, null, false, country_code, postal_code, state, city, sessionId, lat, lon, device_id, "0", imei_number, fcm_id, email, loginType, referrer, safetynettoken, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String error) {
                mainView.callError(error);
            }
        });
    }

    public void socialVerified(String twitter_id, String twitter_name, String country_code, String postal_code, String state, String city, String sessionId, String lat, String lon, String device_id, String appVersion, String imei_number, String fcm_id, String referrer, String type, String extra, String safetynettoken) {
        // Unlike socialLoginForVerifcation, every argument is forwarded unchanged, including
        // appVersion.
        dataManager.socialVerified(twitter_id, twitter_name, country_code, postal_code, state, city, sessionId, lat, lon, device_id, appVersion, imei_number, fcm_id, referrer, type, extra, safetynettoken, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String error) {
                mainView.callError(error);
            }
        });
    }


    public void steemLogin(String country, String countryCode, String postalCode, String state, String city, String lat, String lon, String imeiNumber, String fcmId, SteemModelClass steemModel, String safetyNetToken) {
        // Location, IMEI, FCM id and the SafetyNet token are passed with the Steem model as given;
        // this method reads nothing from preferences.
        dataManager.steemLogin(country, countryCode, postalCode, state, city, lat, lon, imeiNumber, fcmId, steemModel, safetyNetToken, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String error) {
                mainView.callError(error);
            }
        });
    }

    public void tagFolllowerCall(int followType, String tag) {
        // Follows or unfollows a tag according to followType; the value is not checked here.
        dataManager.getTagFollow(followType, tag, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }


    public void userFindPeopleCall(FollowersData followersData) {
        // Find-people request with the caller's FollowersData; no connectivity gate.
        dataManager.getUserFindPeopleCall(followersData, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });

    }

    public void userFollowerCall(FollowersData followersData) {
        // Loads followers for the user described in followersData.
        dataManager.getUserFollowersCall(followersData, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    public void userLikesCall(int page, PostItem postItem) {
        // The page is passed separately from the PostItem, and both go to DataManager as given.
        dataManager.getUserLikesCall(page,postItem, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }

    // Get wallet transactions
    public void walletTransferSuccess(String walletType, int page) {
        // Fetches one page of transactions for the given wallet type, without a connectivity
        // check.
        dataManager.getWalletTransactionCall(walletType, page, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.callSuccess(main);
            }

            @Override
            public void onError(String fault) {
                mainView.callError(fault);
            }
        });
    }


    // Get Web View Url
    public void webUrlData(String url) {
        // Follows the same progress pattern as the no-argument loadData: shown first, hidden here
        // only when offline.
        mainView.showProgress();
        if (mainView.isConnectedToInternet()) {
            dataManager.getWebViewCall(url, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    mainView.callSuccess(main);
                }

                @Override
                public void onError(String fault) {
                    mainView.callError(fault);
                }
            });
        } else {
            mainView.hideProgress();
            mainView.noInternetError();
        }

    }

    // Load tag detail
    public void loadData(String tagName, String filter, int page) {
        // This overload loads tag detail. It checks connectivity but shows no progress, like
        // loadPostCall.
        if (mainView.isConnectedToInternet()) {
            dataManager.getTagDetail(tagName, filter, page, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    mainView.callSuccess(main);
                }

                @Override
                public void onError(String fault) {
                    mainView.callError(fault);
                }
            });
        } else {
            mainView.noInternetError();
        }
    }
}
