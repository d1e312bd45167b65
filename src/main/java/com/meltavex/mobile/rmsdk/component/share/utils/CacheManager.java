package com.meltavex.mobile.rmsdk.component.share.utils;

import android.content.Context;

import com.meltavex.mobile.rmsdk.friends.FriendInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The share component's cache: bytes by key, one file each in the app's cache folder.
 */
public final class CacheManager {
	private final File dir;

	private CacheManager(File dir) {
		this.dir = dir;
	}

	/** Every instance reads and writes the same files. */
	public static CacheManager getInstance(Context context) {
		return new CacheManager(new File(context.getCacheDir(), "renren_share"));
	}

	/** The bytes kept under key, or null when there are none. */
	public byte[] get(String key) {
		File file = new File(dir, key);
		if (!file.isFile()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			return data;
		} catch (IOException e) {
			LogUtils.logError("读取缓存失败: " + key, "Cache not read: " + key);
			return null;
		}
	}

	public void put(String key, byte[] data) {
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, key));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtils.logError("写入缓存失败: " + key, "Cache not written: " + key);
		}
	}

	public void remove(String key) {
		new File(dir, key).delete();
	}

	/** The friends as a JSON array of [id, name, head URL]. */
	public static String serializeFriends(FriendInfo[] friends) {
		JSONArray list = new JSONArray();
		for (FriendInfo friend : friends) {
			list.put(new JSONArray().put(friend.getId()).put(friend.getName()).put(friend.getHeadUrl()));
		}
		return list.toString();
	}

	/** The friends serializeFriends wrote, or null when the text is not such a list. */
	public static FriendInfo[] deserializeFriends(String text) {
		try {
			JSONArray list = new JSONArray(text);
			FriendInfo[] friends = new FriendInfo[list.length()];
			for (int i = 0; i < friends.length; i++) {
				JSONArray friend = list.getJSONArray(i);
				friends[i] = new FriendInfo(friend.getLong(0), friend.getString(1), friend.isNull(2) ? null : friend.getString(2));
			}
			return friends;
		} catch (JSONException e) {
			return null;
		}
	}
}
