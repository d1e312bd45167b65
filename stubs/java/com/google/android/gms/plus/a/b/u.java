// Stand-in for Google Play services: a loaded list of Google+ people.
package com.google.android.gms.plus.a.b;

import org.json.JSONArray;

public class u
{
	private JSONArray items;

	public u(JSONArray items)
	{
		this.items = items == null ? new JSONArray() : items;
	}

	public int a()
	{
		return items.length();
	}

	public a a(int index)
	{
		return new a(items.optJSONObject(index));
	}

	/** Releases the list. */
	public void b()
	{
		items = new JSONArray();
	}
}
