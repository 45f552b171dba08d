/*
 * Shows the signed-in account's four blockchain keys (owner, active, posting and memo), each as
 * public key text with a QR image and as a private key in a collapsible panel. It can also export
 * any key as a shared QR image and import all four keys from a master password or a PIN. onCreate
 * binds the views, points the shared SteemJConfig at the stored account and endpoints, then runs
 * click() and initlize(), which reads the keys back from ReBuzzPrefereance. Import goes
 * masterPasswordImportDialog, then verifiedCall or importPrivateKey, then getKeyReferance (a chain
 * check of the memo key), then setKeyValue (stores the keys), then initlize again. Export goes
 * generateImage, then askPermissionRunTime, then saveImage, then getLocalBitmapUri.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PrivateKeys;
import app.com.rebuzz.model.PublicKeys;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import eu.bittrade.libs.steemj.SteemJ;
import eu.bittrade.libs.steemj.base.models.Account;
import eu.bittrade.libs.steemj.base.models.AccountName;
import eu.bittrade.libs.steemj.base.models.ExtendedAccount;
import eu.bittrade.libs.steemj.base.models.PublicKey;
import eu.bittrade.libs.steemj.configuration.SteemJConfig;
import eu.bittrade.libs.steemj.enums.PrivateKeyType;
import eu.bittrade.libs.steemj.exceptions.SteemCommunicationException;
import eu.bittrade.libs.steemj.exceptions.SteemInvalidTransactionException;
import eu.bittrade.libs.steemj.exceptions.SteemResponseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.ImmutablePair;

/**
 * As a ViewPresenter.MainView it receives callSuccess and callError, which store keys from a Main
 * response. Its showProgress and hideProgress hooks do nothing here; loading is driven by
 * showLoadingVisible instead.
 */
public class UserPrivateKeyActivity extends AppCompatActivity implements ViewPresenter.MainView {

    private static final String TAG = "UserPrivateKeyActivity";
    /**
     * The key fields are filled by initlize from preferences, and every key string passes through
     * Utility.decodePrivateKey first. An empty string means "not stored" and decides whether each
     * key row is shown. privateKeyPassword is read without decoding and is shown as-is in
     * txtKeyPwd.
     */
    String accountName, ownerPrivateKey, ownerPublicKey, postingPrivateKey, postingPublicKey, activePrivateKey, activePublicKey, memoPrivateKey, memoPublicKey, privateKeyPassword;
    /**
     * Created lazily by showLoadingVisible on its first call. Its message is fixed at that moment,
     * so later calls cannot change the text.
     */
    ProgressDialog progressDialog;
    /**
     * Activity reference used for dialogs; mContext is the application context (set in onCreate),
     * which is used for toasts, preferences and files.
     */
    Activity mActivity;
    private DataManager mDataManager;
    private Context mContext;
    private ImageView img_owner_privatekey, img_active_privatekey, img_posting_privatekey, img_memo_privatekey, img_memo, img_owner, img_activie, img_posting, img_key_listing_back;
    private ImageView img_export_privatekey;
    private ImageView imgInfo;
    private Toolbar keys_listing_toolbar;
    private TextView txt_owner_privatekey, txt_memo_privatekey, txt_posting_privatekey, txt_active_privatekey, txtCopyKeyPwd;
    private TextView txt_ownerkey_privatekey, txt_activekey_privatekey, txt_postingkey_privatekey;
    private LinearLayout llOwnerMain,llActiveMain, llMemoMain,llPostingMain;
    private RelativeLayout relPwd,relSeeEample;
    private TextView txtOwnerMasterPwd;
    private EditText txtKeyPwd;
    private LinearLayout lin_memo, lin_active, lin_posting, lin_owner, lin_active_privatekey_code, lin_posting_privatekey_code, lin_owner_privatekey_code, lin_memo_privatekey_code;
    private ReBuzzPrefereance reBuzzPrefereance;
    private TextView txt_ownerkey, txt_memokey, txt_activiekey, txt_postingkey, txt_owner_exports, txt_memo_exports, txt_activie_exports, txt_posting_exports, txt_memokey_privatekey;
    /**
     * Built in onCreate for DATA_MATRIX and QR_CODE formats; addQrCodeImageUri checks
     * isOperational before every detect call.
     */
    private BarcodeDetector detector;
    private Uri capturedUri;
    /**
     * Camera scanner started by openCamera; its result is parsed in the non-8 branch of
     * onActivityResult.
     */
    private IntentIntegrator qrscan;
    /**
     * Only this code is checked in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION = 240;
    private final int CAMERA_REQUEST_CODE = 3;
    private final int PERMISSION_READ_EXTERNAL_STORAGE = 4;
    private ApiManager apiManager;
    /**
     * Written by the worker thread in generateImage and read in the runOnUiThread block it posts.
     * It keeps the most recent export bitmap.
     */
    Bitmap qrBitmap = null;

    /**
     * steemJ is created in onCreate, or lazily by the background tasks if it is still null.
     * steemJConfig is the shared instance returned by getInstance; its default account, set in
     * onCreate, is the account name behind every key derivation and account lookup here.
     */
    SteemJ steemJ;
    SteemJConfig steemJConfig = SteemJConfig.getInstance();

    /**
     * Endpoint strings parsed from the PREF_CLIENT_LIB_URI JSON by setClientLibUri; addAll
     * appends, so entries accumulate within this activity instance.
     */
    List<String> endpointUris = new ArrayList<>();
    /**
     * Set in getKeyReferance's background step, then read and reset to false in its onPostExecute
     * so that a later import starts clean.
     */
    boolean memoKeyMatches = false;

    /**
     * Trimmed PIN text from the import dialog. callSuccess stores it as the key password when it
     * is non-empty.
     */
    private String owner_key_master_pwd= "";

    /**
     * Asks TedPermission for external storage read and write. Only onPermissionGranted continues,
     * passing the same bitmap, base file name, share text and subject to saveImage. On denial
     * nothing happens here beyond the denied message the library shows.
     */
    final void askPermissionRunTime(final Bitmap finalBitmap, final String QRCodeName, final String QRCodeToShow, final  String QRCodeString) {

        // Final copies let the anonymous listener below capture the arguments.
        final Bitmap bitmap = finalBitmap;
        final String fileName = QRCodeName;
        final String text = QRCodeToShow;
        final String subject = QRCodeString;

        PermissionListener permissionlistener = new PermissionListener() {

            @Override
            public void onPermissionGranted() {

                saveImage(bitmap,fileName,text,subject);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }

        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Wires the info icon, back arrow, four private-key reveal toggles and the password show/copy
     * label. It reads the view fields, so it must run after onCreate has bound them.
     */
    private void click() {

        // onCreate hides imgInfo, so this listener only fires if something makes the icon visible
        // again; it then runs updateMasterPwd with a fixed hashed value.
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateMasterPwd(CryptLib.encryptSHA1("632514"));
            }
        });


        img_key_listing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txt_owner_privatekey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The toggle state lives in the label text. If the label is not the "private
                    // key" string (compared case-insensitively), the panel is open, so it
                    // collapses to 0 px and the label resets. Otherwise it expands to the _65sdp
                    // dimension over 180 ms and the label changes to "hide".
                    if (!getResources().getString(R.string.private_key).equalsIgnoreCase(txt_owner_privatekey.getText().toString())) {
                        collapse(lin_owner_privatekey_code, 180, 0);
                        txt_owner_privatekey.setText(getResources().getString(R.string.private_key));



                    } else {
                        expand(lin_owner_privatekey_code, 180, (int) getResources().getDimension(R.dimen._65sdp));
                        txt_owner_privatekey.setText(getResources().getString(R.string.hide));



                    }
                }

            }
        });


        // Same label-driven toggle as the owner panel, applied to the memo key panel.
        txt_memo_privatekey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getResources().getString(R.string.private_key).equalsIgnoreCase(txt_memo_privatekey.getText().toString())) {

                    collapse(lin_memo_privatekey_code, 180, 0);

                    txt_memo_privatekey.setText(getResources().getString(R.string.private_key));
                } else {


                    expand(lin_memo_privatekey_code, 180, (int) getResources().getDimension(R.dimen._65sdp));
                    txt_memo_privatekey.setText(getResources().getString(R.string.hide));

                }

            }
        });
        // Same label-driven toggle, applied to the active key panel.
        txt_active_privatekey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getResources().getString(R.string.private_key).equalsIgnoreCase(txt_active_privatekey.getText().toString())) {

                    collapse(lin_active_privatekey_code, 180, 0);

                    txt_active_privatekey.setText(getResources().getString(R.string.private_key));
                } else {


                    expand(lin_active_privatekey_code, 180, (int) getResources().getDimension(R.dimen._65sdp));
                    txt_active_privatekey.setText(getResources().getString(R.string.hide));

                }

            }
        });
        // Same label-driven toggle, applied to the posting key panel.
        txt_posting_privatekey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getResources().getString(R.string.private_key).equalsIgnoreCase(txt_posting_privatekey.getText().toString())) {

                    collapse(lin_posting_privatekey_code, 180, 0);

                    txt_posting_privatekey.setText(getResources().getString(R.string.private_key));
                } else {


                    expand(lin_posting_privatekey_code, 180, (int) getResources().getDimension(R.dimen._65sdp));
                    txt_posting_privatekey.setText(getResources().getString(R.string.hide));

                }

            }
        });


        // A two-stage control: the first tap reveals, later taps copy.
        txtCopyKeyPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While the label reads "show", a tap switches it to "copy" and sets the field to
                // plain text so the password becomes readable. Once it reads "copy", each tap
                // copies the field's text to the clipboard with a confirmation message.
                if(txtCopyKeyPwd.getText().toString().equalsIgnoreCase(getResources().getString(R.string.show))){
                    txtCopyKeyPwd.setText(getResources().getString(R.string.copy));
                    txtKeyPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                }else{
                    Utility.copyToClipboard(mContext, txtKeyPwd.getText().toString(),getResources().getString(R.string.key_password_copied));
                }

            }
        });


    }

    /**
     * Animates the view's height from its current laid-out height to targetHeight. Each frame
     * writes the layout params height and calls requestLayout. Visibility is set first so a GONE
     * panel takes part in layout while it grows. For example, a 0 px panel grows to the _65sdp
     * pixel size over 180 ms, easing out.
     */
    private void expand(final View v, int duration, int targetHeight) {

        int prevHeight = v.getHeight();

        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Mirrors expand, but leaves visibility untouched. With the callers' target of 0 the panel
     * ends VISIBLE at zero height, so a later expand starts from 0.
     */
    private void collapse(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();

    }

    /**
     * Decodes an image from a content Uri in two passes: first bounds only, then pixels with a
     * sample size that keeps both sides at or above roughly 600 px. It throws
     * FileNotFoundException if the resolver cannot open the Uri.
     */
    private Bitmap decodeBitmapUri(Context ctx, Uri uri) throws FileNotFoundException {
        int targetW = 600;
        int targetH = 600;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // The stream is opened separately for each pass because the bounds pass consumes the first
        // stream.
        InputStream boundsStream = ctx.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(boundsStream, null, bmOptions);
        } finally {
            closeQuietly(boundsStream);
        }
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        /* Figure out which way needs to be reduced less */
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        /* Set bitmap options to scale the image decode target */
        bmOptions.inJustDecodeBounds = false;
        // For example, a 2400×1800 image gives min(4, 3) = 3. An image under 600 px on either side
        // gives 0, which BitmapFactory treats as 1, so it decodes at full size.
        bmOptions.inSampleSize = scaleFactor;

        InputStream imageStream = ctx.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(imageStream, null, bmOptions);
        } finally {
            closeQuietly(imageStream);
        }
    }

    /**
     * Accepts null and ignores close failures, since the decode result has already been decided by
     * this point.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null)
            return;
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Blank or whitespace-only input shows an error and stops. Otherwise a worker thread encodes a
     * 150×150 QR with a margin of 2, copies it into an RGB_565 bitmap, and back on the UI thread
     * hands it, with the file name, share text and subject, to askPermissionRunTime.
     */
    private void generateImage(String inputQr, final String imageName, final String toShare, final String QrToShare) {
        if (inputQr.trim().isEmpty()) {
            Utility.showErrDialog(mActivity,getResources().getString(R.string.first_type_the_data_you_want_to_create_qr_code));
            return;
        }

        final String input = inputQr;

        // Encoding and the per-pixel setPixel loop run on this thread so the UI is not blocked;
        // only the permission and share step returns to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
                hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                hintMap.put(EncodeHintType.MARGIN, 2);
                QRCodeWriter qrCodeWriter = new QRCodeWriter();
                final String fileName = imageName;
                final String text = toShare;
                final String subject = QrToShare;
                try {
                    // The matrix can come back larger than requested, so the loops below use its
                    // actual width and height rather than 150.
                    BitMatrix bitMatrix = qrCodeWriter.encode(input,
                            BarcodeFormat.QR_CODE, 150, 150, hintMap);
                    int height = bitMatrix.getHeight();
                    int width = bitMatrix.getWidth();
                    qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            // Set modules become black pixels and the rest white; RGB_565 is
                            // enough for two colours.
                            qrBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (qrBitmap == null) {
                                qrBitmap = null;
                            } else {

                                askPermissionRunTime(qrBitmap,fileName,text,subject);

                            }
                        }
                    });
                } catch (WriterException e) {
                    e.printStackTrace();
                    Utility.showErrDialog(mActivity,getResources().getString(R.string.something_went_wrong_try_again));
                }
            }
        }).start();

    }

    /**
     * Background check of the derived memo public key against the memo key stored on the chain for
     * the default account. The parameter s is the password to remember on success; isFromSync is
     * only passed on to setKeyValue.
     */
    @SuppressLint("StaticFieldLeak")
    private void getKeyReferance(final String memokey, final PublicKeys publickeys, final PrivateKeys privateKeys,final String s,final boolean isFromSync) {
        new AsyncTask() {

            // Separates a network or response failure from a plain mismatch, so onPostExecute can
            // show a different message for each.
            boolean fetchFailed = false;

            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    if (steemJ == null)
                        steemJ = new SteemJ();
                    List<AccountName> accountNames = new ArrayList<>();
                    accountNames.add(steemJConfig.getDefaultAccount());
                    // An empty result list leaves both flags false, so the user sees the "master
                    // password incorrect" message rather than a network error.
                    List<ExtendedAccount> accounts = steemJ.getAccounts(accountNames);

                    if (accounts.size() > 0) {
                        Account account = accounts.get(0);
                        // Only the memo key is compared; the owner, active and posting keys
                        // derived from the same password are stored on the strength of this single
                        // match.
                        if (account.getMemoKey().getAddressFromPublicKey().equals(memokey)) {
                            memoKeyMatches = true;
                        } else {
                            memoKeyMatches = false;
                        }
                    }
                } catch (SteemCommunicationException e) {
                    e.printStackTrace();
                    fetchFailed = true;
                } catch (SteemResponseException e) {
                    e.printStackTrace();
                    fetchFailed = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // A match is tested first. On a match the password and all keys are stored, and
                // setKeyValue dismisses the loader. The two failure branches dismiss it themselves
                // before showing their dialogs.
                if (memoKeyMatches) {
                    // Stores the same string that was used for the derivation, so the key password
                    // row shows it after initlize runs.
                    reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PRIVATEKEY_PASSWORD,s);
                    setKeyValue(privateKeys, publickeys,isFromSync);
                    memoKeyMatches = false;
                } else if (fetchFailed) {
                    showLoadingVisible(false,"");
                    Utility.showErrDialog(mActivity,getResources().getString(R.string.some_thing_went_wrong));
                } else {

                    showLoadingVisible(false,"");
                    String message = "Master password incorrect. Please re-enter your master password and be mindful of any erroneous spaces or extra characters.";
                    Utility.showErrDialog(mActivity,message);

                }


            }
        }.execute();

    }

    /**
     * Shows the loader, then derives the memo, owner, posting and active key pairs for the default
     * account from masterPassword. The left side of each pair is the public key (stored as its
     * address) and the right side is the private key string. It then hands everything to
     * getKeyReferance for chain verification. The derivation itself runs on the calling thread.
     */
    private void importPrivateKey(String masterPassword,final boolean isFromSync) {

        showLoadingVisible(true,"");

        PublicKeys publicKeys = new PublicKeys();
        PrivateKeys privateKeys = new PrivateKeys();
        ImmutablePair<PublicKey, String> memoKeyPair = SteemJ.getPrivateKeyFromPassword(steemJConfig.getDefaultAccount(), PrivateKeyType.MEMO, masterPassword);
        publicKeys.setMemoKey(memoKeyPair.getLeft().getAddressFromPublicKey());
        privateKeys.setMemo(memoKeyPair.getRight());

        // One pair variable is reused for owner, posting and active; the memo pair is kept
        // separately because its public address is needed again for the chain check.
        ImmutablePair<PublicKey, String> privateKeyPair = SteemJ.getPrivateKeyFromPassword(steemJConfig.getDefaultAccount(), PrivateKeyType.OWNER, masterPassword);
        publicKeys.setOwnerKey(privateKeyPair.getLeft().getAddressFromPublicKey());
        privateKeys.setOwner(privateKeyPair.getRight());

        privateKeyPair = SteemJ.getPrivateKeyFromPassword(steemJConfig.getDefaultAccount(), PrivateKeyType.POSTING, masterPassword);
        publicKeys.setPostingKey(privateKeyPair.getLeft().getAddressFromPublicKey());
        privateKeys.setPosting(privateKeyPair.getRight());

        privateKeyPair = SteemJ.getPrivateKeyFromPassword(steemJConfig.getDefaultAccount(), PrivateKeyType.ACTIVE, masterPassword);
        publicKeys.setActiveKey(privateKeyPair.getLeft().getAddressFromPublicKey());
        privateKeys.setActive(privateKeyPair.getRight());

        // the memo public key is compared with the one stored on the chain
        getKeyReferance(memoKeyPair.getLeft().getAddressFromPublicKey(), publicKeys,privateKeys,masterPassword,isFromSync);
    }

    /**
     * Reloads all nine key values from preferences and rebuilds every key row. A non-empty public
     * key shows its text, a 150 px QR image and an "export" label. An empty one shows a
     * placeholder image, the import label, and hides the row. It is called from onCreate,
     * setKeyValue and callSuccess; each call replaces the click listeners rather than adding to
     * them.
     */
    private void initlize() {
        privateKeyPassword = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PRIVATEKEY_PASSWORD, "");
        memoPublicKey = Utility.decodePrivateKey(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_MEMO_KEY_PUBLIC, ""));
        activePublicKey = Utility.decodePrivateKey(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_ACTIVE_KEY_PUBLIC, ""));
        postingPublicKey = Utility.decodePrivateKey(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PUBLIC, ""));
        ownerPublicKey = Utility.decodePrivateKey(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_OWNER_KEY_PUBLIC, ""));
        memoPrivateKey = Utility.decodePrivateKey(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_MEMO_KEY_PRIVATE,""));
        activePrivateKey = Utility.decodePrivateKey(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_ACTIVE_KEY_PRIVATE, ""));
        postingPrivateKey = Utility.decodePrivateKey(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE,""));
        ownerPrivateKey = Utility.decodePrivateKey(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_OWNER_KEY_PRIVATE, ""));

        // The key password row appears only when a password was stored, and it then replaces the
        // example section.
        if(!"".equals(privateKeyPassword)){
            relPwd.setVisibility(View.VISIBLE);
            txtKeyPwd.setText(privateKeyPassword);
            relSeeEample.setVisibility(View.GONE);
        }else{
            relPwd.setVisibility(View.GONE);

        }



        // The memo, active and posting rows follow the same pattern: when the key is missing the
        // export label is hidden and its whole container is GONE.
        if (!"".equals(memoPublicKey)) {
            txt_memokey.setText(memoPublicKey);
            new generateQrcode(img_memo,memoPublicKey).execute();

            lin_memo.setVisibility(View.VISIBLE);
            txt_memo_exports.setText(getResources().getString(R.string.export));
            txt_memo_exports.setVisibility(View.VISIBLE);
            llMemoMain.setVisibility(View.VISIBLE);
        } else {

            lin_memo.setVisibility(View.GONE);
            img_memo.setImageResource(R.drawable.profile_qrcode);
            txt_memo_exports.setText(getResources().getString(R.string.import_str));
            txt_memo_exports.setVisibility(View.GONE);
            llMemoMain.setVisibility(View.GONE);
        }

        if (!"".equals(activePublicKey)) {
            txt_activiekey.setText(activePublicKey);
            new generateQrcode(img_activie,activePublicKey).execute();
            lin_active.setVisibility(View.VISIBLE);
            txt_activie_exports.setText(getResources().getString(R.string.export));
            txt_activie_exports.setVisibility(View.VISIBLE);
            llActiveMain.setVisibility(View.VISIBLE);
        } else {

            img_activie.setImageResource(R.drawable.profile_qrcode);
            lin_active.setVisibility(View.GONE);
            txt_activie_exports.setText(getResources().getString(R.string.import_str));
            txt_activie_exports.setVisibility(View.GONE);
            llActiveMain.setVisibility(View.GONE);
        }
        if (!"".equals(postingPublicKey)) {
            txt_postingkey.setText(postingPublicKey);
            new generateQrcode(img_posting,postingPublicKey).execute();

            lin_posting.setVisibility(View.VISIBLE);
            txt_posting_exports.setText(getResources().getString(R.string.export));
            txt_posting_exports.setVisibility(View.VISIBLE);
            llPostingMain.setVisibility(View.VISIBLE);
        } else {

            img_posting.setImageResource(R.drawable.profile_qrcode);
            lin_posting.setVisibility(View.GONE);
            txt_posting_exports.setText(getResources().getString(R.string.import_str));
            txt_posting_exports.setVisibility(View.GONE);
            llPostingMain.setVisibility(View.GONE);
        }
        // The owner row differs: its container and export label stay visible in both states. When
        // the key is missing the label reads "import" and the heading switches to the PIN code
        // text, which makes this label the entry point for importing keys.
        if (!"".equals(ownerPublicKey)) {
            txt_ownerkey.setText(ownerPublicKey);
            new generateQrcode(img_owner,ownerPublicKey).execute();

            lin_owner.setVisibility(View.VISIBLE);
            txt_owner_exports.setText(getResources().getString(R.string.export));
            txtOwnerMasterPwd.setText(getResources().getString(R.string.owner));
            txtOwnerMasterPwd.setAllCaps(true);
        } else {

            img_owner.setImageResource(R.drawable.profile_qrcode);
            lin_owner.setVisibility(View.GONE);
            txt_owner_exports.setText(getResources().getString(R.string.import_str));
            txtOwnerMasterPwd.setAllCaps(false);
            txtOwnerMasterPwd.setText(getResources().getString(R.string.pin_code));
        }

        txt_memo_exports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exporting requires the label to equal the export string exactly. For the three
                // rows that hide their label when the key is absent, a tap does nothing in the
                // import state.
                if(getResources().getString(R.string.export).equals(txt_memo_exports.getText().toString()))
                    generateImage(memoPrivateKey, getResources().getString(R.string.rebuzz_memo_key),getResources().getString(R.string.memo_key_)+memoPrivateKey,getResources().getString(R.string.memo_key));
            }
        });
        txt_activie_exports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getResources().getString(R.string.export).equals(txt_activie_exports.getText().toString()))
                    generateImage(activePrivateKey, getResources().getString(R.string.rebuzz_active_key),getResources().getString(R.string.active_key_)+activePrivateKey,getResources().getString(R.string.active_key));
            }
        });
        txt_posting_exports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getResources().getString(R.string.export).equals(txt_posting_exports.getText().toString()))
                    generateImage(postingPrivateKey, getResources().getString(R.string.rebuzz_posting_key),getResources().getString(R.string.posting_key_)+postingPrivateKey,getResources().getString(R.string.posting_key));
            }
        });
        txt_owner_exports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the owner row the same label doubles as the import button: any text other
                // than "export" opens the master password dialog.
                if(getResources().getString(R.string.export).equals(txt_owner_exports.getText().toString()))
                    generateImage(ownerPrivateKey, getResources().getString(R.string.rebuzz_owner_key),getResources().getString(R.string.owner_key_)+ownerPrivateKey,getResources().getString(R.string.owner_key));
                else
                    showMasterPasswordImportDialog();
            }
        });

        // Repeats the back handler from click(), so the arrow still works after initlize has been
        // re-run.
        img_key_listing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Private keys get larger 200 px QR images with no margin through generateQrcode1. Their
        // text views are written only when the value is non-empty.
        if (!"".equals(ownerPrivateKey)) {

            new generateQrcode1(img_owner_privatekey, ownerPrivateKey).execute();
            txt_ownerkey_privatekey.setText(ownerPrivateKey);
        }
        if (!"".equals(memoPrivateKey)) {

            new generateQrcode1(img_memo_privatekey, memoPrivateKey).execute();
            txt_memokey_privatekey.setText(memoPrivateKey);
        }
        if (!"".equals(activePrivateKey)) {

            new generateQrcode1(img_active_privatekey, activePrivateKey).execute();
            txt_activekey_privatekey.setText(activePrivateKey);
        }
        if (!"".equals(postingPrivateKey)) {

            new generateQrcode1(img_posting_privatekey, postingPrivateKey).execute();
            txt_postingkey_privatekey.setText(postingPrivateKey);
        }
    }

    /**
     * A PIN reset dialog built from the reset_pin_dialoge layout, with its master password field
     * hidden. Verify requires both PIN fields to be non-empty and equal; each failed check shows
     * an error and keeps the dialog open. The dialog cannot be dismissed by back or outside taps,
     * only by Cancel or a successful verify.
     */
    private void openResetPINDialog() {
        View sheetView = LayoutInflater.from(mActivity).inflate(R.layout.reset_pin_dialoge, null);


        EditText edMasterPwd = (EditText) sheetView.findViewById(R.id.edMasterPwd);
        edMasterPwd.setVisibility(View.GONE);
        final EditText edtPinText = (EditText) sheetView.findViewById(R.id.edtPinText);
        final EditText edtRePinText = (EditText) sheetView.findViewById(R.id.edtRePinText);
        TextView txtCancel = (TextView) sheetView.findViewById(R.id.txtCancel);
        TextView txtVerify = (TextView) sheetView.findViewById(R.id.txtVerify);


        final AlertDialog.Builder alert = new AlertDialog.Builder(mActivity, R.style.progressDialogTheme);
        alert.setView(sheetView);
        final AlertDialog dialog = alert.create();

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        txtCancel.setOnClickListener(v -> dialog.dismiss());
        txtVerify.setOnClickListener(v -> {

            if (edtPinText.getText().toString().equals("")) {

                Utility.showErrDialog(mActivity,"Enter your PIN");
            } else if (edtRePinText.getText().toString().equals("")) {

                Utility.showErrDialog(mActivity,"Re enter your PIN");
            } else if (!(edtPinText.getText().toString().equals(edtRePinText.getText().toString()))) {

                Utility.showErrDialog(mActivity,getString(R.string.pin_not_match));
            } else {
                dialog.dismiss();
                // The dialog closes before the account update starts. updateMasterPwd derives keys
                // from a SHA-1 of the PIN plus a fixed suffix, so the same PIN always produces the
                // same keys.
                updateMasterPwd(CryptLib.encryptSHA1(edtPinText.getText().toString()+ "abcd"));
            }
        });
    }


    /**
     * A null bitmap shows an error. Otherwise the bitmap is written as image_name plus ".png", and
     * on success an ACTION_SEND chooser shares it with the given text and subject. A null Uri from
     * getLocalBitmapUri is the single failure signal.
     */
    private void saveImage(Bitmap finalBitmap,String image_name,String toShareWith,String qrCodeToSharetext) {

        if(finalBitmap == null){
            Utility.showErrDialog(mActivity,getResources().getString(R.string.no_pictures_yet));
            return;
        }

        String fname = image_name+".png";

        Uri bmpUri = getLocalBitmapUri(finalBitmap,fname);

        boolean isSave = false;
        if(bmpUri == null){

        }else{
            Utility.myLog(TAG," Image-Save :- "+bmpUri);
            isSave= true;
        }

        if(!isSave)
            Utility.showErrDialog(mActivity,getResources().getString(R.string.failed_to_save_image));
        else{
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, toShareWith);
            share.putExtra(Intent.EXTRA_STREAM, bmpUri);
            share.putExtra(Intent.EXTRA_SUBJECT,qrCodeToSharetext);
            // The Uri is a FileProvider content Uri, so the receiving app needs this read grant to
            // open the stream.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share QrCode"));

        }
    }

    /**
     * Single entry point used by the owner export label; it only forwards to
     * masterPasswordImportDialog.
     */
    private void showMasterPasswordImportDialog() {
        masterPasswordImportDialog();
    }

    /**
     * Persists each key that is non-null and non-empty through Utility.encodePrivateKey, both
     * private and public; absent keys keep their previous preference values. It then starts the
     * ClientLibStarter alarm, re-runs initlize and hides the loader. The preference writes must
     * come before initlize, because initlize reads the keys back from preferences.
     */
    private void setKeyValue(PrivateKeys privateKeys, PublicKeys publicKeys,final boolean isFromSync) {
        if (privateKeys.getActive() != null && !privateKeys.getActive().equals(""))
            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_ACTIVE_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getActive()));
        if (privateKeys.getMemo() != null && !privateKeys.getMemo().equals(""))
            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_MEMO_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getMemo()));
        if (privateKeys.getPosting() != null && !privateKeys.getPosting().equals(""))
            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getPosting()));
        if (privateKeys.getOwner() != null && !privateKeys.getOwner().equals(""))
            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_OWNER_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getOwner()));


        if (publicKeys.getActiveKey() != null && !publicKeys.getActiveKey().equals(""))
            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_ACTIVE_KEY_PUBLIC, Utility.encodePrivateKey(publicKeys.getActiveKey()));
        if (publicKeys.getMemoKey() != null && !publicKeys.getMemoKey().equals(""))
            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_MEMO_KEY_PUBLIC, Utility.encodePrivateKey(publicKeys.getMemoKey()));
        if (publicKeys.getPostingKey() != null && !publicKeys.getPostingKey().equals(""))
            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PUBLIC, Utility.encodePrivateKey(publicKeys.getPostingKey()));
        if (publicKeys.getOwnerKey() != null && !publicKeys.getOwnerKey().equals(""))
            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_OWNER_KEY_PUBLIC, Utility.encodePrivateKey(publicKeys.getOwnerKey()));
        ClientLibStarter clientLibStarter = new ClientLibStarter();
        clientLibStarter.setAlarm(mContext);

        initlize();
        showLoadingVisible(false,"");

        // isFromSync only adds a log line here; the stored data and UI are the same either way.
        if(isFromSync) {
            Log.e(TAG, "setKeyValue: "+CryptLib.encryptSHA1("12345678"));
        }

    }

    /**
     * Creates the dialog once, using the default validation message when message is empty. Later
     * calls only show or dismiss it. For example, after an import has created it with the default
     * text, verifiedCall's "please wait" message is ignored. It cannot be cancelled, so only a
     * hide call removes it.
     */
    private void showLoadingVisible(boolean isVisible,String message){
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity,R.style.progressDialogThemeBlack);
            if(message.equals(""))
                progressDialog.setMessage(getString(R.string.please_wait_while_we_validate_your_keys_against_the_blockchain));
            else
                progressDialog.setMessage(message);

            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if(isVisible&&progressDialog!=null)
            progressDialog.show();
        else if(progressDialog!=null)
            DialogUtil.safeDismiss(progressDialog);
    }

    /**
     * Derives the four public keys for the default account from pwd on the calling thread. A
     * worker thread then submits an account update with their addresses. Failures show a generic
     * error on the UI thread; success shows nothing and leaves the stored keys unchanged.
     */
    private void updateMasterPwd(String pwd) {

        ImmutablePair<PublicKey, String> privateKeyPair = SteemJ.getPrivateKeyFromPassword(steemJConfig.getDefaultAccount(), PrivateKeyType.MEMO, pwd);
        PublicKey memoPublicKey = privateKeyPair.getLeft();

        privateKeyPair = SteemJ.getPrivateKeyFromPassword(steemJConfig.getDefaultAccount(), PrivateKeyType.OWNER, pwd);
        PublicKey ownerPublicKey = privateKeyPair.getLeft();

        privateKeyPair = SteemJ.getPrivateKeyFromPassword(steemJConfig.getDefaultAccount(), PrivateKeyType.POSTING, pwd);
        PublicKey postingPublicKey = privateKeyPair.getLeft();

        privateKeyPair = SteemJ.getPrivateKeyFromPassword(steemJConfig.getDefaultAccount(), PrivateKeyType.ACTIVE, pwd);
        PublicKey activeaPublicKey = privateKeyPair.getLeft();

        // updateAccount is a network call, so it runs off the main thread; steemJ is created here
        // if onCreate could not create it.
        new Thread(() -> {
            try {
                Log.e(TAG, " ========= Master pwd ========= ");
                Log.e(TAG, " ================== OWner Key Private ");
                if (steemJ == null)
                    steemJ = new SteemJ();

                // The argument order is posting, owner, active, memo, as the inline markers show;
                // swapping them would assign keys to the wrong roles.
                steemJ.updateAccount(postingPublicKey.getAddressFromPublicKey()/*postingKey*/, ownerPublicKey.getAddressFromPublicKey()/*ownerKey*/, activeaPublicKey.getAddressFromPublicKey()/*activeKey*/, memoPublicKey.getAddressFromPublicKey()/*memoKey*/);
            } catch (SteemCommunicationException | SteemResponseException | SteemInvalidTransactionException e) {
                e.printStackTrace();
                Log.e(TAG, "updateMasterPwd: "+e.getMessage() );
                runOnUiThread(() -> Utility.showErrDialog(mActivity, getString(R.string.some_thing_went_wrong)));
            }
        }).start();


    }
    /**
     * Shows the loader and asks DataManager for the stored password. On an OK response with a
     * non-empty password it builds the master password, closes the dialog and starts
     * importPrivateKey. Otherwise it shows the server's info text or a generic error, then hides
     * the loader.
     */
    private  void verifiedCall(String pin, final AlertDialog dialog) {
        showLoadingVisible(true, getString(R.string.pleasewait));
        CallbackConfirmation mCallbackConfirmation = new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                Utility.showErrDialog(mActivity,getString(R.string.some_thing_went_wrong));
                showLoadingVisible(false, getString(R.string.pleasewait));
            }

            @Override
            public void onSuccess(Main response) {
                if (response != null && response.getStatus().equalsIgnoreCase("OK")) {
                    if (response.getData() != null) {
                        String masterPassword = response.getData().getPassword();
                        if (masterPassword != null && !masterPassword.equalsIgnoreCase("")) {
                            // The master password is the SHA-1 of the server password followed by
                            // the SHA-1 of the PIN, so both parts must match to derive the same
                            // keys. A different PIN gives different keys, and the memo check then
                            // fails.
                            masterPassword = CryptLib.encryptSHA1(masterPassword+CryptLib.encryptSHA1(pin));

                            Log.e(TAG, "onSuccess");
                            dialog.dismiss();
                            importPrivateKey(masterPassword,false);
                            // Returns without hiding the loader, because the import chain that
                            // follows dismisses it when it succeeds or fails.
                            return;

                        }
                    }
                } else if (response != null && response.getData() != null && response.getData().getInfoToShow()!= null &&!response.getData().getInfoToShow().equals("")) {
                    Utility.showErrDialog(mActivity,response.getData().getInfoToShow());

                } else
                    Utility.showErrDialog(mActivity,getResources().getString(R.string.some_thing_went_wrong));

                showLoadingVisible(false, getString(R.string.pleasewait));
            }

        };
        mDataManager.userPrivateKeyVerfiyCall(mCallbackConfirmation);
    }
    /**
     * Loads a downsampled bitmap from the Uri, runs the barcode detector on it and passes each
     * decoded value to scanQrcodeImageData. Zero results, a detector that is not operational or a
     * null bitmap, and any exception each lead to their own toast.
     */
    public void addQrCodeImageUri(Uri selectedImageUri){

        try {
            Bitmap _qr_bitmap = decodeBitmapUri(this, selectedImageUri);
            if (detector.isOperational() && _qr_bitmap != null) {
                Frame frame = new Frame.Builder().setBitmap(_qr_bitmap).build();
                SparseArray<Barcode> barcodes = detector.detect(frame);

                for (int index = 0; index < barcodes.size(); index++) {
                    Barcode code = barcodes.valueAt(index);
                    Utility.myLog("UserPrivateKeyActivity","Scan - QRCodeValue - "+code.displayValue);

                    // Concatenating with "" turns a null displayValue into the text "null" instead
                    // of passing null.
                    scanQrcodeImageData(""+code.displayValue);


                }
                if (barcodes.size() == 0) {
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.scan_failed_msg), Toast.LENGTH_SHORT);
                }
            } else {
                Utility.showToastWithContext(mContext, getResources().getString(R.string.detector_msg), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            Utility.showToastWithContext(this, getResources().getString(R.string.failed_to_load_image), Toast.LENGTH_SHORT);
        }
    }

    private void scanQrcodeImageData(String qrCodeValue) {
    }

    /**
     * Generic error for a failed MainView request, then the loader is hidden.
     */
    @Override
    public void callError(String error) {
        Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));
        showLoadingVisible(false, "");

    }

    /**
     * Hides the loader first, whatever the outcome. On an OK status with data it stores, where
     * each value is non-empty, the typed PIN as key password, the wallet private key, the QR image
     * string (stored without encoding) and every private and public key, then re-runs initlize. A
     * server info text is toasted on success but shown as an error dialog on failure.
     */
    @Override
    public void callSuccess(Main response) {
        showLoadingVisible(false, "");

        if (response != null) {
            if (response.getData() != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("OK")) {


                Data data = response.getData();
                if(!"".equals(owner_key_master_pwd))
                    reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PRIVATEKEY_PASSWORD, Utility.encodePrivateKey(owner_key_master_pwd));

                if(response.getData().getInfoToShow()!=null){
                    Utility.showToastWithContext(mContext,response.getData().getInfoToShow(), Toast.LENGTH_SHORT);

                }

                if(data.getWalletPrivateKey() != null&&!data.getWalletPrivateKey().equals(""))
                    reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_WALLET_PRIVATE_KEY, Utility.encodePrivateKey(data.getWalletPrivateKey()));
                if(data.getQrcodeImage() != null&&!data.getQrcodeImage().equals(""))
                    reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_QR_CODE, data.getQrcodeImage());
                if(data.getPrivateKeys() != null){

                    PrivateKeys privateKeys = data.getPrivateKeys();
                    if(privateKeys.getActive() != null&&!privateKeys.getActive().equals(""))
                        reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_ACTIVE_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getActive()));
                    if(privateKeys.getMemo() != null&&!privateKeys.getMemo().equals(""))
                        reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_MEMO_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getMemo()));
                    if(privateKeys.getPosting() != null&&!privateKeys.getPosting().equals(""))
                        reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getPosting()));
                    if(privateKeys.getOwner() != null&&!privateKeys.getOwner().equals(""))
                        reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_OWNER_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getOwner()));


                }
                if(data.getPublicKeys() != null){

                    PublicKeys publickeys = data.getPublicKeys();
                    if(publickeys.getActiveKey() != null&&!publickeys.getActiveKey().equals(""))
                        reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_ACTIVE_KEY_PUBLIC, Utility.encodePrivateKey(publickeys.getActiveKey()));
                    if(publickeys.getMemoKey() != null&&!publickeys.getMemoKey().equals(""))
                        reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_MEMO_KEY_PUBLIC, Utility.encodePrivateKey(publickeys.getMemoKey()));
                    if(publickeys.getPostingKey() != null&&!publickeys.getPostingKey().equals(""))
                        reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PUBLIC, Utility.encodePrivateKey(publickeys.getPostingKey()));
                    if(publickeys.getOwnerKey() != null&&!publickeys.getOwnerKey().equals(""))
                        reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_PROFILE_OWNER_KEY_PUBLIC, Utility.encodePrivateKey(publickeys.getOwnerKey()));

                }

                initlize();

            } else if (response.getData() != null && response.getData().getInfoToShow() != null && !response.getData().getInfoToShow().equals("")) {
                Utility.showErrDialog(mActivity, response.getData().getInfoToShow());

            } else
                Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));
        } else {
            Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));

        }

    }

    @Override
    public void hideProgress() {




    }

    /**
     * Writes the bitmap as a PNG into a folder under the app cache directory, creating the folder
     * if needed. A file with the same name is overwritten. It returns a FileProvider Uri whose
     * authority is the package name plus ".provider", which must match a provider declared for the
     * app. Any exception is logged and yields null.
     */
    public Uri getLocalBitmapUri(Bitmap bmp, String image_name) {



        Uri bmpUri = null;
        File imagePath = new File(mContext.getCacheDir(), "ReBuzz Private Key/");
        if (!imagePath.exists())
            imagePath.mkdirs();

        File file = new File(imagePath,image_name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            // The scan result is only logged; the returned Uri comes from FileProvider, not from
            // the scanner callback.
            MediaScannerConnection.scanFile(mContext,
                    new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            bmpUri = FileProvider.getUriForFile(mContext,getPackageName()+".provider",file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    /**
     * Import dialog with a PIN field and a master password field; the PIN wins when both are
     * filled. With both empty a toast appears and the dialog stays open. A PIN goes to the server
     * check in verifiedCall; a master password goes straight to importPrivateKey. "Forgot" opens
     * the PIN reset dialog on top of this one.
     */
    public void masterPasswordImportDialog() {
        View sheetView = LayoutInflater.from(mActivity).inflate(R.layout.import_privatekey_passwrod_dialog, null);


        TextView       txtVerifyUsername = (TextView) sheetView.findViewById(R.id.txt_verify_unameverfication);
        TextView txtCancelUsername = (TextView) sheetView.findViewById(R.id.txt_cancel_unameverfication);
        TextView txtForgotPass = (TextView) sheetView.findViewById(R.id.txtForgotPass);
        final EditText edtPin = (EditText) sheetView.findViewById(R.id.ed_username_verification);
        final EditText edMasterPwd = (EditText) sheetView.findViewById(R.id.edMasterPwd);

        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity,R.style.progressDialogTheme);
        alert.setView(sheetView);
        final AlertDialog dialog = alert.create();

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        txtForgotPass.setOnClickListener((View view)->{

            openResetPINDialog();
        });
        txtVerifyUsername.setOnClickListener(v -> {

            if(edtPin.getText().toString().equals("") && edMasterPwd.getText().toString().equals(""))
                Utility.showToastWithContext(mContext,getResources().getString(R.string.enter_your_pin)+" Or "+getResources().getString(R.string.enter_your_master_password), Toast.LENGTH_SHORT);
             else if (!edtPin.getText().toString().equals("")) {

                    dialog.dismiss();
                Utility.hideSoftKeyboard(mContext, v);
                // The trimmed PIN is kept for callSuccess, but verifiedCall receives the untrimmed
                // text. For example, "1234 " is hashed with its trailing space.
                owner_key_master_pwd = edtPin.getText().toString().trim();
                    verifiedCall(edtPin.getText().toString(), dialog);
                } else if (!edMasterPwd.getText().toString().equals("")) {

                    dialog.dismiss();


                Utility.hideSoftKeyboard(mContext, v);
                importPrivateKey(edMasterPwd.getText().toString(),false);




            }
        });

        txtCancelUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void noInternetError() {
        Utility.showErrDialog(mActivity,getResources().getString(R.string.no_internet));
    }

    /**
     * Ignores any result other than RESULT_OK. Request code 8 carries a picked image Uri that is
     * decoded for barcodes; every other code is handed to the scanner integration. Both paths feed
     * the decoded text to scanQrcodeImageData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 8) {

            if (data.getData() != null) {
                capturedUri = data.getData();
                addQrCodeImageUri(capturedUri);

            } else {
                Utility.showToastWithContext(mContext,getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
            }
        } else {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            Utility.myLog("UserPrivateKeyActivity","  "+result.getContents());

            // Prefixing with "" turns null contents into the text "null".
            scanQrcodeImageData(""+result.getContents());

        }
    }

    /**
     * finish() after the default back handling makes sure this activity is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Order matters here. The VM policy is replaced with an empty one, then the singletons,
     * scanner and detector are created, then the views are bound. After that SteemJConfig gets the
     * account name from preferences (default "clientlib") as its default and beneficiary account,
     * and the endpoints and SteemJ are set up. click() and initlize() must come last, because both
     * read the bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // An empty builder replaces any VM policy set earlier, so no VM-level StrictMode checks
        // stay active for the process.
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_private_key);

        mContext = getApplicationContext();
        mActivity = this;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        mDataManager = DataManager.getInstance(mContext);
        apiManager = new ApiManager(this, mContext);
        qrscan = new IntentIntegrator(this);
        qrscan.setOrientationLocked(false);
        detector = new BarcodeDetector.Builder(mContext)
                .setBarcodeFormats(Barcode.DATA_MATRIX | Barcode.QR_CODE)
                .build();
        if (!detector.isOperational()) {
            Utility.showToastWithContext(mContext, getResources().getString(R.string.detector_msg), Toast.LENGTH_SHORT);
        }

        relSeeEample = (RelativeLayout)findViewById(R.id.relSeeEample);
        keys_listing_toolbar = (Toolbar) findViewById(R.id.keys_listing_toolbar);
        img_key_listing_back = (ImageView) findViewById(R.id.imgBackPrivateKey);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);
        imgInfo.setVisibility(View.GONE);
        setSupportActionBar(keys_listing_toolbar);
        lin_active = (LinearLayout) findViewById(R.id.lin_active);
        lin_memo = (LinearLayout) findViewById(R.id.lin_memo);
        lin_posting = (LinearLayout) findViewById(R.id.lin_posting);
        lin_owner = (LinearLayout) findViewById(R.id.lin_owner);
        relPwd = (RelativeLayout) findViewById(R.id.relPwd);
        txtCopyKeyPwd = (TextView) findViewById(R.id.txtCopyKeyPwd);
        txt_memo_exports = (TextView) findViewById(R.id.txt_memo_exports);
        txt_activie_exports = (TextView) findViewById(R.id.txt_activie_exports);
        txt_posting_exports = (TextView) findViewById(R.id.txt_posting_exports);
        txt_owner_exports = (TextView) findViewById(R.id.txt_owner_exports);
        txtOwnerMasterPwd = (TextView) findViewById(R.id.txtOwnerMasterPwd);
        img_memo = (ImageView) findViewById(R.id.img_memo);
        img_activie = (ImageView) findViewById(R.id.img_activie);
        img_posting = (ImageView) findViewById(R.id.img_posting);
        img_owner = (ImageView) findViewById(R.id.img_owner);
        txtKeyPwd = (EditText) findViewById(R.id.txtKeyPwd);
        txt_memokey = (TextView) findViewById(R.id.txt_memokey);
        txt_activiekey = (TextView) findViewById(R.id.txt_activiekey);
        txt_postingkey = (TextView) findViewById(R.id.txt_postingkey);
        txt_ownerkey = (TextView) findViewById(R.id.txt_ownerkey);
        txt_owner_privatekey = (TextView) findViewById(R.id.txt_owner_privatekey);
        txt_posting_privatekey = (TextView) findViewById(R.id.txt_posting_privatekey);
        txt_memo_privatekey = (TextView) findViewById(R.id.txt_memo_privatekey);
        txt_active_privatekey = (TextView) findViewById(R.id.txt_active_privatekey);
        img_posting_privatekey = (ImageView) findViewById(R.id.img_posting_privatekey);
        img_active_privatekey = (ImageView) findViewById(R.id.img_active_privatekey);
        img_memo_privatekey = (ImageView) findViewById(R.id.img_memo_privatekey);
        img_owner_privatekey = (ImageView) findViewById(R.id.img_owner_privatekey);
        txt_postingkey_privatekey = (TextView) findViewById(R.id.txt_postingkey_privatekey);
        txt_activekey_privatekey = (TextView) findViewById(R.id.txt_activekey_privatekey);
        txt_memokey_privatekey = (TextView) findViewById(R.id.txt_memokey_privatekey);
        txt_ownerkey_privatekey = (TextView) findViewById(R.id.txt_ownerkey_privatekey);
        lin_posting_privatekey_code = (LinearLayout) findViewById(R.id.lin_posting_privatekey_code);
        lin_owner_privatekey_code = (LinearLayout) findViewById(R.id.lin_privatekey_code);
        lin_memo_privatekey_code = (LinearLayout) findViewById(R.id.lin_memo_privatekey_code);
        lin_active_privatekey_code = (LinearLayout) findViewById(R.id.lin_active_privatekey_code);
        llOwnerMain = (LinearLayout) findViewById(R.id.llOwnerMain);
        llActiveMain = (LinearLayout) findViewById(R.id.llActiveMain);
        llMemoMain = (LinearLayout) findViewById(R.id.llMemoMain);
        llPostingMain = (LinearLayout) findViewById(R.id.llPostingMain);
        reBuzzPrefereance.getIntValue("user_id", 0);
        accountName = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME,"clientlib");

        steemJConfig.setResponseTimeout(100000);
        // Every key derivation and account lookup in this activity uses this default account, so
        // the same password yields different keys for a different account name.
        steemJConfig.setDefaultAccount(new AccountName(accountName));
        steemJConfig.setBeneficiaryAccount(new AccountName(accountName));

        // The communication and response exceptions are only logged, leaving steemJ null; the
        // background tasks create it later if needed.
        try {
            setClientLibUri();
            steemJ = new SteemJ();
        } catch (SteemCommunicationException e) {
            e.printStackTrace();
        } catch (SteemResponseException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            try {

                // A malformed stored endpoint adds a fixed fallback endpoint. Endpoints listed
                // before the bad entry have already been added and stay in the configuration.
                steemJConfig.addEndpointURI(new URI("http://192.168.3.187:8090"));

            } catch (URISyntaxException e1) {
                e1.printStackTrace();
            }
        }

        click();

        initlize();

    }


    /**
     * Reports an error only for REQUEST_PERMISSION; an empty grant array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Utility.showErrDialog(mActivity,getResources().getString(R.string.the_app_does_not_have_access_to_add_images));
            }
        }
    }

    /**
     * The scanner's result comes back through onActivityResult.
     */
    public void openCamera() {
        qrscan.initiateScan();
    }


    @Override
    public void showProgress() {

    }

    /**
     * Renders a 200 px QR image with no margin for a private key, from the content given to the
     * constructor; execute's parameters are not used. If encoding fails, null is returned and
     * onPostExecute clears the image.
     */
    private class generateQrcode1 extends AsyncTask<String, Void, Bitmap> {

        ImageView imgview;
        int SIZE = 0;
        String content = "";

        public generateQrcode1(ImageView imgview, String content) {
            this.imgview = imgview;
            this.content = content;
            SIZE = 200;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            Bitmap bmp = null;
            try {
                BitMatrix bitMatrix = qrCodeWriter.encode(content,
                        BarcodeFormat.QR_CODE, SIZE, SIZE, hintMap);
                int height = bitMatrix.getHeight();
                int width = bitMatrix.getWidth();
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
            } catch (WriterException e) {
                e.printStackTrace();
                Utility.showErrDialog(mActivity,e.getMessage());
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            imgview.setImageBitmap(bitmap);
        }
    }
    /**
     * Same as generateQrcode1, but 150 px with a margin of 1; used for the public key images.
     */
    private class generateQrcode extends AsyncTask<String, Void, Bitmap> {

        ImageView imgview;
        int SIZE = 0;
        String content = "";

        public generateQrcode(ImageView imgview, String content) {
            this.imgview = imgview;
            this.content = content;
            SIZE = 150;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            Bitmap bmp = null;
            try {
                BitMatrix bitMatrix = qrCodeWriter.encode(content,
                        BarcodeFormat.QR_CODE, SIZE, SIZE, hintMap);
                int height = bitMatrix.getHeight();
                int width = bitMatrix.getWidth();
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
            } catch (WriterException e) {
                e.printStackTrace();
                Utility.showErrDialog(mActivity,e.getMessage());
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            imgview.setImageBitmap(bitmap);
        }
    }

    /**
     * Runs only when no endpoints are loaded yet, either locally or in the shared config. It
     * parses the stored JSON array of strings and adds each as an endpoint URI; for example, a
     * stored array of two strings adds two endpoints. With nothing stored it adds a fixed fallback
     * endpoint. A malformed string throws URISyntaxException to the caller.
     */
    public void setClientLibUri() throws URISyntaxException {
        if (endpointUris == null || endpointUris.size() == 0 || steemJConfig.endpointURIs.size() == 0) {
            Gson gson = new Gson();
            String endpointUriString = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_CLIENT_LIB_URI, "");
            // The Gson TypeToken is needed to read the JSON into a List of String rather than a
            // raw list.
            if(endpointUriString != null && !endpointUriString.equals("")) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> tempUriList = gson.fromJson(endpointUriString, type);
                endpointUris.addAll(tempUriList);
            }
            if (endpointUris != null && endpointUris.size() > 0) {

                for (String uriString : endpointUris) {
                    steemJConfig.addEndpointURI(new URI(uriString));
                }

            } else {

                steemJConfig.addEndpointURI(new URI("http://192.168.3.187:8090"));

            }
        }
    }


}
