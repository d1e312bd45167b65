// Stand-in for Google Play services' check for the Google+ app: the app must be installed for
// sharing; when it is not, an error dialog offers its store page.
package com.google.android.gms.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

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

	/** The dialog for errorCode (APP_MISSING is the only error); its button opens the store. */
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode)
	{
		return new AlertDialog.Builder(activity)
			.setMessage("Google+ is not installed.")
			.setPositiveButton("Get Google+", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + j.PLUS_PACKAGE)), requestCode);
				}
			})
			.create();
	}
}
