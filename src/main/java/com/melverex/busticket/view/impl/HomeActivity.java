package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.core.UpdateManager;

/**
 * The home with three tabs: Home (0), Orders (1) and More (2). Runs the update check and the
 * start-city download once per process.
 */
public class HomeActivity extends BaseActivity {
    /**
     * The tab shown. It outlives the activity, so a re-created home shows the tab it was left on.
     */
    public static int pageIndex = 0;
    private static HomeActivity instance;
    private ViewPager homePager;
    private TextView[] tabs;
    private long lastBackTime;

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        instance = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        init();
    }

    @Override
    protected void init() {
        tabs = new TextView[]{(TextView) findViewById(R.id.home_tab_home),
                (TextView) findViewById(R.id.home_tab_order), (TextView) findViewById(R.id.home_tab_more)};
        homePager = (ViewPager) findViewById(R.id.home_pager);
        // All three tabs stay in memory; the pager tells a tab it is shown through
        // setUserVisibleHint, which runs its init().
        homePager.setOffscreenPageLimit(2);
        homePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new OrderFragment();
                    default:
                        return new MoreFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        homePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changePage(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePage(index);
                }
            });
        }
        changePage(pageIndex);

        UpdateManager.initialize(this);
    }

    public void changePage(int index) {
        pageIndex = index;
        homePager.setCurrentItem(index, false);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.text_color_secondary));
        }
    }

    @Override
    protected void back() {
        long curTime = System.currentTimeMillis();
        // A second press within 2000 ms exits; otherwise this press starts a new 2-second window.
        if (curTime - lastBackTime <= 2000) {
            finish();
        } else {
            Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
            lastBackTime = curTime;
        }
    }

    @Override
    protected void next() {

    }
}
