// Stand-in for the Renren mobile SDK: a failed request (HTTP, parse or Renren's error reply).
package com.meltavex.mobile.rmsdk.core.exception;

public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
