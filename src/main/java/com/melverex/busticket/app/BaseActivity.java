package com.melverex.busticket.app;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.melverex.busticket.definition.Constants;

/**
 * Base of the current screens: each sets up its views in init(), leaves in back() (also the back
 * key) and moves on in next().
 */
public abstract class BaseActivity extends AppCompatActivity implements Constants {

    protected abstract void init();

    protected abstract void back();

    protected abstract void next();

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Colours the status bar (Android 5.0 and later) with an ARGB colour.
     */
    protected void colorChange(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
