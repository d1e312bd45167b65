package com.meltavex.mobile.rmsdk.component.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.meltavex.mobile.rmsdk.component.share.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the link's thumbnail off the UI thread into the share screen's preview; when it can't be
 * loaded the preview shows the text only.
 */
final class LinkPreviewTask extends AsyncTask<String, Void, Bitmap> {
	private final ShareActivity activity;

	LinkPreviewTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtils.logError("缩略图加载失败: " + e, "Thumbnail not loaded: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		activity.showPreview(bitmap, activity.shareTitle, activity.shareDesc);
	}
}
