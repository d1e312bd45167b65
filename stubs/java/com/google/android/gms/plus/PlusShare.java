// Stand-in for Google Play services' Google+ sharing helpers: makes the people a post goes to.
package com.google.android.gms.plus;

import com.google.android.gms.plus.a.b.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlusShare
{
	public static a createPerson(String id, String displayName)
	{
		try
		{
			return new a(new JSONObject().put("id", id).put("displayName", displayName));
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
