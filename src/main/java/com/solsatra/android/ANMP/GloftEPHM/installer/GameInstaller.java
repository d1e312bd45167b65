package com.solsatra.android.ANMP.GloftEPHM.installer;

import android.app.Activity;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftEPHM.GLUtils.SUtils;

import java.io.File;

/**
 * Makes the game's data folder ready and answers Game: 1 to go on, 0 when no folder can be made.
 * Downloading the game's data from the studio's server is not part of this project.
 */
public class GameInstaller extends Activity {
    public static String mPreferencesName = "GameInstallerPrefs";
    public static boolean sbStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(startGame() ? 1 : 0);
        finish();
    }

    /** Makes the data folder (the app's external files folder) and records it as SDFolder. */
    public static boolean startGame() {
        File dir = SUtils.getContext().getExternalFilesDir(null);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()))
            return false;
        SUtils.setPreference("SDFolder", dir.getAbsolutePath(), mPreferencesName);
        sbStarted = true;
        return true;
    }
}
