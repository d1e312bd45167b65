/*
 * Result contract for REST calls: onSuccess receives the response body and onError receives a
 * failure message.
 */
package com.solsatra.GLSocialLib.GameAPI;

interface RestCallback
{
	public abstract void onSuccess(String result);
	public abstract void onError(String error);
}
