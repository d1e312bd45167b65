// Stand-in for Google Play services' +1 button: a button for a URL whose click opens the +1
// screen (a Google Play services activity) through its listener.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button implements View.OnClickListener
{
	public static final int SIZE_STANDARD = 3;
	public static final int ANNOTATION_INLINE = 2;

	private i listener;
	private String url;

	public PlusOneButton(Context context)
	{
		super(context);
		setText("+1");
		setOnClickListener(this);
	}

	/** Size: 0 small to 3 standard. */
	public void b(int size)
	{
		setTextSize(12 + 2 * size);
	}

	/** Annotation: needs the URL's +1 counts, which no endpoint gives, so none is drawn. */
	public void a(int annotation)
	{
	}

	public void a(i listener)
	{
		this.listener = listener;
	}

	public void a(PlusClient client, String url, int requestCode)
	{
		this.url = url;
	}

	public void onClick(View view)
	{
		listener.a(new Intent("com.google.android.gms.plus.action.PLUS_ONE").putExtra("url", url));
	}
}
