package com.melverex.busticket.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class DisplayUtil {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_SHORT = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Dims a view while it is pressed. It returns false, so the view's click listener still runs.
     */
    public static final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1.0f);
            }
            return false;
        }
    };

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dayOfWeek is a Calendar.DAY_OF_WEEK value: Calendar.SUNDAY (1) gives 星期日.
     */
    public static String getWeekStr(int dayOfWeek) {
        return WEEK[dayOfWeek - 1];
    }

    /**
     * As getWeekStr, in the short form: Calendar.SUNDAY (1) gives 周日.
     */
    public static String getWeekStrShort(int dayOfWeek) {
        return WEEK_SHORT[dayOfWeek - 1];
    }
}
