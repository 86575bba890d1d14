package com.melverex.busticket;

import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.DisplayUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The selected travel date that the home, date, bus list and order screens share. */
public class PublicDataDateTest extends AppTestBase {
    private final PublicData data = PublicData.getInstance();

    @Test
    public void labelsMovesAndFormats() {
        // default tomorrow; labels 今天/明天/后天 by calendar days, else the weekday
        assertEquals(1, data.getIntervalDay());
        String[] labels = {"今天", "明天", "后天"};
        data.previousDay();
        for (int day = 0; day < 4; day++) {
            assertEquals(day, data.getIntervalDay());
            String label = day < 3 ? labels[day] : DisplayUtil.getWeekStr(data.getWeek());
            assertEquals(data.getDate() + " " + label, data.getDateDay());
            data.nextDay();
        }

        // month is zero-based in, one-based out; no padding; moves cross month and year ends
        data.setDate(2025, 2, 5);
        assertEquals("2025-3-5", data.getDate());
        assertEquals("3-5 周三", data.getDateSurplusTarget(0));
        assertEquals("2-28 周五", data.getDateSurplusTarget(-5));
        assertEquals("2025-3-5", data.getDate());
        data.setDate(2024, 1, 28);
        data.nextDay();
        assertEquals("2024-2-29", data.getDate());
        data.setDate(2025, 0, 1);
        data.previousDay();
        assertEquals("2024-12-31 星期二", data.getDateStr());

        // updateDate pulls a past date to today and keeps a future one
        data.updateDate();
        assertEquals(0, data.getIntervalDay());
        data.nextDay();
        data.nextDay();
        data.updateDate();
        assertEquals(2, data.getIntervalDay());
    }

    /** In a zone with daylight saving a day can be 23 hours long; it still counts as one. */
    @Test
    public void intervalCountsCalendarDaysAcrossDaylightSaving() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            for (int k = 0; k <= 366; k++) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, k);
                data.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                assertEquals(day.getTime().toString(), k, data.getIntervalDay());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
