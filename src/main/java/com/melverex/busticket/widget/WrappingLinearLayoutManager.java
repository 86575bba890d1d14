package com.melverex.busticket.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a list inside a ScrollView: the list takes the height of all its rows.
 * With auto-measure on, a wrap_content or unbounded RecyclerView lays out every row to measure
 * itself, so it wraps its content instead of taking one screen.
 */
public class WrappingLinearLayoutManager extends LinearLayoutManager {

    public WrappingLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
