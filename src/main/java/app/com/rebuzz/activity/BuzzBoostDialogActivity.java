/*
 * Shows a boost offer for a post and carries the user from the offer to a paid boost. The offer
 * arrives as a serialized BuzzBoost extra. The user may add up to five hashtags, which multiply
 * the price. The boost button either asks the server to recheck the rate first or goes straight to
 * a balance check. It then asks for the key vault password or a fingerprint, sends a BUZZ transfer
 * on the chain in the background, and tells the server about it. Two timers share the screen: a
 * per-second label refresh, and an expiry timer that closes the screen when the quoted rate
 * lapses. The result goes back to the caller through setResult, or through a re-boost request.
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.bcsynch.SteemJinit;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.fingerprintmodule.AuthenticationFailureReason;
import app.com.rebuzz.fingerprintmodule.AuthenticationListener;
import app.com.rebuzz.fingerprintmodule.Reprint;
import app.com.rebuzz.model.BuzzBoost;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.usermention.Mention;
import app.com.rebuzz.usermention.Mentions;
import app.com.rebuzz.usermention.MentionsLoaderUtils;
import app.com.rebuzz.usermention.QueryListener;
import app.com.rebuzz.usermention.RecyclerItemClickListener;
import app.com.rebuzz.usermention.SuggestionsListener;
import app.com.rebuzz.usermention.User;
import app.com.rebuzz.usermention.UsersAdapter;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.HashTagHelper;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.bittrade.libs.steemj.SteemJ;
import eu.bittrade.libs.steemj.base.models.AccountName;
import eu.bittrade.libs.steemj.base.models.Asset;
import eu.bittrade.libs.steemj.base.models.operations.TransferOperation;
import eu.bittrade.libs.steemj.enums.AssetSymbolType;
import eu.bittrade.libs.steemj.exceptions.SteemCommunicationException;
import eu.bittrade.libs.steemj.exceptions.SteemInvalidTransactionException;
import eu.bittrade.libs.steemj.exceptions.SteemResponseException;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements QueryListener and SuggestionsListener so the Mentions helper in the hashtag dialog
 * can report typed queries and ask for the suggestion panel to be shown or hidden.
 */
public class BuzzBoostDialogActivity extends BaseActivity implements QueryListener, SuggestionsListener {
    private static final String TAG = "BuzzBoostDialogActivity";

    @BindView(R.id.imgProfie)
    CircleImageView imgProfie;
    @BindView(R.id.heading_ic)
    ImageView headingIc;
    @BindView(R.id.txt_boost_heading)
    TextView txtBoostHeading;
    @BindView(R.id.txt_boost_expire)
    TextView txtBoostExpire;
    @BindView(R.id.txt_boost_amount)
    TextView txtBoostAmount;
    @BindView(R.id.txt_boost_content)
    SocialTextView txtBoostContent;
    @BindView(R.id.txthashtags)
    TextView txthashtags;
    @BindView(R.id.txtLblHashtags)
    TextView txtLblHashtags;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.txt_boost_btn)
    TextView txtBoostBtn;
    @BindView(R.id.txt_amount_tooltip)
    TextView txtAmountTooltip;
    @BindView(R.id.txt_boost_note)
    TextView txt_boost_note;
    @BindView(R.id.img_close)
    ImageView imgClose;
    /**
     * Kept as a field so the expiry callback and the PIN check can dismiss the password prompt
     * even after the method that built it has returned.
     */
    AlertDialog passwordDialog;
    ProgressDialog loadingDialog;
    /**
     * Offer being shown; reCalculateCall overwrites its fields with a new rate, and
     * transferWalletBallance writes the tags and paid amount into it before handing it back.
     */
    BuzzBoost buzzBoost;
    DataManager dataManager2;
    ReBuzzPrefereance preferences2;
    SteemJ steemJ2;
    SteemJinit steemJInit;
    /**
     * Parsed once in onCreate from the stored profile reward string; it stays 0 if that string is
     * not two space-separated parts.
     */
    private double user_balance;
    /**
     * Reserve that must stay in the wallet; eligibleForBoost subtracts it from user_balance before
     * comparing.
     */
    private int minimum_transfer_value;
    private TextView writeReply;
    HashTagHelper hashTagHelper;
    char[] tagSymbols = new char[]{'_', '.'};
    private RecyclerView mentions_list;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private UsersAdapter usersAdapter;
    private Mentions mentions;
    private View mentions_list_layout, mentions_empty_view, boost_lin_mention;
    /**
     * Expiry timer from initCountDown; it is cancelled before a new one starts, when a transfer
     * begins, and in onDestroy.
     */
    private CountDownTimer expiredTimer;
    /**
     * Written on the AsyncTask background thread and read in onPostExecute; a non-empty value is
     * the only signal that the chain transfer went through.
     */
    String transactionId;
    int bcBlockNumber;
    /**
     * Space-separated tags, each starting with '#', or empty; its token count drives the boost
     * price.
     */
    String hashtags = "";
    Handler handler = new Handler();
    Runnable timerRunnable;
    /**
     * Together with a non-zero buzz_id, makes a finished transfer trigger reBoostCall instead of
     * returning the result to the caller.
     */
    private boolean isDirectCall = false;
    private boolean isInitTimer = false;
    /**
     * Zero means the boost button goes through reCalculateCall first; any other value skips the
     * server recheck and the expiry timer.
     */
    private int buzz_id;

    /**
     * Fills every view from buzzBoost and wires the click handlers; it runs from onCreate and
     * again after the user accepts a recalculated rate, so it resets hashtags to start fresh.
     */
    private void boostPostDialog() {
        hashtags = "";
        // A re-boost hides the hashtag row and both dividers, so no tags can be added and the
        // price stays the plain trending amount.
        if (buzzBoost.isReboost()) {
            showHideControl(View.GONE);
            boostLabelFormat = "re-boost with %s buzz";

        } else {
            showHideControl(View.VISIBLE);
            boostLabelFormat = "boost with %s buzz";
        }
        txtBoostHeading.setText(buzzBoost.getBoostTitle());
        txt_boost_note.setText(buzzBoost.getBoostNote());
        txtBoostContent.setLinkText(buzzBoost.getBoostContent());
        txtBoostAmount.setText(String.format("%s", buzzBoost.getBoostAmount()));
        // getBoost_time is multiplied by 1000, so it is read as seconds and turned into epoch
        // milliseconds for runTimer.
        long expires_at = buzzBoost.getBoost_time() * 1000L;
        // Zero means no deadline was given, so the server's expiry text is shown as-is and no
        // per-second refresh is scheduled.
        if (expires_at != 0) {
            runTimer(expires_at);
        } else {
            txtBoostExpire.setText(buzzBoost.getBoostExpireTime());
        }
        txtAmountTooltip.setText(String.format("%s BUZZ", String.valueOf(buzzBoost.getTrendingBoostAmount())));
        txtBoostBtn.setText(String.format(boostLabelFormat, buzzBoost.getTrendingBoostAmount()));

        txthashtags.setText(getString(R.string.hashtags));
        txthashtags.setOnClickListener(view -> openEditDialog());
        txtLblHashtags.setOnClickListener(view -> txthashtags.performClick());
        // The close icon returns is_boost=false with the unchanged offer.
        imgClose.setOnClickListener(view -> setResult(false, buzzBoost));

        // The price here must match the one shown after the tag dialog's submit, since both use
        // the same formula. Example: trending 2, boost amount 0.5 and three tags gives 2 * (0.5 *
        // 3) = 3.0 BUZZ.
        txtBoostBtn.setOnClickListener(view -> {
            double trand_buzzamount = 0.0;
            // With no tags the price is just the trending amount, and the per-tag boost amount is
            // not used.
            if (hashtags != null && !hashtags.equals("")) {
                String[] htags = hashtags.split(" ");
                Double trendingBoostAmount = getSpanishAmount(buzzBoost.getTrendingBoostAmount());
                Double boost_decimal = getSpanishAmount(buzzBoost.getBoostAmount());
                trand_buzzamount = trendingBoostAmount * (boost_decimal * htags.length);
            } else {
                trand_buzzamount = getSpanishAmount(buzzBoost.getTrendingBoostAmount());
            }
            // Only a screen opened without a buzz_id asks the server to recheck the rate, and only
            // that path starts the expiry timer.
            if (buzz_id == 0) {
                reCalculateCall(buzzBoost.getBoostId(), trand_buzzamount);
            } else {
                eligibleForBoost(trand_buzzamount);
            }
        });

    }

    private void cancel() {
        Reprint.cancelAuthentication();
    }

    /**
     * Gate before any payment prompt; the button label is passed on as the transfer memo.
     */
    private void eligibleForBoost(double trand_buzzamount) {
        // Rejects when the price reaches or exceeds balance minus the reserve. Example: balance 10
        // and reserve 2 reject a price of 8 but accept 7.99.
        if (trand_buzzamount >= (user_balance - minimum_transfer_value)) {
            String _err = "You don't have enough BUZZ to boost this post.  Please top up with " + trand_buzzamount + " BUZZ and try again.";
            Utility.showErrDialog(activity, _err);
        } else {
            openKeyPasswordDialog(txtBoostBtn.getText().toString(), trand_buzzamount);
        }
    }

    /**
     * The argument is in minutes: the tick interval is 60 * minutes * 1000 ms, so 5 gives a tick
     * every 300000 ms.
     */
    private void initCountDown(int boostExpiredTime) {
        Log.e(TAG, "initCountDown: "+boostExpiredTime);
        // Cancelling any earlier timer keeps a second recheck from leaving two expiry timers
        // running.
        if (expiredTimer != null) {
            expiredTimer.cancel();
        }
        // The total length passed is the current epoch time in milliseconds, so expiry is
        // signalled by the second tick, never by onFinish.
        expiredTimer = new CountDownTimer(System.currentTimeMillis(), (60 * boostExpiredTime) * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick fires immediately; only a later tick means the rate expired.
                if(isInitTimer){
                    // On expiry it shows the server's message; tapping it closes any open password
                    // prompt and finishes the screen, so no payment can start on a stale rate.
                    Utility.showDialogCallback(activity, preferences.getBoostExpiredMessage(), new Utility.DialogCallBack() {
                        @Override
                        public void isClick(boolean isClicked) {
                            if (passwordDialog != null) {
                                passwordDialog.dismiss();
                            }
                            finish();
                        }
                    });
                    // Cancelling after the first real tick means the expiry message appears only
                    // once.
                    expiredTimer.cancel();
                }else{
                    isInitTimer=true;
                }
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish: ");
            }
        }.start();
    }


    /**
     * Builds the tag editor with mention suggestions. Cancel and submit both update hashtags and
     * the price labels that the boost button later recomputes.
     */
    private void openEditDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.boost_hashtag_dialog, null);
        android.app.AlertDialog.Builder dialog_builder = new android.app.AlertDialog.Builder(activity, R.style.progressDialogTheme);
        writeReply = view.findViewById(R.id.addhashtag);
        TextView txtCancel = view.findViewById(R.id.txt_cancel_comment);
        TextView txt_submit = view.findViewById(R.id.txt_post_comment);
        mentions_list_layout = view.findViewById(R.id.mentions_list_layout);
        boost_lin_mention = view.findViewById(R.id.boost_lin_mention);
        mentions_list = view.findViewById(R.id.mentions_list);
        mentions_empty_view = view.findViewById(R.id.mentions_empty_view);

        dialog_builder.setView(view);
        // Pre-fills the editor with the current tags and moves the cursor to the end, so editing
        // appends to them.
        writeReply.setText(hashtags);
        hashTagHelper = HashTagHelper.Creator.create(context.getResources().getColor(R.color.colorAccent), null, tagSymbols);
        hashTagHelper.handle(writeReply);
        Selection.setSelection(((EditText) writeReply).getText(), writeReply.getText().toString().length());

        final android.app.AlertDialog alert_dialog = dialog_builder.create();
        alert_dialog.setCancelable(false);
        if (alert_dialog.getWindow() != null) {
            alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alert_dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        alert_dialog.show();

        // Mentions reports queries to onQueryReceived and panel visibility to displaySuggestions
        // on this activity; the loader and list must exist before typing triggers those callbacks.
        mentions = new Mentions.Builder(context, (EditText) writeReply)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        mentionsLoaderUtils = new MentionsLoaderUtils(context);
        setupMentionsList();

        // Cancel keeps earlier tags unless the field was emptied, in which case the tags and price
        // labels go back to the untagged offer.
        txtCancel.setOnClickListener(view12 -> {
            Utility.hideSoftKeyboard(context, view12);
            if (writeReply.getText().toString().equals("")) {
                hashtags = "";
                txtAmountTooltip.setText(String.format("%s BUZZ", String.valueOf(buzzBoost.getTrendingBoostAmount())));
                txtBoostBtn.setText(String.format(boostLabelFormat, buzzBoost.getTrendingBoostAmount()));
                txthashtags.setText(getString(R.string.hashtags));
            }
            alert_dialog.dismiss();
        });
        // Submit rebuilds hashtags from the field, then reprices. On more than five tokens it
        // shows an error, leaves hashtags empty so the untagged price is shown, and still closes
        // the dialog.
        txt_submit.setOnClickListener(view1 -> {
            Utility.hideSoftKeyboard(context, view1);
            if (!writeReply.getText().toString().equals("")) {
                hashtags = "";
                String tmp_txt = writeReply.getText().toString().trim();
                // Tokens are split on single spaces, so every word counts toward the five-token
                // limit, whether or not it is a tag.
                String[] array_hashtags = tmp_txt.split(" ");

                displaySuggestions(false);

                if (array_hashtags.length > 5) {
                    Utility.showErrDialog(activity, "Maximum 5 tags can be added.");
                } else {
                    // Only tokens starting with '#' are kept, each added in front of the rest.
                    // Example: "#a #b x" becomes "#b #a " and then "#b #a".
                    for (String item : array_hashtags) {
                        if (item.startsWith("#")) {
                            hashtags = item + " " + hashtags;

                        }
                    }
                    // Drops the single trailing space left by the prepending.
                    if (!hashtags.isEmpty()) {
                        hashtags = hashtags.substring(0, hashtags.length() - 1);
                    }
                    txthashtags.setText(hashtags);
                    txthashtags.setSelected(true);

                }
                double trand_buzzamount = 0.0;
                if (hashtags != null && !hashtags.equals("")) {
                    String[] htags = hashtags.split(" ");
                    Double trendingBoostAmount = getSpanishAmount(buzzBoost.getTrendingBoostAmount());
                    Double boost_decimal = getSpanishAmount(buzzBoost.getBoostAmount());
                    trand_buzzamount = trendingBoostAmount * (boost_decimal * htags.length);
                } else {
                    trand_buzzamount = getSpanishAmount(buzzBoost.getTrendingBoostAmount());
                }
                // The label shows the price after getSpanishAmount rounds it up to two decimals.
                txtAmountTooltip.setText(String.format("%s BUZZ", getSpanishAmount("" + trand_buzzamount)));
                txtBoostBtn.setText(String.format(boostLabelFormat, getSpanishAmount("" + trand_buzzamount)));

            } else {
                hashtags = "";
                txtAmountTooltip.setText(String.format("%s BUZZ", String.valueOf(buzzBoost.getTrendingBoostAmount())));
                txtBoostBtn.setText(String.format(boostLabelFormat, buzzBoost.getTrendingBoostAmount()));
                txthashtags.setText(getString(R.string.hashtags));
            }
            alert_dialog.dismiss();
        });
    }

    /**
     * Fingerprint route to the same transfer as the password route. The password dialog passed in
     * stays open until authentication succeeds, and a failure only updates the message text.
     */
    private void openFingerPrintDialoge(final AlertDialog finalPasswordDialog, final String memo, final double amount) {

        LayoutInflater li2 = LayoutInflater.from(activity);
        View promptsView2 = li2.inflate(R.layout.finger_print_dialog, null);
        TextView txtCancelKeyDialog = promptsView2.findViewById(R.id.txt_cancel_key_dialog);
        ImageView imgFingerPrint = promptsView2.findViewById(R.id.imgFingerPrint);
        TextView txtTouchIdBravo = promptsView2.findViewById(R.id.txtTouchIdBravo);

        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(activity);

        alertDialogBuilder2.setView(promptsView2);

        final AlertDialog alertDialog2 = alertDialogBuilder2.create();
        alertDialog2.setCancelable(false);
        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog2.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        alertDialog2.show();

        // Authentication is cancelled only where fingerprint hardware exists; on other devices
        // closing the dialog is enough.
        txtCancelKeyDialog.setOnClickListener(view -> {
            alertDialog2.dismiss();
            if (Reprint.isHardwarePresent()) {
                cancel();
            }
        });

        Reprint.authenticate(new AuthenticationListener() {
            @Override
            public void onSuccess(int moduleTag) {
                // Mark the fingerprint icon as success.
                imgFingerPrint.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                // Write the success message into the TextView.
                txtTouchIdBravo.setText(getResources().getString(R.string.success));
                // The 1200 ms delay leaves the success state visible before both dialogs close and
                // the transfer starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalPasswordDialog.dismiss();
                        alertDialog2.dismiss();
                        showSuccess(memo, amount);
                    }
                }, 1200);
            }

            @Override
            public void onFailure(AuthenticationFailureReason failureReason, boolean fatal,
                                  CharSequence errorMessage, int moduleTag, int errorCode) {

                // If a problem has been encountered, write the problem into the
                // TextView.
                txtTouchIdBravo.setText(errorMessage);
            }
        });
    }

    /**
     * Stops the fingerprint listener before transferring, so no further callbacks arrive during
     * the payment.
     */
    final void showSuccess(String memo, double amount) {
        cancel();
        transferWalletBallance(amount, memo);

    }

    /**
     * Offers a password field, plus a fingerprint option when hardware exists. Verify hands the
     * password to userPrivateKeyVerfiyCall, and the fingerprint option opens
     * openFingerPrintDialoge on top of this dialog.
     */
    private void openKeyPasswordDialog(final String memo, final double amount) {

        LayoutInflater li = LayoutInflater.from(activity);
        View promptsView = li.inflate(R.layout.dialogue_key_vault_password, null);
        RelativeLayout relTouchId = promptsView.findViewById(R.id.relTouchId);
        RelativeLayout relOR = promptsView.findViewById(R.id.relOR);
        EditText edtPassword = promptsView.findViewById(R.id.edtPassword);
        TextView txtCancel = promptsView.findViewById(R.id.txtCancel);
        TextView txtVerify = promptsView.findViewById(R.id.txtVerify);
        // Without fingerprint hardware the touch row and the OR separator are hidden, leaving only
        // the password field.
        if (Reprint.isHardwarePresent()) {
            relTouchId.setVisibility(View.VISIBLE);
            relOR.setVisibility(View.VISIBLE);

        } else {
            relTouchId.setVisibility(View.GONE);
            relOR.setVisibility(View.GONE);

        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setView(promptsView);

        passwordDialog = alertDialogBuilder.create();
        passwordDialog.setCancelable(false);
        passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        passwordDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        passwordDialog.show();

        txtCancel.setOnClickListener(view -> {
            Utility.hideSoftKeyboard(context, view);
            passwordDialog.dismiss();
        });

        txtVerify.setOnClickListener(view -> {
            // An empty password shows an error and leaves the dialog open.
            if ("".equals(edtPassword.getText().toString())) {
                Utility.showErrDialog(activity, "" + getResources().getString(R.string.please_enter_your_key_vault_password));

            } else {
                passwordDialog.dismiss();

                Utility.hideSoftKeyboard(context, txtVerify);
                userPrivateKeyVerfiyCall(edtPassword.getText().toString(), amount, memo);
            }
        });
        // Still rechecks hardware and enrolment on tap, showing a distinct error for each missing
        // piece.
        relTouchId.setOnClickListener(view -> {
            if (Reprint.isHardwarePresent()) {

                if (Reprint.hasFingerprintRegistered()) {

                    openFingerPrintDialoge(passwordDialog, memo, amount);
                } else {
                    Utility.showErrDialog(activity, "" + getResources().getString(R.string.fingerprint_not_set_up));

                }
            } else {
                Utility.showErrDialog(activity, "" + getResources().getString(R.string.fingerprint_error_hw_not_available));

            }
        });
    }

    /**
     * Sent after a successful transfer for direct calls with a buzz_id. By then the offer's
     * trending amount has been overwritten with the amount actually paid.
     */
    private void reBoostCall(int boost_id, int buzz_id) {
        showLoadingVisible(true);
        dataManager2.buzzReBoost(boost_id, buzz_id, buzzBoost.getOutboost_id(),buzzBoost.getTrendingBoostAmount(), new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                showLoadingVisible(false);
                Utility.showErrDialog(activity, error);
            }

            @Override
            public void onSuccess(Main data) {
                showLoadingVisible(false);
                if (data != null) {
                    Data data_object = data.getData();
                    // Success shows the server's info text and finishes. A non-OK reply with info
                    // text shows it and goes back instead, and a reply with neither shows nothing.
                    if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("OK") && data_object != null) {
                        Utility.showDialogCallback(activity, data_object.getInfo(), is_click -> finish());
                    } else if (data_object != null && data_object.getInfoToShow() != null && !data_object.getInfoToShow().equals("")) {
                        Utility.showDialogCallback(activity, data_object.getInfoToShow(), new Utility.DialogCallBack() {
                            @Override
                            public void isClick(boolean isClicked) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether the quoted rate still holds; trand_buzzamount is kept only for the
     * unchanged-rate path.
     */
    private void reCalculateCall(int boost_id, double trand_buzzamount) {
        // Reset so the first tick of the expiry timer started below is again treated as the
        // immediate one.
        isInitTimer = false;
        showLoadingVisible(true);
        dataManager2.reCalculateCall(boost_id, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                showLoadingVisible(false);
                Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
            }

            @Override
            public void onSuccess(Main data) {
                showLoadingVisible(false);
                if (data != null && data.getStatus().equalsIgnoreCase("OK")) {
                    Data data_object = data.getData();
                    if (data_object != null) {
                        // The server can flag a new rate with a message, and the user chooses to
                        // take it or leave.
                        if (data_object.getInfoToShow() != null && !data.getData().getInfoToShow().equals("") && data_object.isReCalculate()) {
                            Utility.showDialogReCalculate(activity, data_object.getInfoToShow(), iclick -> {
                                if (iclick) {
                                    // Accepting copies the new offer into buzzBoost and redraws
                                    // the screen; the user must tap boost again to pay at the new
                                    // rate.
                                    buzzBoost.setBoostAmount(data_object.getBoostAmount());
                                    buzzBoost.setBoostContent(data_object.getBoostContent());
                                    buzzBoost.setReboost(data_object.isReboost());
                                    buzzBoost.setBoostExpireTime(data_object.getBoostExpireTime());
                                    buzzBoost.setTrendingBoostAmount(data_object.getTrendingBoostAmount());
                                    buzzBoost.setTrendingBuzzId(data_object.getTrendingBuzzId());
                                    buzzBoost.setBoostId(data_object.getBoostId());
                                    buzzBoost.setBoostTitle(data_object.getBoostTitle());
                                    boostPostDialog();

                                } else {
                                    finish();
                                }
                            });

                        } else {
                            // Rate unchanged, so go straight to the balance check with the price
                            // computed at click time.
                            eligibleForBoost(trand_buzzamount);
                        }
                        // Runs in both branches, so the expiry timer covers the prompt for the new
                        // rate and the password dialog alike, using the server's expiry minutes.
                        initCountDown(data_object.getBoostExpiredTime());
                    }


                } else if (data != null && data.getData() != null && data.getData().getInfoToShow() != null && !data.getData().getInfoToShow().equals("")) {
                    Utility.showErrDialog(activity, data.getData().getInfoToShow());

                } else {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));

                }
            }
        });
    }

    /**
     * Replaces any earlier refresh so only one self-reposting runnable updates the expiry label.
     */
    private void runTimer(long expires_at) {
        if (timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }

        // Each run passes now minus the expiry time to timeCalculate, then reposts itself one
        // second later until onDestroy removes it.
        timerRunnable = () -> {
            Date future_date = new Date(expires_at);
            long dt = System.currentTimeMillis();
            Date current_date = new Date(dt);
            long _difference = current_date.getTime() - future_date.getTime();

            txtBoostExpire.setText(String.format("this rate expires in %s", timeCalculate(_difference)));
            handler.postDelayed(timerRunnable, 1000);

        };
        handler.postDelayed(timerRunnable, 1000);
    }

    /**
     * Hands the offer back with result code 2 and the extras is_boost and buzz_boost, then
     * finishes.
     */
    private void setResult(boolean isBoost, BuzzBoost buzzBoost) {
        Intent intent = new Intent();
        intent.putExtra("is_boost", isBoost);
        intent.putExtra("buzz_boost", buzzBoost);
        setResult(2, intent);
        finish();
    }


    /**
     * Sets up the suggestion list. Picking an entry inserts it as a mention and then reapplies tag
     * colouring to the edited text.
     */
    private void setupMentionsList() {
        mentions_list.setLayoutManager(new LinearLayoutManager(context));
        usersAdapter = new UsersAdapter(context);
        mentions_list.setAdapter(usersAdapter);

        mentions_list.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                User user = usersAdapter.getItem(position);
                String tmp_txt = writeReply.getText().toString().trim();
                String[] array_hashtags = tmp_txt.split(" ");
                // The same five-token limit as submit; when it is exceeded the suggestions are
                // hidden and nothing is inserted.
                if (array_hashtags.length > 5) {
                    displaySuggestions(false);
                    Utility.showErrDialog(activity, "Maximum 5 tags can be added.");

                } else {
                    if (user != null) {
                        Mention mention = new Mention();
                        mention.setMentionName(user.getFullName());
                        mention.setMentionId(user.getUser_id());
                        mention.setMentionType(user.getType());
                        mentions.insertMention(mention);
                        // A fresh HashTagHelper is attached after insertion, and the cursor moved
                        // to the end, so the inserted text is coloured and typing continues after
                        // it.
                        hashTagHelper = HashTagHelper.Creator.create(context.getResources().getColor(R.color.colorAccent), null, tagSymbols);
                        hashTagHelper.handle(writeReply);

                        Selection.setSelection(((EditText) writeReply).getText(), writeReply.getText().toString().length());
                    }

                }
            }
        }));
    }

    private void showHideControl(int visibility) {
        txtLblHashtags.setVisibility(visibility);
        txthashtags.setVisibility(visibility);
        divider.setVisibility(visibility);
        divider2.setVisibility(visibility);
    }

    /**
     * Creates one non-cancelable progress dialog on first use and reuses it for every network and
     * chain call.
     */
    private void showLoadingVisible(boolean isShow) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            String message = getResources().getString(R.string.pleasewait);
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            DialogUtil.safeDismiss(loadingDialog);
        }
    }

    /**
     * Unlike displaySuggestions, showing also reveals the list and hides the empty view.
     */
    private void showMentionsList(boolean show) {
        if (show) {
            mentions_list_layout.setVisibility(View.VISIBLE);
            boost_lin_mention.setVisibility(View.VISIBLE);
            mentions_list.setVisibility(View.VISIBLE);
            mentions_empty_view.setVisibility(View.GONE);
        } else {
            mentions_list_layout.setVisibility(View.GONE);
            boost_lin_mention.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the entered password against a stored hash, using a PIN the server sends back. The
     * transfer starts only on a match.
     */
    private void userPrivateKeyVerfiyCall(String passwordText, double amount, String memo) {
        showLoadingVisible(true);
        dataManager2.userPrivateKeyVerfiyCall(new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                showLoadingVisible(false);
                Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
            }

            @Override
            public void onSuccess(Main data) {
                showLoadingVisible(false);
                if (data != null && data.getStatus().equalsIgnoreCase("OK")) {
                    if (data.getData() != null
                            && data.getData().getInfoToShow() != null && !data.getData().getInfoToShow().equals("")) {
                        // Proceeds only when the reply is OK and carries info text; an OK reply
                        // without it shows nothing.
                        String pin = data.getData().getPassword();
                        if (pin != null && !pin.equalsIgnoreCase("")) {
                            String storedPinHash = preferences2.getStringValue(preferences2.PREF_PRIVATEKEY_PASSWORD, "");
                            // Hash is SHA1(pin + SHA1(password)), compared without regard to case
                            // with the value saved under PREF_PRIVATEKEY_PASSWORD.
                            String enteredPinHash = CryptLib.encryptSHA1(pin + CryptLib.encryptSHA1(passwordText));
                            if (enteredPinHash.equalsIgnoreCase(storedPinHash)) {
                                if (passwordDialog != null) {
                                    passwordDialog.dismiss();
                                }
                                transferWalletBallance(amount, memo);
                            } else {
                                Utility.showErrDialog(activity, "PIN is invalid please try again!");

                            }
                        } else {
                            Utility.showErrDialog(activity, "PIN is invalid please try again!");

                        }
                    }
                } else if (data != null && data.getData() != null && data.getData().getInfoToShow() != null && !data.getData().getInfoToShow().equals("")) {
                    Utility.showErrDialog(activity, data.getData().getInfoToShow());

                } else {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));

                }
            }
        });
    }

    /**
     * Runs after the chain transfer succeeds. It records the boost on the server by boost id, then
     * forwards the amount, the memo (as vaultaccount) and the boost account from preferences to
     * transferCall.
     */
    public void buzzBoostTransfer(final String amount, final String vaultaccount, final String boost_account) {
        dataManager2.buzzBoostTransfer(buzzBoost.getBoostId(), new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                // The chain transfer is done by now and this screen may be closed: a toast tells the user.
                Toast.makeText(getApplicationContext(), R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Main data) {
                // transferCall fires only after the server has recorded the boost.
                transferCall("" + amount, vaultaccount, preferences.getBoostAccout());
            }
        });
    }

    /**
     * Called by Mentions; it toggles only the two container views and leaves the list and empty
     * view as they are.
     */
    @Override
    public void displaySuggestions(boolean display) {

        if (display == true) {

            mentions_list_layout.setVisibility(View.VISIBLE);
            boost_lin_mention.setVisibility(View.VISIBLE);
        } else {
            mentions_list_layout.setVisibility(View.GONE);
            boost_lin_mention.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts a comma or a dot as the decimal mark and rounds up to two decimals. Example: "1,234"
     * becomes 1.234, formatted with CEILING as "1.24", giving 1.24. An unparsable value gives 0.0,
     * and a null value throws NullPointerException.
     */
    public Double getSpanishAmount(String value) {

        // US symbols make the formatted text use a dot, so Double.parseDouble can read it back in
        // any device locale.
        DecimalFormatSymbols formatsymbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat format = new DecimalFormat("##.##", formatsymbols);
        format.setRoundingMode(RoundingMode.CEILING);
        double amount = 0.0;
        try {
            amount = format.parse(value.replace(",", ".")).doubleValue();
            amount = Double.parseDouble(format.format(amount));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return amount;
    }

    /**
     * Set to the boost or re-boost pattern in boostPostDialog; every button label is built from it
     * with the price as its single %s.
     */
    String boostLabelFormat = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_post_dialog);
        ButterKnife.bind(this);
        // Without extras buzzBoost stays null, and boostPostDialog cannot render the screen.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            buzzBoost = (BuzzBoost) b.getSerializable("buzz_boost");
            isDirectCall = b.getBoolean("direct_call", false);
            buzz_id = b.getInt("buzz_id", 0);
        }
        // context is the application context and activity is this screen; dialogs are built with
        // activity.
        context = BuzzBoostDialogActivity.this.getApplicationContext();
        activity = BuzzBoostDialogActivity.this;
        dataManager2 = DataManager.getInstance(context);
        steemJInit = SteemJinit.getInstance(context);
        steemJ2 = steemJInit.getSteemJ();
        preferences2 = ReBuzzPrefereance.getInstance(context);
        // Balance is stored as "<amount> BUZZ"; the default "0.00 BUZZ" gives a balance of 0.
        String reward = preferences2.getStringValue(preferences2.PREF_PROFILE_REWARD, "0.00 BUZZ");
        String[] reward_array = reward.split(" ");
        if (reward_array.length == 2) {
            user_balance = Double.parseDouble(reward_array[0]);
        }
        // Balance and reserve must be read before boostPostDialog, because they are used on the
        // first boost click.
        minimum_transfer_value = preferences2.getIntValue(preferences2.minimum_transfer_value, 0);
        boostPostDialog();

    }

    /**
     * Stops both timers so neither the expiry dialog nor the label refresh runs after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (expiredTimer != null) {
            expiredTimer.cancel();
        }
        if (timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onQueryReceived(String query) {
        // A query containing a space is ignored, so the suggestions stay as they were.
        if (query.contains(" ")) {
            return;
        }

        // Results are searched locally; a non-empty result replaces the list contents and shows
        // the panel, and an empty one hides it.
        List<User> mentionUsers = mentionsLoaderUtils.searchUsers(query);
        if (mentionUsers != null && !mentionUsers.isEmpty()) {
            usersAdapter.clear();
            usersAdapter.setCurrentQuery(query);
            usersAdapter.addAll(mentionUsers);
            showMentionsList(true);
        } else {
            showMentionsList(false);
        }
    }

    /**
     * Subtracts the hour within the day, the minute within the hour and the second within the
     * minute from 23, 59 and 59. Example: 3723000 ms is 1 h 2 m 3 s, which gives "22:57:56".
     */
    @SuppressLint("DefaultLocale")
    public String timeCalculate(long milliseconds) {
        // for hour
        long hours = 23 - (TimeUnit.MILLISECONDS.toHours(milliseconds) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(milliseconds)));
        // for minutes
        long minutes = 59 - (TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)));
        // for second
        long seconds = 59 - (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Reports the finished transfer to the server; only a failure is surfaced, as a toast.
     */
    public void transferCall(final String amount, final String vaultAddress, final String boost_account) {
        dataManager2.transferBuzzResponse(amount, vaultAddress, boost_account, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Main data) {
            }
        });
    }

    /**
     * Pays the boost on the chain off the main thread, then records it and completes the flow on
     * the main thread.
     */
    public void transferWalletBallance(final double amount, final String memo) {
        // Cancelled first so the expiry dialog cannot close the screen while the payment is in
        // progress.
        if (expiredTimer != null) {
            expiredTimer.cancel();
        }
        showLoadingVisible(true);
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }


            @Override
            protected Object doInBackground(Object[] objects) {
                TransferOperation transferOperation = null;
                // Sends amount BUZZ to the boost account from preferences with the button text as
                // memo. Any of the three chain exceptions is only logged and leaves transactionId
                // unset.
                try {
                    transferOperation = steemJ2.transfer(new AccountName(preferences.getBoostAccout()),
                            new Asset(amount, AssetSymbolType.BUZZ), memo + "");
                    transactionId = transferOperation.getTransactionId();
                    bcBlockNumber = transferOperation.getBcBlockNumber();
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
                showLoadingVisible(false);
                // A missing or empty transaction id is treated as a failed payment, and nothing is
                // recorded or returned.
                if (transactionId != null && !transactionId.equals("")) {
                    buzzBoostTransfer("" + amount, memo, preferences.getBoostAccout());
                    if (hashtags != null && !hashtags.equals("")) {
                        // Tags are saved without '#' and joined by commas. Example: "#b #a"
                        // becomes "b,a".
                        buzzBoost.setBoostTags(hashtags.replace(" ", ",").replace("#", ""));
                    }
                    // The offer now carries the amount actually paid, which reBoostCall sends on.
                    buzzBoost.setTrendingBoostAmount("" + amount);
                    if (isDirectCall && buzz_id != 0) {
                        reBoostCall(buzzBoost.getBoostId(), buzz_id);
                    } else {
                        setResult(true, buzzBoost);
                    }
                    // Cleared so a later transfer cannot reuse this transaction's id.
                    transactionId = null;
                    bcBlockNumber = 0;

                } else {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                }
            }
        }.execute();
    }
}
