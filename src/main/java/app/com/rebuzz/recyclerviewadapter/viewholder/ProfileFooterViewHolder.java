/*
 * Binds the footer row of a profile list, giving each menu row a click handler that opens
 * settings, people search, the app's store listing, an email chooser or the private-key screen.
 * The key row is hidden unless the shown user's id matches the id saved in preferences. When
 * Utility.openPrivateKeyActivity says no, opening the key screen needs a password dialog first.
 * That dialog offers a typed password checked against a server-supplied secret, fingerprint
 * authentication through Reprint, or a link that requests a reset mail. bindFooterData must run
 * before any dialog or network method, since it sets the activity, context, preferences and
 * DataManager fields they all read.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.FindPeopleActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.fingerprintmodule.AuthenticationFailureReason;
import app.com.rebuzz.fingerprintmodule.AuthenticationListener;
import app.com.rebuzz.fingerprintmodule.Reprint;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.User;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ProfileFooterViewHolder extends RecyclerView.ViewHolder {
    private Activity mActivity;
    private Context mContext;
    @BindView(R.id.imgFindPeople)
    ImageView imgFindPeople;
    @BindView(R.id.txtFindPeople)
    TextView txtFindPeople;
    @BindView(R.id.imgArrFindPeople)
    ImageView imgArrFindPeople;
    @BindView(R.id.relFindPeople)
    RelativeLayout relFindPeople;
    @BindView(R.id.linFindPeople)
    LinearLayout linFindPeople;

    @BindView(R.id.imgQrCode)
    ImageView imgQrCode;
    @BindView(R.id.txtQrCode)
    TextView txtQrCode;
    @BindView(R.id.imgArrQrCode)
    ImageView imgArrQrCode;
    @BindView(R.id.relQrCode)
    RelativeLayout relQrCode;
    @BindView(R.id.linQrCode)
    LinearLayout linQrCode;

    @BindView(R.id.imgSettings)
    ImageView imgSettings;
    @BindView(R.id.txtSettings)
    TextView txtSettings;
    @BindView(R.id.imgArrSettings)
    ImageView imgArrSettings;
    @BindView(R.id.relSettings)
    RelativeLayout relSettings;
    @BindView(R.id.linSettings)
    LinearLayout linSettings;

    @BindView(R.id.imgRateApp)
    ImageView imgRateApp;
    @BindView(R.id.txtWallet)
    TextView txtWallet;
    @BindView(R.id.imgArrRateApp)
    ImageView imgArrRateApp;
    @BindView(R.id.relRateApp)
    RelativeLayout relRateApp;
    @BindView(R.id.linWallet)
    LinearLayout linWallet;

    @BindView(R.id.imgSupport)
    ImageView imgSupport;
    @BindView(R.id.txtSupport)
    TextView txtSupport;
    @BindView(R.id.imgArrSupport)
    ImageView imgArrSupport;
    @BindView(R.id.relSupport)
    RelativeLayout relSupport;
    @BindView(R.id.linLikes)
    LinearLayout linLikes;

    @BindView(R.id.imgLicenses)
    ImageView imgLicenses;
    @BindView(R.id.txtLicenses)
    TextView txtLicenses;
    @BindView(R.id.imgArrLicenses)
    ImageView imgArrLicenses;
    @BindView(R.id.relLicenses)
    RelativeLayout relLicenses;
    @BindView(R.id.linLicenses)
    LinearLayout linLicenses;

    @BindView(R.id.linBottomMoreItems)
    LinearLayout linBottomMoreItems;
    @BindView(R.id.relKeys)
    RelativeLayout relKeys;
    @BindView(R.id.linKeys)
    LinearLayout linKeys;

    private DataManager mDataManager;
    /**
     * Holds the password dialog that was shown most recently. The fingerprint flow closes it
     * through a parameter, and the verify callback closes it through this field.
     */
    private AlertDialog dialog;
    private ReBuzzPrefereance reBuzzPrefereance;
    /**
     * The user id read from preferences, defaulting to 0 when none is stored. It is compared with
     * the bound user's id to decide whether the key row stays visible.
     */
    private int user_id_pref;
    /**
     * Created lazily on the first showLoadingVisible call and reused after that, so both network
     * calls show and hide the same dialog.
     */
    private ProgressDialog progressDialog;

    public ProfileFooterViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView, so the view fields are usable from here on.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs on every bind. It overwrites the shared fields and registers the click listeners again,
     * so later dialogs use the activity and preferences from the latest call.
     */
    public void bindFooterData(Activity activity, Context context, ReBuzzPrefereance prefereance, User modelUser) {
        mActivity = activity;
        mContext = context;
        reBuzzPrefereance = prefereance;
        mDataManager = DataManager.getInstance(context);
        user_id_pref = reBuzzPrefereance.getIntValue("user_id", 0);

        // The key row is only for the signed-in user's own profile. For example, a stored id of 12
        // and a profile id of 30 hide it. With no stored id, the default 0 is compared.
        if (modelUser.getUserId() != user_id_pref) {
            linKeys.setVisibility(View.GONE);
        }

        relSettings.setOnClickListener(view -> {
            activity.startActivity(new Intent(context, SettingsActivity.class));
        });

        relFindPeople.setOnClickListener(view -> {
            activity.startActivity(new Intent(context, FindPeopleActivity.class));
        });

        relRateApp.setOnClickListener(view -> {
            final String appPackageName = context.getPackageName();
            // The market: scheme targets an installed store app. If no activity handles it, the
            // ActivityNotFoundException branch opens the web URL for the same package name.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        relSupport.setOnClickListener(view -> {
            try {
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The subject is
                // the app name and the body starts empty.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@app.example", null));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(Intent.createChooser(emailIntent, "Send email"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        relKeys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result skips the password and opens the key screen at once. Otherwise the
                // user has to verify in the password dialog first.
                if (Utility.openPrivateKeyActivity(context)) {
                    Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    openKeyPasswordDialog();
                }
            }
        });

    }

    /*Start  fingerprint Code*/
    private void cancel() {
        // Stops the fingerprint listening started by Reprint.authenticate. It is used both on
        // cancel and after a successful match.
        Reprint.cancelAuthentication();
    }

    /**
     * Shows a non-cancelable fingerprint prompt over the password dialog and starts
     * authentication. alertDialog is that password dialog, and it closes together with the prompt
     * on success.
     */
    private void openFingerPrintDialoge(AlertDialog alertDialog) {
        final AlertDialog fingerprintDialog;
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.finger_print_dialog, null);
        TextView txtCancel = dialogView.findViewById(R.id.txt_cancel_key_dialog);
        ImageView imgFingetPrint = dialogView.findViewById(R.id.imgFingerPrint);
        TextView txtResult = dialogView.findViewById(R.id.txtTouchIdBravo);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(dialogView);
        fingerprintDialog = builder.create();
        fingerprintDialog.setCancelable(false);
        fingerprintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fingerprintDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        fingerprintDialog.show();
        // Cancel closes only the fingerprint prompt, so the password dialog behind it stays open
        // for typed entry.
        txtCancel.setOnClickListener(v -> {
            fingerprintDialog.dismiss();
            if (Reprint.isHardwarePresent()) {
                cancel();
            }
        });

        Reprint.authenticate(new AuthenticationListener() {
            @Override
            public void onSuccess(int moduleTag) {
                /*Change icon and status text*/
                imgFingetPrint.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                txtResult.setText(mActivity.getResources().getString(R.string.success));
                // The 1200 ms delay keeps the tinted icon and the success text on screen before
                // both dialogs close and the key screen opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        fingerprintDialog.dismiss();
                        showSuccess();
                    }
                }, 1200);
            }

            @Override
            public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
                // A failure only updates the status text, whatever the fatal flag says. The prompt
                // stays open until the user cancels.
                txtResult.setText(errorMessage);
            }
        });
    }

    /**
     * Builds the key-vault password dialog and stores it in the dialog field so other methods can
     * close it.
     */
    private void openKeyPasswordDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialogue_key_vault_password, null);
        RelativeLayout relTouchId = view.findViewById(R.id.relTouchId);
        RelativeLayout relOR = view.findViewById(R.id.relOR);
        EditText edtPassword = view.findViewById(R.id.edtPassword);
        TextView txtForgotPass = view.findViewById(R.id.txtForgotPass);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        TextView txtVerify = view.findViewById(R.id.txtVerify);

        // The fingerprint option and its divider appear only when fingerprint hardware is present.
        if (Reprint.isHardwarePresent()) {
            relTouchId.setVisibility(View.VISIBLE);
            relOR.setVisibility(View.VISIBLE);
        } else {
            relTouchId.setVisibility(View.GONE);
            relOR.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        // Window styling is applied only when getWindow returns a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        dialog.show();

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(mContext, v);
                dialog.dismiss();
            }
        });

        txtForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                verifyKeyPasswordResetMail();
            }
        });

        txtVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(mContext, v);
                // An empty field shows an error and leaves the dialog open. Any other text closes
                // the dialog and is passed on for verification.
                if ("".equals(edtPassword.getText().toString())) {
                    Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.please_enter_your_key_vault_password));
                } else {
                    dialog.dismiss();
                    userPrivateKeyVerfiyCall(edtPassword.getText().toString());
                }
            }
        });
        relTouchId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run again at tap time, hardware first and then whether any
                // fingerprint is enrolled. Each has its own error message.
                if (Reprint.isHardwarePresent()) {
                    if (Reprint.hasFingerprintRegistered()) {
                        openFingerPrintDialoge(dialog);
                    } else {
                        Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.fingerprint_not_set_up));
                    }
                } else {
                    Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.fingerprint_error_hw_not_available));
                }
            }
        });
    }

    /**
     * Passing true shows the shared loader. Passing false dismisses it through
     * DialogUtil.safeDismiss.
     */
    private void showLoadingVisible(boolean visible) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage((mActivity.getResources().getString(R.string.pleasewait)));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (visible) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    /**
     * Ends fingerprint listening before the key screen opens.
     */
    private void showSuccess() {
        cancel();
        Intent intent = new Intent(mContext, UserPrivateKeyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    /**
     * The password is not passed to the request. The secret in the response is combined with it
     * here, and the result is compared with a hash saved on the device.
     */
    private void userPrivateKeyVerfiyCall(String password) {
        showLoadingVisible(true);
        mDataManager.userPrivateKeyVerfiyCall(new CallbackConfirmation() {

            @Override
            public void onError(String resp) {
                // A request error shows a generic message and hides the loader.
                Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                showLoadingVisible(false);
            }

            @Override
            public void onSuccess(Main resp) {
                showLoadingVisible(false);
                if (resp != null && resp.getStatus().equalsIgnoreCase("OK")) {
                    // An OK status with no data hides the loader and shows nothing else.
                    if (resp.getData() != null) {
                        String serverKeySecret = resp.getData().getPassword();
                        if (serverKeySecret != null && !serverKeySecret.equalsIgnoreCase("")) {
                            String savedPinHash = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PRIVATEKEY_PASSWORD, "");
                            // The check value is SHA1(secret + SHA1(password)). With secret s and
                            // password p, it hashes p to h, then hashes s followed by h. It must
                            // match the hash saved under PREF_PRIVATEKEY_PASSWORD, ignoring case,
                            // and with nothing saved the default empty string is compared.
                            String strCurrPrivatePasswordVerHash = CryptLib.encryptSHA1(serverKeySecret + CryptLib.encryptSHA1(password));
                            if (strCurrPrivatePasswordVerHash.equalsIgnoreCase(savedPinHash)) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Started with NEW_TASK set, like the other launches of the key
                                // screen.
                                mContext.startActivity(intent);
                            } else {
                                Utility.showErrDialog(mActivity, "PIN is invalid please try again!");
                            }
                        } else {
                            Utility.showErrDialog(mActivity, "PIN is invalid please try again!");
                        }
                    }
                } else {
                    // A non-OK status, or a null response, shows the server's infoToShow text when
                    // it is present and not empty. Otherwise it shows a generic error.
                    if (resp != null && resp.getData() != null && resp.getData().getInfoToShow() != null && !resp.getData().getInfoToShow().equals("")) {
                        Utility.showErrDialog(mActivity, resp.getData().getInfoToShow());
                    } else {
                        Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                    }
                }
            }
        });
    }

    /**
     * Asks the server to send a key-vault password reset mail and shows the server's reply in a
     * dialog.
     */
    private void verifyKeyPasswordResetMail() {
        showLoadingVisible(true);
        // Without a connection the request is never made. The loader shown just above is dismissed
        // again and a short toast is shown.
        if (Utility.isConnectedToInternet(mContext)) {
            DataManager.getInstance(mContext).verifyKeyPasswordResetMail(new CallbackConfirmation() {

                @Override
                public void onError(String resp) {
                    showLoadingVisible(false);
                    Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.some_thing_went_wrong));
                }

                @Override
                public void onSuccess(Main resp) {
                    if (resp != null) {
                        if (resp.getStatus().equalsIgnoreCase("OK")) {
                            // An OK status shows infoToShow through the same dialog used for
                            // errors. A missing or empty message shows nothing.
                            if (resp.getData() != null && resp.getData().getInfoToShow() != null && !resp.getData().getInfoToShow().equals("")) {
                                Utility.showErrDialog(mActivity, "" + resp.getData().getInfoToShow());
                            }
                        } else {
                            if (resp.getData() != null && resp.getData().getInfoToShow() != null && !resp.getData().getInfoToShow().equals("")) {
                                Utility.showErrDialog(mActivity, resp.getData().getInfoToShow());
                            }
                        }
                    } else {
                        Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.some_thing_went_wrong));
                    }
                    // The loader is hidden after any message, so OK, non-OK and null replies all
                    // end in the same state.
                    showLoadingVisible(false);
                }
            });
        } else {
            showLoadingVisible(false);
            Utility.showToastWithContext(mContext, mActivity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED. Because it is a toggle, it hides the keyboard if
     * it is already showing.
     */
    public void showKeyboard() {
        InputMethodManager imm = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
