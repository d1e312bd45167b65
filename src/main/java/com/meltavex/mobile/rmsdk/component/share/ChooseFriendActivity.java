/*
 * Lets the user pick friends to mention and returns the chosen mentions to the caller. onCreate
 * inflates the layout, wires the views, builds a 28-entry index bar (@, A–Z, #) and starts a
 * GetFriendListTask whose callback fills the FriendListView; a pull gesture clears the cached list
 * and runs the task again. The done button returns the AtEditBox text under the extra "atString"
 * with RESULT_OK, while back finishes without setting a result. initViews, buildLetterBar and
 * loadFriends repeat steps of onCreate and need setContentView to have run first, because they
 * look views up by id.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.component.share.views.AtEditBox;
import com.meltavex.mobile.rmsdk.component.share.views.Friend;
import com.meltavex.mobile.rmsdk.component.share.views.FriendListView;
import com.meltavex.mobile.rmsdk.component.share.views.PullRefreshListener;
import com.meltavex.mobile.rmsdk.component.share.views.PullableLayout;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;

public class ChooseFriendActivity extends Activity {

	private Button backButton;
	private Button doneButton;
	private TextView indicator;
	PullableLayout pullableLayout;
	AtEditBox atEditBox;
	private LinearLayout letterBar;
	FriendListView friendListView;
	/**
	 * Null until near the end of onCreate; the refresh listener reads it only when a pull happens,
	 * which is after onCreate has returned.
	 */
	CacheManager cacheManager;

	/**
	 * Looks up each view by resource name through ResourcesUtils and wires the same listeners as
	 * onCreate; before setContentView the lookups return null, and each extra call appends another
	 * 28 index entries to letterBar.
	 */
	private void initViews() {
		backButton = (Button) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_btnback"));
		doneButton = (Button) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_btndone"));
		indicator = (TextView) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_indicator"));
		pullableLayout = (PullableLayout) findViewById(ResourcesUtils.getIdId(this, "renren_share_pullalbelayout"));
		atEditBox = (AtEditBox) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_atedit"));
		letterBar = (LinearLayout) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_speedindex"));
		friendListView = (FriendListView) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_friendlistview"));
		friendListView.setIndicator(indicator);
		friendListView.setAtEditBox(atEditBox);
		friendListView.setScrollContainer(false);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseFriendActivity.this.finish();

			}
		});
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String atString = atEditBox.getAtString();
				Intent intent = new Intent();
				intent.putExtra("atString", atString);
				// The caller reads the mention text from the "atString" extra in onActivityResult.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		// 注册pullableLayout
		pullableLayout.setPullRefreshListener(new PullRefreshListener() {

			// Removing FRIEND_LIST first makes the task miss the cache and fetch from the network.
			@Override
			public void onRefresh() {
				// 强制刷新
				cacheManager.remove(ShareActivity.FRIEND_LIST);
				new GetFriendListTask(ChooseFriendActivity.this, new FriendsCallback() {

					@Override
					public void onFriendsLoaded(Friend[] friends) {
						pullableLayout.finishRefresh();
						friendListView.setFriends(friends);
						friendListView.refreshList();

					}
				}).execute();

			}
		});
		// 构建右边侧边栏字母文本
		TextView textView = new TextView(this);
		// The same text size and weight 1 give every index entry the same slot height, which the
		// touch handler relies on when it divides the bar height by 28.
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		textView.setText("@");
		textView.setTextSize(12);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		letterBar.addView(textView);
		// Codes 65 to 90 are the characters 'A' to 'Z', so with "@" before them and "#" after them
		// the bar holds 28 entries.
		for (int i = 65; i <= 90; i++) {
			TextView temp_textView = new TextView(this);
			temp_textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			temp_textView.setText(String.valueOf((char) i));
			temp_textView.setTextSize(12);
			temp_textView.setGravity(Gravity.CENTER_HORIZONTAL);
			letterBar.addView(temp_textView);

		}
		TextView textView_2 = new TextView(this);
		textView_2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		textView_2.setText("#");
		textView_2.setTextSize(12);
		textView_2.setGravity(Gravity.CENTER_HORIZONTAL);
		letterBar.addView(textView_2);
		letterBar.setEnabled(true);
		letterBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ey = (int) event.getY();
				int height = v.getHeight();
				// Maps the touch to one of 28 equal slots: with height 560 each slot is 20 px, and
				// ey 45 gives 45*28/560 = 2.25, truncated to 2, so pos is 67 and pos - 1 is 66,
				// 'B'. Slot 0 yields '@' (64), and the last slot yields '[' (91), the character
				// that GetFriendListTask's sort uses in place of '#'.
				int pos = (int) (ey * 28 * 1.0f / height) + 65;
				// A drag that goes above or below the bar produces an out-of-range slot, so it is
				// ignored.
				if (ey >= 0 && ey < height) {
					friendListView.scrollToLetter((char) (pos - 1));
				}
				// Returning true consumes the down event, so move events keep arriving while the
				// finger slides along the bar.
				return true;
			}
		});

	}

	/**
	 * Builds the same 28 index entries and touch handler as onCreate; each call appends another 28
	 * views to letterBar.
	 */
	private void buildLetterBar() {
		TextView textView = new TextView(this);
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		textView.setText("@");
		textView.setTextSize(12);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		letterBar.addView(textView);
		for (int i = 65; i <= 90; i++) {
			TextView temp_textView = new TextView(this);
			temp_textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			temp_textView.setText(String.valueOf((char) i));
			temp_textView.setTextSize(12);
			temp_textView.setGravity(Gravity.CENTER_HORIZONTAL);
			letterBar.addView(temp_textView);
		}
		TextView textView_2 = new TextView(this);
		textView_2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		textView_2.setText("#");
		textView_2.setTextSize(12);
		textView_2.setGravity(Gravity.CENTER_HORIZONTAL);
		letterBar.addView(textView_2);
		letterBar.setEnabled(true);
		letterBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ey = (int) event.getY();
				int height = v.getHeight();
				int pos = (int) (ey * 28 * 1.0f / height) + 65;

				if (ey >= 0 && ey < height) {
					friendListView.scrollToLetter((char) (pos - 1));
				}

				return true;
			}
		});
	}

	/**
	 * Starts a load that may be served from the cache and leaves the pull-to-refresh state
	 * untouched.
	 */
	private void loadFriends() {
		// 缓存和回调处理
		new GetFriendListTask(this, new FriendsCallback() {

			@Override
			public void onFriendsLoaded(Friend[] friends) {
				friendListView.setFriends(friends);
				friendListView.refreshList();

			}
		}).execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourcesUtils.getLayoutId(this, "renren_choosefriend"));

		backButton = (Button) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_btnback"));
		doneButton = (Button) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_btndone"));
		indicator = (TextView) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_indicator"));
		pullableLayout = (PullableLayout) findViewById(ResourcesUtils.getIdId(this, "renren_share_pullalbelayout"));
		atEditBox = (AtEditBox) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_atedit"));
		letterBar = (LinearLayout) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_speedindex"));
		friendListView = (FriendListView) findViewById(ResourcesUtils.getIdId(this, "renren_share_choose_friendlistview"));
		friendListView.setIndicator(indicator);
		friendListView.setAtEditBox(atEditBox);
		friendListView.setScrollContainer(false);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
				// gets no "atString".
				ChooseFriendActivity.this.finish();

			}
		});
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String atString = atEditBox.getAtString();
				Intent intent = new Intent();
				intent.putExtra("atString", atString);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		// 注册pullableLayout
		pullableLayout.setPullRefreshListener(new PullRefreshListener() {

			@Override
			public void onRefresh() {
				// 强制刷新
				cacheManager.remove(ShareActivity.FRIEND_LIST);
				new GetFriendListTask(ChooseFriendActivity.this, new FriendsCallback() {

					@Override
					public void onFriendsLoaded(Friend[] friends) {
						// finishRefresh also runs when friends is null after a failed request, so
						// a failed load still ends the refresh.
						pullableLayout.finishRefresh();
						friendListView.setFriends(friends);
						friendListView.refreshList();

					}
				}).execute();
			}
		});
		// 构建右边侧边栏字母文本
		TextView textView = new TextView(this);
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		textView.setText("@");
		textView.setTextSize(12);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		letterBar.addView(textView);
		for (int i = 65; i <= 90; i++) {
			TextView temp_textView = new TextView(this);
			temp_textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			temp_textView.setText(String.valueOf((char) i));
			temp_textView.setTextSize(12);
			temp_textView.setGravity(Gravity.CENTER_HORIZONTAL);
			letterBar.addView(temp_textView);
		}
		TextView textView_2 = new TextView(this);
		textView_2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		textView_2.setText("#");
		textView_2.setTextSize(12);
		textView_2.setGravity(Gravity.CENTER_HORIZONTAL);
		letterBar.addView(textView_2);
		letterBar.setEnabled(true);
		letterBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ey = (int) event.getY();
				int height = v.getHeight();
				// Uses the same slot arithmetic as the other handlers: slot n gives character 64 +
				// n.
				int pos = (int) (ey * 28 * 1.0f / height) + 65;

				if (ey >= 0 && ey < height) {
					friendListView.scrollToLetter((char) (pos - 1));
				}

				return true;
			}
		});
		// Assigned after the listeners are registered; the refresh listener only fires on a later
		// pull and sees this value, while GetFriendListTask gets its own instance.
		cacheManager = CacheManager.getInstance(this);
		// 缓存和回调处理
		new GetFriendListTask(ChooseFriendActivity.this, new FriendsCallback() {

			// Unlike the refresh callback, the first load does not call finishRefresh.
			@Override
			public void onFriendsLoaded(Friend[] friends) {
				friendListView.setFriends(friends);
				friendListView.refreshList();

			}
		}).execute();

	}

}
