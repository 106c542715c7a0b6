package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker that BaseActivity reports to; no analytics service is
 * reached. It only logs the screen that starts or stops.
 */
public class p {
    private static p tracker;

    public static p a(Context context) {
        if (tracker == null)
            tracker = new p();
        return tracker;
    }

    public void a(Activity activity) {
        Log.d("analytics", "start " + activity.getClass().getSimpleName());
    }

    public void a() {
        Log.d("analytics", "stop");
    }
}
