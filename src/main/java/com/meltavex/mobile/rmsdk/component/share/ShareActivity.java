/*
 * Shows a share screen that either posts a link or uploads a photo with an editable comment. The
 * static share methods put the content into intent extras and start the activity, and a static
 * sharing flag stops a second launch while one is active. onCreate binds views, reads the extras,
 * installs listeners, and then either fills in user data or starts a login whose success repeats
 * fillData and setupListeners. Pressing done checks the 240-character limit and hands the comment
 * to a link or photo process that has this activity registered as its ShareCallback; those
 * callbacks post their UI work on the main-thread handler.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.component.share.utils.LogUtils;
import com.meltavex.mobile.rmsdk.component.share.views.Friend;
import com.meltavex.mobile.rmsdk.core.LoginListener;
import com.meltavex.mobile.rmsdk.core.LoginStateListener;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;
import com.meltavex.mobile.rmsdk.share.LinkShareRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareActivity extends Activity implements ShareCallback {

	/**
	 * Keys into cacheManager: relogin removes FRIEND_LIST and RECENT_AT, and formatLastUpdate
	 * reads LAST_UPDATE.
	 */
	public static final String FRIEND_LIST = "friendList";
	public static final String RECENT_AT = "recentAt";
	public static final String LAST_UPDATE = "lastUpdate";
	/**
	 * The editor accepts longer text and only colours the counter red; the done button is what
	 * refuses to submit above this limit.
	 */
	private final int MAX_COMMENT_LENGTH = 240;

	private Button doneButton;
	private ImageButton atButton;
	private Button cancelButton;
	private Button switchButton;
	private TextView switchTipView;
	EditText commentEdit;
	TextView usernameView;
	TextView countView;
	private TextView previewTitleView;
	private TextView previewContentView;
	private LinearLayout previewLayout;
	private ImageView previewImageView;
	
	String shareUrl;
	String shareTitle;
	String thumbUrl;
	String shareDesc;
	private String caption;

	/**
	 * Null means the list has not been loaded for the current login; fillData and loadFriends only
	 * start a load while it is null, and relogin resets it to null.
	 */
	Friend[] friends;

	RMConnectCenter connectCenter;

	Toast toast;
	private static final int REQUEST_CHOOSE_FRIEND = 10;

	Handler handler;
	ProgressDialog progressDialog;

	/**
	 * Filled from string resources in initViews, so these static texts hold values only after an
	 * instance has run initViews.
	 */
	static String closeDialogTitle;
	static String closeDialogYes;
	static String closeDialogNo;
	public static String networkErrorText;
	public static String noFriendsText;

	CacheManager cacheManager;

	/**
	 * Intent extra keys written by the static share methods and read back by readIntent.
	 */
	private static final String KEY_SHARE_TYPE = "share_type";
	private static final String KEY_UPLOAD_IMAGE = "upload_image";
	private static final String KEY_CAPTION = "caption";
	private static final String KEY_SHARE_URL = "share_url";
	private static final String KEY_SHARE_TITLE = "share_title";
	private static final String KEY_SHARE_THUMB_URL = "share_thumb_url";
	private static final String KEY_SHARE_DESC = "share_desc";
	private static final String KEY_SHARE_COMMENT = "share_comment";
	
	/**
	 * Set when a share method launches the screen, cleared in onPause and onDestroy, and set again
	 * in onResume; while it is true, share calls return without launching or logging an error.
	 */
	private static boolean sharing = false;

	private static void logMarker() {
	}

	/**
	 * A null title or desc hides its view with GONE, and a null bitmap hides the image. Nothing
	 * here makes a hidden view visible again, so a later call with non-null values does not bring
	 * it back.
	 */
	final void showPreview(Bitmap bitmap, String title, String desc) {
		if (title == null) {
			previewTitleView.setVisibility(View.GONE);
		} else {
			previewTitleView.setText(title);
		}
		previewLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		if (desc == null) {
			previewContentView.setVisibility(View.GONE);
		} else {
			previewContentView.setText(desc);
			if (bitmap != null) {
				previewImageView.setScaleType(ScaleType.CENTER);
			}
		}
		if (bitmap == null) {
			previewImageView.setVisibility(View.GONE);
		} else {
			previewImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Passing false does nothing. Passing true swaps the image for the loading drawable, so the
	 * image view must already be visible, which the 10x10 placeholder given to showPreview
	 * ensures.
	 */
	private void showLoading(boolean loading) {
		if (loading) {
			previewImageView.setImageResource(ResourcesUtils.getDrawableId(this, "renren_social_plugin_share_loading"));
		}
	}

	/**
	 * Must run after connectCenter is set, because it registers a listener on it, and before
	 * readIntent, which relabels doneButton.
	 */
	private void initViews() {
		LogUtils.log("初始化分享界面", "Init share interface");
		doneButton = (Button) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_btndone"));
		atButton = (ImageButton) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_atbutton"));
		cancelButton = (Button) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_btncancel"));
		switchButton = (Button) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_btnswitch"));
		switchTipView = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_switchtip"));
		commentEdit = (EditText) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_comment"));
		usernameView = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_username"));
		countView = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_countview"));
		previewTitleView = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_preview_title"));
		previewContentView = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_previewcontent"));
		previewLayout = (LinearLayout) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_previewcontent_layout"));
		previewImageView = (ImageView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_previewimage"));

		closeDialogTitle = getResources().getString(
				ResourcesUtils.getStringId(this, "renren_text_close_dialog_title"));
		closeDialogYes = getResources().getString(
				ResourcesUtils.getStringId(this, "renren_text_close_dialog_yes"));
		closeDialogNo = getResources().getString(
				ResourcesUtils.getStringId(this, "renren_text_close_dialog_no"));
		networkErrorText = getResources().getString(
				ResourcesUtils.getStringId(this, "renren_text_network_error"));
		noFriendsText = getResources().getString(
				ResourcesUtils.getStringId(this, "renren_text_no_friends"));

		// Created during onCreate on the main thread, so runnables posted here from callbacks on
		// other threads update views on the UI thread.
		handler = new Handler();
		progressDialog = new ProgressDialog(this);
		cacheManager = CacheManager.getInstance(this);

		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int len = s.length();

				// For example, 241 characters shows "241/240" in red; 240 or fewer shows it in grey.
				if (len > MAX_COMMENT_LENGTH) {
					countView.setTextColor(Color.RED);
				} else {
					countView.setTextColor(0xff666666);
				}
				countView.setText(len + "/" + MAX_COMMENT_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// When the connect center reports a login, relogin is posted to the UI thread; onDestroy
		// removes this listener.
		connectCenter.setLoginStateListener(new LoginStateListener() {
			@Override
			public void onLoggedIn() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						relogin();
					}
				});
			}
		});
	}

	/**
	 * Shows the current user name and starts the friend-list task only if no list is held yet; the
	 * callback stores the result in the friends field.
	 */
	final void fillData() {
		LogUtils.log("为界面填充数据", "Fill data");
		usernameView.setText(connectCenter.getUserName());
		if (friends == null) {
			new GetFriendListTask(this, new FriendsCallback() {
				@Override
				public void onFriendsLoaded(Friend[] friends) {
					ShareActivity.this.friends = friends;
				}
			}).execute();
		}
	}

	/**
	 * A missing share_type extra gives -1, which matches neither case, so the content fields stay
	 * null and doneButton keeps its layout label.
	 */
	private void readIntent() {
		LogUtils.log("获取分享内容", "Fetch share content");
		Intent intent = getIntent();
		if (intent != null) {
			shareType = intent.getIntExtra(KEY_SHARE_TYPE, -1);
			switch (shareType) {

			// photo upload
			case 0:
				uploadImage =(File) intent.getSerializableExtra(
						KEY_UPLOAD_IMAGE);
				caption = intent.getStringExtra(KEY_CAPTION);
				doneButton.setText(ResourcesUtils.getStringId(this, "renren_share_upload"));
			break;

			// link share
			case 1:
				shareUrl = intent.getStringExtra(KEY_SHARE_URL);
				shareTitle = intent.getStringExtra(KEY_SHARE_TITLE);
				thumbUrl = intent.getStringExtra(KEY_SHARE_THUMB_URL);
				shareDesc = intent.getStringExtra(KEY_SHARE_DESC);
				caption = intent.getStringExtra(KEY_SHARE_COMMENT);
				doneButton.setText(ResourcesUtils.getStringId(this, "renren_share_share"));
				break;
			}
		}
	}

	/**
	 * Also runs again after every successful login. Each run resets the comment to the original
	 * caption, puts the cursor at its end, replaces the click listeners, and starts a fresh
	 * preview load.
	 */
	final void setupListeners() {
		LogUtils.log("为控件设置监听", "Set listener for widget");
		commentEdit.setText(caption);

		int commentEditLen = commentEdit.getText().length();
		commentEdit.setSelection(commentEditLen);

		atButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseFriend();
			}
		});

		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// For example, a 241-character comment shows the overload toast and returns
					// before submitShare; 240 characters goes through.
					if (commentEdit.getText() != null
							&& commentEdit.getText().toString().length() > MAX_COMMENT_LENGTH) {
						Toast.makeText(ShareActivity.this,
								ResourcesUtils.getStringId(ShareActivity.this, "renren_share_overload"),
								Toast.LENGTH_LONG).show();
						return;
					}
					submitShare();
				} catch (IllegalArgumentException e) {
					if (toast != null) {
						toast.setText(e.getMessage());
					} else {
						toast = Toast.makeText(getApplicationContext(), e.getMessage(),
								Toast.LENGTH_SHORT);
					}
					toast.show();
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmClose();
			}
		});

		switchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				relogin();
			}
		});

		switchTipView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				relogin();
			}
		});
		switch (shareType) {
		case 0:
			// decodeFile returns null for a file it cannot decode, and showPreview then hides the
			// image view.
			Bitmap bitmap = BitmapFactory.decodeFile(uploadImage.getAbsolutePath());
			showPreview(bitmap, null, null);
			break;
		case 1:
			String url = thumbUrl;
			if (TextUtils.isEmpty(url)) {
				showPreview(null, shareTitle, shareDesc);
			} else {
				// The throwaway bitmap only keeps the image view visible and centred until
				// LinkPreviewTask, given this activity, loads the thumbnail from the URL.
				Bitmap placeBitmap = Bitmap.createBitmap(10, 10, Config.ARGB_8888);
				showPreview(placeBitmap, shareTitle, shareDesc);
				showLoading(true);
				new LinkPreviewTask(this).execute(url);
			}
			break;
		}
	}

	/**
	 * The cached and loaded friend lists and recent mentions are removed because they belong to
	 * the account being logged out. Cancelling the new login finishes the activity.
	 */
	private void relogin() {
		// Logs out and drops the cached friend data before the new login, so the next fillData
		// loads the list for the new account.
		connectCenter.logout();
		cacheManager.remove(FRIEND_LIST);
		cacheManager.remove(RECENT_AT);
		friends = null;
		usernameView.setText("");
		// Replaces any login listener set earlier, including the one from onCreate.
		connectCenter.setLoginListener(new LoginListener() {
			@Override
			public void onLoginSuccess() {
				fillData();
				setupListeners();
			}

			@Override
			public void onLoginCancel() {
				finish();
			}
		});
		connectCenter.login(ShareActivity.this, true);
	}

	/**
	 * Does the same preview steps as the link case in setupListeners.
	 */
	private void refreshPreview() {
		String url = thumbUrl;
		if (TextUtils.isEmpty(url)) {
			showPreview(null, shareTitle, shareDesc);
		} else {
			Bitmap placeBitmap = Bitmap.createBitmap(10, 10, Config.ARGB_8888);
			showPreview(placeBitmap, shareTitle, shareDesc);
			showLoading(true);
			new LinkPreviewTask(this).execute(url);
		}
	}

	/**
	 * An empty comment closes at once; any text asks first, and the negative button only dismisses
	 * the dialog.
	 */
	private void confirmClose() {
		if (!TextUtils.isEmpty(commentEdit.getText())) {
			Dialog dialog = new AlertDialog.Builder(this).setTitle(closeDialogTitle)
					.setPositiveButton(closeDialogYes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton(closeDialogNo, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		} else {
			finish();
		}
	}

	/**
	 * The chosen mention comes back through onActivityResult with REQUEST_CHOOSE_FRIEND.
	 */
	private void chooseFriend() {
		Intent intent = new Intent(this, ChooseFriendActivity.class);
		startActivityForResult(intent, REQUEST_CHOOSE_FRIEND);
	}


	// Counts the "@name(id)" mentions in the comment.
	@SuppressWarnings("unused")
	private int countMentions() {
		// Each find continues after the previous match, so overlapping mentions are counted once.
		int count = 0;
		Pattern pattern = Pattern.compile("@([^((?!\\().)*$]|[.])+\\([0-9]+\\)");
		Matcher matcher = pattern.matcher(commentEdit.getText());
		while (matcher.find()) {
			count++;
		}
		return count;
	}

	/**
	 * Starts the same friend-list load as fillData, but leaves the user name unchanged.
	 */
	private void loadFriends() {
		if (friends == null) {
			new GetFriendListTask(this, new FriendsCallback() {
				@Override
				public void onFriendsLoaded(Friend[] friends) {
					ShareActivity.this.friends = friends;
				}
			}).execute();
		}
	}
	
	/**
	 * 0 means photo upload, 1 means link share, and -1 means the extra was missing.
	 */
	private int shareType;
	private File uploadImage;

	/**
	 * Sends the current editor text, not the original caption; a share type other than 0 or 1
	 * sends nothing.
	 */
	private void submitShare() {
		switch (this.shareType) {
		case 1:
			ShareProcess shareLinkProcess = new ShareLinkProcess(getApplicationContext());
			shareLinkProcess.setCallback(this);
			shareLinkProcess.shareLink(this.shareUrl, this.shareTitle, this.thumbUrl, this.shareDesc, commentEdit.getText().toString());
			break;
		case 0:
			ShareProcess sharePhotoProcess = new SharePhotoProcess(getApplicationContext());
			sharePhotoProcess.setCallback(this);
			sharePhotoProcess.uploadPhoto(this.uploadImage, commentEdit.getText().toString());
			break;
		}
	}
	private String formatLastUpdate() {
		// The cache holds the time as decimal milliseconds in UTF-8 text; a missing entry or a
		// value of 0 falls back to the current time.
		byte[] timestamp = cacheManager.get(LAST_UPDATE);
		long time = 0;
		try {
			time = timestamp == null ? 0 : Long.parseLong(new String(timestamp, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (time == 0) {
			time = System.currentTimeMillis();
		}
		// Formats with a two-digit year in the device's default time zone and locale.
		return new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 分享一个链接
	 * @param activity 当前页面的Activity对象
	 * @param shareRequest 分享的内容
	 */
	public static synchronized void share(Activity activity, LinkShareRequest shareRequest) {
		LogUtils.log("启动分享链接界面", "Launch the interface of share link");
		if (null != activity && null!=shareRequest) {
			if(!sharing){
				sharing = true;
				Intent intent = new Intent(activity, ShareActivity.class);
				intent.putExtra(KEY_SHARE_TYPE, 1);
				intent.putExtra(KEY_SHARE_URL, shareRequest.getUrl());
				intent.putExtra(KEY_SHARE_TITLE, shareRequest.getTitle());
				intent.putExtra(KEY_SHARE_THUMB_URL, shareRequest.getThumbUrl());
				intent.putExtra(KEY_SHARE_DESC, shareRequest.getDescription());
				intent.putExtra(KEY_SHARE_COMMENT, shareRequest.getComment());
				// The caller receives RESULT_OK after a completed share and RESULT_CANCELED
				// otherwise, the default set in onCreate.
				activity.startActivityForResult(intent, 1);
				LogUtils.setProjectID(activity);
				LogUtils.actionLog("18001", activity);
			}
		} else {
			LogUtils.logError("调用share(Activity, PublishLinkShareRequest)时'activity' 和 'shareRequest'不能为空",
					"When invoking share(Activiyt, PublishLinkShareRequest), 'activity and 'shareRequest' can not be null");
		}
	}

	/**
	 * 上传一张照片
	 * @param activity 当前页面的Activity对象
	 * @param uploadImage 要上传的照片
	 * @param caption 上传照片的描述信息
	 */
	public synchronized static void share(Activity activity, File uploadImage, String caption) {
		LogUtils.log("启动上传照片界面", "Launch the interface of photo upload");
		if (null != activity && null != uploadImage) {
			if(!sharing){
				sharing = true;
				Intent intent = new Intent(activity, ShareActivity.class);
				intent.putExtra(KEY_SHARE_TYPE, 0);
				intent.putExtra(KEY_UPLOAD_IMAGE, uploadImage);
				intent.putExtra(KEY_CAPTION, caption);
				activity.startActivityForResult(intent, 1);
				LogUtils.setProjectID(activity);
				LogUtils.actionLog("18002", activity);
			}
		} else {
			LogUtils.logError("调用share(Activity, File, String)时'activity' 和 'uploadImage'不能为空",
					"When invoking share(Activiyt, File, String), 'activity and 'uploadImage' can not be null");
		}
	}

	@Override
	public void showSending() {
		progressDialog.setMessage(getResources().getString(
				ResourcesUtils.getStringId(getApplicationContext(), "renren_share_sending")));
		progressDialog.show();
	}

	@Override
	public void showError(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onShareDone() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHOOSE_FRIEND) {
			if (data != null) {
				String atString = data.getStringExtra("atString");
				if (!TextUtils.isEmpty(atString)) {
					commentEdit.append(atString);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		connectCenter = RMConnectCenter.getInstance(this);

		setContentView(getResources().getIdentifier("renren_share", "layout", getPackageName()));
		initViews();
		readIntent();
		setupListeners();
		// Stays the result unless onShareDone replaces it, so Back, cancel, or a cancelled login
		// all report cancellation.
		setResult(Activity.RESULT_CANCELED);

		// If nobody is logged in, the screen is already built and listeners are set while login
		// runs; a cancelled login closes the screen.
		if (connectCenter.isLoggedIn()) {
			fillData();
		} else {
			connectCenter.setLoginListener(new LoginListener() {
				@Override
				public void onLoginSuccess() {
					LogUtils.log("登录成功", "Login ");
					fillData();
					setupListeners();
				}

				@Override
				public void onLoginCancel() {
					LogUtils.log("登录取消退出分享界面", "Login canceled and finish share activity");
					finish();
				}
			});
			LogUtils.log("开始登录", "Start login");
			connectCenter.login(this, true);
		}

	}

	@Override
	protected void onDestroy() {
		connectCenter.setLoginStateListener(null);
		sharing = false;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}



	@Override
	protected void onPause() {
		sharing = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		sharing = true;
		super.onResume();
	}
	
}
