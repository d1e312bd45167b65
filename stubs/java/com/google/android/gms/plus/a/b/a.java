// Stand-in for Google Play services: a Google+ person, read from the plus v1 API's JSON.
package com.google.android.gms.plus.a.b;

import org.json.JSONObject;

public class a
{
	private final JSONObject json;

	public a(JSONObject json)
	{
		this.json = json;
	}

	public String G()
	{
		return json.optString("id", null);
	}

	public String w()
	{
		return json.optString("displayName", null);
	}

	public String C()
	{
		return json.optString("gender", null);
	}

	public boolean K()
	{
		return json.has("image");
	}

	public Image I()
	{
		return new Image(json.optJSONObject("image"));
	}

	public static class Image
	{
		private final JSONObject json;

		Image(JSONObject json)
		{
			this.json = json == null ? new JSONObject() : json;
		}

		public String f()
		{
			return json.optString("url", null);
		}
	}
}
