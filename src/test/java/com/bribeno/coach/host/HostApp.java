package com.bribeno.coach.host;

import android.os.Process;

import com.bribeno.coach.App;

import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;

/**
 * The host's part of the start: on a device the app's main process is named after its package,
 * and App reads that name from /proc/<pid>/cmdline. Here a child process carries that name, and
 * Robolectric's pid points at it before App starts.
 */
public class HostApp extends App {
    private static java.lang.Process mainProcess;

    @Override
    public void onCreate() {
        if (mainProcess == null) {
            try {
                mainProcess = new ProcessBuilder("bash", "-c", "exec -a " + getPackageName() + " cat").start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowProcess.setPid((int) mainProcess.pid());
        super.onCreate();
    }
}
