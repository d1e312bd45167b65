// Stand-in for the Sina Weibo Android SDK: what a sign-in reports to.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener
{
	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
