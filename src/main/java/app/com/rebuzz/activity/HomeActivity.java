/*
 * Hosts the app's main screen: a ViewPager whose pages are chosen through four bottom tab icons,
 * plus a separate home icon that leads to a popup, a login screen or a verification screen.
 * onCreate binds the views and gets the shared preference, database and auth helpers. It then
 * starts a status sync with the server, registers on the EventBus, wires the tabs and pager, and
 * reads the launch extras so a notification tap can forward to a profile, post detail, chat or
 * wallet screen. The sync stores each returned item either directly in local tables or as a
 * pending signature row, depending on per-type preference flags, and then schedules an alarm.
 * currentPosition is shared by the pager listener, the tab taps and the back-press handling.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.MessageActivity;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.ApiClass;
import app.com.rebuzz.apiservice.MyRetroClass;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.bcsynch.LocalNotificationAlaram;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.StickyService;
import app.com.rebuzz.fragment.ActivityFragmentChild;
import app.com.rebuzz.fragment.HomeFragment;
import app.com.rebuzz.fragment.mvpProfileFragment.ProfileFragment;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.SyncDatum;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.HomeViewPagerAdaper;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class HomeActivity extends BaseActivity implements ComponentCallbacks2 {
    /**
     * Both are set to this in onCreate, before initControl runs; every Utility call, colour lookup
     * and intent below depends on them being assigned.
     */
    Context context3;
    Activity activity3;
    HomeViewPagerAdaper viewPagerAdapter;
    @BindView(R.id.imgHome)
    ImageView imgHome;
    @BindView(R.id.imgSearchHome)
    ImageView imgSearchHome;
    @BindView(R.id.imgCategoryHome)
    ImageView imgCategoryHome;
    @BindView(R.id.imgProfileHome)
    ImageView imgProfileHome;
    @BindView(R.id.imgMenuHome)
    ImageView imgMenuHome;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Indexed by pager position: 0 menu, 1 search, 2 category, 3 profile. initControl fills it,
     * and selectableTabLayout dereferences every slot, so it must not be called before the slots
     * are filled.
     */
    ImageView[] tabImages = new ImageView[4];
    /**
     * Launch source taken from the "from" extra. "Notification" makes getIntentData call
     * redirectScreen, and "LoginActivityGoToProfile" makes onCreate move the pager to
     * currentPosition.
     */
    String from = "";
    ReBuzzOpenHelper dbHelper;
    /**
     * Index of the page on screen. onPageSelected updates it; back handling and tab taps read it
     * to tell a re-tap of the current tab from a switch.
     */
    int currentPosition = 0;
    /**
     * Set by a back press on page 0 and cleared two seconds later; a second press inside that
     * window closes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private static AppCompatActivity instance;
    /**
     * Returns the most recently created home activity while it is alive.
     *
     * @return The home activity instance, or null once it is destroyed
     */
    public static AppCompatActivity getInstance() {
        return instance;
    }
    /**
     * Notification payload fields filled by redirectScreen. Each one is overwritten only when its
     * extra is present, so view_type stays "buzz" and the ids stay 0 unless the payload says
     * otherwise.
     */
    private String click_action = "";
    public int user_id = 0;
    public int boost_id;
    public int comment_id;
    public int reply_id;
    private String post_detail_id = "";
    private String view_type = "buzz";
    private String group_id = "";
    private static final String TAG = "HomeActivity";
    private AuthUtils authUtils;
    ReBuzzPrefereance prefereance;

    /**
     * A "position" of 0 is treated as absent, which leaves currentPosition at its default 0 either
     * way. A redirect happens when "from" equals "Notification" in any case, or whenever a
     * "click_action" extra exists even without "from"; the static notification badge count is
     * reset first.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getInt("position") != 0) {
                currentPosition = bundle.getInt("position");
            }
            if (bundle.getString("from") != null) {
                from = bundle.getString("from");
            }
            if ((from != null && from.equalsIgnoreCase("Notification")) || getIntent().hasExtra("click_action")) {
                Utility.notfication_badge_count = 0;
                redirectScreen(bundle);
            }
        }
    }

    /**
     * Whole seconds since the epoch, because integer division drops the milliseconds: 5_500 ms
     * gives 5. Sync uses it as the timestamp string for inserted posts.
     */
    final Long getUnixTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * tabImages is filled before the first selectableTabLayout(0) call, which highlights the menu
     * tab and installs the tab click listeners.
     */
    private void initControl() {
        tabImages[0] = imgMenuHome;
        tabImages[1] = imgSearchHome;
        tabImages[2] = imgCategoryHome;
        tabImages[3] = imgProfileHome;
        selectableTabLayout(0);
        viewPagerAdapter = new HomeViewPagerAdaper(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // The offscreen limit equals the page count, so once a page is created it stays attached
        // when the user moves between tabs.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes as well as taps, so the highlight and currentPosition stay in
                // step however the page changes.
                selectableTabLayout(position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: connectivity, then login, then verification. Only a
                // verified user reaches the popup, or reaches importmasterPassword when
                // openPrivateKeyActivity returns true.
                if (Utility.isConnectedToInternet(context3)) {
                    if (Utility.isLoggedIn(context3)) {
                        if (Utility.isVerifiedUser(context3)) {
                            if (!Utility.openPrivateKeyActivity(context3)) {
                                startActivity(new Intent(context3, ReBuzzPopupActivity.class));
                            } else {
                                importmasterPassword();
                            }
                        } else {
                            Utility.openUserVerificationActivity(context3, "HomeActivity");
                        }
                    } else {
                        Utility.openLoginActivity(context3, "HomeActivity", 0);
                    }
                } else {
                    Utility.showToastWithContext(context3, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Skips the insert when a row with the same type_id and type already exists, so an item
     * delivered again by a later sync leaves the first row as it was. The stored timestamp is
     * taken at insert time. Sync calls this from its background thread.
     */
    final void insertSignatureData(int user_id, String username, String type, int type_id, String permlink, String unsignedTransaction, String parent_ref_id1, String parent_ref_id2, String post_desc, String parent_type, int parent_ref_block_num, String parent_title) {
        boolean signatureExists = dbHelper.isSignatureExists(type_id, type);
        Log.e(TAG, signatureExists + " insertSignatureData: " + unsignedTransaction);
        if (!signatureExists) {
            dbHelper.insertSignatureData(user_id, username, type, type_id, permlink, unsignedTransaction, parent_ref_id1, parent_ref_id2, post_desc, parent_type, parent_ref_block_num, parent_title, Utility.getUnixTimeStampDefault() + "");
        }
    }

    /**
     * Three cases. When already armed, it finishes through super, signs out if logged in, and
     * returns without restarting the timer. On any page other than 0 it animates back to page 0
     * without arming. On page 0 it arms and shows a toast. Example: a press on page 2 goes to page
     * 0, the next press toasts, and a third press within 2000 ms exits.
     */
    private void manageBackPress() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            if (Utility.isLoggedIn(context3)) {
                authUtils.signOut();
            }
            return;
        } else {
            if (currentPosition != 0) {
                viewPager.setCurrentItem(0, true);
                doubleBackToExitPressedOnce = false;
            } else {
                doubleBackToExitPressedOnce = true;
                Utility.showToastWithContext(context3, getResources().getString(R.string.press_back_again_to_exit), Toast.LENGTH_LONG);
            }
        }

        // Disarms after 2000 ms whether or not a second press came, so a press after the timeout
        // only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Id extras arrive as decimal strings and are parsed into ints, so a "user_id" of "42" becomes
     * 42.
     */
    private void redirectScreen(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getString("click_action") != null) {
                click_action = bundle.getString("click_action");
            }
            if (bundle.getString("user_id") != null) {
                user_id = Integer.parseInt(bundle.getString("user_id", "0"));
            }
            if (bundle.getString("boost_id") != null) {
                boost_id = Integer.parseInt(bundle.getString("boost_id", "0"));
            }
            Log.e(TAG, "redirectScreen: " + boost_id);
            if (bundle.get("comment_id") != null) {
                comment_id = Integer.parseInt(bundle.getString("comment_id", "0"));
            }
            if (bundle.get("reply_id") != null) {
                reply_id = Integer.parseInt(bundle.getString("reply_id", "0"));
            }
            if (bundle.getString("buzz_id") != null) {
                post_detail_id = bundle.getString("buzz_id");
            }
            if (bundle.getString("view_type") != null) {
                view_type = bundle.getString("view_type");
            }
            if (bundle.getString("group_id") != null) {
                group_id = bundle.getString("group_id");
            }
            Intent intent = null;
            // An empty or absent click_action starts nothing. Any value other than the five
            // handled below leaves intent null, and nothing starts either.
            if (click_action != null && !"".equalsIgnoreCase(click_action)) {
                if (click_action.equalsIgnoreCase("user_profile")) {
                    // A profile is opened only for a non-zero user id, and a buzz detail only for
                    // a non-empty buzz id.
                    if (user_id != 0) {
                        intent = new Intent(context3, ProfileActivity.class);
                        intent.putExtra("user_id", user_id);
                    }
                } else if (click_action.equalsIgnoreCase("buzz_detail")) {
                    if (!post_detail_id.equals("")) {
                        intent = new Intent(context3, PostDetailActivity.class);
                        intent.putExtra(PostDetailActivity.POST_DETAIl_ID, post_detail_id);
                        intent.putExtra(PostDetailActivity.POST_DETAIl_COMMENT_ID, comment_id);
                        intent.putExtra(PostDetailActivity.POST_DETAIl_REPLY_ID, reply_id);
                        intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, view_type);
                    }
                } else if (click_action.equalsIgnoreCase("reboost")) {
                    // A reboost always opens the detail screen, even when post_detail_id is still
                    // empty.
                    intent = new Intent(context3, PostDetailActivity.class);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, post_detail_id);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_BOOST_ID, boost_id);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, view_type);
                    intent.putExtra("from", "notification");
                } else if (click_action.equalsIgnoreCase("group_chat")) {
                    intent = new Intent(context3, MessageActivity.class);
                    // The chat screen opens either way; the group id is attached only when it is
                    // non-empty.
                    if (group_id != null && !group_id.equalsIgnoreCase("")) {
                        intent.putExtra("group_id",group_id);
                    }

                }else if (click_action.equalsIgnoreCase("wallet")) {
                    intent = new Intent(context3, WalletActivity.class);
                }

                if (intent != null) {
                    // The started screen runs in a new task. Every forwarded intent carries "from"
                    // set to "Notification" so the target can tell how it was opened.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", "Notification");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * SRC_IN replaces each icon's colours with the tint: accent for the selected index and
     * imgColor for the rest. Every call also reinstalls all four click listeners, each capturing
     * its own tabIndex.
     */
    private void selectableTabLayout(final int position) {
        for (int i = 0; i < tabImages.length; i++) {
            ImageView bottomImgView = tabImages[i];
            final int tabIndex = i;
            if (i == position) {
                bottomImgView.setColorFilter(ContextCompat.getColor(context3, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                bottomImgView.setColorFilter(ContextCompat.getColor(context3, R.color.imgColor), android.graphics.PorterDuff.Mode.SRC_IN);
            }

            bottomImgView.setOnClickListener(view -> {
                // Paired with tabIndex == currentPosition, this detects a tap on the tab already shown.
                // That tap scrolls the page to the top (or clicks the home logo) before
                // re-selecting it.
                Fragment fragment = viewPagerAdapter.getFragment(viewPager.getCurrentItem());
                // The profile tab, index 3, needs a login. Without one, the login screen opens
                // with 3 as the requested position and the pager stays where it is.
                if (tabIndex == 3) {
                    if (Utility.isLoggedIn(context3)) {
                        if (fragment instanceof ProfileFragment && tabIndex == currentPosition) {
                            ((ProfileFragment) fragment).scrollToTop();
                        }
                        viewPager.setCurrentItem(tabIndex);
                    } else {
                        Utility.openLoginActivity(context3, "HomeActivity", tabIndex);
                    }
                } else {
                    if (fragment instanceof HomeFragment && tabIndex == currentPosition) {
                        ((HomeFragment) fragment).imgTopLogo.performClick();
                    } else if (fragment instanceof ActivityFragmentChild && tabIndex == currentPosition) {
                        ((ActivityFragmentChild) fragment).scrollToTop();
                    }
                    viewPager.setCurrentItem(tabIndex);
                }
            });
        }
    }

    /**
     * Returns without a request when logged out or when no login token is stored. With no stored
     * sync date, the current notification date is used.
     */
    private void syncStatuses() {
        if (!Utility.isLoggedIn(context3)) {
            return;
        }
        ApiClass requestInterface = new MyRetroClass(context3).getRetroObj().create(ApiClass.class);

        String sign = prefereance.getStringValue("sign", "");
        String salt = prefereance.getStringValue("salt", "");
        String login_token = prefereance.getStringValue("login_token", "");
        String last_sync_date = prefereance.getStringValue("sync_status_date", Utility.getNotificationDate());
        if (login_token == null || login_token.equals("")) {
            return;
        }

        // Each per-type flag defaults to 1 when unset. A value of 1 writes the synced item
        // straight into its local table; any other value stores it as a pending signature row.
        int pref_review_tx = prefereance.getIntValue(prefereance.PREF_BC_LOCAL_REVIEW_TRANSACTION, 1);
        int pref_comment_tx = prefereance.getIntValue(prefereance.PREF_BC_LOCAL_COMMENT_TRANSACTION, 1);
        int pref_reply_tx = prefereance.getIntValue(prefereance.PREF_BC_LOCAL_REPLY_TRANSACTION, 1);
        int pref_vote_tx = prefereance.getIntValue(prefereance.PREF_BC_LOCAL_VOTE_TRANSACTION, 1);
        int pref_rebuzz_tx = prefereance.getIntValue(prefereance.PREF_BC_LOCAL_REBUZZ_TRANSACTION, 1);
        String sync_type = "0";
        // The rebuzz flag does not affect sync_type. With review, comment, reply and vote all at 0
        // and rebuzz at 1, sync_type stays "0".
        if (pref_review_tx == 1 || pref_comment_tx == 1 || pref_reply_tx == 1 || pref_vote_tx == 1) {
            sync_type = "1";
        }
        retrofit2.Call<Main> callStatus = requestInterface.syncStatuses(sign, salt, login_token, "0", last_sync_date, sync_type);
        callStatus.enqueue(new retrofit2.Callback<Main>() {
            @Override
            public void onResponse(@NotNull retrofit2.Call<Main> call, @NotNull retrofit2.Response<Main> response) {
                final Main main = response.body();
                if (main != null) {
                    // Only an "OK" status, in any case, advances the stored date. The server's
                    // date is used when one is given, otherwise the current notification date. The
                    // date is saved before the items are processed, so the next sync starts from
                    // it regardless.
                    if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK")) {
                        String update_sync_date = Utility.getNotificationDate();
                        if (main.getSyncDate() != null) {
                            update_sync_date = main.getSyncDate();
                        }
                        prefereance.setStringValue("sync_status_date", update_sync_date);

                        if (main.getSyncData() != null && main.getSyncData().size() > 0) {
                            // The database writes run off the main thread. onPostExecute runs
                            // after every item is handled and sets the client alarm, which only
                            // happens when the response held at least one item.
                            new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    for (SyncDatum datum : main.getSyncData()) {
                                        // The user id and profile name are read from preferences
                                        // again for each item.
                                        int user_id = prefereance.getIntValue("user_id", 0);
                                        String username = prefereance.getStringValue(prefereance.PREF_PROFILE_NAME, "");
                                        String type = datum.getType();
                                        int type_id = datum.getTypeId();
                                        String permlink = datum.getPermlink();
                                        String review_signature = "";
                                        String rebuzz_signature = "";
                                        String comment_signature = "";
                                        String reply_signature = "";
                                        String parent_title = "";
                                        String parent_permlink = datum.getParentPermlink();
                                        String parent_user_id = datum.getParentAuthor();
                                        // The type decides which signature field is read, and the
                                        // others stay empty. Only a buzz carries parent_title.
                                        if (type.equalsIgnoreCase("buzz")) {
                                            review_signature = datum.getReview();
                                            parent_title = datum.getParent_title();
                                        } else if (type.equalsIgnoreCase("comment")) {
                                            comment_signature = datum.getComment();
                                        } else if (type.equalsIgnoreCase("reply")) {
                                            reply_signature = datum.getReply();
                                        } else if (type.equalsIgnoreCase("rebuzz")) {
                                            rebuzz_signature = datum.getRebuzz();
                                        }
                                        String parent_type = datum.getParentType();
                                        int parent_ref_block_num = datum.getParentTypeId();
                                        // A buzz, comment, reply or rebuzz with an empty signature
                                        // is skipped. A vote is stored whatever its fields hold
                                        // and passes an empty description. Unknown types are
                                        // ignored.
                                        if (type.equalsIgnoreCase("buzz") && !review_signature.equals("")) {
                                            if (pref_review_tx == 1) {
                                                dbHelper.insertPost(type_id, user_id, "", 0, 0, username, Utility.decodeRawUrl(review_signature), permlink, username, 0, 0, "" + getUnixTimeStamp(), parent_title);
                                            } else {
                                                insertSignatureData(user_id, username, type, type_id, "", permlink, parent_permlink, parent_user_id, Utility.decodeRawUrl(review_signature), parent_type, parent_ref_block_num, parent_title);
                                            }
                                        } else if (type.equalsIgnoreCase("comment") && !comment_signature.equals("")) {
                                            if (pref_comment_tx == 1) {
                                                dbHelper.insertPostComment(parent_ref_block_num, type_id, Utility.decodeRawUrl(comment_signature), user_id, username, 0, 0, "", permlink, parent_permlink, parent_user_id, 0, 0, Utility.getUnixTimeStampDefault() + "");
                                            } else {
                                                insertSignatureData(user_id, username, type, type_id, "", permlink, parent_permlink, parent_user_id, Utility.decodeRawUrl(comment_signature), parent_type, parent_ref_block_num, parent_title);
                                            }
                                        } else if (type.equalsIgnoreCase("reply") && !reply_signature.equals("")) {
                                            if (pref_reply_tx == 1) {
                                                dbHelper.insertReply(parent_ref_block_num, type_id, Utility.decodeRawUrl(reply_signature), user_id, username, "", 0, 0, parent_permlink, permlink, parent_user_id, 0, 0, Utility.getUnixTimeStampDefault() + "");
                                            } else {
                                                insertSignatureData(user_id, username, type, type_id, "", permlink, parent_permlink, parent_user_id, Utility.decodeRawUrl(reply_signature), parent_type, parent_ref_block_num, parent_title);
                                            }
                                        } else if (type.equalsIgnoreCase("vote")) {
                                            if (pref_vote_tx == 1) {
                                                dbHelper.insertVote(user_id, type_id, parent_type, parent_ref_block_num, 1, 0, username, "", 0, parent_permlink, parent_user_id, 0, 0);
                                            } else {
                                                insertSignatureData(user_id, username, type, type_id, "", permlink, parent_permlink, parent_user_id, "", parent_type, parent_ref_block_num, parent_title);
                                            }
                                        } else if (type.equalsIgnoreCase("rebuzz") && !rebuzz_signature.equals("")) {
                                            if (pref_rebuzz_tx == 1) {
                                                dbHelper.insertRebuzzPost(user_id, username, type, type_id, type_id, Utility.decodeRawUrl(rebuzz_signature), "", 0, permlink, parent_permlink, parent_user_id, 0, 0);
                                            } else {
                                                insertSignatureData(user_id, username, type, type_id, "", permlink, parent_permlink, parent_user_id, Utility.decodeRawUrl(rebuzz_signature), parent_type, parent_ref_block_num, parent_title);
                                            }
                                        }
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    super.onPostExecute(o);
                                    new ClientLibStarter().setAlarm(HomeActivity.this);
                                }
                            }.execute();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Main> call, Throwable t) {
                // A failed request only uploads the error message under a fixed label; the stored
                // sync date is left unchanged for the next attempt.
                Utility.uploadErrLog(context3, t.getMessage(), "sync-status (home screen)", "api");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the profile page with the QR overlay visible, back only clicks relQrcode. Every other
        // case, including a null fragment, goes through the double-press exit logic.
        Fragment fragment = viewPagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof ProfileFragment) {
                ProfileFragment profileFragment = (ProfileFragment) fragment;
                if (profileFragment.relQrcode.getVisibility() == View.VISIBLE) {
                    profileFragment.relQrcode.performClick();
                } else {
                    manageBackPress();
                }
            } else {
                manageBackPress();
            }
        } else {
            manageBackPress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        context3 = this;
        activity3 = this;
        // Overwritten by every onCreate, so getInstance returns the most recently created
        // instance while it is alive.
        instance = this;
        prefereance = ReBuzzPrefereance.getInstance(this);
        dbHelper = ReBuzzOpenHelper.sharedInstance(activity3);
        authUtils = AuthUtils.getInstance(activity3);
        Utility.video_mute_status = Utility.getDeviceRingtone(context3);
        // The sync starts before the views are wired; its callback arrives later and touches only
        // preferences, the database and the alarm.
        syncStatuses();
        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //..naviagate position setting code..//
        initControl();
        getIntentData();
        // Only a launch coming back from login moves the pager to the requested page here.
        if (from.equals("LoginActivityGoToProfile")) {
            if (currentPosition != 0) {
                viewPager.setCurrentItem(currentPosition);
                viewPagerAdapter.notifyDataSetChanged();
            }
        }
        // The client alarm needs a login and a false openPrivateKeyActivity. The notification
        // alarm and StickyService need only a login.
        if (Utility.isLoggedIn(context3) && !Utility.openPrivateKeyActivity(context3)) {
            new ClientLibStarter().setAlarm(context3);
        }
        if (Utility.isLoggedIn(context3)) {
            new LocalNotificationAlaram().setAlarm(context3);

            // An exception from starting the service is printed and ignored, so creation still
            // completes.
            try {
                startService(new Intent(this, StickyService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Clears the static reference only if it still points here, so a newer HomeActivity
        // created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Delivered on the main thread so the pager can be changed directly. A message such as
     * "home-rebuzz_1" is split on "_", and its second part, 1, becomes the target page. While page
     * 2 is shown the message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        String message = event.getmMessageString();
        if (message.contains("home-rebuzz")) {
            String[] mArray = message.split("_");
            int rebuzzPosition = Integer.parseInt(mArray[1]);
            if (viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(rebuzzPosition);
                viewPagerAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Only logs the trim level; nothing is released here.
     */
    @Override
    public void onTrimMemory(int level) {
        Log.e(TAG, "onTrimMemory: " + String.valueOf(level));
    }
}
