/*
 * Checks under Robolectric what happens when Game is launched from the launcher. On a first start
 * the installer runs, then the intro video, and the game resumes with its views and native init
 * calls in place. A later process start skips the intro, and Game reacts to the installer's result
 * code. Each test begins from Harness.newProcess(), so static fields left by an earlier test
 * cannot make a launch look like a repeat start.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {
    @Before
    public void setUp() {
        // Without this reset, test order would matter: for example, MyVideoView.videoCompleted
        // left true by the first test could change what the next launch does.
        Harness.newProcess();
    }

    @Test
    public void firstStartInstallsPlaysTheIntroAndResumesTheGame() throws Exception {
        Game game = Harness.launch().get();

        // Harness.started holds the short class names of the activities Game started for a result,
        // in the order they ran, so this also checks that the installer comes before the video.
        assertEquals(Arrays.asList(".installer.GameInstaller", ".MyVideoView"), Harness.started);
        assertTrue(ReflectionHelpers.<Boolean>getField(game, "mResumed"));
        assertSame(Game.adContainer, Game.glView.getParent());
        assertEquals(View.VISIBLE, Game.loadingView.getVisibility());
        assertEquals(View.GONE, Game.androidLogoView.getVisibility());
        // containsAll ignores order and extra log lines. The nativeGetInfo line is rebuilt from
        // what Robolectric's device reports: locale country, release, device id, then manufacturer
        // and model joined by "_".
        assertTrue(Harness.log("epic").containsAll(Arrays.asList("PortingJNI.Init(object)",
                "PlatformAndroid.nativeInit()", "FacebookAndroidGLSocialLib.nativeInit()",
                "InAppBilling.nativeInit(object)", "Game.nativeGetInfo(\"" + Locale.getDefault().getCountry()
                + "\", \"" + Build.VERSION.RELEASE + "\", \""
                + game.getSystemService(TelephonyManager.class).getDeviceId() + "\", \""
                + Build.MANUFACTURER + "_" + Build.MODEL + "\")")));
    }

    @Test
    public void theIntroIsShownOnlyOnTheFirstStart() throws Exception {
        // The full lifecycle and newProcess clear the static fields, including videoCompleted.
        // Because only the installer runs afterwards, the record that the intro was seen must be
        // kept somewhere newProcess does not reset.
        Harness.launch().pause().stop().destroy();
        Harness.newProcess();

        Harness.launch();

        assertEquals(Arrays.asList(".installer.GameInstaller"), Harness.started);
    }

    /**
     * Bypasses Harness.launch: no permissions are granted and the installer never runs. Its intent
     * is taken as started and answered directly with the given result code and no data.
     */
    private static ActivityController<Game> answerInstaller(int result) {
        ActivityController<Game> game = Robolectric.buildActivity(Game.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create().start().resume();
        Intent installer = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        shadowOf(game.get()).receiveResult(installer, result, null);
        return game;
    }

    @Test
    public void installerAnswerTwoFinishesTheGame() {
        assertTrue(answerInstaller(2).get().isFinishing());
    }

    @Test
    public void anyOtherInstallerAnswerExits() {
        // exitStatusOf traps System.exit. If Game never exits, it returns null and the comparison
        // with 0 fails.
        assertEquals(Integer.valueOf(0), Harness.exitStatusOf(new Runnable() {
            public void run() {
                answerInstaller(0);
            }
        }));
    }
}
