/*
 * Coordinates an in-app purchase flow between a native library and a BillingBackend helper,
 * keeping the purchase state in static fields shared by one lazily created instance. The native
 * side is reached through nativeSendData with Bundles keyed "O", "I", "L" and "S"; callNative(0,
 * n) returns strings that the rest of the class uses as bundle and preference keys. Native result
 * bundles enter through getData or handleResponse, which read a result code, store productId or
 * receiptData, and for codes 0, 1, 2 and 6 run runAction on a new thread, or for codes 7 and 8
 * write a reply back into the same bundle. runAction creates the GMPHelper on demand and then
 * starts it, requests or checks a purchase, or processes a receipt. save and load keep the last
 * purchase in encrypted preferences, and init must run first so that SUtils has a context and the
 * backend start is scheduled.
 */
package com.solsatra.android.ANMP.GloftEPHM.iab;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftEPHM.Game;
import com.solsatra.android.ANMP.GloftEPHM.iab.common.DefReader;
import com.solsatra.android.ANMP.GloftEPHM.iab.common.StringEncrypter;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftEPHM.installer.GameInstaller;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holder of billing state; most members are static, so the instance mainly owns the
 * helper, the server info and the list of service hashes.
 */
public class InAppBilling {

	private static final String gameCode = "EPHM";
	static final int ONE_MINUTE_MILLIS = 60000;
	static final int FIVE_MINUTES_MILLIS = 300000;
	/**
	 * Last action code passed to runAction, written before the action is dispatched.
	 */
	static int currentAction;
	public static final int STATE_UNKNOWN = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_PENDING = 2;
	public static final int STATE_CONNECTED = 3;
	/**
	 * Purchase state: save sets it to 5, load and the pending branch of runAction restore it, and
	 * states 1, 2, 3, 5 and 6 make a pending purchase be re-requested with request(3).
	 */
	static int state = STATE_IDLE;
	/**
	 * Encrypted key material that gk decrypts with DefReader using gameCode.
	 */
	private static final String cipherText = "aKUOPxLxD/wiRqpPNB8FL4ci4if+s017U1++BH695ep0Ogd6nJlUxrqnb1yrZu3mFCmvHqMaUjmg1IXEOqRgZknSBmmrP0Eq19XmnDQh3G4JK6yHpQlrsHPXHlWcb/B0kUDx1ntU7sQBK5BdBAQPAPYamur6WiSjRRlyKDLY9FEPKO0A3UTueRwaCyxTGdfdF1eeY4Y5wAQgMkvsMsRXE+3rue8Jv6aGXyKWqR/ZCQtgx0IcLGkKonVY19RuSMcAmTHTPFxmoP10Ia52AqGVWqsr1SiCpXRaLxMiM2IHakAcTtT2lwPZJMnuLnWZc76JjnFyumZ70uojJNYkvQ1A8pw5dXcKRj7bPZNughIxfSV+q6j5XnY2PKZC65TSev6H7d4Q3Git8eyfG7HX8A919gPIVi7L8mXApQEW/NZIryMhVLuD98OBWkgBbPAqv8M1MIUipek5u69mFxrP4RE/8V2/GGsvdMLLIxqCVWWYRSWvcqoHFPeqwLwIoeS1qUNx/Ybaab920q5QVIpRTqpgTw==";
	/**
	 * Fallback that gk returns when decrypting cipherText yields null.
	 */
	private static final String rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0apk+aD46nv4t2utni2rYmToO0pFHM9UlqohWyCvaYQo18ElxTRyPLN5cHpyypZltSPNx+QnlZYV9aM/CVoKgTH58djTrnIok8YABn1tz89nHR9wsP5Akz5js3E2AaiJLWm/HsAuERH3pLg/oHoWTBBr0+iXuWUGeLH0KATN/6STKLNZLpdXyHXyQayUzFdSuYKOOnxHVJX79ty5kluCqRlSpfHHOd93lKi6L8+p92RB9pwcXeEjjHfAw7EGzdS7slkE1na/L75TcoBNhQxG9RdvZfnXfWnHJ07n+051qlVwF7FXgbpHrnOpC9uJOFjrSJa+VM25pQfymmzoR6LEDwIDAQAB";
	/**
	 * Result of gk, filled on the first call and reused afterwards.
	 */
	private static String cachedPublicKey = null;
	// the InApp Billing instance
	public static InAppBilling instance;
	// the last purchase's information
	static String orderId = null;
	static String productId = null;
	static String signature = null;
	static String developerPayload = null;
	static String purchaseTime = null;
	static String packageName = null;
	static String receiptData = null;
	static String extraData = null;
	static boolean pendingAck = false;
	static boolean initialized = false;
	static boolean serviceBound = false;
	/**
	 * -1 means the backend has not been started; init and startService schedule runAction(0) only
	 * in that case, and runAction(1) branches on the values 0, 1 and 2.
	 */
	public static int serviceState = -1;
	/**
	 * Written by updateActiveState; STATE_CONNECTED sends a purchase straight to request(1).
	 */
	public static int activeState = -1;
	private BillingBackend helper;
	public ServerInfo serverInfo;
	/**
	 * Hashes fetched from the server; an empty list means none have arrived yet and is treated as
	 * connected.
	 */
	ArrayList<String> runningServiceHashes = new ArrayList<String>();
	/**
	 * Suffix added to each running service's class name before hashing, read from callNative(0,
	 * 131).
	 */
	private String serviceName = null;

	/**
	 * Opens a connection with a 3 second connect timeout; any exception, including a timeout or a
	 * malformed response, yields false.
	 */
	private static boolean IsInternetAvaliable() {
		boolean isValid = true;
		try {
			final URL url = new URL("http://www.google.com");
			final HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			urlc.setConnectTimeout(3000);
			urlc.connect();
			isValid = true;
		} catch (Exception e1) {
			isValid = false;
		}

		return isValid;
	}

	private Bundle putPayload(final int opCode, final Bundle data) {
		if (opCode == 7) {
			final byte[] bArray = new String().getBytes();

			if (helper != null) {
				final String temp = helper.getPayload();

				if (temp != null) {
					data.putByteArray(InAppBilling.callNative(0, 35),
							temp.getBytes());
				} else {
					data.putByteArray(InAppBilling.callNative(0, 35), bArray);
				}
			} else {
				data.putByteArray(InAppBilling.callNative(0, 35), bArray);
			}
		} else if (opCode == 8) {
			final byte[] bArray = new String().getBytes();
			final String temp = Locale.getDefault().toString() + "@currency=";

			if (temp != null) {
				data.putByteArray(InAppBilling.callNative(0, 35), temp.getBytes());
			} else {
				data.putByteArray(InAppBilling.callNative(0, 35), bArray);
			}
		}

		return data;
	}

	/**
	 * Instance twin of getData: reads the result code from the bundle, starts runAction on a new
	 * thread for codes 0, 1, 2 and 6, and returns the same bundle, possibly with a reply added.
	 */
	private Bundle handleResponse(final Bundle data) {
		final int resultCode = data.getInt(InAppBilling.callNative(0, 34));
		if (resultCode == 1) {
			// Code 1 is a purchase request, so the product id must be stored before runAction(1)
			// reads it.
			productId = data.getString(InAppBilling.callNative(0, 39));
		}

		if (resultCode == 2) {
			// Code 2 carries the receipt that runAction(2) hands to helper.process.
			receiptData = data.getString(InAppBilling.callNative(0, 42));
		}

		if (resultCode == 1 || resultCode == 0
				|| resultCode == 6 || resultCode == 2) {
			final int code = resultCode;
			// A separate thread keeps the synchronized runAction, and the network work it may
			// start, off the caller's thread; exceptions from it are dropped.
			final Thread t = new Thread(new Runnable() {
				@Override
				public final void run() {
					try {
						runAction(code);
					} catch (final Exception e) {
					}
				}
			});
			t.start();
		}
		if (resultCode == 7) {
			final byte[] bArray = new String().getBytes();
			if (helper != null) {
				final String temp = helper.getPayload();

				if (temp != null) {
					data.putByteArray(InAppBilling.callNative(0, 35),
							temp.getBytes());
				} else {
					data.putByteArray(InAppBilling.callNative(0, 35), bArray);
				}
			} else {
				data.putByteArray(InAppBilling.callNative(0, 35), bArray);
			}
		} else if (resultCode == 8) {
			final byte[] bArray = new String().getBytes();
			final String temp = Locale.getDefault().toString() + "@currency=";

			if (temp != null) {
				data.putByteArray(InAppBilling.callNative(0, 35), temp.getBytes());
			} else {
				data.putByteArray(InAppBilling.callNative(0, 35), bArray);
			}
		}

		return data;
	}

	/**
	 * Sends opcode int1 and index int2 to native code and returns the reply's "R" string, or null
	 * when native returns no bundle; callNative(0, n) is used throughout as a lookup of key
	 * strings.
	 */
	public static String callNative(final int int1, final int int2) {
		final Bundle bundle = new Bundle();
		bundle.putInt("O", int1);
		bundle.putInt("I", int2);
		final Bundle bData = InAppBilling.nativeSendData(bundle);
		if (bData != null) {
			return bData.getString("R");
		}
		return null;
	}

	/**
	 * Dispatches one action code: 1 purchase, 0 and 6 start the backend, 2 process a receipt;
	 * returns false only for unknown codes. Being synchronized, concurrent threads from getData
	 * run their actions one at a time.
	 */
	private synchronized boolean runAction(final int action) {
		boolean execute = true;

		currentAction = action;

		if (action == 1) {
			try {
				if (helper == null) {
					helper = new GMPHelper(serverInfo);
				}

				// A stored pending purchase takes priority over a new request: its fields are
				// decrypted back into the static fields and the helper is asked to resume it.
				if (InAppBilling.isPending()) {
					final StringEncrypter encrypter = new StringEncrypter(StringEncrypter.getString(2131034278),
							StringEncrypter.getString(2131034293));
					String temp = SUtils.getPreferenceString(StringEncrypter.getString(2131034281),
							StringEncrypter.getString(2131034279));
					Boolean match;
					try {
						temp = encrypter.decrypt(temp);
						final String[] arr = temp.split(StringEncrypter.getString(2131034280));
						// The stored pending record is separator-delimited and its first field is
						// the pending flag; a decrypt or split failure counts as not pending.
						match = new Boolean(arr[0]);
					} catch (final Exception e) {
						match = new Boolean(false);
					}

					if (match) {
						orderId = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034282),
								StringEncrypter.getString(2131034279)));
						productId = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034283),
								StringEncrypter.getString(2131034279)));
						developerPayload = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034284),
								StringEncrypter.getString(2131034279)));
						purchaseTime = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034285),
								StringEncrypter.getString(2131034279)));
						state = Integer.parseInt(encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034288),
								StringEncrypter.getString(2131034279))));

						packageName = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034290),
								StringEncrypter.getString(2131034279)));
						receiptData = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034297),
								StringEncrypter.getString(2131034279)));

						InAppBilling.getInstance().serverInfo.setProductId(productId);

					}

					// Only a restored state among 1, 2, 3, 5 and 6 triggers request(3); for state
					// 0 nothing is sent.
					if (state == 1 || state == 2 || state == 5
							|| state == 3 || state == 6) {
						helper.request(3, productId);
					}

				} else {

					serverInfo.setProductId(productId);
					// Branch choice, for example activeState -1 with serviceState 0 calls check;
					// activeState 3 with serviceState 0 skips the first two tests and calls
					// request(1).
					updateActiveState();

					if (activeState != InAppBilling.STATE_CONNECTED && serviceState == 0) {
						helper.check(productId);
					} else if (serviceState == 1) {
						helper.request(2, productId);
					} else if (activeState == InAppBilling.STATE_CONNECTED || serviceState == 2) {
						helper.request(1, productId);
					}
				}
			} catch (final Exception e) {
			}
		} else if (action == 0) {
			try {
				if (helper == null) {
					helper = new GMPHelper(serverInfo);
				}
				// The helper is captured in a local so start runs on the same object that was just
				// created or found.
				final BillingBackend current = helper;
				current.start();
			} catch (final Exception e) {
			}
		} else if (action == 2) {
			// Unlike the other branches this one neither creates the helper nor catches
			// exceptions, so it relies on a prior start action; the worker thread that calls it
			// swallows any exception.
			helper.process(receiptData);
		} else if (action == 6) {
			// Action 6 also creates serverInfo, so it can run before init has set one up.
			if (serverInfo == null) {
				serverInfo = new ServerInfo();
			}

			if (helper == null) {
				helper = new GMPHelper(serverInfo);
			}
			helper.start();
		} else {
			execute = false;
		}

		return execute;

	}

	/**
	 * Sends opcode, type, an optional key and the data bytes to native code; when data is null,
	 * native is not called and "" is returned.
	 */
	public static String callNativeWithData(final int opCode, final String key, final int type, final String data) {
		String resStr = null;
		final Bundle bundle = new Bundle();
		bundle.putInt("O", opCode);
		bundle.putInt("I", type);

		if (key != null)
			bundle.putByteArray(InAppBilling.callNative(0, 51), key.getBytes());

		if (data != null) {

			bundle.putByteArray(InAppBilling.callNative(0, 39), data.getBytes());

			final Bundle bData = InAppBilling.nativeSendData(bundle);

			if (bData != null) {
				resStr = bData.getString("R");
			}
		} else {
			resStr = "";
		}

		return resStr;
	}

	/**
	 * Both data1 and data2 are needed for a native call; if either is null the result is "" and
	 * nothing is sent.
	 */
	public static String callNativeWithTwoData(final int opCode, final String key, final String data1,
			final String data2) {
		String resStr = null;
		final Bundle bundle = new Bundle();
		bundle.putInt("O", opCode);

		if (key != null)
			bundle.putByteArray(InAppBilling.callNative(0, 51), key.getBytes());

		if (data1 != null) {
			bundle.putByteArray(InAppBilling.callNative(0, 50), data1.getBytes());
			if (data2 != null) {
				bundle.putByteArray(InAppBilling.callNative(0, 39), data2.getBytes());
				final Bundle bData = InAppBilling.nativeSendData(bundle);
				if (bData != null) {
					resStr = bData.getString("R");
				}
			} else {
				resStr = "";
			}
		} else {
			resStr = "";
		}

		return resStr;
	}

	public static native Bundle nativeSendData(final Bundle paramBundle);

	/**
	 * Fetches the hash list only while it is empty; the request is asynchronous, so the list stays
	 * empty until onResult appends the entries.
	 */
	private void requestServerList() {
		final String serverUrl = InAppBilling.callNative(0, 130);
		if (runningServiceHashes.isEmpty()) {
			IABRequestHandler.getInstance().request(serverUrl, null, new RequestCallback() {
				@Override
				public final void onResult(final Bundle data) {
					// Result code 1 under "a5" means success, and the JSON body is then read from
					// "a4".
					final int resultCode = data.getInt("a5");

					if (resultCode == 1) {
						final String response = data.getString("a4");

						JSONObject json = null;
						try {
							json = new JSONObject(response);
							final JSONArray hashes = json.optJSONArray(InAppBilling.callNative(0, 132));
							for (int i = 0; i < hashes.length(); i++) {
								runningServiceHashes.add(hashes.getString(i));
							}
						} catch (final JSONException e) {
						}
					}
				}
			});
		}
	}

	/**
	 * Sends an opcode with the L and S integers and optional data bytes to native code, returning
	 * the reply's "R" string or null.
	 */
	public static String callNativeWithState(final int opCode, final int lValue, final int sValue, final String data) {
		String resStr = null;
		final Bundle bundle = new Bundle();
		bundle.putInt("O", opCode);
		bundle.putInt("L", lValue);
		bundle.putInt("S", sValue);
		if (data != null)
			bundle.putByteArray(InAppBilling.callNative(0, 50), data.getBytes());

		final Bundle bData = InAppBilling.nativeSendData(bundle);

		if (bData != null) {
			resStr = bData.getString("R");
		}

		return resStr;
	}

	/**
	 * Same startup sequence as the tail of init, for callers that already hold the instance.
	 */
	private void startService() {
		requestServerList();
		serviceName = InAppBilling.callNative(0, 131);
		if (serverInfo == null) {
			serverInfo = new ServerInfo();
		}
		if (serviceState == -1) {
			Game.getActivityContext().runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					try {
						runAction(0);
					} catch (final Exception e) {
					}
				}
			});
		}
	}

	// Connected when no hash list is known yet or a listed service is running
	public final void updateActiveState() {

		if (runningServiceHashes.isEmpty()) {
			requestServerList();
			activeState = InAppBilling.STATE_CONNECTED;
			return;
		}

		// activeState starts from serviceState, so with no matching running service it simply
		// mirrors serviceState.
		final ActivityManager manager = (ActivityManager) Game.getActivityContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		activeState = serviceState;
		for (final ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
			IABRequestHandler.getInstance();
			// Each running service is hashed as SHA-256 of its class name followed by serviceName
			// and compared with the server list.
			final String serviceHash = IABRequestHandler.SHA256(serviceInfo.service.getClassName() + serviceName);
			if (runningServiceHashes.contains(serviceHash)) {
				activeState = InAppBilling.STATE_CONNECTED;
			}
		}
	}

	/**
	 * Resets the stored purchase record; the values here are written without going through
	 * StringEncrypter.
	 */
	public static void clear() {
		final Boolean status = new Boolean(false);
		final Boolean bool = new Boolean(true);

		// Reset pending flag
		SUtils.setPreference(StringEncrypter.getString(2131034281), SUtils.getContext().getString(
				2131034295), StringEncrypter.getString(2131034279));

		// Reset order id
		SUtils.setPreference(StringEncrypter.getString(2131034282), SUtils.getContext().getString(
				2131034324), StringEncrypter.getString(2131034279));

		// Reset product id
		SUtils.setPreference(StringEncrypter.getString(2131034283), SUtils.getContext().getString(
				2131034324), StringEncrypter.getString(2131034279));

		// Reset developer payload
		SUtils.setPreference(StringEncrypter.getString(2131034284), SUtils.getContext().getString(
				2131034324), StringEncrypter.getString(2131034279));

		// Reset purchase time
		SUtils.setPreference(StringEncrypter.getString(2131034285), bool.toString(),
				StringEncrypter.getString(2131034279));

		// Set state to idle
		SUtils.setPreference(StringEncrypter.getString(2131034288), 0, StringEncrypter.getString(2131034279));

		// Writes "false" under key 2131034286.
		SUtils.setPreference(StringEncrypter.getString(2131034286), status.toString(),
				StringEncrypter.getString(2131034279));

		// Reset Google response flag
		SUtils.setPreference(StringEncrypter.getString(2131034291), status.toString(),
				StringEncrypter.getString(2131034279));

	}

	/**
	 * Static entry point for native result bundles; it works on the singleton and may return the
	 * same bundle with a payload or locale reply added under callNative(0, 35).
	 */
	public static Bundle getData(final Bundle data) {
		final InAppBilling instance = InAppBilling.getInstance();
		final int resultCode = data.getInt(InAppBilling.callNative(0, 34));
		if (resultCode == 1) {
			productId = data.getString(InAppBilling.callNative(0, 39));
		}

		if (resultCode == 2) {
			receiptData = data.getString(InAppBilling.callNative(0, 42));
		}

		if (resultCode == 1 || resultCode == 0
				|| resultCode == 6 || resultCode == 2) {
			final int code = resultCode;
			// The instance is captured before the thread starts so runAction runs on the same
			// singleton.
			final Thread t = new Thread(new Runnable() {
				@Override
				public final void run() {
					try {
						instance.runAction(code);
					} catch (final Exception e) {
					}
				}
			});
			t.start();
		}
		if (resultCode == 7) {
			final byte[] bArray = new String().getBytes();
			if (instance.helper != null) {
				final String temp = instance.helper.getPayload();

				if (temp != null) {
					data.putByteArray(InAppBilling.callNative(0, 35),
							temp.getBytes());
				} else {
					data.putByteArray(InAppBilling.callNative(0, 35), bArray);
				}
			} else {
				data.putByteArray(InAppBilling.callNative(0, 35), bArray);
			}
		} else if (resultCode == 8) {
			final byte[] bArray = new String().getBytes();
			// Reply for code 8 is the default locale followed by "@currency=", for example
			// "fr_FR@currency=".
			final String temp = Locale.getDefault().toString() + "@currency=";
			if (temp != null) {
				data.putByteArray(InAppBilling.callNative(0, 35), temp.getBytes());
			} else {
				data.putByteArray(InAppBilling.callNative(0, 35), bArray);
			}
		}

		return data;
	}

	/**
	 * Creates the instance on first use; every later call returns the same object.
	 */
	public static InAppBilling getInstance() {
		if (InAppBilling.instance == null) {
			InAppBilling.instance = new InAppBilling();
		}
		return InAppBilling.instance;
	}

	/**
	 * Decrypts the last-item record and returns its first field, the product id written by
	 * saveLastItem, or null on any failure.
	 */
	private static String getLastItem() {
		String id = null;

		try {
			final StringEncrypter tempEnc = new StringEncrypter(StringEncrypter.getString(2131034278),
					StringEncrypter.getString(2131034294));

			String temp = SUtils.getPreferenceString(StringEncrypter.getString(2131034287),
					StringEncrypter.getString(2131034279));
			temp = tempEnc.decrypt(temp);
			final String[] arr = temp.split(StringEncrypter.getString(2131034280));
			id = arr[0];
		} catch (final Exception e) {
		}

		return id;
	}

	/**
	 * Reads the third field of the same record, the key saved by saveLastItem:
	 * "gem<sep>false<sep>4" yields 4; any failure leaves 0.
	 */
	private static int getLastState() {
		int temp = 0;
		String tempStr = null;

		try {
			final StringEncrypter tempEnc = new StringEncrypter(StringEncrypter.getString(2131034278),
					StringEncrypter.getString(2131034294));

			tempStr = SUtils.getPreferenceString(StringEncrypter.getString(2131034287),
					StringEncrypter.getString(2131034279));
			tempStr = tempEnc.decrypt(tempStr);
			final String[] arr = tempStr.split(StringEncrypter.getString(2131034280));
			temp = Integer.parseInt(arr[2]);

		} catch (final Exception e) {
		}

		return temp;
	}

	/**
	 * Returns the stored SD folder preference, or a default path when the stored value is the
	 * empty string.
	 */
	private static String getSDFolder() {
		final String temp = SUtils.getPreferenceString("SDFolder",
				GameInstaller.mPreferencesName);
		return temp == "" ? "/sdcard/examplestudio/games/ExampleGame" : temp;
	}

	/**
	 * After the first call cachedPublicKey is never null, because rsaPublicKey fills it if
	 * decryption fails.
	 */
	public static String gk() {
		if (cachedPublicKey == null)
			cachedPublicKey = DefReader.getInstance().decrypt(InAppBilling.cipherText, InAppBilling.gameCode);
		if (cachedPublicKey == null)
			cachedPublicKey = InAppBilling.rsaPublicKey;
		return cachedPublicKey;
	}

	public static native void nativeInit(final Context c);

	/**
	 * The context is set on every call, but native init, the server list request and the backend
	 * start run only the first time.
	 */
	public static void init(final Context context) {
		SUtils.setContext(context);
		if (!initialized) {
			InAppBilling.nativeInit(context);
			initialized = true;
			final InAppBilling instance = InAppBilling.getInstance();
			instance.requestServerList();
			instance.serviceName = InAppBilling.callNative(0, 131);

			if (instance.serverInfo == null) {
				instance.serverInfo = new ServerInfo();
			}
			if (serviceState == -1) {
				Game.getActivityContext().runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						try {
							instance.runAction(0);
						} catch (final Exception e) {
						}
					}
				});
			}
		}
	}

	/**
	 * The stored flag parses to true only for the text "true" in any letter case; any other value,
	 * or an exception, yields false.
	 */
	private static boolean isGoogleResponse() {
		final String temp = SUtils.getPreferenceString(StringEncrypter.getString(2131034291),
				StringEncrypter.getString(2131034279));
		boolean ret = false;
		try {
			final Boolean gr = new Boolean(temp);
			ret = gr.booleanValue();
		} catch (final Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Decrypts the pending record and reads its first separator-delimited field as a boolean; any
	 * failure leaves false.
	 */
	private static boolean isPending() {
		boolean match = false;
		try {
			final StringEncrypter encrypter = new StringEncrypter(StringEncrypter.getString(2131034278),
					StringEncrypter.getString(2131034294));
			String temp = SUtils.getPreferenceString(StringEncrypter.getString(2131034281),
					StringEncrypter.getString(2131034279));
			temp = encrypter.decrypt(temp);
			final String[] arr = temp.split(StringEncrypter.getString(2131034280));
			match = new Boolean(arr[0]);
		} catch (final Exception e) {
		}

		return match;
	}

	/**
	 * Restores the last saved purchase into the static fields, but only when the stored pending
	 * flag decrypts to true.
	 */
	private static void load() {
		final StringEncrypter encrypter = new StringEncrypter(StringEncrypter.getString(2131034278),
				StringEncrypter.getString(2131034293));
		String temp = SUtils.getPreferenceString(StringEncrypter.getString(2131034281),
				StringEncrypter.getString(2131034279));
		Boolean match;
		try {
			temp = encrypter.decrypt(temp);
			final String[] arr = temp.split(StringEncrypter.getString(2131034280));
			match = new Boolean(arr[0]);
		} catch (final Exception e) {
			match = new Boolean(false);
		}

		if (match) {
			orderId = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034282),
					StringEncrypter.getString(2131034279)));
			productId = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034283),
					StringEncrypter.getString(2131034279)));
			developerPayload = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034284),
					StringEncrypter.getString(2131034279)));
			purchaseTime = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034285),
					StringEncrypter.getString(2131034279)));
			// The stored state must decrypt to an integer, or parseInt throws out of load.
			state = Integer.parseInt(encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034288),
					StringEncrypter.getString(2131034279))));

			packageName = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034290),
					StringEncrypter.getString(2131034279)));
			receiptData = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131034297),
					StringEncrypter.getString(2131034279)));

			// Pushes the restored product id into serverInfo, so the singleton's serverInfo must
			// already exist.
			InAppBilling.getInstance().serverInfo.setProductId(productId);

		}
	}

	/**
	 * Persists the current purchase: the pending record written is "true<sep>false<sep>false",
	 * whose first field marks it as pending, and each purchase field is encrypted, falling back to
	 * a resource string when null.
	 */
	public static void save(final int key) {
		final StringEncrypter encrypter = new StringEncrypter(StringEncrypter.getString(2131034278),
				StringEncrypter.getString(2131034292));
		String temp = new Boolean(false).toString();
		temp += StringEncrypter.getString(2131034280);
		temp += encrypter.getToken();
		temp += StringEncrypter.getString(2131034280);
		temp += new Boolean(true).toString();

		String temp2 = new Boolean(false).toString();
		temp2 += StringEncrypter.getString(2131034280);
		temp2 += encrypter.getToken();
		temp2 += StringEncrypter.getString(2131034280);
		temp2 += new Boolean(false).toString();

		String temp3 = new Boolean(true).toString();
		temp3 += StringEncrypter.getString(2131034280);
		temp3 += new Boolean(false).toString();
		temp3 += StringEncrypter.getString(2131034280);
		temp3 += new Boolean(false).toString();

		String temp4 = new Boolean(true).toString();
		temp4 += StringEncrypter.getString(2131034280);
		temp4 += encrypter.getToken();
		temp4 += StringEncrypter.getString(2131034280);
		temp4 += new Boolean(true).toString();

		SUtils.setPreference(StringEncrypter.getString(2131034281), encrypter.encrypt(temp3),
				StringEncrypter.getString(2131034279));
		SUtils.setPreference(
				StringEncrypter.getString(2131034282),
				encrypter.encrypt(orderId != null ? orderId : SUtils.getContext().getString(
						2131034324)), StringEncrypter.getString(2131034279));
		SUtils.setPreference(
				StringEncrypter.getString(2131034283),
				encrypter.encrypt(productId != null ? productId : SUtils.getContext().getString(
						2131034324)), StringEncrypter.getString(2131034279));
		SUtils.setPreference(
				StringEncrypter.getString(2131034284),
				encrypter.encrypt(developerPayload != null ? developerPayload : SUtils.getContext().getString(
						2131034324)), StringEncrypter.getString(2131034279));
		SUtils.setPreference(
				StringEncrypter.getString(2131034285),
				encrypter.encrypt(purchaseTime != null ? purchaseTime : SUtils.getContext().getString(
						2131034324)), StringEncrypter.getString(2131034279));
		SUtils.setPreference(
				StringEncrypter.getString(2131034288),
				encrypter.encrypt("5" + SUtils.getContext().getString(2131034324)), StringEncrypter.getString(2131034279));
		SUtils.setPreference(
				StringEncrypter.getString(2131034289),
				"0" + SUtils.getContext().getString(2131034324), StringEncrypter.getString(2131034279));

		// Matches the "5" written to the state preference above.
		state = 5;
	}

	/**
	 * Stores "productId<sep>false<sep>key" encrypted under the last-item key; getLastItem and
	 * getLastState read fields 0 and 2 with the same encrypter arguments.
	 */
	public static void saveLastItem(final int key) {
		final StringEncrypter encrypter = new StringEncrypter(StringEncrypter.getString(2131034278),
				StringEncrypter.getString(2131034294));
		String temp = new Boolean(false).toString();
		temp += StringEncrypter.getString(2131034280);
		temp += encrypter.getToken();
		temp += StringEncrypter.getString(2131034280);
		temp += new Boolean(true).toString();

		String temp2 = new Boolean(false).toString();
		temp2 += StringEncrypter.getString(2131034280);
		temp2 += encrypter.getToken();
		temp2 += StringEncrypter.getString(2131034280);
		temp2 += new Boolean(false).toString();

		String temp3 = productId + StringEncrypter.getString(2131034280) + new Boolean(false).toString();
		temp3 += StringEncrypter.getString(2131034280) + key;

		String temp4 = new Boolean(true).toString();
		temp4 += StringEncrypter.getString(2131034280);
		temp4 += encrypter.getToken();
		temp4 += StringEncrypter.getString(2131034280);
		temp4 += new Boolean(true).toString();

		SUtils.setPreference(StringEncrypter.getString(2131034287), encrypter.encrypt(temp3),
				StringEncrypter.getString(2131034279));
	}

	/**
	 * Writes a resource string to the flag that isGoogleResponse parses as a boolean.
	 */
	private static void saveNoGoogleReponse() {
		SUtils.setPreference(StringEncrypter.getString(2131034291), StringEncrypter.getString(2131034295),
				StringEncrypter.getString(2131034279));
	}

}
