package com.fenrenix.m6go;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The run command (README): runs LaunchProbe in Robolectric outside surefire and exits. */
public class RunApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchProbe.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves a non-daemon main thread running: without exit the JVM never ends.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
