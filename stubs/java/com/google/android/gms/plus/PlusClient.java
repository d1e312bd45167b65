// Stand-in for Google Play services' Google+ client: people go over HTTP to the plus v1 REST API
// (see ServicesClient).
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.ServicesClient;
import com.google.android.gms.plus.a.b.a;
import com.google.android.gms.plus.a.b.u;

import org.json.JSONObject;

public class PlusClient extends ServicesClient
{
	private static final String[] ORDER_BY = { "alphabetical", "best" };

	public PlusClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks)
	{
		super(context, callbacks);
	}

	/** Loads one person; listener gets it, or a failed result and null. */
	public void a(final e listener, String personId)
	{
		callAsync("GET", "plus/v1/people/" + personId, new Done()
		{
			public void done(JSONObject reply)
			{
				listener.a(result(reply), reply == null ? null : new a(reply));
			}
		});
	}

	/** Loads the people the signed-in user can see, in the order given; as above. */
	public void a(final f listener, int orderBy)
	{
		callAsync("GET", "plus/v1/people/me/people/visible?orderBy=" + ORDER_BY[orderBy], new Done()
		{
			public void done(JSONObject reply)
			{
				listener.a(result(reply), reply == null ? null : new u(reply.optJSONArray("items")));
			}
		});
	}

	private static ConnectionResult result(JSONObject reply)
	{
		return new ConnectionResult(reply == null ? ConnectionResult.NETWORK_ERROR : ConnectionResult.SUCCESS);
	}
}
