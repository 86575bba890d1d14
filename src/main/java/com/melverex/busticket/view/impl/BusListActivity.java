/*
 * Lists the buses found between the shared start and end cities on a chosen day, and lets the user
 * change the day, pull to refresh or pick a bus. The search criteria and results live in the
 * PublicData singleton. loadData sends the cities and date in a network request, and on completion
 * the adapter re-reads the shared bus list. The day buttons and the date screen change the shared
 * date before a reload. lock and unlock switch the list and date controls off and on around each
 * request. Tapping a bus stores it as the chosen bus and runs an order check before
 * FillOrderActivity opens.
 */
package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.core.Bus;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.listener.NetworkListener;

import java.util.List;

public class BusListActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Assigned only in initLoad; the date click handlers use its isRefreshing state to tell
     * whether a request is still running.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView dateText;
    private ListView listView;
    private LinearLayout dateNext, datePrevious;

    /**
     * Created during construction, so its callbacks run on that thread's looper; used only to
     * delay the reload in onResume.
     */
    private Handler handler = new Handler();
    private BusListAdapter adapter = new BusListAdapter();

    /**
     * The adapter keeps a reference to the list held by PublicData rather than its own copy.
     * loadData must be called again whenever that list is replaced, and notifyDataSetChanged must
     * follow any change to it.
     */
    private class BusListAdapter extends BaseAdapter {
        private List<Bus> list;

        public BusListAdapter() {
            loadData();
        }

        public void loadData() {
            this.list = PublicData.getInstance().getBusList();
        }

        @Override
        public int getCount() {
            // A null list, before any search or after a failed one, shows as an empty list.
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null == list ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A position past the end of the list returns convertView untouched, without binding
            // any data.
            if (null != list && list.size() > position) {
                final LayoutInflater layoutInflater = getLayoutInflater();
                ViewHolder viewHolder;
                // Each row view is inflated once and its TextViews are cached in a ViewHolder tag,
                // so recycled rows skip findViewById.
                if (null == convertView) {
                    convertView = layoutInflater.inflate(R.layout.bus_list_item, null);

                    viewHolder = new ViewHolder();
                    viewHolder.setStartTime((TextView) convertView.findViewById(R.id.bus_list_item_start_time));
                    viewHolder.setStartStation((TextView) convertView.findViewById(R.id.bus_list_item_start_station));
                    viewHolder.setEndStation((TextView) convertView.findViewById(R.id.bus_list_item_end_station));
                    viewHolder.setDistance((TextView) convertView.findViewById(R.id.bus_list_item_distance));
                    viewHolder.setPrice((TextView) convertView.findViewById(R.id.bus_list_item_price));
                    viewHolder.setType((TextView) convertView.findViewById(R.id.bus_list_item_type));
                    viewHolder.setTicket((TextView) convertView.findViewById(R.id.bus_list_item_ticket));
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                final Bus item = list.get(position);
                viewHolder.getStartStation().setText(item.getStartstation());
                viewHolder.getEndStation().setText(item.getEndstation());
                viewHolder.getStartTime().setText(item.getTrainstarttime());
                // For example, a distance of 12 is shown as "12km".
                viewHolder.getDistance().setText(item.getDistance() + "km");
                viewHolder.getPrice().setText(item.getTicketprice());
                viewHolder.getType().setText(item.getCartype());
                final String ticket = item.getHaveTicket();
                // The ticket text picks the colour: each of the two known state strings has its
                // own colour, and any other text gets a third.
                if ("有票".equals(ticket)) {
                    viewHolder.getTicket().setTextColor(0xff476fd3);
                } else if ("无票".equals(ticket)) {
                    viewHolder.getTicket().setTextColor(0xffa1a0a0);
                } else {
                    viewHolder.getTicket().setTextColor(0xffff9942);
                }
                viewHolder.getTicket().setText(ticket);
            }
            return convertView;
        }

        //暂存用
        private class ViewHolder {
            private TextView startTime;
            private TextView startStation;
            private TextView endStation;
            private TextView distance;
            private TextView price;
            private TextView type;
            private TextView ticket;

            public TextView getStartTime() {
                return startTime;
            }

            public void setStartTime(TextView startTime) {
                this.startTime = startTime;
            }

            public TextView getType() {
                return type;
            }

            public void setType(TextView type) {
                this.type = type;
            }

            public TextView getStartStation() {
                return startStation;
            }

            public void setStartStation(TextView startStation) {
                this.startStation = startStation;
            }

            public TextView getEndStation() {
                return endStation;
            }

            public void setEndStation(TextView endStation) {
                this.endStation = endStation;
            }

            public TextView getDistance() {
                return distance;
            }

            public void setDistance(TextView distance) {
                this.distance = distance;
            }

            public TextView getPrice() {
                return price;
            }

            public void setPrice(TextView price) {
                this.price = price;
            }

            public TextView getTicket() {
                return ticket;
            }

            public void setTicket(TextView ticket) {
                this.ticket = ticket;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        // Binding must come before toolbar is used below and in init.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnFlag;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            back();
            returnFlag = true;
        } else {
            returnFlag = super.onOptionsItemSelected(item);
        }

        return returnFlag;
    }

    @Override
    protected void init() {
        // The subtitle shows zero trips until the first load completes.
        toolbar.setTitle(PublicData.getInstance().getStartCity() + "-" +
                PublicData.getInstance().getEndCity());
        toolbar.setSubtitle("0趟车次");
        setSupportActionBar(toolbar);

        datePrevious = (LinearLayout) findViewById(R.id.bus_list_prev);
        datePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a request is running, so the shown date and list come
                // from the same search.
                if (!swipeRefreshLayout.isRefreshing()) {
                    // An interval of 0 means the earliest allowed day is already shown, so the tap
                    // only shows a message and previousDay is not called.
                    if (PublicData.getInstance().getIntervalDay() == 0) {
                        CommonUtil.showInfo("不能查询今天之前的");
                    } else {
                        PublicData.getInstance().previousDay();
                        updateDate();
                        loadData();
                    }
                }
            }
        });
        dateNext = (LinearLayout) findViewById(R.id.bus_list_next);
        dateNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    PublicData.getInstance().nextDay();
                    updateDate();
                    loadData();
                }
            }
        });
        dateText = (TextView) findViewById(R.id.bus_list_date);
        findViewById(R.id.bus_list_date_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    // On return from DateActivity, onResume refreshes the date text and reloads
                    // the list for the new date.
                    CommonUtil.nextPage(BusListActivity.this, DateActivity.class, true);
                }
            }
        });
        // Runs after dateText is found. initLoad then sets up swipeRefreshLayout, which the click
        // handlers above read only when tapped.
        updateDate();
        initLoad();
    }

    private void initLoad() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.train_number_swipe);
        swipeRefreshLayout.setColorSchemeColors(
                0xff0cdaaf,
                0xff4f90d3,
                0xfff1c40f,
                0xff6cb5f4);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        listView = (ListView) findViewById(R.id.bus_list_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped bus is stored in PublicData before the order check request is sent.
                final Bus bus = (Bus) adapter.getItem(position);
                PublicData.getInstance().setBus(bus);

                final NetworkTask nt = new NetworkTask(BusListActivity.this,
                        LoadingType.ORDER_CHECK, new NetworkListener() {
                    @Override
                    public void onComplete(boolean status) {
                        // Only a successful check moves on; on failure the user stays on this
                        // list.
                        if (status) {
                            CommonUtil.nextPage(BusListActivity.this, FillOrderActivity.class);
                        }
                    }
                });
                final UrlParamUtils urlParamUtils = UrlParamUtils.newCommonParam();
                urlParamUtils.addParam("trainNumberId", bus.getId());
                urlParamUtils.addParam("sDate", PublicData.getInstance().getDate());
                nt.execute(urlParamUtils.getParams());
            }
        });
        // Picks up any list already in PublicData before the first load finishes.
        adapter.loadData();
        listView.setAdapter(adapter);
    }

    @Override
    protected void back() {
        // Clears the shared list on leaving, so the next search's adapter does not start with
        // these buses; the list is told, as its adapter holds the same list.
        CommonUtil.lastPage(this, HomeActivity.class);

        if (null != PublicData.getInstance().getBusList()) {
            PublicData.getInstance().getBusList().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void next() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDate();

        // Each resume, including the first after onCreate, reloads 100 ms later, so the first
        // search starts here rather than in init.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 100);
    }

    private void updateDate() {
        dateText.setText(PublicData.getInstance().getDateDayShort());
    }

    /**
     * Builds a GET_BUS request with startCity, endCity and sDate from PublicData. Controls are
     * locked and the spinner is shown before sending. Whatever the outcome, completion stops the
     * spinner and unlocks first, then updates the list and subtitle.
     */
    private void loadData() {
        final NetworkTask nt = new NetworkTask(this, LoadingType.GET_BUS, new NetworkListener() {
            @Override
            public void onComplete(boolean status) {
                swipeRefreshLayout.setRefreshing(false);
                unlock();
                if (status) {
                    // The list is re-read because the request may have replaced the shared list
                    // rather than changing it in place.
                    adapter.loadData();
                    adapter.notifyDataSetChanged();
                    if (null != PublicData.getInstance().getBusList()
                            && PublicData.getInstance().getBusList().size() != 0) {
                        // For example, 5 buses set the subtitle to "5趟车次". A null or empty result
                        // sets the zero subtitle and shows a hint instead.
                        toolbar.setSubtitle(PublicData.getInstance().getBusList().size() + "趟车次");
                        setSupportActionBar(toolbar);
                    } else {
                        toolbar.setSubtitle("0趟列车");
                        setSupportActionBar(toolbar);
                        // The hint is skipped when the activity is already finishing, such as
                        // after the user has left.
                        if (!isFinishing()) {
                            CommonUtil.showInfo("没有直达车次，请返回重新输入");
                        }
                    }
                } else {
                    // On failure the shared list is set to null, so buses from an earlier search
                    // are not shown.
                    PublicData.getInstance().setBusList(null);
                    adapter.loadData();
                    adapter.notifyDataSetChanged();
                    if (null != PublicData.getInstance().getBusList()) {
                        toolbar.setSubtitle(PublicData.getInstance().getBusList().size() + "趟车次");
                        setSupportActionBar(toolbar);
                    } else {
                        toolbar.setSubtitle("0趟列车");
                        setSupportActionBar(toolbar);
                    }
                }
            }
        }, false);
        // Locking comes before execute, so the list and date controls stay off until the
        // completion callback unlocks them.
        lock();
        swipeRefreshLayout.setRefreshing(true);
        final UrlParamUtils param = UrlParamUtils.newCommonParam();
        param.addParam("startCity", PublicData.getInstance().getStartCity());
        param.addParam("endCity", PublicData.getInstance().getEndCity());
        param.addParam("sDate", PublicData.getInstance().getDate());
        nt.execute(param.getParams());
    }

    /**
     * Disables list taps and the previous, date and next controls; unlock restores the same four.
     */
    private void lock() {
        listView.setEnabled(false);
        datePrevious.setEnabled(false);
        dateText.setEnabled(false);
        dateNext.setEnabled(false);
    }

    private void unlock() {
        listView.setEnabled(true);
        datePrevious.setEnabled(true);
        dateText.setEnabled(true);
        dateNext.setEnabled(true);
    }
}
