package com.melverex.busticket.app;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.melverex.busticket.definition.Constants;

/**
 * Base of the current screens: each sets up its views in init(), leaves in back() (also the back
 * key and the toolbar's up arrow) and moves on in next().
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
     * The toolbar's up arrow leaves as the back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
