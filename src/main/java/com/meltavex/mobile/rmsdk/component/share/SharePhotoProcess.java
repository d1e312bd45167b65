/*
 * Uploads a photo with a description through the connect center's asynchronous request and reports
 * the outcome to the inherited share listener. execute requires exactly two arguments, a File and
 * then a String; any other count returns silently. onShareStart fires before the project ID is set
 * and the request is sent, then onShareSuccess for a non-null response or onShareFailed with the
 * exception message.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.content.Context;

import com.meltavex.mobile.rmsdk.component.share.utils.LogUtils;
import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.exception.RequestException;
import com.meltavex.mobile.rmsdk.core.listener.ResponseListener;
import com.meltavex.mobile.rmsdk.photos.PhotoShareRequest;
import com.meltavex.mobile.rmsdk.photos.PhotoShareResponse;

import java.io.File;

/**
 * 图片分享流程实现类
 * 
 */
class SharePhotoProcess extends ShareProcess {

	private static final int ARG_COUNT = 2;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SharePhotoProcess(Context context) {
		super(context);
	}

	private static void log() {
	}

	@Override
	public final void execute(Object... args) {
		if (args == null || args.length != ARG_COUNT)
			return;

		// 解析参数
		File image = (File) args[0];
		String desc = (String) args[1];

		// 执行分享
		PhotoShareRequest request = new PhotoShareRequest(image);
		request.setDescription(desc);

		if (shareListener != null) {
			shareListener.onShareStart();
		}
		LogUtils.setProjectID(projectId);
		connectCenter.asyncRequest(request, new ResponseListener() {
			@Override
			public void onResponse(BaseModel response) {
				PhotoShareResponse photoShareResponse = (PhotoShareResponse) response;
				// A null response triggers no callback at all.
				if (photoShareResponse != null) {
					// 通知成功回调
					if (shareListener != null) {
						shareListener.onShareSuccess();
					}
				}

			}
			@Override
			public void onError(RequestException e) {

				// 通知错误回调
				if (shareListener != null) {
					shareListener.onShareFailed(e.getMessage());
				}
			}
			private void handlePhotoResult(PhotoShareResponse photoShareResponse) {
				if (photoShareResponse != null) {
					// 通知成功回调
					if (shareListener != null) {
						shareListener.onShareSuccess();
					}
				}
			}

		});
	}
}
