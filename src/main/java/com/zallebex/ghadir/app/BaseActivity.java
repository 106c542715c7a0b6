/*
 * Activity base class for the app's screens: onStart passes the activity to the object p.a returns
 * for its context, and onStop calls that object's a(), both before the superclass call.
 */
package com.zallebex.ghadir.app;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.p;

public class BaseActivity extends Activity {

    @Override
    protected void onStart() {
        p.a((Context)BaseActivity.this).a(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        p.a((Context)BaseActivity.this).a();
        super.onStop();
    }
}
