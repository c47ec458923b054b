package com.fenrenix.m6go;

import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The app as Robolectric runs it (robolectric.properties): before the app's own start-up, the
 * emulated device is given the identity every real device has (an ANDROID_ID, which a device also
 * answers under Settings.System, and a SIM operator), which Robolectric leaves empty.
 */
public class TestM6go extends M6go {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5d3f0a8e2c7b4961");
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5d3f0a8e2c7b4961");
        shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setSimOperator("46000");
        super.onCreate();
    }
}
