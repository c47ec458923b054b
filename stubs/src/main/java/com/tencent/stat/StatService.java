// Stand-in for Tencent MTA analytics: reports nothing remote; it logs how long each page was shown.
package com.tencent.stat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class StatService {
    private static long resumedAt;

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        Log.d("StatService", context.getClass().getSimpleName() + " shown "
                + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
    }
}
