/*
 * Shows an invite screen whose title, description, invite text and link come from stored
 * preferences, then passes the invite to SMS, a share chooser, email, a messaging app or the
 * clipboard. onCreate binds the views, reads the optional "from" extra and calls init. init loads
 * the strings, shows or hides the messaging row depending on whether its packages are installed,
 * renders bracketed text highlighted and wires the click listeners. Each sender builds the same
 * body: the stored profile name, a space, then the invite text. Back navigation opens
 * TagFollowActivity when the caller passed "VerificationActivity"; otherwise it closes with a
 * slide animation.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.com.rebuzz.R;
import app.com.rebuzz.bcsynch.LocalNotificationAlaram;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class InviteFriendActivity extends AppCompatActivity {

    private static final String TAG = "InviteFriendActivity";

    private Context mContext;
    private ReBuzzPrefereance reBuzzPrefereance;
    private Activity mActivity;
    private Unbinder unbinder;
    /**
     * Invite text appended after the profile name in every outgoing message; it stays empty until
     * init reads it from preferences.
     */
    private String invitedFriend = "";
    private String invitedFriendTitle = "";
    private String invitedFriendDesc = "";
    private String invitedFriendLink = "";
    /**
     * Defaults to empty so onBackPressed can compare it when the launching intent carried no
     * "from" extra.
     */
    private String from = "";
    /**
     * Set once in init from the package checks; the messaging click handler uses these flags to
     * choose its target package, preferring com.whatsapp over com.whatsapp.w4b.
     */
    private boolean isWhatsApp = false;
    private boolean isWhatsAppBusiness = false;

    @BindView(R.id.llSendText)
    LinearLayout llSendText;
    @BindView(R.id.relCopyLink)
    RelativeLayout relCopyLink;
    @BindView(R.id.relShareOnWhatsApp)
    RelativeLayout relShareOnWhatsApp;
    @BindView(R.id.relSendEmail)
    RelativeLayout relSendEmail;
    @BindView(R.id.relSharing)
    RelativeLayout relSharing;
    @BindView(R.id.txtInviteFriendTitle)
    TextView txtInviteFriendTitle;
    @BindView(R.id.txtInviteFriendDesc)
    TextView txtInviteFriendDesc;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtTermsOfService)
    TextView txtTermsOfService;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false. The returned info is discarded, so the GET_ACTIVITIES flag does not affect the
     * result.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Selects between the package-targeted email intent and the generic message/rfc822 intent in
     * the email click handler.
     */
    private boolean isGmail = false;

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("from") != null) {
                from = extras.getString("from");
            }
        }
    }

    /**
     * Must run after ButterKnife.bind in onCreate, because it sets visibility, text and listeners
     * on the bound view fields, which are null before binding.
     */
    private void init() {
        mActivity = this;
        mContext = this;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(this);

        // The local notification alarm is scheduled only for a logged-in user, and this happens
        // every time the screen is created.
        if (Utility.isLoggedIn(mContext)){
            LocalNotificationAlaram localNotificationAlaram = new LocalNotificationAlaram();
            localNotificationAlaram.setAlarm(mContext);
        }

        invitedFriend = reBuzzPrefereance.getStringValue("invite_friend", "");
        invitedFriendTitle = reBuzzPrefereance.getStringValue("invite_friend_title", "");
        invitedFriendDesc = reBuzzPrefereance.getStringValue("invite_friend_desc", "");
        invitedFriendLink = reBuzzPrefereance.getStringValue("invite_friend_link", "");

        isWhatsApp = appInstalledOrNot("com.whatsapp");
        isWhatsAppBusiness = appInstalledOrNot("com.whatsapp.w4b");

        // The row is hidden when neither package is installed, so its click handler is reachable
        // only when at least one of them is present.
        if (isWhatsApp || isWhatsAppBusiness)
            relShareOnWhatsApp.setVisibility(View.VISIBLE);
         else
             relShareOnWhatsApp.setVisibility(View.GONE);

        isGmail = appInstalledOrNot("com.google.android.gm");
        // The email row is always shown; the click handler falls back to a generic email intent
        // when the targeted package is absent.
        relSendEmail.setVisibility(View.VISIBLE);

        // The part of the title inside [ ] is highlighted
       var inviteeFriendTitleSplit = invitedFriendTitle.split("\\[");
        // Only the text before the first "[" and the segment after it are used. For example,
        // "Invite [friends] now" splits into "Invite " and "friends] now". The "]" is removed and
        // the whole second part is coloured, giving "Invite " + " " + a coloured "friends now". A
        // title without "[" yields one element and is shown as plain text, and an empty title
        // shows empty.
        if (inviteeFriendTitleSplit.length > 1) {
            var first = inviteeFriendTitleSplit[0];
            var second = inviteeFriendTitleSplit[1];
            second = "<font color='#05FFCC'>" + second.replace("]", "") + "</font>";
            txtInviteFriendTitle.setText(Html.fromHtml(first + " " + second));
        } else {
            txtInviteFriendTitle.setText(invitedFriendTitle);
        }

        // The part of the description inside [ ] is highlighted, the text after ] stays plain
        var inviteeFriendDescSplit = invitedFriendDesc.split("\\[");
        // For example, "Get [50 coins] today" splits into "Get " and "50 coins] today". The second
        // part is wrapped in the font tag and then split on "]", giving a coloured "50 coins"
        // followed by a plain " today".
        if (inviteeFriendDescSplit.length > 1) {
            var first = inviteeFriendDescSplit[0];
            var second = inviteeFriendDescSplit[1];
            second = "<font color='#05FFCC'>" + second + "</font>";
            // The split on "]" leaves the opening tag on the first piece and the closing tag on
            // the second. The tag is stripped and re-wrapped around piece 0, and the closing tag
            // is removed from piece 1, so only the bracketed words are coloured. "Get [50 coins]"
            // also works, because piece 1 is then just "</font>", which becomes empty.
            var thirdSplit = second.split("\\]");
            if (thirdSplit.length > 1) {
                thirdSplit[0] = thirdSplit[0].replace("<font color='#05FFCC'>", "");
                thirdSplit[0] = "<font color='#05FFCC'>" + thirdSplit[0] + "</font>";
                thirdSplit[1] = thirdSplit[1].replace("]", "");
                thirdSplit[1] = thirdSplit[1].replace("</font>", "");
                txtInviteFriendDesc.setText(Html.fromHtml(first + " " + thirdSplit[0] + " " + thirdSplit[1]));
            } else {
                // No "]" follows the "[", so everything after "[" stays inside the colour tag.
                second = second.replace("]", "");
                txtInviteFriendDesc.setText(Html.fromHtml(first + " " + second));
            }
        } else
            txtInviteFriendDesc.setText(invitedFriendDesc);

        // The listeners read the invite fields and flags when clicked, so they must be wired after
        // those fields are loaded above.
        setClickListener();
    }

    private void setClickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteFriendActivity.this.onBackPressed();
            }
        });

        txtTermsOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, WebviewActivity.class);
                mIntent.putExtra("title", getResources().getString(R.string.terms_of_service));
                // Opens the terms page in WebviewActivity, passing the localised title as the
                // "title" extra.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        });

        llSendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no profile name is stored, the body starts with a single space before the
                // invite text.
                String shareBody = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "") + " " + invitedFriend;
                try {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    // Targets the platform SMS/MMS composer by MIME type; the body goes in the
                    // "sms_body" extra, which such composers read.
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    smsIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    smsIntent.putExtra("sms_body", " " + shareBody);
                    startActivity(smsIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    // Raised when no installed app handles the SMS intent; the user sees a toast
                    // instead of a crash.
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.install_sms_first), Toast.LENGTH_LONG);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    Utility.myLog(TAG, "Share - App " + e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


        relSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareBody = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "") + " " + invitedFriend;
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // The chooser lets the user pick any app that accepts plain text, with the app
                    // name as the subject.
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    Utility.myLog(TAG, "Share - App " + e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        relSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When com.google.android.gm is installed, the intent is pinned to it; otherwise
                // any email client is asked for.
                if (isGmail) {
                    String shareBody = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "") + " " + invitedFriend;
                    try {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        // Restricting to one package means startActivity throws
                        // ActivityNotFoundException if that package cannot handle ACTION_SEND,
                        // which the handler below turns into a toast.
                        emailIntent.setPackage("com.google.android.gm");
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(emailIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Utility.showToastWithContext(mContext, getResources().getString(R.string.install_gmail_first), Toast.LENGTH_LONG);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    String shareBody = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "") + " " + invitedFriend;
                    try {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // The message/rfc822 type limits matching handlers to apps that accept
                        // email messages.
                        emailIntent.setType("message/rfc822");
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(emailIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Utility.showToastWithContext(mContext, getResources().getString(R.string.install_email_first), Toast.LENGTH_LONG);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        relShareOnWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareBody = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "") + " " + invitedFriend;
                try {
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    // Prefers com.whatsapp when both are installed. The final else also targets
                    // com.whatsapp; if it is absent, the ActivityNotFoundException handler below
                    // shows a toast.
                    if (isWhatsApp)
                        whatsappIntent.setPackage("com.whatsapp");
                    else if (isWhatsAppBusiness)
                        whatsappIntent.setPackage("com.whatsapp.w4b");
                    else
                        whatsappIntent.setPackage("com.whatsapp");

                    whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.install_whatsApp_first), Toast.LENGTH_LONG);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        relCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies only the stored invite link, not the profile name or invite text, passing
                // the label resource and TAG to the clipboard helper.
                Utility.copyToClipboard(mContext, invitedFriendLink, TAG, R.string.invite_a_friend_link);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first; the branch below then decides what to open and
        // finishes explicitly.
        super.onBackPressed();
        // Arriving from VerificationActivity continues forward to TagFollowActivity instead of
        // returning to the previous screen.
        if (from.equals("VerificationActivity")) {
            Intent i = new Intent(mContext, TagFollowActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } else {
            finish();
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before ButterKnife.bind can find views, and
        // init needs the bound views.
        setContentView(R.layout.activity_invite_friend);
        unbinder = ButterKnife.bind(this);
        getIntentData();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
