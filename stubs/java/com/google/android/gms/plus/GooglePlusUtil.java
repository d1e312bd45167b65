// Stand-in for Google Play services' check for the Google+ app: the app must be installed for
// sharing; when it is not, an error dialog offers its store page.
package com.google.android.gms.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlusUtil
{
	public static final int SUCCESS = 0;
	public static final int APP_MISSING = 1;

	public static int checkGooglePlusApp(Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo(j.PLUS_PACKAGE, 0);
			return SUCCESS;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return APP_MISSING;
		}
	}

	/** The dialog for errorCode (APP_MISSING is the only error). */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		return new AlertDialog.Builder(activity).setMessage("Google+ is not installed.").create();
	}
}
