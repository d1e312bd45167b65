/*
 * Hosts the game as one full-screen Android activity and acts as the Java side of its native
 * engine. Native code calls the static methods here to show dialogs, read device and storage
 * details, open URLs and videos, run Facebook logins and graph calls, and control ad and loading
 * views. The activity callbacks pass keys, sensor readings, orientation angles and lifecycle
 * events back through the native methods. Much of the state is static and reached through
 * gameInstance, so the helpers that use it, adServer, audioManager or the shared dialogs only work
 * after onCreate has run. onStart runs the installer or intro video first, onResume builds the
 * social SDK wrappers once per process and registers sensors, and onStop and onDestroy release
 * sensors, listeners and the screen receiver.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.GLSocialLib.renren.RenrenAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.Base64Coder;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.Tracking;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftEPHM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftEPHM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftEPHM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftEPHM.utils.GoogleAnalyticsTracker;
import com.solsatra.glot.PortingJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements the legacy SensorListener interface, so the accelerometer and orientation readings
 * registered in onResume arrive through onAccuracyChanged and onSensorChanged with integer sensor
 * ids.
 */
public class Game extends Activity implements SensorListener {
    public static String inputText;
    /**
     * Set in onCreate and cleared by Exit; the static helpers reach the activity, its system
     * services and its preferences through this reference.
     */
    public static Game gameInstance = null;
    static String deviceModelName;
    private static WifiManager wifiManager;

    private static final String facebookAppId = "YOUR_FACEBOOK_APP_ID";

    /**
     * Shared session object for the static Facebook helpers; LoadAuth fills it from saved
     * preferences and SaveAuth writes its values back.
     */
    public static Facebook facebook = new Facebook(facebookAppId);
    /**
     * Wraps the same facebook object; facebookGLSocialLib_sendGraph sends its GET and POST
     * requests through it.
     */
    private static com.facebook.android.a facebookAdapter = new com.facebook.android.a(facebook);
    
    /**
     * Built once in onCreate, starting on the date captured there; AgeChecker relabels and shows
     * this same dialog on each call.
     */
    public static DatePickerDialog datePicker;
    public static DialogInterface.OnClickListener dateCancelListener;
    public static AlertDialog.Builder alertBuilder;
    public static EditText        inputField;
    /**
     * Created in onCreate but not acquired there; keepScreenOn acquires and releases it, and the
     * screen-on branch of screenReceiver checks whether it is held.
     */
    static PowerManager.WakeLock   wakeLock;
	public static RelativeLayout adContainer;
	public static AdServer  adServer;
	public static final int YOUKU_VIDEO_TYPE = 44;
	public static AudioManager audioManager;
	public static LinearLayout loadingView;
	
	private static boolean         trackingLaunched = false;
	/**
	 * Connect timeout in milliseconds for the fire-and-forget tracking requests; it bounds only
	 * connecting, not waiting for the response.
	 */
	private static int             connectTimeoutMs = 1500;

	/**
	 * facebookMajorVersion stays 0 unless onCreate finds the installed Facebook app, and
	 * isFacebookSupported needs it to be at least minFacebookMajorVersion, 2.
	 */
	public static  int facebookMajorVersion = 0, minFacebookMajorVersion = 2;
    /**
     * Day, zero-based month and year captured once in onCreate; the date picker opens on them and
     * onDateSet rejects any later date, so "today" is the day the activity was created.
     */
    public static  int dayOfMonth = 0, month = 0, year = 0;
    /**
     * Set by onDateSet when the picked date is later than the captured date, and by
     * dateCancelListener; AgeChecker clears it before each showing.
     */
    public static  boolean dateInvalid = false;
    public static  boolean fbDialogRunning = false;
    public static  int videoType = 0;
    
    private static boolean           unusedFlag = false;
    public static LinearLayout      loadingViewAlt;
    public static LinearLayout 		androidLogoView = null;
    /**
     * When false, the orientation listener built in onCreate stops passing angle changes to native
     * code.
     */
    public static boolean 			autoOrientation = true;
    public static boolean 			gcPending = true;
    /**
     * Static so System.loadLibrary runs once per process even when the activity is created again.
     */
    public static boolean 			libraryLoaded = false;
    public static KeyguardManager 	keyguardManager = null;
    
    // Utility data
    public static boolean        logoShowing = false;
    /**
     * While true, keepScreenOn will not release the wake lock; the screen-on branch of
     * screenReceiver clears it when the activity window has focus.
     */
    public static boolean        screenWakeHeld = false;
    /**
     * True while a loading overlay is shown; onKeyDown ignores Back then, and onKeyUp clears the
     * flag on the Back release.
     */
    public static boolean        loadingShown = false;
    public static boolean        browserOpened = false;
    /**
     * Set by NetworkError before its dialog appears and cleared by every button; onPause suspends
     * native sound while it is true.
     */
    public static boolean        dialogShowing = false;
    
    // IGP vars
    public static int               unusedCounter = 0;
    public static int               igpLanguage = 0;
    public static int               welcomeLanguage = 0;
    /**
     * launchIGP sets this to 1 and returns early while it is 1; this class never sets it back.
     */
    public static int               igpState = 0;
    public static int               unusedState = 0;
    /**
     * Same guard for launchWelcomeScr; welcomeShown becomes 1 on the first launch and stays 1
     * here.
     */
    public static int               welcomeState = 0;
    public static int               welcomeShown = 0;
    
    /**
     * Sorted full paths of the .ark files found by the last scan; null until BuildArkFileList
     * first runs.
     */
    public static ArrayList<String> arkFiles = null;
    /**
     * Latest call state reported to phoneListener; onResume skips its Wi-Fi, garbage collection
     * and tracking steps while this is CALL_STATE_OFFHOOK.
     */
    static int 						callState = TelephonyManager.CALL_STATE_IDLE;

    
    static final int OPTION_0 = 0;
    static final int OPTION_1 = 1;    
    static final int OPTION_2 = 2;
    static final int OPTION_3 = 3;    
    static final int OPTION_4 = 4;
    static final int OPTION_5 = 5;    
    static final int OPTION_6 = 6;
    static final int OPTION_7 = 7;    
    static final int OPTION_8 = 8;
    static final int OPTION_9 = 9;    
    static final int OPTION_10 = 10;     
    static final int OPTION_11 = 11; 

    public static boolean        unusedToggle = false;

    /**
     * The game's GL surface, created in onCreate as the single child of adContainer;
     * screenReceiver and CallOnWindowsFocusChanged forward window focus changes to it.
     */
    public static GLSurfaceView			glView = null;
    public static TelephonyManager 		telephonyManager = null;
    //Device Info
    public static String 				manufacturerLower = "";
    public static String 				modelLower = "";
    public static String 				productLower = "";
    public static String             versionName = "";
    /**
     * True from onPause until the next onResume; screenReceiver does not resume audio while it is
     * set.
     */
    public static boolean               appPaused = false;
    public static boolean               keyPressed = false;
    /**
     * Set by onKeyDown and cleared by onKeyUp, so each forwarded press yields at most one native
     * key-up.
     */
    public static boolean               keyDownFlag = false;
    public static boolean               windowFocus = true;
    public static boolean               wakeLockHeld = false;

	/**
	 * 0 until GetPhoneInfo finds a compressed texture extension, then 1 to 4 by the priority order
	 * checked there.
	 */
	public static int 		textureFormat         = 0;
	public static String manufacturer          = "";
	public static String model                = "";
	public static String cpuName               = "";
	public static float bogoMips               = 0.0f;
	/**
	 * Read from the cpufreq maximum-frequency file, which Linux reports in kHz; stays 0 if the
	 * file cannot be read.
	 */
	public static float cpuFrequency           = 0.0f;
	public static String gpuName               = "";
	public static String firmwareVersion       = "";

    /**
     * Key code of the last key handled in onKeyDown; onKeyUp reports this code instead of the key
     * actually released.
     */
    int lastKeyCode;
    private SensorManager sensorManager;

    private OrientationEventListener   orientationListener = null;

    /**
     * Last angle forwarded by the orientation listener, so a repeated identical reading is not
     * sent again.
     */
    private int               orientation  = OrientationEventListener.ORIENTATION_UNKNOWN;

    /**
     * Set by onAccuracyChanged; one flag serves both sensors, so low accuracy on either drops
     * readings from both.
     */
    private boolean           sensorAccurate = false;

    // Facebook vars
    private static PlatformAndroid platform;
    private static FacebookAndroidGLSocialLib facebookSocialLib;
    private static com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib weiboSocialLib;
    /**
     * Keeps the social SDK wrappers from being built and natively initialized more than once per
     * process.
     */
    private static boolean sdkInitialized = false;

    /**
     * Both times start at class load, so a noBackWarning call within 2.5 s of class loading shows
     * nothing.
     */
    static long lastNoBackWarningTime = System.currentTimeMillis(), currentNoBackWarningTime = System.currentTimeMillis();
    /**
     * The toast last shown by noBackWarning, kept so a "Hide" call can cancel it.
     */
    static Toast noBackToast = null;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; takes GL focus away when the screen
     * turns off and gives it back on unlock, or on screen-on when the window still has focus.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                glView.onWindowFocusChanged(false);
                windowFocus = false;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Clears wakeLockHeld when the lock turned out not to be held while the screen was
                // off.
                if (!wakeLock.isHeld()) {
                    wakeLockHeld = false;
                }
                // Focus comes back here only when the activity window has focus; otherwise the
                // ACTION_USER_PRESENT branch restores it once the keyguard is dismissed.
                if (Game.this.hasWindowFocus()) {
                    screenWakeHeld = false;
                    glView.onWindowFocusChanged(true);
                    windowFocus = true;
                }
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                glView.onWindowFocusChanged(true);
                windowFocus = true;
                // Audio resumes only when no Facebook dialog or IGP activity is running and the
                // activity is not paused.
                if (!fbDialogRunning && !IGPFreemiumActivity.isRunning && !appPaused) {
                    nativeResumeAudioEngine();
                }
            }
        }
    };
    
    /////////////////////////////////////////////
    //////       CALLBACK FUNCTIONS        //////
    /////////////////////////////////////////////
    
	public static native void nativeInit();


	public static native void nativeDate(int day, int month, int year);
	public static native void nativeInputText(String text, int type);
	public static native void nativeOnResponseDialog(int value);
	private static native void nativeOnKeyDown(int keyCode);
	private static native void nativeOnKeyUp(int keyCode);
 	private static native void nativeOrientation(float azimuth, float pitch, float roll);
    private static native void nativeAccelerator(float x, float y, float z);
    /**
     * Polled by onPause, which keeps the UI thread waiting while this returns 0.
     */
    private static native int  nativeCanInterrupt();
    private static native void nativeOnChangeOrientation(int orientation);
	public static native void nativeSuspendSound();
	public static native void nativeResumeSound();
	public static native void nativeResumeAudioEngine();
    public static native void nativeIGPMessage(String title, String message);
    public static native void nativeIGPClose();
    public static native void nativeWelcomeScreenClose();
    static native int  nativeAUTLanguage();
    public static native void nativeRetrieveRewardItems(String msg);
    public static native void nativeRetrieveRewardItemsFlurry(String msg);
    public static native void nativetrackerIGPEvent(String cat, String action);
    public static native void nativeIGPRetrieveRewardItems(int success, String username, int itemId, int amount, String receipt, String txnid);
	public static native void nativeGetInfo(String countryIso, String mobileDeviceID, String simOperator, String line1);
	/**
	 * Every call in this class passes 1 as the first argument, then the success flag and a
	 * response body that is empty for most failures.
	 */
	static native void nativeFacebookCallback(int p, boolean success, String responseJson);
    private static native void nativeSplashScreenFunc(String msg);
    

    /**
     * Public entry point so callers outside this class can reach the private
     * nativeSplashScreenFunc.
     */
    public static void splashScreenFunc(final String msg) {
        Game.nativeSplashScreenFunc(msg);
    }

    public static long GetCurrentTime()
    {
        return System.currentTimeMillis();
    }
 
    /**
     * Runs on the UI thread. The positive button uses the dialog itself as listener, which ends in
     * the onDateSet callback set up in onCreate; the negative button goes to dateCancelListener.
     * Any exception while showing is swallowed, so a call before onCreate has built datePicker
     * does nothing.
     */
    public static void AgeChecker(final String firstLabel, final String lastLabel) {
		SUtils.runOnUiThread(new Runnable() {
			public void run() {
              try {
                    dateInvalid = false;
                    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, firstLabel, datePicker);
                    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, lastLabel, Game.dateCancelListener);
                    datePicker.show();
              } catch (Exception ex) {}
			}
        });
    }

    /**
     * Shows a one-line text prompt on the UI thread through the shared alertBuilder, so each call
     * replaces the title, message, view and listeners of the previous one. Input is limited to 25
     * characters; only nonempty text reaches nativeInputText, tagged with the caller's type. The
     * negative button and Back close the prompt without calling native code.
     */
    public static void InputPopup(final String title, final String message, final String positiveLabel,
            final String negativeLabel, final int type) {
        SUtils.runOnUiThread(new Runnable() {
            public void run() {
                alertBuilder.setTitle(title);
                alertBuilder.setMessage(message);
                // The previous field is still attached to an old dialog, so use a fresh one
                if (inputField.getParent() != null) {
                    // Android lets a view have only one parent, so adding an EditText that is
                    // still attached elsewhere to a new dialog would throw.
                    inputField = null;
                    inputField = new EditText(gameInstance);
                }
                inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
                alertBuilder.setView(inputField);
                alertBuilder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        inputText = inputField.getText().toString();
                        // Empty input is not forwarded, but the dialog still closes because
                        // AlertDialog dismisses itself after any button click.
                        if (inputText.length() != 0) {
                            nativeInputText(inputText, type);
                            dialog.cancel();
                        }
                    }
                });
                alertBuilder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.cancel();
                            ret = true;
                        }
                        return ret;
                    }
                });
                alertBuilder.show();
            }
        });
    }

    public static void NetworkError(final String title, final String message, final String positiveLabel,
            final String negativeLabel) {
        // Set on the caller's thread before posting, so an onPause that runs before the dialog
        // appears already sees it and suspends sound.
        dialogShowing = true;
        SUtils.runOnUiThread(new Runnable() {
            public void run() {
                // Shows a non-cancelable alert and reports the choice through
                // nativeOnResponseDialog, 0 for the positive button and 1 for the negative. Marker
                // substrings in the title select the variant, and in those variants the title is
                // blanked so the marker text is never shown.
                if (title.contains("PN_REDIRECT")) {
                    new AlertDialog.Builder(gameInstance).setTitle("").setMessage(message).setCancelable(false)
                            .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    nativeOnResponseDialog(0);
                                    dialog.cancel();
                                    dialogShowing = false;
                                }
                            })
                            .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    nativeOnResponseDialog(1);
                                    dialog.cancel();
                                    dialogShowing = false;
                                }
                            }).show();
                } else if (title.contains("ERROR_-_SPACE_-_IN_-_STORAGE")) {
                    // The storage variant has only a positive button, which reports 0 and then
                    // calls Exit.
                    new AlertDialog.Builder(gameInstance).setTitle("").setMessage(message).setCancelable(false)
                            .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    nativeOnResponseDialog(0);
                                    dialog.cancel();
                                    dialogShowing = false;
                                    Exit();
                                }
                            }).show();
                } else if (negativeLabel.length() != 0) {
                    // Reached when negativeLabel is nonempty; here the negative button reports 1
                    // and then exits the game, while an empty negativeLabel gives the
                    // single-button form below.
                    new AlertDialog.Builder(gameInstance).setTitle(title).setMessage(message).setCancelable(false)
                            .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    nativeOnResponseDialog(0);
                                    dialog.cancel();
                                    dialogShowing = false;
                                }
                            })
                            .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    nativeOnResponseDialog(1);
                                    dialog.cancel();
                                    dialogShowing = false;
                                    Exit();
                                }
                            }).show();
                } else {
                    new AlertDialog.Builder(gameInstance).setTitle(title).setMessage(message).setCancelable(false)
                            .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    nativeOnResponseDialog(0);
                                    dialog.cancel();
                                    dialogShowing = false;
                                }
                            }).show();
                }
            }
        });
    }
	

    
    ///////////////////////////////////////
    ////////    ARK FUNCTIONS        //////
    ///////////////////////////////////////


    public static void BuildArkFileList() 
    {
        // Rebuilds the list from scratch, so files added or removed since the last scan are picked
        // up.
        arkFiles = new ArrayList<String>();
        
        String arkPath = getSDFolder() + "/";
        File myFile = new File(arkPath);
        
        if(myFile.isDirectory())
        {         
            for (File currentFile : myFile.listFiles())
            {
                // Only names ending in ".ark" are kept, as folder path plus name: "data1.ark" in
                // the SD folder becomes getSDFolder() + "/data1.ark".
                if (currentFile.getName().endsWith(".ark")) arkFiles.add(arkPath + currentFile.getName());
            }
        }
        
        arkPath = getOBBFolder() + "/";
        myFile = new File(arkPath);
        
        // getOBBFolder returns an empty string, and the length check skips this second scan in
        // that case.
        if(getOBBFolder().length() > 0 && myFile.isDirectory())
        {         
            for (File currentFile : myFile.listFiles())
            {
                if (currentFile.getName().endsWith(".ark")) arkFiles.add(arkPath + currentFile.getName());
            }
        }
        
        // Sorting by full path fixes the index order GetArkFilename uses, e.g. ".../a.ark" comes
        // before ".../b.ark".
        Collections.sort(arkFiles);        
    }
     
    public static int GetNumArkFiles()
    {
        // Always rescans, so the count returned matches the list GetArkFilename then indexes.
        BuildArkFileList();      
        return arkFiles.size();
    }

    /**
     * Builds the list only if it was never built, otherwise uses the last scan; an index outside
     * the list returns "".
     */
    public static String GetArkFilename(int index) 
    {
        if (arkFiles == null) BuildArkFileList();
        String fname = "";
        int i = 0;
        
        for (String s : arkFiles)
        {
            if (i == index) fname = s;
            i++;
        }
        
        return fname;
    }

    /**
     * Returns 1 only when path names an existing directory, and 0 for a plain file, a missing path
     * or any exception.
     */
    public static int DirectoryExists(String path) {
    	boolean b = false;
    	try {
            File myFile = new File(path);
            if(myFile.isDirectory() && myFile.exists()) b = true;      
    	} catch (Exception e) {}
    	
    	return b ? 1 : 0;
    }
    
	/**
	 * mkdirs also creates missing parents; the result comes from DirectoryExists, so an existing
	 * directory gives 1 and a failed creation gives 0.
	 */
	public static int CreateDirectory(String path) {
    	File myFile = new File(path);
    	myFile.mkdirs();
    	return DirectoryExists(path);
	}
    
	public static void PrintDebug(final String msg) {
	}

	public static void CallOnWindowsFocusChanged(boolean hasFocus) {
		glView.onWindowFocusChanged(hasFocus);
	}
    
	public static String GetPhoneCPUName() {
		return cpuName;
	}
	
    public static float GetPhoneCPUFreq() {
   	 return cpuFrequency;
   }

    /**
     * Fills the static device fields that the GetPhone* getters return. glGetString reads the
     * OpenGL context current on the calling thread. Each file read has its own try block, so one
     * unreadable file does not stop the rest.
     */
    public static void GetPhoneInfo() {
        try {
            String extensions = GLES10.glGetString(GLES10.GL_EXTENSIONS);
            // The first listed extension found wins: PVRTC gives 1, ATC 2, DXT1 3, ETC1 4; a GPU
            // reporting both PVRTC and ETC1 gets 1, and none of them leaves textureFormat as it
            // was.
            if (extensions.indexOf("GL_IMG_texture_compression_pvrtc", 0) >= 0)
                textureFormat = 1;
            else if (extensions.indexOf("GL_AMD_compressed_ATC_texture", 0) >= 0)
                textureFormat = 2;
            else if (extensions.indexOf("GL_EXT_texture_compression_dxt1", 0) >= 0)
                textureFormat = 3;
            else if (extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture", 0) >= 0)
                textureFormat = 4;
        } catch (Exception e) {}

        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        firmwareVersion = Build.VERSION.RELEASE;
        gpuName = GLES10.glGetString(GLES10.GL_RENDERER);

        try {
            FileReader fr = new FileReader(new File("/proc/cpuinfo"));
            LineNumberReader reader = new LineNumberReader(fr);
            String line;
            while ((line = reader.readLine()) != null) {
                // cpuinfo lines read "key : value"; for "Processor : ARMv7 rev 2 (v7l)" the
                // trimmed text after the first colon gives "ARMv7 rev 2 (v7l)", and a later
                // matching line overwrites an earlier one.
                if (line.indexOf("Processor") == 0) {
                    cpuName = line.substring(line.indexOf(":") + 1).trim();
                    continue;
                }
                if (line.indexOf("BogoMIPS") == 0) {
                    // Parsed the same way, e.g. "BogoMIPS : 1024.00" gives 1024.0.
                    bogoMips = Float.valueOf(line.substring(line.indexOf(":") + 1).trim());
                }
            }
            reader.close();
            fr.close();
        } catch (IOException e) {}

        try {
            FileReader fr = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
            new LineNumberReader(fr).close();
            fr.close();
        } catch (IOException e) {}

        try {
            FileReader fr = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            new LineNumberReader(fr).close();
            fr.close();
        } catch (IOException e) {}

        try {
            FileReader fr = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            LineNumberReader reader = new LineNumberReader(fr);
            // The first line holds the frequency, e.g. "1000000" gives 1000000.0, which is 1 GHz
            // in kHz.
            cpuFrequency = Float.valueOf(reader.readLine().trim());
            reader.close();
            fr.close();
        } catch (IOException e) {}

        try {
            FileReader fr = new FileReader(new File("/proc/meminfo"));
            LineNumberReader reader = new LineNumberReader(fr);
            while (reader.readLine() != null) {}
            reader.close();
            fr.close();
        } catch (IOException e) {}
    }
    
    /**
     * Always false, so isNeedUsedTouchZone and getManufacture depend only on their model checks.
     */
    public static boolean isNeedInvertTouchZone()
    {
    	return false;
    }
    
    public static boolean isNeedUsedTouchZone()
    {
    	// True only for models whose lower-case name contains the one listed model substring.
    	return isNeedInvertTouchZone() || (modelLower.indexOf("mb525") != -1);
    }

    public static boolean isNeedGcOnFrame()
    {
        return false;
    }
    
    public static int GetTextureFormat()
    {
        return textureFormat;
    }
    
    /**
     * Sends one tracking GET from a new thread, so the caller never waits on the network. Any
     * exception, including an unknown host, is swallowed, so a failed hit has no effect on the
     * game.
     */
    public static void FacebookHits()
    {
        // Background thread so the request does not block the game
        new Thread(new Runnable() {
            public void run() 
            {
                try
                {
                    String domain = "http://ads.studio.example/redir/?";
                    String urlString;
                    
                    // get all arguments
                    String imei = Device.getDeviceId();
            
                    // Native language indexes 0 to 10 map to short codes; any other index keeps
                    // "en".
                    int appLang = Game.nativeAUTLanguage();
                    String strLang = "en";
                    switch(appLang)
                    {
                    case 0:
                        strLang = "en";
                        break;
                    case 1:
                        strLang = "fr";
                        break;
                    case 2:
                        strLang = "de";
                        break;
                    case 3:
                        strLang = "it";
                        break;
                    case 4:
                        strLang = "es";
                        break;
                    case 5:
                        strLang = "pt";
                        break;
                    case 6:
                        strLang = "kr";
                        break;
                    case 7:
                        strLang = "ja";
                        break;
                    case 8:
                        strLang = "br";
                        break;
                    case 9:
                        strLang = "ru";
                        break;
                    case 10:
                        strLang = "tr";
                        break;
                            
                    }
                
                    String devCC = Locale.getDefault().getCountry();
                    String devModel =  Build.MANUFACTURER + "_" + Build.MODEL;
                    String devFw = Build.VERSION.RELEASE;
                                
                    String paramFrom = "from=EPHM";
                    String paramOp = "&op=ANMP";
                    String paramGame = "&game=EPHM";
                    String paramType = "&t=facebook";
                    String paramUDID = "&udid=" + imei;
                    String paramVer = "&ver=" + "1.1.1";
                    String paramLang = "&lg=" + strLang;
                    String paramCountry = "&country=" + devCC;
                    String paramDevModel = "&d=" + devModel;
                    String paramDevFw = "&f=" + devFw;
                    String paramAdType = "&ctg=FBOOK";
        
                    urlString = domain;                                
                    urlString += paramFrom;                
                    urlString += paramOp;
                    urlString += paramGame;
                    urlString += paramType;
                    urlString += paramUDID;
                    urlString += paramVer;
                    urlString += paramLang;
                    urlString += paramCountry;
                    urlString += paramDevModel;
                    urlString += paramDevFw;
                    urlString += paramAdType;
                    
		            URL url = new URL(urlString);
	
		            /**
		             * Create an HTTP connection to send the bundled info
		             */
		            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		            conn.setConnectTimeout(connectTimeoutMs);
		            conn.setRequestMethod("GET");
		            // Ask the server to close the connection after the response
		            conn.setRequestProperty("Connection", "close");
		
		            // Reading the response code is what sends the request; the body is never read.
		            conn.getResponseCode();
                
                }
                catch(UnknownHostException e)
                {
                }
                catch(Exception e)
                {
                
                }
            }
        }).start();        
    }
    
	public static void trackFacebook() {
	}
	
    /**
     * Clears every entry in the facebook-session preferences, so the next LoadAuth finds no saved
     * session.
     */
    static void ClearAuth() {
        SharedPreferences.Editor editor = gameInstance.getSharedPreferences(SESSION_PREFS_NAME, Activity.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
    
    /**
     * When the saved session loads as valid, reports success at once with {"login":true} and shows
     * no UI. Otherwise it starts authorization with the listed permissions; only the callback that
     * receives a Bundle saves the session and reports success, and the three others report
     * {"login":false}.
     */
    public static void Login() {
        if(LoadAuth()) {
        	Game.nativeFacebookCallback(1, true, "{\"login\":true}");
        } else {
                	final String[] permissions = { "publish_stream", "publish_actions","read_friendlists" };
					facebook.a(gameInstance, permissions, new com.facebook.android.d() {
                
		                @Override
		                public void a(Bundle values) {
		                	SaveAuth();
		                	Game.nativeFacebookCallback(1, true, "{\"login\":true}");
		                }
                
		                @Override
		                public void b() {
		                	Game.nativeFacebookCallback(1, false, "{\"login\":false}");
		                }
                
		                @Override
		                public void a() {
		                	Game.nativeFacebookCallback(1, false, "{\"login\":false}");
		                }
                
		                @Override
		                public void c() {
		                	Game.nativeFacebookCallback(1, false, "{\"login\":false}");
		                }
					});
        }
    }

    /**
     * Stores facebook.c() under the token key and facebook.d() under the expiry key; returns
     * whether commit wrote them.
     */
    static boolean SaveAuth() {
        SharedPreferences.Editor editor = gameInstance.getSharedPreferences(SESSION_PREFS_NAME, Activity.MODE_PRIVATE).edit();
        editor.putString(ACCESS_TOKEN_KEY, facebook.c());
        editor.putLong(EXPIRES_IN_KEY, facebook.d());
        return editor.commit();
    }
    
    /**
     * Pushes the stored values into the facebook object, or null and 0 when none were saved, and
     * returns its b() result; Login and IsAlive both decide from this.
     */
    private static boolean LoadAuth() {
        SharedPreferences savedSession = gameInstance.getSharedPreferences(SESSION_PREFS_NAME, Activity.MODE_PRIVATE);
        facebook.a(savedSession.getString(ACCESS_TOKEN_KEY, null));
        facebook.a(savedSession.getLong(EXPIRES_IN_KEY, 0));
        return facebook.b();
    }
	
	private static final String ACCESS_TOKEN_KEY = "access_token";
	private static final String EXPIRES_IN_KEY = "expires_in";
	private static final String SESSION_PREFS_NAME = "facebook-session";
    
    /**
     * The bundle is filled on the caller's thread and the request dialog opens on the UI thread. A
     * null or empty result bundle counts as failure, and two of the callbacks report nothing.
     */
    public static void facebookGLSocialLib_sendRequest(String to,String title,String appName) {
    	
    	final Bundle param = new Bundle();
    	try {
            param.putString("to", to);
            param.putString("notification_text", appName);
            param.putString("message", title);
			SUtils.runOnUiThread(new Runnable() {
				public void run() {
					facebook.a(GameRenderer.context, "apprequests", param, new com.facebook.android.d() {
						@Override
						public void a(Bundle values) {

							if(values == null || values.isEmpty()) {
								Game.nativeFacebookCallback(1, false, "");
							} else {
								Game.nativeFacebookCallback(1, true, "");
							}							
						}

						@Override
						public void b() {
						}

						@Override
						public void a() {
						}

						@Override
						public void c() {
							Game.nativeFacebookCallback(1, false, "");
						}
					});
				}
			});
            
		} catch (Exception ex) {
			ex.printStackTrace();
			Game.nativeFacebookCallback(1, false, "");
		}
    }
    
    /**
     * Splits graph at the first "?" into a path and bundle entries added next to access_token.
     * Example: "me/scores?score=120&limit=1" gives path "me/scores" with score=120 and limit=1.
     * Method 0 sends a GET and any other value a POST.
     */
    public static void facebookGLSocialLib_sendGraph(int method, String graph) {
        String token = facebook.c();
        Bundle bundle = new Bundle();
        bundle.putString("access_token", token);
        String path;
        if(graph.contains("?")) {
        	int i = graph.indexOf('?');
        	path = graph.substring(0, i);
        	String query = graph.substring(i + 1, graph.length());
	        // With several pairs, pieces without "=" are skipped; a lone pair is split at its
	        // first "=".
	        if(query.contains("&")) {
	        	String params[] = TextUtils.split(query, "&");
	        	int count = params.length;
	        	for(int k = 0; k < count; k++) {
    	        	String param = params[k];
    	        	if(param.contains("=")) {
    	        		String pair[] = TextUtils.split(param, "=");
    	        		bundle.putString(pair[0], pair[1]);
    	        	}
	        	}
	        } else {
	        	int j = query.indexOf('=');
	        	bundle.putString(query.substring(0, j), query.substring(j + 1, query.length()));
	        }	        
        } else {
        	path = graph;
        }
        
        // Each callback reports through nativeFacebookCallback: the one carrying a response string
        // reports success with that body, the others report failure with an empty body.
        if(method == 0) {
        	facebookAdapter.a(path, bundle, new com.facebook.android.b() {

				@Override
				public void a() {
					Game.nativeFacebookCallback(1, false, "");
				}

				@Override
				public void a(String response) {
					Game.nativeFacebookCallback(1, true, response);
				}

				@Override
				public void b() {
					Game.nativeFacebookCallback(1, false, "");
				}

				@Override
				public void c() {
					Game.nativeFacebookCallback(1, false, "");
				}

				@Override
				public void d() {
					Game.nativeFacebookCallback(1, false, "");
				}
        		
        	});
        }
        else {
        	facebookAdapter.a(path, bundle, "POST", new com.facebook.android.b() {

				@Override
				public void a(String response) {
					Game.nativeFacebookCallback(1, true, response);
				}

				@Override
				public void b() {
					Game.nativeFacebookCallback(1, false, "");
				}

				@Override
				public void c() {
					Game.nativeFacebookCallback(1, false, "");
				}

				@Override
				public void d() {
					Game.nativeFacebookCallback(1, false, "");
				}

				@Override
				public void a() {
					Game.nativeFacebookCallback(1, false, "");
					
				}
        		
        	}
        	, null); 
            // This tracking hit runs on the calling thread after the POST call returns; its
            // outcome and any exception are ignored and do not change the callback.
            try
            {
                String paramFrom = "ANMP";

                if (paramFrom.equals("GAND")) 
                {
                    paramFrom = "GAND";
                } 
                else if(paramFrom.equals("KT")) 
                {
                    paramFrom = "KTOH";
                } 
                else if(paramFrom.equals("SKT")) 
                {
                    paramFrom = "SKTS";
                } 

                String devModel =  android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
                // Spaces are removed before the value is sent and stored in deviceModelName, e.g.
                // "Maker_Model X" becomes "Maker_ModelX".
                devModel = devModel.replaceAll(" ","");
                deviceModelName = devModel;

                String fw = android.os.Build.VERSION.RELEASE;
                String imei = Device.getDeviceId();
                Locale loc = Locale.getDefault();
                String cc = loc.getCountry();
                String lan = loc.getLanguage().toUpperCase();
                String gv = getVersion();
                String gameCode = "EPHM";
                String domain = "http://ads.studio.example/redir/?from=" + gameCode + "&op=" + paramFrom + "&pp=1&game=" + gameCode;
                URL url = new URL(domain + "&ver="+gv+"&lg="+lan+"&country="+cc+"&d="+devModel+"&f="+fw+"&udid="+imei);

                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setConnectTimeout(connectTimeoutMs);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "close");
                conn.getResponseCode();

            }
            catch(Exception e)
            {
        
            }
        }
    }
    
    /**
     * Posts synchronously on the caller's thread through facebook.a and treats a null, empty or
     * "false" response as failure; any exception also reports failure, and the fixed caption is
     * always added.
     */
    public static void facebookGLSocialLib_postToWall(String link,String image,String message,String name,String caption) {
        Bundle bundle = new Bundle();
        try
        {
            bundle.putString("message", link);
            bundle.putString("link", image);
            bundle.putString("title", message);
            bundle.putString("picture", name);
            bundle.putString("description", caption);
            bundle.putString("caption", "by Example Studio");
            String response = facebook.a("me/feed", bundle, "POST");
            if(response != null && !response.equals("") && !response.equals("false"))
            	Game.nativeFacebookCallback(1, true, "");
            else
            	Game.nativeFacebookCallback(1, false, "");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Game.nativeFacebookCallback(1, false, "");
        }
        
    }
    
	public static void facebookGLSocialLib_postToFriendsWall(String s, String s1, String s2, String s3, String s4,
			String s5) {
	}

	/**
	 * Runs on the main looper; the saved session is cleared before facebook.a runs, so even if
	 * that call throws, the next Login will not reuse the old session.
	 */
	public static void facebookGLSocialLib_logout(int p) {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				Game.ClearAuth();
		    	try {
		    			facebook.a(GameRenderer.context);
		        	} catch (MalformedURLException ex) {
		        	} catch (IOException ex) {
		        	} catch (Exception ex) {}
				}
		});
	}

	/**
	 * Posted to the main looper so Login, and any authorization dialog it opens, runs on the UI
	 * thread.
	 */
	public static void facebookGLSocialLib_login(int p) {
		Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable(){
			@Override
			public void run() {
				Login();
			}
        });
	}

	/**
	 * Checks only the in-memory session; unlike IsAlive it neither reloads preferences nor calls
	 * back.
	 */
	public static boolean facebookGLSocialLib_isLoggedIn() {
		return facebook != null && facebook.b();		
	}

	public static boolean facebookGLSocialLib_isAlive() {
		return IsAlive();
	}
	
	public static String facebookGLSocialLib_getAccessToken() {
        return facebook != null ? facebook.c() : "";
    }
	
	/**
	 * Any id other than the one fixed in this class throws; a matching id changes nothing.
	 */
	public static void facebookGLSocialLib_setAppId(String paramString) {
		if(!paramString.equals(facebookAppId))
			throw new IllegalArgumentException("Mismatch Facebook App ID. Please check your configuration.");
		
	}
    
	/**
	 * Reloads the saved session and calls back with {"login":true} only when it is valid; an
	 * invalid session returns false with no callback.
	 */
	public static boolean IsAlive() {
		boolean b = false;
		if(LoadAuth()) {
			b = true;
			Game.nativeFacebookCallback(1, true, "{\"login\":true}");
		}
		return b;
	}

	/**
	 * One exact manufacturer_model string is excluded, and facebookMajorVersion stays 0 when the
	 * Facebook app is missing, so that case is unsupported too.
	 */
	public static boolean isFacebookSupported() {
		return !(Build.MANUFACTURER + "_" + Build.MODEL).equals("HTC_PC36100") && facebookMajorVersion >= minFacebookMajorVersion;
	}
	
	/**
	 * Types above 10 become 0 before being sent as the language extra. browserOpened is set before
	 * the launch, so it stays true even if startActivity throws.
	 */
	public static void OpenURL(String url, int type) {
        try 
        {
        	if (type > 10) type = 0;

        	browserOpened = true;        	
        	
            Intent intent = new Intent(gameInstance, WebBrowser.class);
            intent.putExtra("url", url);
            intent.putExtra("language", type);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            gameInstance.startActivity(intent);                    
        } 
        catch (Exception ex) {}
	}
	
	public static void trackerIGP_Event(String eventName, String value) {
		nativetrackerIGPEvent(eventName, value);
	}


	public static void UpdateCashWithAmount(int amountSpent, String ugpName, String p) {
	}
    
	/**
	 * Starts the home screen over the game instead of finishing it, so the activity and process
	 * stay alive in the background.
	 */
	public static void Pause() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        GameRenderer.context.startActivity(intent);
	}
	
	/**
	 * Sends the game to the background, drops gameInstance and kills the process; System.exit runs
	 * only if killProcess returns, and any exception in the earlier steps is swallowed first.
	 */
	public static void Exit() {
		try {
            sendAppToBackground();
            Game.gameInstance = null;
        	android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e){}
		System.exit(0);
	}	

	public static void sendAppToBackground() {
		// 5 is the getManufacture code for one manufacturer substring; for it the home screen is
		// started by intent instead of calling moveTaskToBack.
		if (getManufacture() == 5) {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			GameRenderer.context.startActivity(intent);
		} else {
			gameInstance.moveTaskToBack(true);
		}
	}

	public static void SetAutoOrientationOff() {
		autoOrientation = false;
	}

	public static void SetAutoOrientationOn() {
		autoOrientation = true;
	}
	
	/**
	 * Uses the folder saved in the installer's preferences, or the fixed default path when that
	 * value is empty.
	 */
	public static String getSDFolder() {
		String path = SUtils.getPreferenceString("SDFolder", GameInstaller.mPreferencesName);
		if (path == "") path = "/sdcard/studio/games/GloftEPHM";
		return path;
	}
	
	/**
	 * An empty device id becomes "0".
	 */
	public static String getIMEI() {
		String imei = Device.getDeviceId();

		if (imei.length() <= 0)
			return "0";
		else
			return imei;
	}

	/**
	 * getClientID and the reward request URLs embed the same number.
	 */
	public static int getGGI() {
		return Integer.parseInt("53330");
	}
	
	public static String GetPhoneFirmware() {
		return firmwareVersion;
	}

	public static String getNetworkCountryISO() {
		XPlayer.getDevice();
		return Device.getNetworkCountryIso();
	}
	
	public static String GetPhoneManufacturer() {
		return manufacturer;
	}
	
	public static String GetPhoneModel() {
		return model;
	}
	
	public static String GetPhoneGPUName() {
		return gpuName;
	}

	/**
	 * Maps the locale's three-letter ISO 639-2 code to the game's language index; English and any
	 * unlisted language give 0, and "bra" and "por" both give 5.
	 */
	public static int GetPhoneLanguage() {
		String lang = Locale.getDefault().getISO3Language();
		if (!lang.equals("eng")) {
			if (lang.equals("fra")) return 1;
			if (lang.equals("deu")) return 2;
			if (lang.equals("ita")) return 4;
			if (lang.equals("spa")) return 3;
			if (lang.equals("kor")) return 7;
			if (lang.equals("jpn")) return 6;
			if (lang.equals("bra") || lang.equals("por")) return 5;
		}
		return 0;
	}
	
	/**
	 * internal 0 measures the save folder and any other value the SD folder; if StatFs fails, 1024
	 * is returned.
	 */
	public static long GetFreeSpace(int internal) {
		try {
			long bytes;
			StatFs myStats;
			if (internal == 0)
				myStats = new StatFs(SUtils.getSaveFolder());
			else
				myStats = new StatFs(getSDFolder());
			// Free blocks times block size gives bytes, and integer division by 1048576 gives
			// whole MiB: 2000 blocks of 4096 bytes is 8192000 bytes, which gives 7.
			bytes = (long)myStats.getFreeBlocks() * myStats.getBlockSize() / 1048576L;
			return bytes;
		} catch (Exception e) {}
			
		return 1024;
	}
	
	/**
	 * Ids 0 to 5 return a Build value or "Android", 7 returns the Wi-Fi MAC address, and 6 or any
	 * other id returns "-".
	 */
	public static String getDeviceInfo(int id) {
		String ret = "-";
		switch(id) {
			case 0: ret = android.os.Build.MODEL;
				break;
			case 1: ret = "Android";
				break;
			case 2: ret = android.os.Build.VERSION.RELEASE;
				break;
			case 3: ret = android.os.Build.BRAND;
				break;
			case 4: ret = android.os.Build.DEVICE;
				break;
			case 5: ret = android.os.Build.BOARD;
				break;
			case 7: WifiManager wifi = (WifiManager) gameInstance.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				ret = info.getMacAddress();
				break;
		}
		return ret;
	}
	
	public static int getIsAppPaused() {
		return appPaused ? 1 : 0;
	}

	/**
	 * Classifies the device by substrings of the lower-case manufacturer, model and product
	 * strings; checks run in order, so the first match wins. Three manufacturers are split further
	 * by model or product substrings, and no match returns 0.
	 */
	public static int getManufacture() {
		if (manufacturerLower.indexOf("motorola") != -1) {
			if (isNeedInvertTouchZone()) return 7;
			return modelLower.indexOf("mb525") != -1 ? 8 : 1;
		}
		if (manufacturerLower.indexOf("samsung") != -1) return 2;
		if (manufacturerLower.indexOf("htc") != -1)
			return (modelLower.indexOf("t-mobile g2") != -1 && productLower.indexOf("htc_vision") != -1) ? 6 : 3;
		if (manufacturerLower.indexOf("sony") != -1) return 4;
		if (manufacturerLower.indexOf("sharp") != -1) return 5;
		if (manufacturerLower.indexOf("amazon") != -1) return 9;
		if (manufacturerLower.indexOf("lg") != -1)
			return modelLower.indexOf("p920") != -1 ? 11 : 10;
		return 0;
	}

	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getVersionName(Context context, Class<?> cls) {
		String name = null;
		try {
			ComponentName component = new ComponentName(context, cls);
			name = context.getPackageManager().getPackageInfo(component.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return name;
	}
	
	/**
	 * Returns at once unless AdServer.offerProvider is one of the two accepted values. Otherwise a
	 * new thread sends the action and device id as a GET and joins the reply lines without
	 * separators. The result goes to native code only for actions containing "retrieveitems";
	 * errors are swallowed, so native code hears nothing on failure.
	 */
	public static void getRewardItems(final String action) {
        if (!AdServer.offerProvider.equals("TAPOFFERS") && !AdServer.offerProvider.equals("TAPVIDEO"))
            return;

	    new Thread(new Runnable() {
            public void run() 
            {
                try
                {
                    String id = Device.getDeviceId();

                    String game = "http://live.studio.example/ope/tapjoy.php?action=" + action + "&game=" + getGGI();
                    String url = game + "&user=udid:" + id;
                    URL reqpage = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) reqpage.openConnection(); 
                    con.setRequestMethod("GET");
                    BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line,result = "";
                    while ((line = rd.readLine()) != null)
                    {
                        result += line;
                    }
                    rd.close();
                    
                    if(action.contains("retrieveitems"))
                        Game.nativeRetrieveRewardItems(result);
                    
                }
                catch(UnknownHostException e)
                {
                }
                catch(Exception e)
                {
                
                }
            }
        }).start();

	    
	}
	
	/**
	 * Same flow for the one other accepted provider value, with the result reported through its
	 * own native callback.
	 */
	public static void getRewardItemsFlurry(final String action) {
        if (AdServer.offerProvider.equals("FLURRY")) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String id = Device.getDeviceId();

                        String game = "http://live.studio.example/ope/flurry/?action=" + action + "&game="
                                + getGGI();
                        String url = game + "&user=udid:" + id;
                        URL reqpage = new URL(url);
                        HttpURLConnection con = (HttpURLConnection) reqpage.openConnection();
                        con.setRequestMethod("GET");

                        BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        String line, result = "";
                        while ((line = rd.readLine()) != null) {
                            result += line;
                        }
                        rd.close();

                        if (action.contains("retrieveitems")) Game.nativeRetrieveRewardItemsFlurry(result);

                    } catch (UnknownHostException e) {
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }

	/**
	 * Runs on the calling thread. The feed is split on the media content marker and the fourth
	 * piece is cut at "video.3gp", which is then appended back, so the result ends in video.3gp.
	 * Fewer than four pieces, or no "video.3gp" in that piece, throws into the catch and returns
	 * "".
	 */
	public static String getLinkFromYoutube(String videoId) {
		StringBuilder builder = new StringBuilder();
		String link;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI("http://gdata.youtube.com/feeds/api/videos/" + videoId));
			HttpResponse response = client.execute(request);
			BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line;
			while ((line = in.readLine()) != null) {
				builder.append(line + "\n");
			}
			in.close();
			String[] parts = builder.toString().split("<media:content url='");
			return parts[3].substring(0, parts[3].indexOf("video.3gp")) + "video.3gp";
		} catch (Exception e) {
			link = "";
			e.printStackTrace();
		}
		return link;
	}
	

	/**
	 * Adds the inflated logo layout over the content, hidden; showAndroidLogo and hideAndroidLogo
	 * only toggle its visibility, and both do nothing if this never ran.
	 */
	private static void addContentViewOfAndroidLogo()
	{
		Activity act = (Activity) SUtils.getContext();
		LayoutInflater inflater = act.getLayoutInflater();

		androidLogoView = (LinearLayout) inflater.inflate(R.layout.android_logo, null);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		if (androidLogoView != null)
		{
			act.addContentView(androidLogoView, lp);
			androidLogoView.setVisibility(View.GONE);
		}
	}

	/**
	 * logoShowing changes on the UI thread in the same step as the visibility; onResume and
	 * onPause read it to force landscape.
	 */
	public static void showAndroidLogo()
	{
		if(SUtils.getContext() != null && androidLogoView != null)
		{
		    SUtils.runOnUiThread(new Runnable() {
                public void run() 
                {
                	logoShowing = true;
					androidLogoView.setVisibility(View.VISIBLE);
                }
            });
		}
	}

	public static void hideAndroidLogo()
	{
		if(SUtils.getContext() != null && androidLogoView != null)
		{
		    SUtils.runOnUiThread(new Runnable() {
                public void run() 
                {
                	logoShowing = false;
					androidLogoView.setVisibility(View.GONE);
                }
            });
		}
	}

	public static Game getActivityContext()
    {
        return gameInstance;
    }

    /**
     * "Hide" cancels any toast still shown. Any other text is shown only when more than 2500 ms
     * have passed since the previous non-Hide call, and every such call moves
     * lastNoBackWarningTime, even when nothing is shown.
     */
    public static void noBackWarning(final String text)
    {
    	final StringBuilder msg = new StringBuilder(text);
    	if(text.equals("Hide"))
    	{
    		if(noBackToast != null)
    		{
	    		noBackToast.cancel();
	    		noBackToast = null;
    		}
    	}
        else
        {
    		currentNoBackWarningTime = System.currentTimeMillis();

    		// Example: after a shown toast, calls at 1000, 2000 and 4000 ms each come less than
    		// 2500 ms after the call before, so none of them shows anything.
    		if(currentNoBackWarningTime - lastNoBackWarningTime > 2500)
    		{
		        gameInstance.runOnUiThread(new Runnable() {
		        	public void run()
		        	{
		        		noBackToast = Toast.makeText(gameInstance, msg, Toast.LENGTH_SHORT);
		        		noBackToast.setGravity(Gravity.BOTTOM, 0, 0);
		        		noBackToast.show();
		        	}
		        });
    		}

    		lastNoBackWarningTime = System.currentTimeMillis();
        }
    }
    
    /**
     * Types above 10 become 0. For any vt other than YOUKU_VIDEO_TYPE the url is opened with
     * ACTION_VIEW; YOUKU_VIDEO_TYPE opens VideoViewGameSpecific with a 3gp stream URL built from
     * url as the video id. videoType keeps vt so isVideoCompleted asks the matching player.
     */
    public static void OpenVideoPlayer(String url, int type, int vt) {   
    	if (type > 10) type = 0;
    	try
    	{
        	videoType = vt;
            Activity context = (Activity) SUtils.getContext();
            Intent i;

        	if(vt != YOUKU_VIDEO_TYPE)
        	{
	            Intent toLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	
	            // Verify it resolves
	            PackageManager packageManager = context.getPackageManager();
	            List<ResolveInfo> activities = packageManager.queryIntentActivities(toLaunch,
	                                                      PackageManager.MATCH_DEFAULT_ONLY);
	            // When no activity resolves url, it is treated as a YouTube video id, e.g.
	            // "abc123" becomes the watch URL with v=abc123.
	            boolean unhandled = activities.size() == 0;
	
	            // Nothing handles the link directly, so open it as a YouTube video
	            if (unhandled)
	            {
	                toLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + url));
	            }
	
	            OpenYouTubePlayerActivity.setVideoCompleted(true);
	            context.startActivity(toLaunch);
        	}
        	else
        	{
        		i = new Intent();
    	        i.setClassName(context.getPackageName(), context.getPackageName() + ".VideoViewGameSpecific");
    	        String videoPlayerURL = "http://m.youku.com/smartphone/pvs?vid=" + url + "&format=3gphd";
    	        i.putExtra("video_name", videoPlayerURL);
    	        i.putExtra("language", type);
    	        i.putExtra("enableOrientation", true);
    	        context.startActivity(i);
        	}

    	} 
    	catch (Exception e)
    	{
    	    e.printStackTrace();
    	}
    	
	}

	/**
	 * Stores every call state in callState for onResume; listening starts in onCreate and stops in
	 * releaseSensors.
	 */
	private PhoneStateListener phoneListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {

			case TelephonyManager.CALL_STATE_RINGING:
				{
					String callStateString = "Ringing (" + incomingNumber + ")";
					break;
				}

			}

			callState = state;
			
			super.onCallStateChanged(state, incomingNumber);
		}

	};
	
	/**
	 * Languages above 10 become 0 and are stored in the static AdServer.language before the banner
	 * is shown in adContainer.
	 */
	public static void showAds(int lang) {
		if (lang > 10) lang = 0;
		AdServer.language = lang;
        adServer.showBanner(adContainer);
	}
	
	public static void hideAds() {
		adServer.hideBanner(adContainer);
	}
	
	public static void loadFreeCash(int lang) {
		if (lang > 10) lang = 0;
		AdServer.language = lang;
		adServer.loadFreeCash();
	}
	
	/**
	 * device 1 selects the alternate overlay and any other value the main one. Both views must
	 * exist even though only one changes, and loadingShown is set at once while the view changes
	 * later on the UI thread.
	 */
	public static void showloading(int device) {
        if(SUtils.getContext() == null)
        	return;
		if(loadingView == null)
			return;
		if(loadingViewAlt == null)
			return;

		loadingShown = true;
		final int loadingIndex = device;
		SUtils.runOnUiThread(new Runnable() {
			public void run() {
				switch(loadingIndex) {
				case 1:
					loadingViewAlt.setGravity(Gravity.CENTER);
					loadingViewAlt.setVisibility(View.VISIBLE);
					break;
				default:
					loadingView.setGravity(Gravity.CENTER);
					loadingView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	
	
	public static void hideloading(int device) {
        if(SUtils.getContext() == null)
        	return;
		if(loadingView == null)
			return;
		if(loadingViewAlt == null)
			return;
		
		loadingShown = false;
		final int loadingIndex = device;
		SUtils.runOnUiThread(new Runnable() {
			public void run() {
				switch(loadingIndex) {
				case 1:
					loadingViewAlt.setVisibility(View.GONE);
					break;
				default:
					loadingView.setVisibility(View.GONE);
					break;
				}
			}
		});
	}
	
	/**
	 * Nonzero enables Wi-Fi and 0 disables it; nothing happens while wifiManager is null, which is
	 * between onStop and the next onResume or during an off-hook call.
	 */
	public static void enableWifi(int wifi)
	{
		try
		{
			if (wifiManager != null)
			{
				if(wifi != 0) { 
					wifiManager.setWifiEnabled(true);
	            } else { 
	            	wifiManager.setWifiEnabled(false);
	            }
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Called from onDestroy; unregisters the sensor listener, stops call-state updates and drops
	 * wifiManager.
	 */
	private void releaseSensors()
	{
		if (sensorManager != null)
		{
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
		wifiManager = null;
		try
		{
			if (telephonyManager != null)
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Returns 1 when Wi-Fi is enabled, 0 otherwise.
	 */
	public static int isWifiEnabled() {
		// wifiManager is null while the game is stopped or was resumed during a call.
		WifiManager wifi = wifiManager != null ? wifiManager : (WifiManager) gameInstance.getSystemService(Context.WIFI_SERVICE);
		return wifi.isWifiEnabled() ? 1 : 0;
	}
	
	public static int isFBDialogRunning() {
		return fbDialogRunning ? 1 : 0;
	}
	
	public static int isIGPRunning() {
		return IGPFreemiumActivity.isRunning ? 1 : 0;
	}	
	
	/**
	 * Inverted: 0 while SplashScreenActivity.isActive is true, 1 otherwise.
	 */
	public static int isWelcomeScreenPaused() {
		return SplashScreenActivity.isActive ? 0 : 1;
	}	
	
	public static void showFreeCash() {
		if (adServer.freeCashReady)
			adServer.showFreeCash();
	}
	
	public static boolean checkFreeCashReady() {
		return adServer.freeCashReady;
	}
	
	public static void showInterstitial() {
		adServer.showInterstitial();
	}
	
	/**
	 * Returns true only when the lock changes: it is acquired when on is true and it is not held,
	 * and released when on is false, it is held and screenWakeHeld is false.
	 */
	public static boolean keepScreenOn(boolean on) {
		if (on && !wakeLock.isHeld())
		{
			if (wakeLock != null)
			{
				wakeLock.acquire();
				return true;
			}
		}
		else if (!on && wakeLock.isHeld())
		{
			if (wakeLock != null && !screenWakeHeld)
			{
				wakeLock.release();
				return true;
			}
		}
		return false;
	}
	
	public static void DownloadOfflineWS(String msg) {
        SplashScreenActivity.downloadWS(msg);
	}
	
	public static void DeleteOfflineWS(String msg) {
        SplashScreenActivity.deleteWS(msg);
	}
	
	public static void ShowOfflineWS(String msg) {
        SplashScreenActivity.showLocalWS(msg);
	}
	
	public static int IsOfflineWSDownloaded(String msg) {
		return SplashScreenActivity.isWSReady(msg);
	}
	
	/**
	 * Creates the fixed data folder, then copies each file from the "extract" assets folder into
	 * the SD folder, skipping names already there, so existing files are never overwritten. A
	 * failed copy only skips that file.
	 */
	public static void ExtractAssets()
	{
		AssetManager mgr = gameInstance.getResources().getAssets();
		File dataDir = new File("/mnt/sdcard/Android/data/com.solsatra.android.ANMP.GloftEPHM/files");
		dataDir.mkdirs();

	    String[] filelist = null;
	    try {
	        filelist = mgr.list("extract");
	    } catch (Exception e) {
	    }
	    for (int i = 0; i < filelist.length; i++) {
	        if (!FileExists(getSDFolder() + "/" + filelist[i])) {
	            InputStream in = null;
	            OutputStream out = null;
	            try {
	                in = mgr.open("extract/" + filelist[i]);
	                out = new FileOutputStream(getSDFolder() + "/" + filelist[i]);
	                copyFile(in, out);
	                in.close();
	                in = null;
	                out.flush();
	                out.close();
	                // Setting the streams to null after a normal close keeps the finally block
	                // from closing them again.
	                out = null;
	            } catch(Exception e) {
	            } finally {
	                try {
	                    if (in != null) in.close();
	                    if (out != null) out.close();
	                } catch(Exception e) {
	                }
	            }
	        }
	    }
	}
	
	private static boolean FileExists(String path)
	{
	    try {
	        File file = new File(path);
	        if (file.exists()) return true;
	    }
	    catch(Exception e) {}
	    return false;
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller owns both.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
	
	/**
	 * Returns 0 when storage is mounted read-write or read-only and 1 for any other state.
	 */
	private static int hasSDCard() {
		String status = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) ? 0 : 1;
	}
	
	/**
	 * Returns 1 when the lower-case model contains any of the four listed substrings, otherwise 0.
	 */
	public static int DisablePlaylist() {
		boolean used = modelLower.indexOf("sgh-t959") != -1 || modelLower.indexOf("gt-i9000") != -1 || modelLower.indexOf("sc-02b") != -1 || modelLower.indexOf("shw-m110s") != -1;
		return used ? 1 : 0;
	}
	
	/**
	 * Current music volume as a fraction of its maximum, e.g. 9 of 15 gives 0.6.
	 */
	public static float getMasterVolume() {
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * value is scaled by the maximum and truncated: 0.5 × 15 = 7.5 sets 7; flags 0 show no volume
	 * UI.
	 */
	public static void setMasterVolume(float value) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * value), 0);
	}
	
	/**
	 * Asks the player chosen by the last OpenVideoPlayer call, through the videoType it stored.
	 */
	public static boolean isVideoCompleted() {
		return videoType == YOUKU_VIDEO_TYPE ? VideoViewGameSpecific.isVideoCompleted() : OpenYouTubePlayerActivity.isVideoCompleted();
	}

	private static boolean getIsTablet() {
		return false;
	}
	
	/**
	 * Opens the system chooser for a plain-text share with a fixed subject and body.
	 */
	public static void launchShare() {
        Intent sendIntent = new Intent(); 
        sendIntent.setAction(Intent.ACTION_SEND); 
        sendIntent.setType("text/plain"); 
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here"); 
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body"); 
    	
    	GameRenderer.context.startActivity(Intent.createChooser(sendIntent, "Share via"));
	}
	
	/**
	 * Ignored while igpState is 1; lang is clamped to 0 to 10, igpState is set and native sound is
	 * suspended before the activity starts. With getManufacture code 5 the activity is kept out of
	 * the recents list.
	 */
	public static void launchIGP(int lang) {
		if(igpState == 1)
			return;
		
		if (lang > 10) lang = 0;
		if (lang < 0) lang = 0;

        igpLanguage = lang;		

    	Intent i = new Intent(GameRenderer.context, IGPFreemiumActivity.class);
        if(getManufacture() == 5) 
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	i.putExtra("language", lang);
    	i.putExtra("isPortrait", false);
        igpState = 1;
        nativeSuspendSound();
    	GameRenderer.context.startActivity(i);
	}
	
	/**
	 * Ignored while welcomeState is 1; lang is clamped to 0 to 10 and both state flags are set
	 * before the activity starts.
	 */
	public static void launchWelcomeScr(int lang) {
		if(welcomeState == 1)
			return;

		if (lang > 10) lang = 0;
		if (lang < 0) lang = 0;

        welcomeLanguage = lang;		

    	Intent i = new Intent(GameRenderer.context, SplashScreenActivity.class);
    	i.putExtra("language", lang);
        welcomeState = 1;
        welcomeShown = 1;
    	GameRenderer.context.startActivity(i);
	}
	
	/**
	 * The device id is tried first, then the Wi-Fi MAC address, then ANDROID_ID, each only while
	 * the result is still null; an exception stops the chain. The id is upper-cased and
	 * Base64-encoded into opref, path is appended as given, and the URL opens in the browser.
	 */
	public static void launchCustomerSupport(int type, String path) {
        String devId = null;

        try
        {
            if(devId == null)
            	devId = Device.getDeviceId( );
            if(devId == null)
            {
				WifiManager wm = (WifiManager) gameInstance.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wm.getConnectionInfo();
				devId = info.getMacAddress();
            }
            if(devId == null)
                devId = Settings.Secure.getString(gameInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception ex)
        {
        }

        String gameCode ="EPHM";
        String url = "http://ads.studio.example/redir/?from=" + gameCode + "&op=ANMP";
        url+= "&ctg=SUPPORT";
        url+= "&opref="+Base64Coder.encodeString(devId.toUpperCase());
        url+= "&extra_4=" + path;
        openBrowser(url);
	}

	/**
	 * Back while a loading overlay is shown is ignored. Volume, camera and search keys return
	 * false, so the system handles them and volume goes to the music stream chosen in onCreate.
	 * Other keys go to native code and are consumed; Menu also starts tracking so onKeyLongPress
	 * can fire.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		if (keyCode != KeyEvent.KEYCODE_BACK || !loadingShown)
		{
			lastKeyCode = keyCode;
			keyDownFlag = true;
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				keyPressed = true;
			if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_CAMERA && keyCode != KeyEvent.KEYCODE_SEARCH)
			{
				if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
					event.startTracking();
				nativeOnKeyDown(keyCode);
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The Back release that ends a loading overlay clears loadingShown and is not forwarded.
		if (keyCode==KeyEvent.KEYCODE_BACK && loadingShown) {
			loadingShown = false;		
			return false;
		}

		// Report the release of the key that was pressed last
		if(lastKeyCode != keyCode)
			keyCode = lastKeyCode;

		// Example: press A, press B, release A: the release is reported as B and clears
		// keyDownFlag, so the later release of B sends nothing.
		if(keyDownFlag)
		{
			keyDownFlag = false;
			if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_CAMERA) || (keyCode == KeyEvent.KEYCODE_SEARCH))
			{

			}
			else
			{
				nativeOnKeyUp(keyCode);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		// Consumes long presses except with getManufacture code 11 and for volume, camera and
		// search keys.
		return getManufacture() != 11 && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_CAMERA && keyCode != KeyEvent.KEYCODE_SEARCH;
	}

	/**
	 * Joins with colons the number getProductID parses, the number getGGI parses, the version
	 * getVersion returns, the platform and the store label.
	 */
	public static String getClientID() {
		return  "1693"+":"+
				"53330"+":"+
				"1.1.1"+":"+
				"android"+":"+
				"googleplay";
	}

	public static int getProductID() {
		return Integer.parseInt("1693");
	}

	String warningMessage;
	
	/**
	 * Tells AdServer first, then finishes the activity directly without calling super.
	 */
	@Override
	public void onBackPressed()
    {
    	AdServer.onBackPressed();
    	this.finish();
    }

	/**
	 * Builds the whole game screen: device strings, window flags, GL view and ad container,
	 * loading overlays, native library, telephony, wake lock, billing, push and tracking setup,
	 * then the shared input and date dialogs.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

        SUtils.setContext( this );

		// Close this instance when it was started from Facebook or the launcher while the task already exists
		if (!isTaskRoot())
		{
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intentAction != null && 
					(intentAction.contains("com.facebook.application") 
							|| intentAction.equals(Intent.ACTION_MAIN)))
			{
			    finish();
	            return;
			}
		}
		
		super.onCreate(savedInstanceState);

        GameRenderer.displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        GameRenderer.displayHeight = this.getWindowManager().getDefaultDisplay().getHeight();
          
        // Both scales come out 1.0, because displayWidth and displayHeight were just read from the
        // same display.
        GameRenderer.scaleX = (double)this.getWindowManager().getDefaultDisplay().getWidth() / (double)GameRenderer.displayWidth;
        GameRenderer.scaleY = (double)this.getWindowManager().getDefaultDisplay().getHeight() / (double)GameRenderer.displayHeight;
        
        // Must be filled before getManufacture and the other model checks run, or they see empty
        // strings.
        manufacturerLower = android.os.Build.MANUFACTURER.toLowerCase();
        modelLower = android.os.Build.MODEL.toLowerCase(); 
        productLower = android.os.Build.PRODUCT.toLowerCase();
        
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		// Window features must be requested before content is added, and setContentView comes
		// later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Game.gameInstance = this;
		
		versionName = getVersionName(Game.gameInstance, getClass());
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
          
        // setting OpenGL params
        glView = new GameGLSurfaceView(this);
        ((GameGLSurfaceView) glView).initialized = false;

   		IntentFilter intentFilter = new IntentFilter();
   		intentFilter.addAction("android.intent.action.SCREEN_OFF");
   		intentFilter.addAction("android.intent.action.SCREEN_ON");
   		intentFilter.addAction("android.intent.action.USER_PRESENT");
   		// The early finish above returns before this registration, which is why onDestroy
   		// tolerates IllegalArgumentException from unregisterReceiver.
   		registerReceiver(screenReceiver, intentFilter);
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int newOrientation) {
                // Forwards only when autoOrientation is on and the angle differs from the last one
                // sent.
                if (autoOrientation && newOrientation != orientation) {
                    orientation = newOrientation;
                    nativeOnChangeOrientation(newOrientation);
                }
            }
        };

		// The AdServer arguments depend on GameRenderer.screenWidth and screenHeight. Example:
		// 800x480 passes the first test and is at most 854 wide, so it gets (5, -1); 1280x720
		// matches height 720 and is wider than 854, so (3, -1). 1024x600 is excluded by the last
		// clause and matches no case below, so it gets (3, -2).
		if(((GameRenderer.screenWidth < 1024 && GameRenderer.screenHeight < 580) ||
		    GameRenderer.screenWidth == 1184 || GameRenderer.screenHeight == 720 || GameRenderer.screenHeight == 768 || GameRenderer.screenHeight == 800 || GameRenderer.screenHeight == 600) &&
		  !(GameRenderer.screenWidth == 600 && GameRenderer.screenHeight == 1024) && !(GameRenderer.screenWidth == 1024 && GameRenderer.screenHeight == 600))
		{
			if (GameRenderer.screenWidth > 854)
				adServer = new AdServer(this, 3, -1);
			else
				adServer = new AdServer(this, 5, -1);
		}
		else
		{
			if (GameRenderer.screenWidth == 752 && GameRenderer.screenHeight == 1280 || GameRenderer.screenWidth == 1280 && GameRenderer.screenHeight == 752)
				adServer = new AdServer(this, 3, -3);
			else if (GameRenderer.screenWidth == 1080 && GameRenderer.screenHeight == 1920 || GameRenderer.screenWidth == 1920 && GameRenderer.screenHeight == 1080)
                adServer = new AdServer(this, 3, -1);
            else if (GameRenderer.screenWidth == 1080 && GameRenderer.screenHeight > 1600 || GameRenderer.screenHeight == 1080 && GameRenderer.screenWidth > 1600 ||
						GameRenderer.screenWidth == 640 && GameRenderer.screenHeight == 960 || GameRenderer.screenWidth == 960 && GameRenderer.screenHeight == 640)
				adServer = new AdServer(this, 5, -1);
			else
				adServer = new AdServer(this, 3, -2);
		}
		adContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// glView fills adContainer, which becomes the content view before the ad server attaches;
		// the loading overlays are then added on top.
		adContainer.addView(glView,params);
		setContentView(adContainer);
		adServer.attachTo(adContainer);

        Activity act = (Activity) SUtils.getContext();
        LayoutInflater inflater = act.getLayoutInflater();

        loadingView = (LinearLayout) inflater.inflate(R.layout.ah_loading_gl, null);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		if (loadingView != null)
		{
			act.addContentView(loadingView, lp);
			loadingView.setGravity(Gravity.CENTER);
			// The main loading overlay starts visible and the alternate one hidden.
			loadingView.setVisibility(View.VISIBLE);
		}

        loadingViewAlt = (LinearLayout) inflater.inflate(R.layout.loading_alt_gl, null);

		if (loadingViewAlt != null)
		{
			act.addContentView(loadingViewAlt, lp);
			loadingViewAlt.setGravity(Gravity.CENTER);
			loadingViewAlt.setVisibility(View.GONE);
		}
		
        // The library must be loaded before PortingJNI.Init and before any native call below, such
        // as nativeGetInfo.
        if (!libraryLoaded) { System.loadLibrary("epic"); libraryLoaded = true; }
        PortingJNI.Init(this);
        
        addContentViewOfAndroidLogo();

		Locale current = Locale.getDefault();
		String countryISO = current.getCountry();
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		String simOperator = telephonyManager.getDeviceId();
		String line1 = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
		String id = android.os.Build.VERSION.RELEASE;
		// Arguments are positional: country, OS release, telephony device id, then
		// manufacturer_model.
		nativeGetInfo(countryISO, id, simOperator, line1);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		PowerManager powerManager = (PowerManager) gameInstance.getSystemService(Context.POWER_SERVICE);
		// Created here but not acquired; keepScreenOn decides when it is held.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Game");


        InAppBilling.init(this);

        C2DMAndroidUtils.Init(this);

        SendInfo.setContext(Game.gameInstance);

        keyguardManager = (KeyguardManager) gameInstance.getSystemService(KEYGUARD_SERVICE);

        if(SUtils.getContext() == null)
        	SUtils.setContext(this);

        Tracking.init();

        alertBuilder = new AlertDialog.Builder(this);
	    inputField = new EditText(this);
	    // Non-cancelable, so touches outside do not close prompts; Back is handled by the key
	    // listener InputPopup installs.
	    alertBuilder.setCancelable(false);
           
	    Calendar c = Calendar.getInstance();
	    year = c.get(Calendar.YEAR);
	    month = c.get(Calendar.MONTH);
	    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
	                    
	    // Rejects a date later than the one captured above by comparing year, then month, then
	    // day; a valid date goes to nativeDate as day, month + 1 and year, because Calendar months
	    // are zero-based. Example: in the captured year, month index 5 after a captured month
	    // index 4 is rejected and nothing is sent. dateInvalid is reset afterwards.
	    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

           public void onDateSet(DatePicker view, int _year, int _month, int _dayOfMonth) {
             if (_year > year) {
                 dateInvalid = true;
             } else if (_year == year) {
                 if (_month > month) {
                     dateInvalid = true;
                 } else if (_month == month) {
                     if (_dayOfMonth > dayOfMonth) {
                         dateInvalid = true;
                     }
                 }
             }
             if (!dateInvalid) {
                 nativeDate(_dayOfMonth, _month+1, _year);
             }
             
             dateInvalid = false;
           }
    };
    
    dateCancelListener = new DialogInterface.OnClickListener() {

       @Override
       public void onClick(DialogInterface dialog, int which) {
           dateInvalid = true;
       }
    };
   
   datePicker = new DatePickerDialog(this, 0 , listener, year, month, dayOfMonth);
   datePicker.setCancelable(false);

	try {
        // Major version from the Facebook app's versionName: "3.4.1" gives "3." and then "3", and
        // "15.0" gives 15; if the app is missing, the exception leaves 0.
        PackageInfo fbInfo = getPackageManager().getPackageInfo("com.facebook.katana", 0);
        if (fbInfo.versionName != null) {
            String vn = fbInfo.versionName.substring(0,2);
            if (vn.contains(".")) vn = vn.substring(0,1);
            facebookMajorVersion = Integer.parseInt(vn);
        }
    } catch (Exception ex) {
        
    }

	}

    /**
     * Notifies the ad server, then starts the installer or intro video if needed, and otherwise
     * starts the game once and begins analytics tracking.
     */
    @Override
	protected void onStart()
	{
  		adServer.onStart();

        super.onStart();

        // When the installer or intro video starts, the rest is skipped; their results come back
        // through onActivityResult.
        if(launchInstallerIfNeeded() || playIntroVideoIfNeeded())
            return;

        // sbStarted is static, so startGame runs once per process.
        if (!GameInstaller.sbStarted) {
            GameInstaller.sbStarted = true;
            GameInstaller.startGame();
        }
        GoogleAnalyticsTracker.activityStart(this);
        GoogleAnalyticsTracker.Init(getApplicationContext());
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        // While the logo shows, 0, ActivityInfo's landscape value, is requested between two 100 ms
        // sleeps on the UI thread.
        if (logoShowing)
        {
            try { Thread.sleep(100); } catch (Exception e) {}
            setRequestedOrientation(0);
            try { Thread.sleep(100); } catch (Exception e) {}
        }

        // Each wrapper is constructed and then has its nativeInit called, once per process.
        if (!sdkInitialized)
        {
            platform = new PlatformAndroid(this);
            PlatformAndroid.nativeInit();
            facebookSocialLib = new FacebookAndroidGLSocialLib(this, this);
            FacebookAndroidGLSocialLib.nativeInit();
            new com.solsatra.GLSocialLib.weiyouxi.SinaWeiboAndroidGLSocialLib(this);
            com.solsatra.GLSocialLib.weiyouxi.SinaWeiboAndroidGLSocialLib.nativeInit();
            weiboSocialLib = new com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib(this, this);
            com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib.nativeInit();
            new GameAPIAndroidGLSocialLib(this, adContainer);
            GameAPIAndroidGLSocialLib.nativeInit();
            new RenrenAndroidGLSocialLib(this);
            RenrenAndroidGLSocialLib.nativeInit();
            sdkInitialized = true;
        }
        GameAPIAndroidGLSocialLib.instance.onResume();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Registered on every resume and unregistered in onStop, so readings flow only while the
        // activity is started.
        sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER | SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_GAME);
        orientationListener.enable();

        appPaused = false;
        SUtils.setContext(this);
        adServer.onResume();
        super.onResume();

        // Reward items go to nativeIGPRetrieveRewardItems; messages are shown as
        // "title:\nmessage", or the message alone when the title is empty, through noBackWarning
        // and its 2.5 s throttle.
        IGPFreemiumActivity.retrieveItems(igpLanguage, "EPHM", new IGPListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onRewardItems(int success, String username, int itemId, int amount, String receipt, String txnid) {
                nativeIGPRetrieveRewardItems(success, username, itemId, amount, receipt, txnid);
            }

            @Override
            public void onMessage(String title, String message) {
                if (title.length() > 0)
                    warningMessage = title + ":\n" + message;
                else
                    warningMessage = message;
                noBackWarning(warningMessage);
            }
        });

        glView.onResume();

        // Skipped while a call is off-hook; otherwise wifiManager is fetched again, a GC is
        // requested, and launch tracking is sent once per process after the installer has started.
        if (callState != TelephonyManager.CALL_STATE_OFFHOOK)
        {
            if (wifiManager == null)
                wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            gcPending = false;
            System.gc();
            if (GameInstaller.sbStarted && !trackingLaunched)
            {
                Tracking.onLaunchGame(3);
                Tracking.onLaunchGame(2);
                trackingLaunched = true;
            }
        }
    }

    @Override
    protected void onPause()
    {
        appPaused = true;
        // Blocks the UI thread in 10 ms steps until native code reports it can be interrupted.
        while (nativeCanInterrupt() == 0)
        {
            try { Thread.sleep(10); } catch (Exception e) {}
        }
        adServer.onPause();
        super.onPause();
        glView.onPause();
        // Sound is suspended here only while a NetworkError dialog is open.
        if (dialogShowing)
            nativeSuspendSound();
        if (logoShowing)
        {
            try { Thread.sleep(100); } catch (Exception e) {}
            setRequestedOrientation(0);
            try { Thread.sleep(100); } catch (Exception e) {}
        }
    }

    @Override
    protected void onStop()
    {
        // Sensors are unregistered here rather than in onPause, and wifiManager is dropped so
        // isWifiEnabled falls back to a fresh lookup.
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        orientationListener.disable();
        wifiManager = null;
        adServer.onStop();
        super.onStop();
        GoogleAnalyticsTracker.activityStop(this);
    }

    @Override
    protected void onDestroy()
    {
        // Throws IllegalArgumentException when onCreate finished early and never registered the
        // receiver.
        try
        {
            unregisterReceiver(screenReceiver);
        }
        catch (IllegalArgumentException e)
        {
        }
        releaseSensors();
        phoneListener = null;
        adServer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the installer: result 2 finishes the activity, 1 continues, and any other
        // result exits the game.
        if (requestCode == 100 && resultCode == 2)
            finish();
        else if (requestCode == 100 && resultCode != 1)
            Exit();
        // Other request codes are routed to the social library that started them.
        if (requestCode == 64206)
            FacebookAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib.LOGIN_REQUEST_CODE)
            weiboSocialLib.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= GameAPIAndroidGLSocialLib.ACHIEVEMENT_REQUEST_CODE && requestCode <= GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE)
            GameAPIAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RenrenAndroidGLSocialLib.REQUEST_CODE)
            RenrenAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only forwards to push handling; the activity's own intent is not replaced.
        C2DMAndroidUtils.onNewIntent(intent);
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning false keeps the system search UI from opening.
        return false;
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy)
    {
        // Only high or medium accuracy enables forwarding; any lower status disables it.
        if (accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH && accuracy != SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
            sensorAccurate = false;
        else
            sensorAccurate = true;
    }

    @Override
    public void onSensorChanged(int sensor, float[] values)
    {
        // Readings are forwarded as raw values[0..2] for the accelerometer or orientation id and
        // dropped while sensorAccurate is false.
        synchronized (this)
        {
            if (sensor == SensorManager.SENSOR_ACCELEROMETER && sensorAccurate)
                nativeAccelerator(values[0], values[1], values[2]);
            else if (sensor == SensorManager.SENSOR_ORIENTATION && sensorAccurate)
                nativeOrientation(values[0], values[1], values[2]);
        }
    }
    
    private boolean launchInstallerIfNeeded()
    {
    	// Starts the installer for request 100 when the game has not started; returns false if the
    	// launch throws, so onStart goes on.
    	if(!GameInstaller.sbStarted)
        {
            try
            {
                Intent i = new Intent();
                i.setClassName(getPackageName(), getPackageName() + ".installer.GameInstaller");
                startActivityForResult(i, 100);

                return true;
            }
            catch(Exception ex)
            {
            }
        }

    	return false;
    }
    
    private boolean playIntroVideoIfNeeded()
    {
    	// The preference defaults to true and is cleared before launching, so the intro is tried
    	// at most once even if the launch fails; it uses request 200.
    	if(SUtils.getPreferenceBoolean("shouldPlayVideo", true, "SHOULD_PLAY_VIDEO") && MyVideoView.isVideoCompleted() == 0)
    	{
            SUtils.setPreference("shouldPlayVideo", false, "SHOULD_PLAY_VIDEO");
            try
            {
	            Intent i = new Intent();
	            i.setClassName(getPackageName(), getPackageName() + ".MyVideoView");
	            String videoPlayerURL = "android.resource://com.solsatra.android.ANMP.GloftEPHM/raw/intro_zoo";
	            i.putExtra("video_name", videoPlayerURL);
	            startActivityForResult(i, 200);
	            return true;
            }
            catch(Exception ex)
            {
            }
    	}

    	return false;
    }
    
    public static int getMyCountryCode() {

		int n = 0;
        
        StringBuilder builder = new StringBuilder();
        String resultCC="";
        BufferedReader in = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet();
            request.setURI(new URI("http://confirm.studio.example/online/whatismycountry.php"));
            HttpResponse response = client.execute(request);
            in = new BufferedReader (new InputStreamReader(response.getEntity().getContent()));
            String line = "";
			while ((line = in.readLine()) != null) {
                builder.append(line + "\n");
            }
			in.close();
        	String webOutput = builder.toString();
        	String[] arrOutput = webOutput.split("\n");
			Pattern p = Pattern.compile("\\d+");
	        // Takes the third response line and joins every digit run in it: "<b>code 33</b>"
	        // gives "33" and then 33. A missing line, no digits or a network error returns 0.
	        Matcher m = p.matcher(arrOutput[2]);
	        while (m.find()) {
	        	resultCC+=m.group();
	        }
	        n = Integer.valueOf(resultCC);
        } catch(Exception e) {
        	e.printStackTrace();
        } finally {
        	if(in != null) {
        		try {
        			in.close();
        			} catch(IOException e) {
        				e.printStackTrace();
        			}
        		}
        	}

        return n;
    }


    public static void launchGameReview(int value, int languageId)
    {

    	String language = "en";
    	switch(languageId)
        {
    	    case 0:
    	        language = "en";
    	        break;
            case 1:
                language = "fr";
                break;
    	    case 2:
    	        language = "de";
    	        break;
            case 3:
                language = "it";
                break;
    	    case 4:
		        language = "es";
		        break;
		    case 5:
		        language = "pt";
		        break;
		    case 6:
		        language = "kr";
		        break;
		    case 7:
		        language = "ja";
		        break;
		    case 8:
		        language = "br";
		        break;
		    case 9:
		        language = "ru";
		        break;
            case 10:
                language = "tr";
                break;
        }

        String urlToOpen = "";
    	// value 2 opens the other game's URL, 0 the update URL, and any other value the review
    	// URL, each with the language code mapped above.
    	if(value == 2)
    	{
    		urlToOpen = getIceAgeURL(language);
    	}
    	else if(value == 0)
    	{
    		urlToOpen = getGameReviewURL(language, true);
    	}
    	else
    	{
    		urlToOpen = getGameReviewURL(language, false);
    	}
		openBrowser(urlToOpen);
    }

	public static void openBrowser(String url) {
		try {

			// A null or empty url is ignored and a failed launch is only printed.
			if (url != null && url.length() > 0) {
			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				GameRenderer.context.startActivity(intent);
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
    
    
    public static String getGameReviewURL(String language, boolean isFromUpdate)
    {
    	String paramFrom = "from=EPHM";
        String paramOp = "&op=ANMP";

        String devModel =  android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
        devModel = devModel.replaceAll(" ","");
        String devFw = android.os.Build.VERSION.RELEASE;
        String imei = Device.getDeviceId();
        String devCC = Locale.getDefault().getCountry();
        String gv = getVersion();
        String paramGameCode = "&game=EPHM";
        String paramAdType = "";
        String paramVer = "&ver=" + gv;
        String paramLang = "&lg=" + language;
        String paramCountry = "&country="+devCC;
        String paramDevModel = "&d="+devModel;
        String paramDevFw = "&f="+devFw;          
        String paramUDID = "&udid="+imei;
        
        String domain = "http://ads.studio.example/redir/?";        

        // The update form sends ctg=UPDATE without the t parameter; the review form adds t=review
        // and puts the game code after op.
        if(isFromUpdate)
        {
        	paramAdType = "&ctg=UPDATE";
        	domain += paramFrom + paramGameCode + paramOp + paramAdType;
        }
        else
        {
        	paramAdType = "&ctg=GAME_REVIEW";
        	String paramGame = "&t=review";
        	domain += paramFrom + paramOp + paramGame + paramGameCode + paramAdType;
        }

        domain += paramVer + paramLang + paramCountry + paramDevModel + paramDevFw + paramUDID;
        
		return domain;
    }
    
    public static String getIGPCode()
    {
    	return "EPHM";
    }
 
    public static String getVersion()
    {
    	return "1.1.1";
    }
 
    public static String getIceAgeURL(String language)
    {
		String gc = "IAHM";
		if("53330".equals("53669"))
			gc = "IAAS";
		else if("53330".equals("53671"))
			gc = "IAHP";
		else if("53330".equals("53700"))
			gc = "IASS";
		
		String paramFrom = "from=EPHM";
	    String paramGame = "&game=" + gc;
	    String paramOp = "&op=ANMP";
	    
	    String devModel =  android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
	    devModel = devModel.replaceAll(" ","");
	    String devFw = android.os.Build.VERSION.RELEASE;
	    String imei = Device.getDeviceId();
	    String devCC = Locale.getDefault().getCountry();
		String gv = getVersion();
	    String paramVer = "&ver=" + gv;
	    String paramLang = "&lg=" + language;
	    String paramCountry = "&country="+devCC;
	    String paramDevModel = "&d="+devModel;
	    String paramDevFw = "&f="+devFw;          
	    String paramUDID = "&udid="+imei;
	     
	    // Same device and version parameters as getGameReviewURL, but with gc as the game code and
	    // no ctg.
	    String domain = "http://ads.studio.example/redir/?" + paramFrom + paramGame + paramOp;                                
	    domain += paramVer + paramLang + paramCountry + paramDevModel + paramDevFw + paramUDID;  
	     
	    return domain;
    }
    
    public static int isConnected() {
    	int cond = 0;
    	try {
	    	ConnectivityManager manager = (ConnectivityManager) gameInstance.getSystemService (Context.CONNECTIVITY_SERVICE);
	    	// Returns 1 when an active network exists and is connected or connecting; no network
	    	// or an exception gives 0.
	    	cond = manager.getActiveNetworkInfo() == null ? 0 : manager.getActiveNetworkInfo().isConnectedOrConnecting() ? 1 : 0;
    	} catch (Exception ex) {

        }
    	return cond;
    }
    
    public static String getOBBFolder()
    {
    	// The empty result makes BuildArkFileList skip its second folder scan.
    	return "";
    }
}
