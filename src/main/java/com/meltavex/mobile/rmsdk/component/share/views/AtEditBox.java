package com.meltavex.mobile.rmsdk.component.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meltavex.mobile.rmsdk.component.share.ShareActivity;
import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.friends.FriendInfo;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the friends chosen to be mentioned, as "@name(id)" each.
 */
public class AtEditBox extends EditText {
	private final Map<Long, Friend> chosen = new LinkedHashMap<Long, Friend>();

	public AtEditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeyListener(null);
	}

	/** Chooses the friend, or unchooses them when chosen already. */
	void toggle(Friend friend) {
		if (chosen.remove(friend.id) == null) {
			chosen.put(friend.id, friend);
		}
		setText(mentions());
	}

	boolean isChosen(Friend friend) {
		return chosen.containsKey(friend.id);
	}

	/**
	 * The mentions of the chosen friends; they are kept as the recent mentions, listed first the
	 * next time.
	 */
	public String getAtString() {
		if (!chosen.isEmpty()) {
			FriendInfo[] recent = new FriendInfo[chosen.size()];
			int i = 0;
			for (Friend friend : chosen.values()) {
				recent[i++] = new FriendInfo(friend.id, friend.name, friend.headUrl);
			}
			CacheManager.getInstance(getContext()).put(ShareActivity.RECENT_AT,
					CacheManager.serializeFriends(recent).getBytes(StandardCharsets.UTF_8));
		}
		return mentions();
	}

	private String mentions() {
		StringBuilder text = new StringBuilder();
		for (Friend friend : chosen.values()) {
			text.append('@').append(friend.name).append('(').append(friend.id).append(") ");
		}
		return text.toString();
	}
}
