package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.model.entities.CommonParams;

/**
 * Shows the agreement text of the common params.
 */
public class StatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    @Override
    protected void init() {
        CommonParams commonParams = PublicData.getInstance().getCommonParams();
        if (commonParams != null) {
            ((TextView) findViewById(R.id.statement_text)).setText(pageText(commonParams));
        }
    }

    /**
     * The text of the common params that this page shows.
     */
    protected String pageText(CommonParams commonParams) {
        return commonParams.getAgreement();
    }

    @Override
    protected void back() {
        CommonUtil.lastPage(this, HomeActivity.class);
    }

    @Override
    protected void next() {

    }
}
