// Stand-in for Google Play services' Google+ share builder: makes the intent that opens the
// Google+ app's share screen on the post.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.a.b.a;

import java.util.ArrayList;
import java.util.List;

public class j
{
	static final String PLUS_PACKAGE = "com.google.android.apps.plus";

	private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PLUS_PACKAGE);

	/** The Google+ app shares as the user signed in there, so nothing is taken from client. */
	public j(Activity activity, PlusClient client)
	{
	}

	public j a(CharSequence text)
	{
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return this;
	}

	public j a(String type)
	{
		intent.setType(type);
		return this;
	}

	public j a(List<a> recipients)
	{
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for (a person : recipients)
		{
			ids.add(person.G());
			names.add(person.w());
		}
		intent.putStringArrayListExtra("recipient_ids", ids).putStringArrayListExtra("recipient_names", names);
		return this;
	}

	public j a(Uri contentUrl)
	{
		intent.putExtra("content_url", contentUrl);
		return this;
	}

	public j a(String label, Uri url, String deepLinkId)
	{
		intent.putExtra("call_to_action_label", label).putExtra("call_to_action_url", url)
			.putExtra("call_to_action_deep_link_id", deepLinkId);
		return this;
	}

	public j a(String deepLinkId, String title, String description, Uri thumbnail)
	{
		intent.putExtra("content_deep_link_id", deepLinkId).putExtra("content_title", title)
			.putExtra("content_description", description).putExtra("content_thumbnail", thumbnail);
		return this;
	}

	public Intent a()
	{
		return intent;
	}
}
