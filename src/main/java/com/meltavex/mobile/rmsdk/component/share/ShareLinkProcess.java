/*
 * Shares a link through the connect center's asynchronous request and reports progress to the
 * inherited share listener. execute takes exactly five arguments in the order url, title, comment,
 * image, description; any other count returns at once with no callback. onShareStart fires before
 * the request, then onShareSuccess for a non-null response or onShareFailed with the exception
 * message.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.content.Context;

import com.meltavex.mobile.rmsdk.component.share.utils.LogUtils;
import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.exception.RequestException;
import com.meltavex.mobile.rmsdk.core.listener.ResponseListener;
import com.meltavex.mobile.rmsdk.share.LinkShareRequest;
import com.meltavex.mobile.rmsdk.share.ShareLinkResponse;

/**
 * link分享流程实现类
 * 
 */
class ShareLinkProcess extends ShareProcess {

	private static final int ARG_COUNT = 5;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public ShareLinkProcess(Context context) {
		super(context);
	}

	private static void log() {
	}

	@Override
	public final void execute(Object... args) {
		if (args == null || args.length != ARG_COUNT)
			return;

		// 解析参数
		String url = (String) args[0];
		// Each argument is cast directly, so a non-String in any slot throws ClassCastException
		// before the listener hears anything.
		String title = (String) args[1];
		String comment = (String) args[2];
		String image = (String) args[3];
		String desc = (String) args[4];

		// 执行分享
		LogUtils.setProjectID(projectId);
		LinkShareRequest request = new LinkShareRequest(url, title);
		request.setComment(comment);
		request.setImage(image);
		request.setDescription(desc);

		if (shareListener != null) {
			shareListener.onShareStart();
		}

		connectCenter.asyncRequest(request, new ResponseListener() {
			@Override
			public void onResponse(BaseModel response) {
				ShareLinkResponse linkShareResponse = (ShareLinkResponse) response;
				// A null response triggers neither success nor failure.
				if (linkShareResponse != null) {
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

			private void handleResult(ShareLinkResponse linkShareResponse) {
				if (linkShareResponse != null) {
					// 通知成功回调
					if (shareListener != null) {
						shareListener.onShareSuccess();
					}
				}
			}

		});
	}
}
