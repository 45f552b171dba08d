/*
 * Shows the replies under one comment in a panel that can be dragged away, and lets the user post
 * a reply with an optional photo or GIF, or edit an existing one. onCreate reads the comment id,
 * its list position, the current user id and any initial replies from the intent, builds the
 * mention and hashtag helpers around the input, and then init sets up the list and the buttons.
 * Pages of replies are requested through ReplyModelImpl, and their results are handled by
 * replyPaginationCallSuccess and replyPaginationCallError. A new reply goes from uploadRepy to
 * addCommentReplyToReview, which calls DataManager, adds the reply to the adapter and records it
 * in the local database. Attachments share three fields: capturedUri for a camera or gallery
 * image, selectedGifUrl for a remote GIF, and localGiphyUri for a keyboard GIF copied into app
 * storage, which addLocalImage uploads before the reply is sent.
 */
package app.com.rebuzz.activity.mvpReplyActivity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Selection;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.controls.ImageKeyboardEditText;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Reply;
import app.com.rebuzz.recyclerviewadapter.ReplyCommentAdapter;
import app.com.rebuzz.usermention.Mention;
import app.com.rebuzz.usermention.Mentionable;
import app.com.rebuzz.usermention.Mentions;
import app.com.rebuzz.usermention.MentionsLoaderUtils;
import app.com.rebuzz.usermention.QueryListener;
import app.com.rebuzz.usermention.RecyclerItemClickListener;
import app.com.rebuzz.usermention.SuggestionsListener;
import app.com.rebuzz.usermention.User;
import app.com.rebuzz.usermention.UsersAdapter;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.HashTagHelper;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Passed to ReplyModelImpl as its view, so the MainView callbacks below run on the results of page
 * loads and reply edits; it is also the touch listener for the draggable panel and the query and
 * suggestions listener for mentions.
 */
public class ReplyActivity extends AppCompatActivity implements View.OnTouchListener, ReplyViewPresenter.MainView,QueryListener,
	SuggestionsListener {

	private static final String TAG = "ReplyActivity";

	/**
	 * Requests reply pages and sends reply edits; it is created in onCreate with this activity and
	 * the application context.
	 */
	ReplyModelImpl replyModel;

	/**
	 * Spinner for the first page; it is hidden when a page result or error arrives, and at once in
	 * init when there is no comment id.
	 */
	@BindView(R.id.pBarReply)
	ProgressBar pBarReply;
	/**
	 * The draggable panel: onTouch moves and resizes it, and the two close methods animate it off
	 * screen before finishing.
	 */
	@BindView(R.id.base_popup_layout)
	RelativeLayout baseLayout;

	/**
	 * Declared as a TextView but cast to EditText and to ImageKeyboardEditText elsewhere, so the
	 * layout must supply an ImageKeyboardEditText under this id.
	 */
	@BindView(R.id.writeReply)
	TextView writeReply;

	@BindView(R.id.imgSendReply)
	ImageView imgSendReply;

	@BindView(R.id.imgBack)
	ImageView imgBack;

	/**
	 * Tapping it requests the next page; replyPaginationCallSuccess shows it only while the loaded
	 * page is below the server's total page count.
	 */
	@BindView(R.id.relLoadmoreComment)
	RelativeLayout relLoadmoreComment;

	@BindView(R.id.recycler_reply)
	RecyclerView recyclerView;

	@BindView(R.id.txtLoadmore)
	TextView txtLoadmore;

	@BindView(R.id.pBarLoadmore)
	ProgressBar pBarLoadmore;

	/**
	 * Preview for any attachment: a remote GIF, a copied keyboard GIF, a camera photo or a gallery
	 * image all render in imgGiphy inside it.
	 */
	@BindView(R.id.rel_gif_preview)
	RelativeLayout relGifPreview;

	@BindView(R.id.imgCloseGiphy)
	ImageView imgCloseGiphy;
	@BindView(R.id.imgGiphy)
	RoundedImageView imgGiphy;

	@BindView(R.id.imgCamera)
	ImageView imgCamera;

	@BindView(R.id.txtNoDataFound)
	TextView txtNoDataFound;

	//========================Mention=============================//
	private Mentions mentions;
	/**
	 * Application context, used for toasts, preferences, Glide and the managers; dialogs and
	 * activity launches that need an activity use mActivity.
	 */
	private Context mContext;
	private Activity mActivity;
	private UsersAdapter usersAdapter;
	private MentionsLoaderUtils mentionsLoaderUtils;
	HashTagHelper hashTagHelper;
	//========================Mention=============================//

	private ReplyCommentAdapter replyCommentAdapter;
	/**
	 * Intent extra keys read in onCreate; the values stored under them are read as ints.
	 */
	public static String CURRENT_USER = "currentUser";
	public static String COMMENT_ID = "comment_id";
	public static String COMMENT_POSITION = "comment_position";
	/**
	 * A commentId of 0 means no parent comment, so no page is fetched; a commentPosition of -1
	 * makes uploadRepy refuse text-only replies; currentUserId goes to the adapter and to local
	 * database rows.
	 */
	int commentId = 0, commentPosition = -1, currentUserId = -1;
	/**
	 * Handed to ReplyCommentAdapter in init; replyPaginationCallSuccess clears or extends this
	 * list in place and then calls notifyDataSetChanged.
	 */
	List<Reply> replies = new ArrayList<Reply>();

	ReBuzzPrefereance preferences;

	char[] allowedHashTagChars = {'_', '.'};

	/**
	 * Raw screen Y of the last touch event; each move applies the difference from it and then
	 * stores the new Y.
	 */
	private int previousFingerPosition = 0;
	/**
	 * Panel Y at ACTION_DOWN; the close checks measure how far the panel has moved from this
	 * value.
	 */
	private int baseLayoutPosition = 0;
	/**
	 * Panel height at ACTION_DOWN; half of it is the drag distance that closes the panel, and
	 * ACTION_UP restores it after a downward drag.
	 */
	private int defaultViewHeight;

	/**
	 * Set when a close animation starts; later move events are then ignored, so the drag does not
	 * fight the animator.
	 */
	private boolean isClosing = false;
	private boolean isScrollingUp = false;

	private DataManager dataManager;
	LinearLayoutManager linearLayoutManager;
	private boolean isScrollingDown = false;
	private ReBuzzOpenHelper openHelper;

	/**
	 * Page to request next; it starts at 1 and advances only after a successful page when more
	 * pages remain.
	 */
	private int comment_current_page = 1;
	private int visibleThreshold = 1;
	private boolean last_page = true;
	/**
	 * Adapter position of the reply being edited; editReply sets it and
	 * editCommentReplyCallSuccess passes it to the adapter.
	 */
	private int replyPos = -1;
	/**
	 * Camera output file or picked gallery image; it survives recreation through
	 * onSaveInstanceState, is sent as the local URL, and blocks keyboard GIFs while set.
	 */
	private Uri capturedUri;
	/**
	 * Remote GIF URL, or the server media path after a local GIF upload; empty means no GIF, and
	 * any value blocks picking a photo.
	 */
	private String selectedGifUrl = "";
	/**
	 * Gallery request code; the camera request uses 1, and onActivityResult tells the two apart by
	 * these values.
	 */
	private int SELECT_IMAGE_REQUEST_CODE = 2;
	/**
	 * Profile name read once in onCreate and written into the local reply and signature rows.
	 */
	private String userName = "";
	private ProgressDialog progressDialog;
	private String localGiphyUri;
	private RecyclerView.LayoutManager rLayoutManager;
	/**
	 * Reply being edited; editReply replaces it, and editCommentReplyCallSuccess reads its id and
	 * text.
	 */
	private Reply reply;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder1.build());

		setContentView(R.layout.activity_reply);
		ButterKnife.bind(this);
		reply = new Reply();
		// Restores the pending camera file so a result that arrives after the activity was
		// recreated can still load the photo.
		if (savedInstanceState != null) {
			capturedUri = savedInstanceState.getParcelable("capturedUri");
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Each extra is read only when present, so a missing one keeps the field defaults
			// above (0, -1, -1) rather than getInt's fallback of 0.
			if (bundle.get(COMMENT_ID) != null) {
				commentId = bundle.getInt(COMMENT_ID, 0);
			}
			if (bundle.get(COMMENT_POSITION) != null) {
				commentPosition = bundle.getInt(COMMENT_POSITION, 0);
			}
			if (bundle.get(CURRENT_USER) != null) {
				currentUserId = bundle.getInt(CURRENT_USER, 0);
			}

			if (bundle.get("replies") != null) {
				// The list passed in replaces the empty default and becomes the list the adapter
				// starts with.
				replies = (List<Reply>) bundle.getSerializable("replies");
			}

		}

		mContext = getApplicationContext();
		mActivity = this;

		hashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null,
													 allowedHashTagChars);
		hashTagHelper.handle(writeReply);

		dataManager = DataManager.getInstance(mContext);
		openHelper = ReBuzzOpenHelper.sharedInstance(mActivity);
		replyModel = new ReplyModelImpl(this, mContext);
		preferences = ReBuzzPrefereance.getInstance(mContext);
		userName = preferences.getStringValue(preferences.PREF_PROFILE_NAME, "");
		// setStatusBarColor exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
		}

		// The cast requires an EditText in the layout; mentions must exist before
		// setupMentionsList and init, whose listeners insert mentions and read the inserted ones.
		mentions = new Mentions.Builder(this, (EditText) writeReply).suggestionsListener(this).queryListener(this)
			.build();

		mentionsLoaderUtils = new MentionsLoaderUtils(this);

		// setup mention list recycler view
		setupMentionsList();
		init();
	}

	private void init() {
		baseLayout.setOnTouchListener(this);

		// Reverse layout puts adapter position 0 at the bottom of the list, nearest the input.
		linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		linearLayoutManager.setReverseLayout(true);
		linearLayoutManager.setStackFromEnd(true);

		recyclerView.setHasFixedSize(true);

		recyclerView.setLayoutManager(linearLayoutManager);

		replyCommentAdapter = new ReplyCommentAdapter(mActivity, mContext, replies, commentPosition, currentUserId);
		recyclerView.setAdapter(replyCommentAdapter);
		recyclerView.setNestedScrollingEnabled(false);

		// Without a comment id there is nothing to page, so only the spinner is hidden and the
		// list shows just the replies passed in.
		if (commentId != 0) {
			getAllReplyCall();
		}else {
			pBarReply.setVisibility(View.GONE);
		}
		// Focus is turned off only when all three checks hold at once; the click listener below
		// tests them one at a time and opens login, verification or key setup instead of editing.
		if (!Utility.isLoggedIn(mContext) &&!Utility.isVerifiedUser(mContext) &&Utility.openPrivateKeyActivity(mContext)) {
			writeReply.setFocusableInTouchMode(false);
		} else {
			writeReply.setFocusableInTouchMode(true);
		}

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		relLoadmoreComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the loading state, then requests comment_current_page, which the previous
				// successful page already advanced.
				isCommentLoading(true);
				getAllReplyCall();
			}
		});

		writeReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!Utility.isLoggedIn(mContext)) {
					Utility.openLoginActivity(mContext, "ReplyActivity", 0);
					// clearFocus is posted so it runs after this click has been handled and the
					// next screen has been started.
					writeReply.post(new Runnable() {
						@Override
						public void run() {
							writeReply.clearFocus();
						}
					});

				} else if (!Utility.isVerifiedUser(mContext)) {
					Utility.openUserVerificationActivity(mContext, "ReplyActivity");
					writeReply.post(new Runnable() {
						@Override
						public void run() {
							writeReply.clearFocus();
						}
					});

				} else if (Utility.openPrivateKeyActivity(mContext)) {
					Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
					startActivity(intent);
					writeReply.post(new Runnable() {
						@Override
						public void run() {
							writeReply.clearFocus();
						}
					});

				} else {
					//allow user to write reply
					writeReply.setFocusableInTouchMode(true);
					writeReply.requestFocus();
				}
			}
		});

		imgSendReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!Utility.isLoggedIn(mContext)) {
					int source = 0;
					Utility.openLoginActivity(mContext, "ReplyActivity", source);
					writeReply.post(new Runnable() {
						@Override
						public void run() {
							writeReply.clearFocus();
						}
					});

				} else if (!Utility.isVerifiedUser(mContext)) {
					Utility.openUserVerificationActivity(mContext, "ReplyActivity");
					writeReply.post(new Runnable() {
						@Override
						public void run() {
							writeReply.clearFocus();
						}
					});

				} else if (Utility.openPrivateKeyActivity(mContext)) {
					Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
					startActivity(intent);
					writeReply.post(new Runnable() {
						@Override
						public void run() {
							writeReply.clearFocus();
						}
					});

				} else {

					// Without the reward flag nothing is sent; the user is offered the wallet
					// screen instead.
					if (!preferences.getUserReward()) {
						checkClaimReward();
						return;
					}
					// A copied keyboard GIF is uploaded first; on success addLocalImage stores the
					// server path in selectedGifUrl and then calls uploadRepy.
					if (localGiphyUri != null && !localGiphyUri.equals("")) {
						addLocalImage(localGiphyUri);
					}else {
						uploadRepy();
					}

				}
			}
		});

		giphyAndImageSetup();
	}

	private void getAllReplyCall() {
		replyModel.getAllReplyData(String.valueOf(commentId), comment_current_page);
	}

	/**
	 * Wires the attachment entry points: photo picking is refused while a remote GIF URL is
	 * selected, and keyboard content is refused while capturedUri is set.
	 */
	private void giphyAndImageSetup() {
		imgCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (selectedGifUrl.equals("")) {
					selectImage();
				}else {
					Utility.showErrDialog(mActivity, getResources().getString(R.string.you_can_upload_image_with_text));
				}

			}
		});

		imgCloseGiphy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing all three fields removes any attachment, so the next send carries only
				// text; addCommentReplyToReview also triggers this click after a response.
				selectedGifUrl = "";
				localGiphyUri = "";
				capturedUri = null;
				if (relGifPreview.getVisibility() == View.VISIBLE) {
					relGifPreview.setVisibility(View.GONE);
				}

			}
		});

		((ImageKeyboardEditText) writeReply)
			.setKeyBoardInputCallbackListener(new ImageKeyboardEditText.KeyBoardInputCallbackListener() {
				@Override
				public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts
											, String contentUrl) {

					if (capturedUri == null){

						Utility.hideSoftKeyboard(mContext, writeReply);

						// http and https content is previewed straight from its URL; anything else
						// is treated as a content Uri that is copied locally once storage and
						// camera permissions are granted.
						if (contentUrl.startsWith("https://") || contentUrl.startsWith("http://")) { // Internet giphy
							selectedGifUrl = contentUrl;
							relGifPreview.setVisibility(View.VISIBLE);
							loadGif(selectedGifUrl, imgGiphy);
						} else { // local giphy

							askPermissionRunTime("Giphy", contentUrl);
						}

					}else {
						Utility.showErrDialog(mActivity, getResources().getString(R.string.you_can_upload_image_with_text));
					}
				}
			});
	}

	/**
	 * Uploads the local file and, on an OK status with a non-empty media path, stores that path as
	 * selectedGifUrl and continues with uploadRepy; any other response or an error shows the
	 * generic error dialog.
	 */
	public void addLocalImage(String uri) {
		showLoadingVisible(true);
		Utility.addLocalImage(dataManager, uri, new CallbackConfirmation() {
			@Override
			public void onSuccess(Main main) {
				boolean uploaded = false;
				if (main != null && main.getStatus() != null) {
					if (main.getStatus().equalsIgnoreCase("ok") && main.getMedia_path() != null
						&& !main.getMedia_path()
						.equalsIgnoreCase("")) {
						uploaded = true;
						selectedGifUrl = main.getMedia_path();
						// Clearing localGiphyUri here means a later send does not upload the same
						// file again.
						localGiphyUri = "";
						uploadRepy();
					}
				}

				showLoadingVisible(false);
				if (!uploaded) {
					Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));
				}
			}

			@Override
			public void onError(String error) {
				showLoadingVisible(false);
				Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));
			}
		});
	}



	/**
	 * Only a confirmed answer opens WalletActivity, started with FLAG_ACTIVITY_NEW_TASK;
	 * cancelling just closes the dialog.
	 */
	public void checkClaimReward() {
		Utility.showDialogOkCancel(mActivity, "Please first claim your initial rewards balance before "
			+ "posting " +
							   "or voting" +
							   " on content.",
								   new Utility.DialogCallBack() {
									   @Override
									   public void isClick(boolean confirmed) {
										   if (confirmed) {
											   Intent i = new Intent(mActivity, WalletActivity.class);
											   i.setFlags(
												   Intent.FLAG_ACTIVITY_NEW_TASK);
											   startActivity(i);
										   }
									   }
								   }, false
		);


	}

	// copies the content uri of a keyboard gif into the app's files dir and previews it
	private void setLocalGiphyUri(String uri) {

		String[] pathArray = uri.split("/");
		String fileName = pathArray[pathArray.length - 1];
		File localFile = new File(getFilesDir(), fileName);
		if (Utility.writeToFileFromContentUri(mContext, localFile, Uri.parse(uri))) {
			Log.e(TAG, "onCommitContent: " + localFile.getAbsolutePath());
			localGiphyUri = Uri.fromFile(localFile.getAbsoluteFile()).toString();
			loadGif(localGiphyUri, imgGiphy);
			relGifPreview.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(mActivity, "Copy failed", Toast.LENGTH_LONG).show();
		}
	}

	private void loadGif(String path, ImageView imageView) {
		// Loads at original size rather than scaled to the view, and caches both source and
		// decoded data on disk.
		Glide.with(mContext).load(path).placeholder(R.drawable.placeholder_gif).diskCacheStrategy(DiskCacheStrategy.ALL)
				.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);

	}

	/**
	 * Both storage and camera are requested for every type, then the action is chosen by
	 * permissionType: "camera" and "video" match case-insensitively and open the camera or the
	 * gallery picker, "Giphy" must match exactly and copies the keyboard GIF. A denial runs
	 * nothing beyond TedPermission's message.
	 */
	private void askPermissionRunTime(final String permissionType, final String giphyLocalUrl) {


		PermissionListener permissionlistener = new PermissionListener() {
			@Override
			public void onPermissionGranted() {


				if (permissionType.equalsIgnoreCase("camera")) {
					openCamera();
				} else if (permissionType.equalsIgnoreCase("video")){
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
														  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, SELECT_IMAGE_REQUEST_CODE);
				}else if (permissionType.equals("Giphy")) {
					setLocalGiphyUri(giphyLocalUrl);
				}
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {

			}
		};

		TedPermission.with(ReplyActivity.this)
			.setPermissionListener(permissionlistener)
			.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at "
							  + "[Setting] > [Permission]")
			.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).
			check();

	}

	private void selectImage() {
		final CharSequence[] options = {getResources().getString(R.string.take_photo),
				getResources().getString(R.string.choose_frm_gallery), getResources().getString(R.string.cancel)};
		final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.progressDialogThemeWhite);
		builder.setTitle("Select Photo");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tapped option is identified by comparing its label with the string
				// resources, so the three labels must differ from one another.
				if (options[which].equals(getResources().getString(R.string.take_photo))) {
					askPermissionRunTime("camera", "");

				} else if (options[which].equals(getResources().getString(R.string.choose_frm_gallery))) {
					askPermissionRunTime("video", "");

				} else if (options[which].equals(getResources().getString(R.string.cancel))) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * The output file is created before the camera starts; if Utility.createMediaFile throws or
	 * returns null, the camera is not opened. Request code 1 is matched in onActivityResult, which
	 * reads the photo back from capturedUri.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("from", "image");
		File file = null;
		try {
			file = Utility.createMediaFile(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (file != null) {
			capturedUri = null;
			capturedUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output Uri across recreation; onCreate reads it back under the same
		// key.
		outState.putParcelable("capturedUri", capturedUri);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the shared progress dialog so it does not outlive the activity window.
		if (progressDialog != null) {
			DialogUtil.safeDismiss(progressDialog);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK clears capturedUri, including an image attached before
		// this request, and hides its preview unless a GIF is attached.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				try {
					// The photo is read from capturedUri, the file given as EXTRA_OUTPUT, not from
					// data; clearing both GIF fields makes the photo the only attachment.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), capturedUri);
					relGifPreview.setVisibility(View.VISIBLE);
					imgGiphy.setImageBitmap(bitmap);
					selectedGifUrl = "";
					localGiphyUri = "";
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == SELECT_IMAGE_REQUEST_CODE){
				// The picked image's content Uri becomes capturedUri and is later sent as the
				// local URL.
				capturedUri = data.getData();
				try {

					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), capturedUri);
					relGifPreview.setVisibility(View.VISIBLE);
					imgGiphy.setImageBitmap(bitmap);
					selectedGifUrl = "";
					localGiphyUri = "";

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		} else {
			if (capturedUri != null && selectedGifUrl.equals("") && (localGiphyUri == null || localGiphyUri.equals(""))) {
				relGifPreview.setVisibility(View.GONE);
			}
			capturedUri = null;
		}
	}

	/**
	 * Rejects only when there is no image, no GIF, and either blank text or a commentPosition of
	 * -1; so any attachment allows blank text, and with commentPosition -1 a reply must carry an
	 * attachment.
	 */
	private void uploadRepy() {
		if (capturedUri == null && selectedGifUrl.equals("")
			&& (writeReply.getText().toString().trim().equals("") || commentPosition == -1)) {
			Utility.showToastWithContext(mContext, getResources().getString(R.string.please_write_some_reply), Toast.LENGTH_LONG);

		} else {
			List<Link> linkList = new ArrayList<Link>();
			// Only mentions typed "user" become links, each sent with the type "Account".
			for (Mentionable mentionable : mentions.getInsertedMentions()) {
				if (mentionable.getTypeName().equals("user")) {
					Link link = new Link();
					link.setUserId(mentionable.getMentionId());
					link.setUserName(mentionable.getMentionName());
					link.setType("Account");
					linkList.add(link);
				}
			}
			// A fresh Reply, separate from the field that holds the reply being edited.
			Reply reply = new Reply();
			String currentFullName = preferences.getStringValue(preferences.PREF_PROFILE_NAME, "");
			String profileImage = preferences.getStringValue(preferences.PREF_PROFILE_IMAGE_URL, "");
			preferences.getClass();
			int userId = preferences.getIntValue("user_id", 0);
			reply.setReply(writeReply.getText().toString().trim());
			reply.setUserName(currentFullName);
			reply.setDisplay_name(preferences.getDisplayUserName());
			reply.setUserImage(profileImage);
			reply.setDate(getResources().getString(R.string.just_now));
			// The display date is the "just now" string, while the sortable time is the current
			// Unix time in seconds.
			reply.setDate_unixtime(getUnixTimeStamp());
			reply.setUserId(userId);
			reply.setLinks(linkList);
			reply.setReward_price(getResources().getString(R.string.defult_amount));
			if (!selectedGifUrl.equals("")) {
				reply.setGiphy_url(selectedGifUrl);
			}

			addCommentReplyToReview(commentId, reply);
			Utility.hideSoftKeyboard(mContext, writeReply);
		}
	}

	private Long getUnixTimeStamp() {
		// Integer division drops milliseconds; 1,700,000,123,456 ms becomes 1,700,000,123 seconds.
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * Sends the reply, then on success adds it to the list, clears the input and stores it locally
	 * for chain sync. When there is no connection nothing is sent and no message is shown.
	 */
	private void addCommentReplyToReview(final int parentCommentId, final Reply reply) {
		if (Utility.isConnectedToInternet(mContext)) {
			showLoadingVisible(true);
			String deviceId = Utility.getUserDeviceId(mContext);
			int appVersion = Utility.getVersionCode();
			String timeZone = Utility.getTimeZone();

			String comment = "";
			try{
				 // The text is sent URL-encoded as UTF-8, so "a b" goes out as "a+b"; the
				 // unencoded text stays in reply for display.
				 comment = URLEncoder.encode(reply.getReply(), "utf-8");
			}catch (Exception e){
				e.printStackTrace();
			}

			String gifUrl = "";
			String localUrl = "";

			if (!selectedGifUrl.equals("")) {
				gifUrl = selectedGifUrl;
			}

			if (capturedUri != null) {
				// The local URL is the image Uri as a string, empty when no image is attached.
				localUrl = localUrl + capturedUri;
			}

			dataManager.addCommentReplyToBuzz(parentCommentId, comment, timeZone, gifUrl, localUrl, deviceId,
											  appVersion, new CallbackConfirmation() {
												  @Override
												  public void onSuccess(Main main) {

													  // A null response skips the list and database steps,
													  // but the attachment is still cleared and the dialog
													  // hidden below.
													  if (main != null) {
														  if (main.getData() != null && main.getData()
															  .getInfoToShow
																  () != null && !main
															  .getData()
															  .getInfoToShow().equals("")) {
															  Utility
																  .showToastWithContext(mContext, main.getData()
																	  .getInfoToShow(), Toast.LENGTH_LONG);
														  }

														  Data data = main.getData();
														  // A missing or zero reply id counts as failure and
														  // shows the generic error dialog.
														  if (data != null && data.getReplyId() !=
															  null && data
															  .getReplyId() != 0) {
															  String parentPermlink = data.getParentPermlink();
															  String permlink = data.getPermlink();
															  String parentAuthor = data.getParentAuthor();
															  int replyId = data.getReplyId();
															  int bc_status = data.getBcStatus();
															  // Text stored locally: the reply text, then the media
															  // URL and the GIF URL, each after a space; for
															  // example, "hi" with a GIF stores "hi " plus the GIF URL.
															  String replyText = null;
															  reply.setReplyId(replyId);
															  if (reply.getReply() != null && !reply.getReply().equals("")) {
																  replyText = reply.getReply();
															  }

															  if (data.getMedia_url() != null &&
																  !data.getMedia_url().equals("")){
																  reply.setImage(data.getMedia_url());
																  replyText = (replyText == null ? "" : replyText) + " " + data.getMedia_url();
															  }

															  if (reply.getGiphy_url() != null &&!reply.getGiphy_url().equals("")) {
																  replyText = (replyText == null ? "" : replyText) + " " + reply.getGiphy_url();
															  }

															  replyCommentAdapter.addReply(reply);

															  writeReply.setText("");

															  // Only replies with some text or media and all three
															  // chain fields are stored. A
															  // PREF_BC_LOCAL_REPLY_TRANSACTION value of 1, the
															  // default, stores a reply row; any other value
															  // stores signature data.
															  if (replyText != null && parentPermlink != null && permlink != null
																  && parentAuthor != null) {

																  int localReplyTransactionAllow = preferences.getIntValue
																	  (preferences.PREF_BC_LOCAL_REPLY_TRANSACTION, 1);
																  if (localReplyTransactionAllow == 1) {
																	  openHelper.insertReply(parentCommentId, replyId, replyText,
																							 currentUserId, userName,
																							 "", 0, bc_status,
																							 parentPermlink, permlink,
																							 parentAuthor, 0, 0,
																							 "" + Utility
																								 .getUnixTimeStampDefault());
																  }else {
																	  openHelper.insertSignatureData(currentUserId, userName, "reply",
																									 replyId, "", permlink,
																									 parentPermlink, parentAuthor,
																									 replyText, "", 0,
																									 "",
																									 "" + Utility.
																										 getUnixTimeStampDefault
																											 ());
																  }

																  // Each local insert is followed by setting
																  // ClientLibStarter's alarm.
																  new ClientLibStarter().setAlarm(mContext);
															  }

														  } else {
															  Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
														  }

													  }

													  // Every response clears the attachment fields and
													  // hides the preview; onError does neither, so the
													  // text and attachment stay for another try.
													  imgCloseGiphy.performClick();
													  showLoadingVisible(false);
												  }


												  @Override
												  public void onError(String error) {
													  showLoadingVisible(false);
													  Utility.uploadErrLog(mContext, error, "reply",
																		   "api");
												  }
											  });
		}
	}


	/**
	 * Switches the load-more row between its loading text with spinner and its idle text.
	 */
	private void isCommentLoading(boolean isLoading) {
		if (isLoading) {
			txtLoadmore.setText("" + getResources().getString(R.string.loading));
			pBarLoadmore.setVisibility(View.VISIBLE);
		} else {
			txtLoadmore.setText("" + getResources().getString(R.string.load_more));
			pBarLoadmore.setVisibility(View.GONE);
		}
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Up-drags move the panel up and close it once it sits more than half its height above its
		// start; down-drags move it down while shrinking it, and close it once it is displaced
		// more than half its height. Release snaps it back. With defaultViewHeight 1000 the
		// threshold is 500 px.
		final int Y = (int) event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				defaultViewHeight = baseLayout.getHeight();
				previousFingerPosition = Y;
				baseLayoutPosition = (int) baseLayout.getY();
				break;
			case MotionEvent.ACTION_UP:
				// If the user was scrolling up when they let go, return the
				// baseLayout to the starting position.
				if (isScrollingUp) {
					baseLayout.setY(0);
					isScrollingUp = false;
				}
				if (isScrollingDown) {
					baseLayout.setY(0);
					baseLayout.getLayoutParams().height = defaultViewHeight;
					baseLayout.requestLayout();
					isScrollingDown = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isClosing) {
					break;
				}
				int currentYPosition = (int) baseLayout.getY();
				// Resize the Dialog if the user is scrolling up
				if (previousFingerPosition > Y) {
					// If the user is scrolling up we want to shrink the height of the
					// baseLayout so that the scrollview has the room it needs to scroll the content.
					if (!isScrollingUp) {
						isScrollingUp = true;
					}
					// Y - previousFingerPosition is negative on an up-drag, so a height shrunk by
					// an earlier down-drag grows back; at full height the close-upward check runs
					// instead.
					if (baseLayout.getHeight() < defaultViewHeight) {
						baseLayout.getLayoutParams().height = baseLayout.getHeight() - (Y - previousFingerPosition);
						baseLayout.requestLayout();
					} else {
						if (baseLayoutPosition - currentYPosition > defaultViewHeight / 2) {
							closeUpAndDismissDialog(currentYPosition);
							return true;
						}
					}
					baseLayout.setY(baseLayout.getY() + (Y - previousFingerPosition));
				} else { //Dismiss the Dialog if the user is scrolling down and has scrolled down more than half the height of the slide.
					if (!isScrollingDown) {
						isScrollingDown = true;
					}
					// The check uses the position before this move is applied, so the panel closes
					// on the move after it has gone more than half its height.
					if (Math.abs(baseLayoutPosition - currentYPosition) > defaultViewHeight / 2) {
						closeDownAndDismissDialog(currentYPosition);
						return true;
					}
					baseLayout.setY(baseLayout.getY() + (Y - previousFingerPosition));
					// Moving down by d and shrinking by the same d keeps the bottom edge fixed; a
					// 20 px step lowers the top by 20 and cuts the height by 20.
					baseLayout.getLayoutParams().height = baseLayout.getHeight() - (Y - previousFingerPosition);
					baseLayout.requestLayout();
				}
				previousFingerPosition = Y;
				break;
		}
		// Every event is consumed so the panel keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Slides the panel from its current Y to minus its height over 700 ms, fully above the screen,
	 * then finishes the activity.
	 */
	public void closeUpAndDismissDialog(int currentPosition) {
		isClosing = true;
		ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(baseLayout, "y", currentPosition, -baseLayout
				.getHeight());
		positionAnimator.setDuration(700);
		positionAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finish();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		positionAnimator.start();
	}

	/**
	 * Slides the panel to screen height plus its own height over 700 ms, fully below the screen,
	 * then finishes the activity.
	 */
	public void closeDownAndDismissDialog(int currentPosition) {
		isClosing = true;
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		ObjectAnimator positionAnimator;
		positionAnimator = ObjectAnimator
				.ofFloat(baseLayout, "y", currentPosition,
						height + baseLayout.getHeight());
		positionAnimator.setDuration(700);
		positionAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finish();

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		positionAnimator.start();
	}

	private void showLoadingVisible(boolean visible) {
		// The dialog is created once and reused; it cannot be cancelled by back or an outside tap,
		// so only this method or onDestroy dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
			progressDialog.setMessage(getString(R.string.pleasewait));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (visible) {
			progressDialog.show();
		} else {
			DialogUtil.safeDismiss(progressDialog);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs the slide transition as the activity closes.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		finish();

	}


	@Override
	public void mainValidateError() {
		Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet)
			, Toast.LENGTH_SHORT);

	}

	@Override
	public boolean checkInternet() {
		return Utility.isConnectedToInternet(mContext);
	}

	@Override
	public void replyPaginationCallError(String error) {
		Utility.myLog("ReplyActivity", "handlePostError: " + error);
		pBarReply.setVisibility(View.GONE);
		isCommentLoading(false);
	}

	@Override
	public void replyPaginationCallSuccess(Main main) {
		if (main != null && "OK".equalsIgnoreCase(main.getStatus())) {
			Data data = main.getData();
			if (data != null) {

				if (data.getReplies() != null && data.getReplies().size() > 0) {
					if (comment_current_page == 1) {
						replies.clear();
					}
					replies.addAll(data.getReplies());
					replyCommentAdapter.notifyDataSetChanged();
				}

				if (data.getTotalPages() != null && data.getTotalPages() != 0) {

					if (data.getTotalPages() == comment_current_page) {
						relLoadmoreComment.setVisibility(View.GONE);
					} else {
						comment_current_page++;
						relLoadmoreComment.setVisibility(View.VISIBLE);
					}
				}
			}

		}
		isCommentLoading(false);
		pBarReply.setVisibility(View.GONE);
	}

	@Override
	public void editCommentReplyCallError(String error) {
		Utility.showToastWithContext(mContext, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG);
	}

	@Override
	public void editCommentReplyCallSuccess(Main main) {
		// Success needs an OK status and a non-empty message. A PREF_BC_LOCAL_REPLY_TRANSACTION
		// value of 0 updates the comment-and-reply table; any other value, including the default
		// 1, updates the reply row. A null response or null data does nothing.
		if (main != null && main.getData() != null) {
			if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK") && main.getData
				().getInfoToShow() != null && !main
				.getData().getInfoToShow().equals("")) {


				int localTrqansactionAllow = preferences.getIntValue(preferences
																		 .PREF_BC_LOCAL_REPLY_TRANSACTION, 1);

				if (localTrqansactionAllow == 0) {

					openHelper.editCommentAndReply(reply.getReplyId(), "reply", reply.getReply());
				}else {
					openHelper.editReply(reply.getReplyId(), reply.getReply());
				}
				Utility.showToastWithContext(mContext, main.getData()
					.getInfoToShow(), Toast.LENGTH_LONG);

				replyCommentAdapter.editReply(reply, replyPos);


			} else {

				if (main.getData() != null && main.getData().getInfoToShow() != null && !main
					.getData().getInfoToShow().equals("")) {
					Utility.showErrDialog(mActivity, main.getData()
						.getInfoToShow());
				} else {

					Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));
				}

			}
		}
	}

	/**
	 * Stores the reply and its adapter position for the success callback before sending; a second
	 * call before the first result overwrites both.
	 */
	public void editReply(Reply reply, int i) {
		this.replyPos = i;
		this.reply = reply;
		replyModel.editCommentReplyData(reply.getReply(), reply.getReplyId());
	}

	//========================Mentions Code=============================//

	@Override
	public void displaySuggestions(boolean display) {
		if (display) {
			findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.mentions_list_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onQueryReceived(final String query) {

		// A query containing a space ends the lookup without changing the shown list.
		if (query.contains(" ")){
			return;
		}

		// Matches replace the adapter contents and show the list; no matches empty it and hide the
		// panel.
		List<User> userList = mentionsLoaderUtils.searchUsers(query);
		if (userList != null && !userList.isEmpty()) {
			usersAdapter.clear();
			usersAdapter.setCurrentQuery(query);
			usersAdapter.addAll(userList);
			showMentionsList(true);
		}else {
			usersAdapter.clear();
			displaySuggestions(false);
		}
	}

	/**
	 * Passing false changes nothing; hiding is done through displaySuggestions.
	 */
	private void showMentionsList(boolean display) {

		if (display) {
			findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.mentions_list).setVisibility(View.VISIBLE);
			findViewById(R.id.mentions_empty_view).setVisibility(View.GONE);
		}

	}

	private void setupMentionsList() {
		RecyclerView mentionsList = (RecyclerView) findViewById(R.id.mentions_list);
		mentionsList.setLayoutManager(new LinearLayoutManager(this));
		usersAdapter = new UsersAdapter(mContext);
		mentionsList.setAdapter(usersAdapter);

		mentionsList.addOnItemTouchListener(new RecyclerItemClickListener(this,
																		  new RecyclerItemClickListener
																			  .OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A tap that maps to no item gives RecyclerView.NO_POSITION.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}

				User user = (User) usersAdapter.getItem(position);
				if (user != null) {

					// setup text to the Mentions object
					Mention mention = new Mention();
					mention.setMentionName(user.getFullName());
					mention.setMentionId(user.getUser_id());
					mention.setMentionType(user.getType());
					mentions.insertMention(mention);

					hashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null,
																 allowedHashTagChars);
					hashTagHelper.handle(writeReply);
					// Moves the cursor to the end of the text after the mention is inserted.
					Selection.setSelection(((EditText) writeReply).getText(),
										   writeReply.getText().toString().length());

				}
			}
		}));

	}

	@Override
	public void showProgressBar() {
		// Shows the first-page spinner only if it is hidden; hideProgressBar below does the
		// reverse.
		if (pBarReply.getVisibility() == View.GONE) {
			pBarReply.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideProgressBar() {

		if (pBarReply.getVisibility() == View.VISIBLE) {
			pBarReply.setVisibility(View.GONE);
		}
	}

	//========================Mentions Code=============================//
}
