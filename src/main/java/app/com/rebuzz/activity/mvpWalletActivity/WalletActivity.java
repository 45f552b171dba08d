/*
 * Drives the wallet screen: it binds the layout, shows tabbed wallet pages, loads balances through
 * WalletModelImpl and handles the MainView callbacks for those results. Each onResume asks for the
 * balance, and getBalanceBrvSuccess fills the balance texts, stores the spendable amount used by
 * Send and shows the claim button only while a nonzero reward is parsed. Claiming runs in order:
 * an optional private-key screen, then a key vault password or fingerprint dialog, then a password
 * check, then a background claimRewards broadcast. The returned transaction id decides between a
 * local notification plus balance refresh and an error dialog. Dialogs are built on the activity,
 * while toasts, preferences and intents use the application context stored in context.
 */
package app.com.rebuzz.activity.mvpWalletActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpSendBuzzActivity.SendBuzzActivity;
import app.com.rebuzz.bcsynch.SteemJinit;
import app.com.rebuzz.fingerprintmodule.AuthenticationFailureReason;
import app.com.rebuzz.fingerprintmodule.AuthenticationListener;
import app.com.rebuzz.fingerprintmodule.Reprint;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.WalletViewPagerAdaper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import eu.bittrade.libs.steemj.SteemJ;
import eu.bittrade.libs.steemj.base.models.operations.ClaimRewardBalanceOperation;
import eu.bittrade.libs.steemj.exceptions.SteemCommunicationException;
import eu.bittrade.libs.steemj.exceptions.SteemInvalidTransactionException;
import eu.bittrade.libs.steemj.exceptions.SteemResponseException;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements WalletViewPresenter.MainView so WalletModelImpl, which receives this activity in
 * onCreate, has a view to report balance, verification and claim results to.
 */
public class WalletActivity extends AppCompatActivity implements WalletViewPresenter.MainView {


    private static final String TAG = "WalletActivity";
    /**
     * context holds the application context set in onCreate and is used for toasts, preferences
     * and intents; activity is used wherever a dialog needs a window.
     */
    Context context;
    Activity activity;

    /**
     * The views below are filled by ButterKnife.bind in onCreate and are null until then, so init
     * must run after binding.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.imgBackWallet)
    ImageView imgBackWallet;

    @BindView(R.id.imgQrCode)
    ImageView imgQrCode;

    @BindView(R.id.btnRecevie)
    AppCompatButton btnRecevie;

    @BindView(R.id.btnSend)
    AppCompatButton btnSend;

    @BindView(R.id.btnClaimreward)
    AppCompatButton btnClaimreward;

    @BindView(R.id.tabsWallet)
    TabLayout tabsWallet;

    @BindView(R.id.viewpagerWallet)
    ViewPager viewpagerWallet;

    @BindView(R.id.txtRewardPrice)
    TextView txtRewardPrice;

    @BindView(R.id.txtUsdBalance)
    TextView txtUsdBalance;

    @BindView(R.id.txtRewardBalance)
    TextView txtRewardBalance;

    private WalletModelImpl walletModel;

    private ReBuzzPrefereance preferences;
    private WalletViewPagerAdaper viewPagerAdaper;
    /**
     * Vibration pattern in the Android off/on form: wait 0 ms, vibrate 400 ms, then zero-length
     * pauses and pulses; used by both notification builder branches.
     */
    public static long[] array_vibrate = new long[]{0, 400, 0, 0, 0};
    /**
     * Set to the app name each time sendNotification runs; on Android O and later it becomes the
     * channel's visible name.
     */
    private String NOTIFICATION_CHANNEL;


    ProgressDialog progressDialog;

    /**
     * Written by the background claim task and read in onPostExecute; a non-empty transactionId is
     * the only signal this class uses to treat a claim as done.
     */
    String transactionId;
    int blockNumber;

    /**
     * Both are set only when the claim button takes the password-dialog path; while steemJ is
     * still null, sweepRewardToBalance returns early with no id, which ends in the error dialog.
     */
    SteemJinit steemJInit;
    SteemJ steemJ;

    /**
     * Kept as a field so the verify callback and the fingerprint success path can dismiss the same
     * dialog that openKeyPasswordDialog showed.
     */
    AlertDialog keyPasswordDialog;
    /**
     * Plain password typed into the dialog, saved by userPrivateKeyVerfiyCall so
     * userPrivateKeyVerfiyCallSuccess can hash it once the model replies.
     */
    String keyVaultPassword = "";

    private NotificationManager mNotificationManager;

    /**
     * Raw display balance from the server; the reward-price label toggles between the
     * Utility.format and Utility.ticker renderings of this value, so it must hold the latest
     * string.
     */
    private String displayBalance = "0.00 BUZZ";
    /**
     * Parsed spendable balance; Send refuses to open while it is exactly 0 and otherwise passes it
     * to SendBuzzActivity as the user_balance extra.
     */
    private double user_balance = 0; //user balance fron getBalanceBrv
    /**
     * Number taken from the first word of the reward string; it decides whether the claim button
     * is visible.
     */
    private double reward_balance = 0; //reward balance fron getBalanceBrv

    /**
     * Id of the channel created on Android O and later and set on each notification built there.
     */
    private String CHANNEL_ID = "2509"; // The id of the channel.


    /**
     * Returns the white notification icon on Lollipop (API 21) and later and the launcher icon
     * before that.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon_1 : R.mipmap.ic_launcher;
    }

    /**
     * Stops fingerprint listening started by Reprint.authenticate; called from the fingerprint
     * cancel text and after a successful scan.
     */
    private void cancel() {
        Reprint.cancelAuthentication();
    }


    /**
     * Wires the pager, tabs and click handlers. The listeners read preferences and balance fields
     * at click time, so they see values updated by later balance callbacks.
     */
    private void init() {

        // The adapter uses this activity's fragment manager; setupWithViewPager then builds the
        // tabs from the adapter's pages.
        viewPagerAdaper = new WalletViewPagerAdaper(getSupportFragmentManager());
        viewpagerWallet.setAdapter(viewPagerAdaper);
        tabsWallet.setupWithViewPager(viewpagerWallet);

        imgBackWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The QR icon and the Receive button share the same check: the dialog opens only when a QR
        // code URL is stored in preferences, otherwise a toast says there is none.
        imgQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qrcode = preferences.getStringValue(preferences.PREF_PROFILE_QR_CODE, "");
                if (!qrcode.equals("") && qrcode != null) {
                    openQrCode();
                } else {
                    Utility.showToastWithContext(context, getResources().getString(R.string.you_donot_have_qr_code_to_receive_buzz), Toast.LENGTH_SHORT);
                }
            }
        });

        btnRecevie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qrcode = preferences.getStringValue(preferences.PREF_PROFILE_QR_CODE, "");
                if (!qrcode.equals("") && qrcode != null) {
                    openQrCode();
                } else {
                    Utility.showToastWithContext(context, getResources().getString(R.string.you_donot_have_qr_code_to_receive_buzz), Toast.LENGTH_SHORT);
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // user_balance stays 0 until a balance response parses, so Send is blocked on
                // first load and whenever the balance really is zero.
                if (user_balance != 0) {
                    Intent intent = new Intent(context, SendBuzzActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_balance", user_balance);
                    startActivity(intent);
                } else {
                    Utility.showToastWithContext(context, getResources().getString(R.string.insufficient_funds), Toast.LENGTH_SHORT);
                }
            }
        });

        btnClaimreward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When Utility.openPrivateKeyActivity returns false, the SteemJ client is prepared
                // before the password dialog so the later claim has one to use; when it returns
                // true, the private-key screen opens instead and no claim starts.
                if (!Utility.openPrivateKeyActivity(context)) {
                    steemJInit = SteemJinit.getInstance(context);
                    steemJ = steemJInit.getSteemJ();
                    openKeyPasswordDialog();
                } else {
                    Intent intent = new Intent(context, UserPrivateKeyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });

        // Toggles the label format. The current text must hold at least two space-separated words;
        // e.g. "12.500 BUZZ" gives "BUZZ" at index 1, so the ticker form of displayBalance is
        // shown, and any other second word switches back to Utility.format.
        txtRewardPrice.setOnClickListener(v -> {
            if (txtRewardPrice.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                txtRewardPrice.setText(Utility.ticker(displayBalance, context));
            } else {
                txtRewardPrice.setText(Utility.format(displayBalance));
            }

        });

    }

    /**
     * Shows the fingerprint prompt over the password dialog and starts Reprint authentication;
     * alertDialog is that password dialog, passed in so success can close both.
     */
    private void openFingerPrintDialoge(final AlertDialog alertDialog) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogView = layoutInflater.inflate(R.layout.finger_print_dialog, null);
        TextView cancelText = dialogView.findViewById(R.id.txt_cancel_key_dialog);
        ImageView fingerImage = dialogView.findViewById(R.id.imgFingerPrint);
        TextView bravoText = dialogView.findViewById(R.id.txtTouchIdBravo);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog fingerprintDialog = builder.create();
        // Not cancelable, so the only exits are the cancel text and a successful scan.
        fingerprintDialog.setCancelable(false);
        fingerprintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fingerprintDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        fingerprintDialog.show();
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerprintDialog.dismiss();
                // Reprint.cancelAuthentication is called only when hardware exists, which is the
                // only case where openKeyPasswordDialog lets this dialog open.
                if (Reprint.isHardwarePresent()) {
                    cancel();
                }

            }
        });

        // onSuccess tints the icon and shows the success text, then waits 1200 ms so the user sees
        // it before both dialogs close and showSuccess starts the claim; this path goes to the
        // broadcast without the model's password check.
        Reprint.authenticate(new AuthenticationListener() {
            @Override
            public void onSuccess(int moduleTag) {
                fingerImage.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                bravoText.setText(getResources().getString(R.string.success));

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        fingerprintDialog.dismiss();
                        showSuccess();
                    }
                }, 1200);

            }

            // A failure only shows the reported message in the dialog; the dialog stays open until
            // its cancel text is tapped.
            @Override
            public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
                bravoText.setText(errorMessage);

            }

        });

    }

    /**
     * Builds the key vault password dialog that gates the claim: Verify hands a non-empty password
     * to the model, and the fingerprint row opens openFingerPrintDialoge when hardware and an
     * enrolled finger exist.
     */
    private void openKeyPasswordDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogView = layoutInflater.inflate(R.layout.dialogue_key_vault_password, null);
        RelativeLayout touchIdLayout = dialogView.findViewById(R.id.relTouchId);
        RelativeLayout orLayout = dialogView.findViewById(R.id.relOR);
        EditText passwordEdit = dialogView.findViewById(R.id.edtPassword);
        TextView forgotText = dialogView.findViewById(R.id.txtForgotPass);
        TextView cancelText = dialogView.findViewById(R.id.txtCancel);
        TextView verifyText = dialogView.findViewById(R.id.txtVerify);

        // The touch-id row and its OR separator appear only on devices with fingerprint hardware.
        if (Reprint.isHardwarePresent()) {
            touchIdLayout.setVisibility(View.VISIBLE);
            orLayout.setVisibility(View.VISIBLE);
        } else {
            touchIdLayout.setVisibility(View.GONE);
            orLayout.setVisibility(View.GONE);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        keyPasswordDialog = builder.create();
        keyPasswordDialog.setCancelable(false);
        keyPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        keyPasswordDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        keyPasswordDialog.show();


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(context, v);
                keyPasswordDialog.dismiss();
            }
        });

        verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows an error and leaves the dialog open; any other text closes
                // it, shows the shared loading dialog and starts verification, whose result is
                // handled in userPrivateKeyVerfiyCallSuccess or userPrivateKeyVerfiyCallError.
                if ("".equals(passwordEdit.getText().toString())) {
                    Utility.showErrDialog(activity, getResources().getString(R.string.please_enter_your_key_vault_password));
                } else {
                    keyPasswordDialog.dismiss();
                    showLoadingVisible(true);
                    userPrivateKeyVerfiyCall(passwordEdit.getText().toString());
                }
            }
        });

        touchIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked again at tap time: hardware present but no enrolled fingerprint gives
                // one error, no hardware gives another.
                if (Reprint.isHardwarePresent()) {
                    if (Reprint.hasFingerprintRegistered()) {
                        openFingerPrintDialoge(keyPasswordDialog);
                    } else {
                        Utility.showErrDialog(activity, getResources().getString(R.string.fingerprint_not_set_up));
                    }
                } else {
                    Utility.showErrDialog(activity, getResources().getString(R.string.fingerprint_error_hw_not_available));
                }
            }
        });


    }

    /**
     * Shows the receive dialog with the stored QR image, the account name as the wallet address,
     * and share and copy actions.
     */
    private void openQrCode() {

        AlertDialog.Builder builder = new AlertDialog.Builder(WalletActivity.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.wallet_qrcode_dialog, null);
        ImageView imgClose = v.findViewById(R.id.imgClose);
        final ImageView imgWallet = v.findViewById(R.id.imgWalletAddress);
        final TextView txtWalletAddress = v.findViewById(R.id.txtWalletAddress);

        RelativeLayout relShareWallet = v.findViewById(R.id.relShareWalletAddress);
        RelativeLayout relCopyWallet = v.findViewById(R.id.relCopyWalletAddress);
        builder.setView(v);
        builder.setCancelable(true);
        final AlertDialog qrCodeAlertDialog = builder.create();
        qrCodeAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        qrCodeAlertDialog.show();

        final String qrcode = preferences.getStringValue(preferences.PREF_PROFILE_QR_CODE, "");
        String accountName = preferences.getStringValue(preferences.PREF_PROFILE_NAME, "");
        // The QR URL is loaded through PicassoTrustAll, showing the placeholder while loading and
        // on error; with no stored URL the image view is left as inflated.
        if (!qrcode.equals("")) {
            PicassoTrustAll.getInstance(context).load(qrcode).placeholder(R.drawable.qr_placeholder).error(R.drawable.qr_placeholder).into(imgWallet);
        }
        txtWalletAddress.setText(accountName);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeAlertDialog.dismiss();
            }
        });


        relShareWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.myLog(TAG, qrcode + " ");
                // Sharing takes the bitmap the image view holds at tap time, writes it through
                // Utility.getLocalBitmapUri and attaches it with the address text; if no URI comes
                // back, nothing is shared.
                Bitmap bitmap = ((BitmapDrawable) imgWallet.getDrawable()).getBitmap();
                if (bitmap != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.walletaddress) + ":\n" + txtWalletAddress.getText().toString());
                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.walletaddress));
                    // Read permission is granted so the chosen target app can open the attached
                    // image URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = Utility.getLocalBitmapUri(bitmap);
                    if (uri != null) {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_qrcode)));
                    }
                }

            }
        });


        relCopyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only when the address text is not blank; with no stored profile name the
                // text is empty and the tap does nothing.
                if (!txtWalletAddress.getText().toString().trim().equals("")) {
                    Utility.copyToClipboard(context, txtWalletAddress.getText().toString(), TAG, R.string.wallet_address_copied);
                }

            }
        });

    }


    //Notification Builder

    private void sendNotification(String title, String messageBody) {
        // Posts a local notification whose title and body are rendered through Html.fromHtml,
        // always under the same notify id, so each new one replaces the previous one with that id.
        NOTIFICATION_CHANNEL = getResources().getString(R.string.app_name);
        Intent intent = new Intent();
        // FLAG_CANCEL_CURRENT cancels any existing matching pending intent with request code 0
        // before this one is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The manager is fetched once and kept in the field shared with createChannels.
        if (mNotificationManager == null) {
            mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder notificationBuilder = null;
        // On Android O and later the channel is created before posting; the builder is given
        // NOTIFICATION_CHANNEL, but setChannelId replaces it with CHANNEL_ID, the id the channel
        // was created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(NOTIFICATION_CHANNEL, CHANNEL_ID, context);
            notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                    .setColor(Color.parseColor("#2a2b2c"))
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(Html.fromHtml(title))
                    .setContentText(Html.fromHtml(messageBody))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .setSound(Utility.getNotificaitonRingtone())
                    .setLights(Color.parseColor("#2a2b2c"), 0, 3000)
                    .setVibrate(array_vibrate);
        } else {
            // Before O there are no channels, so the builder is made without one and sound, lights
            // and vibration are set on the notification itself.
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setColor(Color.parseColor("#2a2b2c"))
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(Html.fromHtml(title))
                    .setContentText(Html.fromHtml(messageBody))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setAutoCancel(true)
                    .setSound(Utility.getNotificaitonRingtone())
                    .setLights(Color.parseColor("#2a2b2c"), 0, 3000)
                    .setVibrate(array_vibrate);
        }
        // The else branch builds a one-shot pending intent when getActivity returned null.
        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
        } else {
            Intent i1 = new Intent();
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, i1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        mNotificationManager.notify(2509, notificationBuilder.build());
    }


    ////showLoadingVisible
    private void showLoadingVisible(boolean isShow) {

        // One ProgressDialog is created on first use and reused for every show and hide; it blocks
        // back and outside taps while the password check runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (isShow) {
            progressDialog.show();
        } else {
            // Hiding goes through DialogUtil.safeDismiss rather than calling dismiss directly.
            DialogUtil.safeDismiss(progressDialog);
        }

    }


    /**
     * Fingerprint success path: stops Reprint listening, then broadcasts the claim.
     */
    private void showSuccess() {
        cancel();
        sweepRewardToBalance();
    }

    private void userPrivateKeyVerfiyCall(String password) {
        // Saved before the model call because the success callback needs the plain password to
        // rebuild the hash.
        keyVaultPassword = password;
        walletModel.userPrivateKeyVerfiyCall(password);
    }


    @Override
    public boolean checkInternet() {
        // MainView callback that answers with Utility.isConnectedToInternet on the application
        // context.
        return Utility.isConnectedToInternet(context);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels(String channelName, String channelId, Context mcontext) {
        if (mNotificationManager == null) {
            mNotificationManager =
                    (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // A channel sound needs audio attributes; these mark it as sonification with notification
        // usage.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.parseColor("#2a2b2c"));
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setSound(Utility.getNotificaitonRingtone(), audioAttributes);
        mNotificationManager.createNotificationChannel(notificationChannel);
    }


    /**
     * Asks the model for balances; this view handles the outcome in getBalanceBrvSuccess and
     * getBalanceBrvError.
     */
    public void getBalanceBrv() {
        walletModel.getBalanceBrv();
    }

    /**
     * Failures are only logged, so the screen keeps the balances it last showed.
     */
    @Override
    public void getBalanceBrvError(String message) {
        Utility.myLog(TAG, "--" + message);
    }

    /**
     * Applies a response only when it, its payload and its status exist and the status equals OK
     * ignoring case; any other response changes nothing.
     */
    @Override
    public void getBalanceBrvSuccess(Main data) {

        if (data != null && data.getData() != null && data.getStatus() != null) {

            if (data.getStatus().equalsIgnoreCase("OK")) {
                Data rspData = data.getData();

                // A non-empty display balance replaces displayBalance, is shown formatted and is
                // saved as the profile reward preference.
                if (rspData.getDisplayBalance() != null && !"".equals(rspData.getDisplayBalance())) {
                    displayBalance = rspData.getDisplayBalance();
                    txtRewardPrice.setText(Utility.format(displayBalance));
                    preferences.setStringValue(preferences.PREF_PROFILE_REWARD, rspData.getDisplayBalance());
                }
                // The USD and reward texts become visible only when the value is neither empty nor
                // the literal string null; nothing here hides them again.
                if (!"".equals(rspData.getUsdBalance()) && !"null".equalsIgnoreCase(rspData.getUsdBalance())) {
                    txtUsdBalance.setVisibility(View.VISIBLE);
                    txtUsdBalance.setText(rspData.getUsdBalance());
                }
                if (!"".equals(rspData.getRewardBalance()) && !"null".equalsIgnoreCase(rspData.getRewardBalance())) {
                    txtRewardBalance.setVisibility(View.VISIBLE);
                    txtRewardBalance.setText(rspData.getRewardBalance());
                }

                if (!"".equals(rspData.getBalance())) {
                    try {
                        // A value that does not parse is logged and the previous user_balance is
                        // kept.
                        user_balance = Double.parseDouble(rspData.getBalance());
                    } catch (Exception e) {
                        Utility.myLog(TAG, e.getMessage() + " -- ");
                    }

                }

                if (!"".equals(rspData.getRewardBalance())) {
                    try {
                        // Only the first word is parsed, e.g. "3.250 REWARD" gives 3.25, which is
                        // nonzero, so the claim button shows, while "0.000 REWARD" hides it; on a
                        // parse failure the old reward_balance decides visibility.
                        reward_balance = Double.parseDouble(rspData.getRewardBalance().split(" ")[0]);
                    } catch (Exception e) {
                        Utility.myLog(TAG, e.getMessage() + " -- ");
                    }
                    if (reward_balance != 0) {
                        btnClaimreward.setVisibility(View.VISIBLE);
                    } else {
                        btnClaimreward.setVisibility(View.GONE);
                    }
                }


            }
        }
    }


    @Override
    public void mainValidateError() {
        // Shows the no-internet message as an error dialog.
        Utility.showErrDialog(activity, getResources().getString(R.string.no_internet));
    }


    @Override
    public void onBackPressed() {
        // The slide transition is applied after super.onBackPressed, and finish is called
        // explicitly as well.
        super.onBackPressed();
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Binding must follow setContentView and come before init, since init attaches listeners
        // to the bound views.
        ButterKnife.bind(this);
        activity = this;
        context = this.getApplicationContext();
        // The model receives this activity as its view together with the application context.
        walletModel = new WalletModelImpl((WalletViewPresenter.MainView) this, context);
        preferences = ReBuzzPrefereance.getInstance(context);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances reload on every resume, so returning from SendBuzzActivity or the private-key
        // screen shows fresh values.
        getBalanceBrv();
    }

    /**
     * Method used to shows the keyboard.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard state, so if the keyboard is already shown this
            // call hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    /**************
     * Claim_reward
     *************/
    public void sweepRewardToBalance() {

        // Broadcasts the claim off the main thread behind a blocking dialog: steemJ.claimRewards
        // runs in doInBackground, and onPostExecute reads the result fields on the main thread.
        final ProgressDialog pDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
        pDialog.setMessage("Please wait while we broadcast your transaction on the blockchain.");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Cleared first so an id from an earlier claim is not read as this one's; it stays
                // null when steemJ is missing or any of the three caught exceptions is thrown.
                transactionId = null;
                if (steemJ == null)
                    return null;
                try {
                    ClaimRewardBalanceOperation claimRewardBalanceOperation = steemJ.claimRewards();
                    transactionId = claimRewardBalanceOperation.getTransactionId();
                    blockNumber = claimRewardBalanceOperation.getBcBlockNumber();
                } catch (SteemCommunicationException e) {
                    e.printStackTrace();
                } catch (SteemResponseException e) {
                    e.printStackTrace();
                } catch (SteemInvalidTransactionException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // On success the amount comes from the reward label, e.g. "3.250 REWARD" becomes
                // "You just claimed 3.250 BUZZ in rewards!"; a profile-refresh event then goes out
                // on the EventBus and balances reload.
                if (transactionId != null && !transactionId.equalsIgnoreCase("")) {

                    sendNotification(getResources().getString(R.string.app_name),
                            "You just claimed " + txtRewardBalance.getText().toString().replace(" REWARD", "") + " BUZZ in rewards!");
                    EventBus.getDefault().post(new MessageBusEvent("profile-refresh"));
                    getBalanceBrv();
                } else if (!activity.isFinishing()) {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                }

                // The progress dialog is dismissed only while the activity is not finishing.
                if (!activity.isFinishing()) {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();

    }


    @Override
    public void sweepRewardToBalanceError(String message) {
        showLoadingVisible(false);
    }

    @Override
    public void sweepRewardToBalanceSuccess(Main data) {
        showLoadingVisible(false);
        if (data != null && data.getData() != null && data.getStatus() != null) {
            if (data.getStatus().equalsIgnoreCase("OK")) {
                if (data.getData() != null && data.getData().getInfoToShow() != null) {
                    sendNotification(getResources().getString(R.string.app_name), data.getData().getInfoToShow());
                    getBalanceBrv();
                }
            }
        }
    }

    @Override
    public void userPrivateKeyVerfiyCallError(String message) {

        showLoadingVisible(false);
        Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));

    }

    @Override
    public void userPrivateKeyVerfiyCallSuccess(Main data) {
        showLoadingVisible(false);
        // Verification passes only with an OK status, non-empty info text and a non-empty returned
        // password; then encryptSHA1 of the service password joined with encryptSHA1 of the typed
        // password must equal PREF_PRIVATEKEY_PASSWORD, ignoring case, before the claim broadcast
        // starts.
        if (data != null && data.getStatus() != null && data.getStatus().equalsIgnoreCase("OK")) {
            if (data.getData() != null && data.getData().getInfoToShow() != null && !data.getData().getInfoToShow().equals("")) {
                // Verify already dismissed this dialog before the call, so this dismiss repeats
                // it.
                keyPasswordDialog.dismiss();
                if (data.getData() != null) {
                    String servicePassword = data.getData().getPassword();
                    if (servicePassword != null && !servicePassword.equalsIgnoreCase("")) {
                        String storedPasswordHash = preferences.getStringValue(preferences.PREF_PRIVATEKEY_PASSWORD, "");
                        String inputPasswordEncrypted = CryptLib.encryptSHA1(servicePassword + CryptLib.encryptSHA1(keyVaultPassword));
                        if (inputPasswordEncrypted.equalsIgnoreCase(storedPasswordHash)) {
                            sweepRewardToBalance();
                        } else {
                            Utility.showErrDialog(activity, "PIN is invalid please try again!");
                        }
                    } else {
                        Utility.showErrDialog(activity, "PIN is invalid please try again!");
                    }
                }
            }
        } else {
            // A non-OK reply shows the server's info text when present, otherwise the generic
            // error.
            if (data != null && data.getData() != null && data.getData().getInfoToShow() != null && !data.getData().getInfoToShow().equals(""))
                Utility.showErrDialog(activity, data.getData().getInfoToShow());
            else {
                Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
            }

        }

    }
}
