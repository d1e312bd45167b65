/*
 * Builds the sorted, sectioned friend array for the friend picker off the UI thread.
 * doInBackground reads FRIEND_LIST from CacheManager; when it is absent, it requests up to 2000
 * friends and caches them with a LAST_UPDATE timestamp. Recently mentioned friends from RECENT_AT
 * are placed first under '@'. onPostExecute then passes the array, or null, to the
 * FriendsCallback.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.component.share.utils.Dict;
import com.meltavex.mobile.rmsdk.component.share.views.Friend;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.exception.RequestException;
import com.meltavex.mobile.rmsdk.friends.FriendInfo;
import com.meltavex.mobile.rmsdk.friends.FriendListRequest;
import com.meltavex.mobile.rmsdk.friends.FriendListResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class GetFriendListTask extends AsyncTask<String, Integer, Friend[]> {
	private Context context;
	private FriendsCallback listener;
	private CacheManager cacheManager;

	public GetFriendListTask(Context context, FriendsCallback listener) {
		super();
		this.context = context;
		this.listener = listener;
		cacheManager = CacheManager.getInstance(context);
	}

	@Override
	protected final void onPostExecute(Friend[] friends) {
		notifyListener(friends);
	}

	private void notifyListener(Friend[] friends) {
		if (listener != null) {
			listener.onFriendsLoaded(friends);
		}

	}

	/**
	 * Returns null when the request throws; when no list comes back, RECENT_AT is removed and the
	 * result holds at most the '@' entries.
	 */
	private Friend[] loadFriendList() {
		Friend[] retFriends = null;
		FriendInfo fs[] = null;
		FriendInfo atFs[] = null;
		// 先看看Cache里面有没有,有的话就读缓存
		byte[] data = cacheManager.get(ShareActivity.FRIEND_LIST);
		if (data != null) {
			try {			
				fs=CacheManager.deserializeFriends(new String(data, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Decides later whether the list must be written back to the cache.
		boolean isFromCache = true;
		// 缓存不存在就开始网络请求
		if (fs == null) {
			isFromCache = false;
			FriendListRequest request = new FriendListRequest();
			request.setFilterType(0);
			request.setSortType(0);
			request.setDetailLevel(0);
			request.setPage(1);
			// Only a single page of size 2000 is requested; no further pages are fetched.
			request.setPageSize(2000);
			RMConnectCenter connect = RMConnectCenter.getInstance(context);
			FriendListResponse response = null;
			try {
				response = connect.requestFriendList(request);
			} catch (RequestException e) {
				e.printStackTrace();
				// Returning here also skips the '@' section, so the callback receives null.
				return retFriends;
			}
			if (response != null) {
				fs = response.getFriends();
			}
			if (fs == null) {
				cacheManager.remove(ShareActivity.RECENT_AT);
			}
		}
		// 缓存"@"里面的数据
		data = cacheManager.get(ShareActivity.RECENT_AT);
		if (data != null) {
			try {
				atFs=CacheManager.deserializeFriends(new String(data, "UTF-8"));
				if (atFs != null) {
					// 可以在这儿判断是否过期
					retFriends = new Friend[atFs.length];
					for (int i = 0; i < retFriends.length; i++) {
						retFriends[i] = new Friend();
						retFriends[i].headUrl = atFs[i].getHeadUrl();
						retFriends[i].id = atFs[i].getId();
						retFriends[i].name = atFs[i].getName();
						retFriends[i].sectionLetter = '@';

					}
					if (retFriends.length > 0) {
						// All recent entries share the '@' section, so only the first one is
						// marked as its head.
						retFriends[0].sectionHead = true;
					}

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (fs != null) {
			if (!isFromCache) {
				
				String serializeString=CacheManager.serializeFriends(fs);
				cacheManager.put(ShareActivity.FRIEND_LIST, serializeString.getBytes());
				long date = System.currentTimeMillis();
				try {
					cacheManager.put(ShareActivity.LAST_UPDATE, String.valueOf(date).getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			List<Friend> result = new ArrayList<Friend>();
			for (FriendInfo fi : fs) {
				Friend friend = new Friend();
				friend.name = fi.getName();
				friend.headUrl = fi.getHeadUrl();
				friend.id = fi.getId();

				if (!TextUtils.isEmpty(friend.name)) {
					StringBuffer letterBuffer = new StringBuffer();
					for (int i = 0; i < friend.name.length(); i++) {
						// Each character is mapped through Dict.char2Initial; the first result
						// becomes the section letter, and the whole sequence becomes initials, one
						// initial per character of the name.
						char aChar = Dict.char2Initial(friend.name.charAt(i));
						if (i == 0) {
							friend.sectionLetter = aChar;
						}
						letterBuffer.append(aChar);
					}
					// A first initial of '0' is filed under the '#' section.
					if (friend.sectionLetter == '0') {
						friend.sectionLetter = '#';
					}
					friend.initials = letterBuffer.toString();

					result.add(friend);
				}
			}
			// '#' counts as '[' (91), the code right after 'Z' (90), so the '#' section sorts
			// after Z; ties within a letter are ordered by String.compareTo on names, which
			// compares UTF-16 code units.
			Collections.sort(result, new Comparator<Friend>() {

				@Override
				public int compare(Friend arg0, Friend arg1) {

					char c0 = arg0 == null ? '0' : arg0.sectionLetter;
					char c1 = arg1 == null ? '0' : arg1.sectionLetter;

					if (c0 == '#') {
						c0 = '[';
					}
					if (c1 == '#') {
						c1 = '[';
					}
					int delta = c0 - c1;
					if (delta == 0) {
						if (arg0.name != null && arg1.name != null) {

							return arg0.name.compareTo(arg1.name);
						} else {
							return 0;
						}
					} else {
						return delta;
					}
				}
			});

			if (result.size() > 0) {
				// Starts at '0', a letter that no friend keeps after the remap to '#', so the
				// first friend opens a section and each later change of letter opens another.
				char tmpC0 = '0';
				for (int i = 0; i < result.size(); i++) {
					char tmpC1 = result.get(i).sectionLetter;
					if (tmpC1 != tmpC0) {
						result.get(i).sectionHead = true;
						tmpC0 = tmpC1;
					}
				}
			}
			if(retFriends!=null){
				// Inserting from the last recent entry down to the first at index 0 keeps their
				// cached order: [a, b] is inserted as b then a, giving [a, b, ...].
				for(int i=retFriends.length-1;i>=0;i--){
				result.add(0, retFriends[i]);}
			}
			
			retFriends = new Friend[result.size()];
			result.toArray(retFriends);
		}

		return retFriends;
	}

	/**
	 * Stores the current time in milliseconds as a UTF-8 decimal string under LAST_UPDATE, the
	 * same write that loadFriendList makes after a network load.
	 */
	private void saveLastUpdate() {
		long date = System.currentTimeMillis();
		try {
			cacheManager.put(ShareActivity.LAST_UPDATE, String.valueOf(date).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	private static void setStateText() {
	}

	/**
	 * The String arguments are ignored; the data comes from the cache and the network.
	 */
	@Override
	protected final Friend[] doInBackground(String... arg0) {
		return loadFriendList();
	}

}
