// Stand-in for android.net.http.AndroidHttpClient, Android's legacy HTTP library class (not in
// android-all 15): it hands requests on to the Apache HttpClient.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient
{
	// The older client: the builder's one can't start under Robolectric, whose android-all holds
	// older copies of some of its SSL classes.
	private final DefaultHttpClient client = new DefaultHttpClient();

	public static AndroidHttpClient newInstance(String userAgent)
	{
		AndroidHttpClient httpClient = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(httpClient.client.getParams(), userAgent);
		return httpClient;
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException
	{
		return client.execute(request);
	}

	public void close()
	{
		client.getConnectionManager().shutdown();
	}
}
