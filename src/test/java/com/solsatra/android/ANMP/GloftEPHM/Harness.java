package com.solsatra.android.ANMP.GloftEPHM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.solsatra.android.ANMP.GloftEPHM.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftEPHM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftEPHM.installer.GameInstaller;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric in Android's place: starts Game as a launcher would and runs what it starts.
 */
public final class Harness {
    /** The activities that the last launch ran for a result, in order. */
    public static List<String> started;

    /** Grants what the manifest asks for and starts Game with the launcher intent until it is resumed. */
    public static ActivityController<Game> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Game> game = Robolectric.buildActivity(Game.class, launch).create().start().resume();
        started = runStartedForResult(game);
        return game;
    }

    /**
     * Runs each activity the caller starts for a result to its end and hands the result back, with
     * the caller stopped meanwhile and started again after, as Android does. Returns their classes.
     */
    public static List<String> runStartedForResult(ActivityController<? extends Activity> caller) throws Exception {
        List<String> run = new ArrayList<String>();
        IntentForResult next;
        while ((next = shadowOf(caller.get()).getNextStartedActivityForResult()) != null) {
            caller.pause().stop();
            run.add(next.intent.getComponent().getShortClassName());
            Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, next.intent).setup();
            Activity child = started.get();
            if (!child.isFinishing()) // a video screen: its video is missing art, so the player reports an error
                shadowOf(find(child.getWindow().getDecorView(), VideoView.class)).getOnErrorListener()
                        .onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            started.pause().stop().destroy();
            shadowOf(caller.get()).receiveResult(next.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            if (caller.get().isFinishing())
                break;
            caller.restart().resume();
        }
        return run;
    }

    /** Forgets what an earlier start in this JVM left in static fields, as a new process would. */
    public static void newProcess() {
        GameInstaller.sbStarted = false;
        ReflectionHelpers.setStaticField(MyVideoView.class, "videoCompleted", false);
        ReflectionHelpers.setStaticField(Game.class, "sdkInitialized", false);
        ReflectionHelpers.setStaticField(Game.class, "trackingLaunched", false);
        ReflectionHelpers.setStaticField(InAppBilling.class, "initialized", false);
        InAppBilling.instance = null;
        InAppBilling.serviceState = -1;
        Game.facebookMajorVersion = 0;
        Game.facebook.a((String) null);
        ReflectionHelpers.setStaticField(com.solsatra.GLSocialLib.GameAPI.LeadearboardManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib.class, "data", null);
        InAppBilling.activeState = -1;
        for (String purchase : new String[] {"orderId", "productId", "signature", "developerPayload", "purchaseTime",
                "packageName", "receiptData"})
            ReflectionHelpers.setStaticField(InAppBilling.class, purchase, null);
        ReflectionHelpers.setStaticField(InAppBilling.class, "state", 0);
        Game.igpState = Game.welcomeState = 0;
        IGPFreemiumActivity.isRunning = SplashScreenActivity.isActive = false;
        Game.autoOrientation = true;
        Game.loadingShown = Game.dialogShowing = false;
        ReflectionHelpers.setStaticField(com.meltavex.mobile.rmsdk.core.RMConnectCenter.class, "instance", null);
        ReflectionHelpers.setStaticField(com.meltavex.mobile.rmsdk.component.share.ShareActivity.class, "sharing", false);
        ReflectionHelpers.setStaticField(com.solsatra.GLSocialLib.renren.RenrenAndroidGLSocialLib.class, "shareDialogShown", false);
        ReflectionHelpers.setStaticField(XPlayer.class, "device", null);
        AdServer.offerProvider = "";
    }

    /** The messages logged under tag. */
    public static List<String> log(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            lines.add(item.msg);
        return lines;
    }

    /** Runs what was posted to the UI thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** Runs r with System.exit trapped: the status it asked to exit with, or null when it did not. */
    public static Integer exitStatusOf(Runnable r) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {}

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            r.run();
            return null;
        } catch (ExitCalled e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }

    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view))
            return cls.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Polls done, running what other threads post to the UI thread, for up to 10 s; its last answer. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        return done.getAsBoolean();
    }
}
