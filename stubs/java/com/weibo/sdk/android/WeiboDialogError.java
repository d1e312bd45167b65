// Stand-in for the Sina Weibo Android SDK: an error of the sign-in page, which this stand-in
// does not show.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable
{
}
