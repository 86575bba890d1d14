package com.melverex.busticket.view.impl;

import com.melverex.busticket.model.entities.CommonParams;

/**
 * Shows the about-us text of the common params, on the statement page's layout.
 */
public class AboutActivity extends StatementActivity {

    @Override
    protected String pageText(CommonParams commonParams) {
        return commonParams.getAboutus();
    }
}
