/*
 * Robolectric tests of how Game forwards keys, sensor readings, screen broadcasts and lifecycle
 * changes to the native engine. Before launching Game, setUp registers an accelerometer and an
 * orientation sensor with the shadow SensorManager. Each test then feeds in events and reads the
 * resulting lines from the "epic" log through engine(). The filters under test keep state: the key
 * that went down last, the sensor accuracy last reported and the orientation last sent all decide
 * whether a later event gets through.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import static android.view.KeyEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Process;
import android.view.KeyEvent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class EngineInputTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Through its shadow, this service both injects sensor events and exposes the listeners Game
     * registered.
     */
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Both sensors are built by the shadow and added in setUp before the launch, so they are
     * present when Game starts.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor orientationSensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    private ActivityController<Game> controller;
    private Game game;

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(orientationSensor);
        controller = Harness.launch();
        game = controller.get();
    }

    private static List<String> engine(String prefix) {
        // Keeps only the engine calls whose text starts with prefix, in the order they were made.
        return Harness.log("epic").stream().filter(line -> line.startsWith(prefix)).collect(Collectors.toList());
    }

    private void press(int... codes) {
        // A negative code stands for the release of that key, so press(A, -A) is a full tap; the
        // events go through the activity in the order given.
        for (int code : codes)
            game.dispatchKeyEvent(new KeyEvent(code < 0 ? ACTION_UP : ACTION_DOWN, Math.abs(code)));
    }

    @Test
    public void keysReachTheEngineExceptVolumeCameraSearchAndBackWhileLoadingAndUpIsTheLastDown() {
        // Volume, camera and search keys, pressed and released, never reach the engine.
        press(KEYCODE_VOLUME_UP, -KEYCODE_VOLUME_UP, KEYCODE_VOLUME_DOWN, -KEYCODE_VOLUME_DOWN,
                KEYCODE_CAMERA, -KEYCODE_CAMERA, KEYCODE_SEARCH, -KEYCODE_SEARCH);
        // While the loading view is up, Back is held back from the engine as well.
        Game.showloading(0);
        press(KEYCODE_BACK, -KEYCODE_BACK);
        // Nothing so far has reached the engine.
        assertEquals(asList(), engine("Game.nativeOnKey"));

        // Two keys go down, then come up in the order they went down.
        press(KEYCODE_A, KEYCODE_B, -KEYCODE_A, -KEYCODE_B);

        // KEYCODE_A is 29 and KEYCODE_B is 30. Both downs pass, but only B's release does: a
        // release reaches the engine only for the key that went down last, so A's release, coming
        // after B went down, is dropped.
        assertEquals(asList("Game.nativeOnKeyDown(29)", "Game.nativeOnKeyDown(30)", "Game.nativeOnKeyUp(30)"),
                engine("Game.nativeOnKey"));
        KeyEvent held = new KeyEvent(ACTION_DOWN, KEYCODE_MENU);
        // A long press is claimed for Menu and refused for the volume key.
        assertTrue(game.onKeyLongPress(KEYCODE_MENU, held));
        assertFalse(game.onKeyLongPress(KEYCODE_VOLUME_UP, held));
    }

    private void send(Sensor sensor, float... values) {
        // Every event carries the same timestamp, one second in nanoseconds; the values pass
        // unchanged.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1000000000).build());
    }

    /** As the SensorManager tells its listeners. */
    private void accuracy(int accuracy) {
        // The listeners are called directly because the shadow only delivers sensor events; every
        // accuracy change is reported for the accelerometer.
        for (SensorEventListener listener : shadowOf(sensors).getListeners())
            listener.onAccuracyChanged(accelerometer, accuracy);
    }

    @Test
    public void sensorsReachTheEngineWhileTheirAccuracyIsHighOrMedium() {
        send(accelerometer, 1, 2, 3); // accuracy not known yet
        // At low accuracy the reading is dropped too.
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        send(accelerometer, 1, 2, 3);
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        // Medium accuracy lets this reading through.
        send(accelerometer, 4, 5, 6);
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        send(orientationSensor, 10, 20, 30);

        // Only the reading sent at medium accuracy arrived, with each axis negated: 4, 5, 6 became
        // -4, -5, -6.
        assertEquals(asList("Game.nativeAccelerator(-4, -5, -6)"), engine("Game.nativeAccel")); // the legacy axes
        // The orientation reading sent after high accuracy was reported is the one orientation
        // call.
        assertEquals(1, engine("Game.nativeOrientation").size());
    }

    @Test
    public void orientationChangesReachTheEngineWhileAutoOrientationIsOn() {
        // Gravity along the y axis reads as rotation 0 and is reported.
        send(accelerometer, 0, 9.8f, 0);
        Game.SetAutoOrientationOff();
        // With auto orientation off, this sideways reading is ignored.
        send(accelerometer, 9.8f, 0, 0);
        Game.SetAutoOrientationOn();
        // Back on, this reading matches the rotation the engine last heard, so no new call
        // follows.
        send(accelerometer, 0, 9.8f, 0);
        // Gravity along the x axis reads as 270 and is reported.
        send(accelerometer, 9.8f, 0, 0);

        assertEquals(asList("Game.nativeOnChangeOrientation(0)", "Game.nativeOnChangeOrientation(270)"),
                engine("Game.nativeOnChangeOrientation"));
    }

    private boolean focusAfter(String action) {
        // Broadcast to the app, then idle so the game's receiver runs before the flag is read.
        app.sendBroadcast(new Intent(action));
        Harness.idle();
        return Game.windowFocus;
    }

    @Test
    public void screenOffOnAndUserPresentMoveTheFocusAndUserPresentResumesTheAudio() {
        // The activity must be visible and focused first, so each broadcast below has focus to
        // clear or restore.
        controller.visible().windowFocusChanged(true); // on screen, focused
        assertFalse(focusAfter(Intent.ACTION_SCREEN_OFF));
        // Turning the screen on restores the focus.
        assertTrue(focusAfter(Intent.ACTION_SCREEN_ON));
        assertFalse(focusAfter(Intent.ACTION_SCREEN_OFF));
        // After another screen-off, unlocking also restores the focus.
        assertTrue(focusAfter(Intent.ACTION_USER_PRESENT));
        // Only USER_PRESENT resumed the audio, and only once; SCREEN_ON did not.
        assertEquals(asList("Game.nativeResumeAudioEngine()"), engine("Game.nativeResumeAudioEngine"));
    }

    @Test
    public void pauseAndResumeSuspendTheEngineSoundOnlyWithADialogOpen() {
        controller.pause();
        // Pausing sets the flag to 1, and resuming sets it back to 0.
        assertEquals(1, Game.getIsAppPaused());
        controller.resume();
        assertEquals(0, Game.getIsAppPaused());
        // A pause with no dialog open leaves the engine's sound alone.
        assertEquals(asList(), engine("Game.nativeSuspendSound"));

        // An empty negative label gives a one-button dialog that stays open; pausing while it
        // shows is what suspends the sound.
        Game.NetworkError("Offline", "No network", "OK", "");
        Harness.idle();
        controller.pause();

        assertEquals(asList("Game.nativeSuspendSound()"), engine("Game.nativeSuspendSound"));
    }

    @Test
    public void pauseShowsHomeAndExitSendsTheGameBackAndEndsTheProcess() {
        // Pause brings up the home screen rather than pausing the activity.
        Game.Pause();
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The activity's task is moved behind others.
        Game.sendAppToBackground();
        assertTrue(shadowOf(game).isTaskMovedToBack());

        // Exit both ends with status 0 and kills this process.
        assertEquals(Integer.valueOf(0), Harness.exitStatusOf(Game::Exit));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
