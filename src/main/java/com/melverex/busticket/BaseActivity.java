package com.melverex.busticket;

import android.support.v7.app.AppCompatActivity;

import com.melverex.busticket.definition.Constants;
import com.melverex.busticket.lib.CommonUtil;

/**
 * Base of the older screens in this package, which use a title bar with a back button. The back
 * key and that button both go to back().
 */
public class BaseActivity extends AppCompatActivity implements Constants {

    /**
     * Closes this screen; screens that go elsewhere override it.
     */
    protected void back() {
        CommonUtil.backPage(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
