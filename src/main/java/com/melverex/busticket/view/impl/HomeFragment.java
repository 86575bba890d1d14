/*
 * Runs the home search screen: it shows the chosen departure and arrival stations and the travel
 * date, and opens the pickers and the bus list. All of these values live in the shared PublicData
 * singleton, not in the fragment. onCreateView inflates and binds the layout once and then reuses
 * that cached view. init wires the listeners and fills the texts, but only when BaseFragment's
 * isPrepared and isVisible flags are both true. onResume calls init again so that returning from a
 * picker refreshes the screen. The "start" flag in the "station_search" preferences tells the
 * station search which end is being picked.
 */
package com.melverex.busticket.view.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseFragment;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.DisplayUtil;

public class HomeFragment extends BaseFragment {


    @InjectView(R.id.home_start_city_text)
    TextView homeStartCityText;
    @InjectView(R.id.home_start_city_layout)
    LinearLayout homeStartCityLayout;
    @InjectView(R.id.home_end_city_text)
    TextView homeEndCityText;
    @InjectView(R.id.home_end_city_layout)
    LinearLayout homeEndCityLayout;
    @InjectView(R.id.home_date_text)
    TextView homeDateText;
    @InjectView(R.id.home_week_text)
    TextView homeWeekText;
    @InjectView(R.id.home_today_text)
    TextView homeTodayText;
    @InjectView(R.id.home_date_layout)
    LinearLayout homeDateLayout;
    @InjectView(R.id.home_search)
    Button homeSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across calls, so the layout is inflated and bound only on the first
        // call. isPrepared must be set before init runs, or init returns at once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, null);
            isPrepared = true;
            ButterKnife.inject(this, view);
            init();
        }
        // A reused view can still be attached to the container of an earlier creation. Android
        // throws when adding a view that already has a parent, so it is detached first.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }

    @Override
    protected void init() {
        // With either flag false the call does nothing, and a later call, such as the one from
        // onResume, does the work.
        if (!isPrepared || !isVisible) {
            return;
        }

        // Each init call installs new listeners that replace the previous ones, so repeated calls
        // from onResume do not stack them.
        homeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A station counts as missing when it is null or empty. The departure check runs
                // first, so only one message shows per tap.
                if (PublicData.getInstance().getStartCity() == null || "".equals(PublicData.getInstance().getStartCity())) {
                    CommonUtil.showInfo("请选择出发站");
                    return;
                }
                if (PublicData.getInstance().getEndCity() == null || "".equals(PublicData.getInstance().getEndCity())) {
                    CommonUtil.showInfo("请选择到达站");
                    return;
                }
                CommonUtil.nextPage(getActivity(), BusListActivity.class);
            }
        });

        homeDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.nextPage(getActivity(), DateActivity.class, true);
            }
        });

        homeStartCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tells the station search that the departure station is being picked
                SharedPreferences sp = getActivity().getSharedPreferences("station_search", Context.MODE_PRIVATE);
                sp.edit().putBoolean("start", true).commit();
                CommonUtil.nextPage(getActivity(), StationSearchActivity.class);
            }
        });

        homeEndCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrival picker opens only after a departure station exists. "start" is
                // stored as false, so the station search fills the arrival end.
                if (PublicData.getInstance().getStartCity() == null || "".equals(PublicData.getInstance().getStartCity())) {
                    CommonUtil.showInfo("请先选择出发站");
                    return;
                }
                SharedPreferences sp = getActivity().getSharedPreferences("station_search", Context.MODE_PRIVATE);
                sp.edit().putBoolean("start", false).commit();
                CommonUtil.nextPage(getActivity(), StationSearchActivity.class);
            }
        });

        // The stored month is shown plus one: a value of 0 displays as 1月, and 11 as 12月.
        homeDateText.setText((PublicData.getInstance().getMonth() + 1) + "月" + PublicData.getInstance().getDay() + "日");
        int intervalDay = PublicData.getInstance().getIntervalDay();
        // Intervals 0, 1 and 2 become today, tomorrow and the day after. Any other value, negative
        // ones included, clears the label.
        if (intervalDay == 0) {
            homeTodayText.setText("今天");
        } else if (intervalDay == 1) {
            homeTodayText.setText("明天");
        } else if (intervalDay == 2) {
            homeTodayText.setText("后天");
        } else {
            homeTodayText.setText("");
        }
        homeWeekText.setText(DisplayUtil.getWeekStr(PublicData.getInstance().getWeek()));
        homeStartCityText.setText(PublicData.getInstance().getStartCity());
        homeEndCityText.setText(PublicData.getInstance().getEndCity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a station or date picked on the screens opened from here.
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
