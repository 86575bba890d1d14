package com.melverex.busticket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melverex.busticket.core.Bus;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.DisplayUtil;
import com.melverex.busticket.listener.NetworkListener;

import java.util.List;

/**
 * Shows the buses for the start city, end city and date held in PublicData. The date can be
 * stepped a day at a time or picked on DateActivity. While a request is running, the list and date
 * controls are disabled.
 */
public class BusListActivity extends BaseActivity {
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout dateNext, datePrevious;
	private TextView dateText;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_list);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnTouchListener(DisplayUtil.touchListener);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		((TextView) findViewById(R.id.title_text))
				.setText(PublicData.getInstance().getStartCity() + "-"
						+ PublicData.getInstance().getEndCity());
		// 更新日期
		datePrevious = (LinearLayout) findViewById(R.id.train_number_prev);
		datePrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignore taps while a request is running, so two loads never overlap. This also
				// keeps the date from changing under a request already in flight.
				if (swipeRefreshLayout.isRefreshing()) { return; }
				// An interval of zero means the shown date is today. Stepping back stops there.
				if (PublicData.getInstance().getIntervalDay() == 0) {
					CommonUtil.showInfo(BusListActivity.this, "不能查询今天之前的");
				} else {
					PublicData.getInstance().previousDay();
					updateDate();
					loadData();
				}
			}
		});
		dateNext = (LinearLayout) findViewById(R.id.train_number_next);
		dateNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeRefreshLayout.isRefreshing()) { return; }
				PublicData.getInstance().nextDay();
				updateDate();
				loadData();
			}
		});
		dateText = (TextView) findViewById(R.id.train_number_date);
		findViewById(R.id.train_number_date_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (swipeRefreshLayout.isRefreshing()) { return; }
						CommonUtil.nextPage(BusListActivity.this,
								DateActivity.class, true);
					}
				});
		findViewById(R.id.train_number_date_layout).setOnTouchListener(
				DisplayUtil.touchListener);
		
		// swipeRefreshLayout is only assigned in initLoad. The click listeners above read it only
		// when tapped, which is after init has finished.
		updateDate();
		initLoad();
	}

	private void initLoad() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.train_number_swipe);
		swipeRefreshLayout.setColorSchemeColors(0xff0cdaaf, 0xff4f90d3,
				0xfff1c40f, 0xff6cb5f4);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadData();
					}
				});
		listView = (ListView) findViewById(R.id.bus_list_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CommonUtil.showInfo(
						BusListActivity.this,
						"抱歉，该城市和班次尚未开通网上售票服务，小伙伴们正在努力奋斗中，敬请期待！");
			}
		});
		// The adapter field is initialised before onCreate runs, so it exists here even though it
		// is declared further down. The list is re-read so any list already in PublicData is shown
		// right away.
		adapter.loadData();
		listView.setAdapter(adapter);
	}

	// 返回
	@Override
	protected void back() {
		// The shared bus list is emptied in place. The adapter holds the same list reference, so
		// its rows go too, and the list is told so.
		CommonUtil.lastPage(this, MainActivity.class);
		// 让列表数据提前删除
		if (PublicData.getInstance().getBusList() != null) {
			PublicData.getInstance().getBusList().clear();
			adapter.notifyDataSetChanged();
		}
	}

	private BusListAdapter adapter = new BusListAdapter();
	private Handler handler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first start and any return from DateActivity,
		// so the list is fetched again for the current date. The 100 ms delay posts the load after
		// the resume has finished.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}, 100);
	}

	// 更新日期
	private void updateDate() {
		dateText.setText(PublicData.getInstance().getDateDayShort());
	}

	// 加载数据
	private void loadData() {
		NetworkTask nt = new NetworkTask(this, LoadingType.GET_BUS,
				new NetworkListener() {
					@Override
					public void onComplete(boolean status) {
						// Stop the spinner and unlock before branching, so the screen is restored
						// whether the request succeeds or fails.
						swipeRefreshLayout.setRefreshing(false);
						unlock();
						if (status) {
							adapter.loadData();
							adapter.notifyDataSetChanged();
							if (PublicData.getInstance().getBusList() == null
									|| PublicData.getInstance().getBusList()
											.size() == 0) {
								((TextView) findViewById(R.id.title_text_small))
										.setText("0" + "趟车次");
								// Only shown while the activity is not finishing.
								if (!BusListActivity.this.isFinishing()) {
									CommonUtil
											.showInfo(BusListActivity.this, "没有直达车次，请返回重新输入");
								}
							} else {
								((TextView) findViewById(R.id.title_text_small))
										.setText(""
												+ PublicData.getInstance()
														.getBusList().size()
												+ "趟车次");
							}
						} else {
							// 加载失败 清除数据
							PublicData.getInstance().setBusList(null);
							// The shared list is now null, so the adapter's list becomes null too.
							// getCount then reports 0 and the rows clear.
							adapter.loadData();
							adapter.notifyDataSetChanged();
							// 例如：0趟车次
							if (PublicData.getInstance().getBusList() != null) {
								((TextView) findViewById(R.id.title_text_small))
										.setText(PublicData.getInstance()
												.getBusList().size() + "趟车次");
							} else {
								((TextView) findViewById(R.id.title_text_small))
										.setText("0趟车次");
							}
						}
					}
				}, false);
		// Locking and setting refreshing before execute makes the isRefreshing guards in the click
		// listeners reject taps until onComplete.
		lock();
		swipeRefreshLayout.setRefreshing(true);
		// Passes start city, end city and date, in that order.
		nt.execute(UrlParamUtils.newCommonParam()
				.addParam("startCity", PublicData.getInstance().getStartCity())
				.addParam("endCity", PublicData.getInstance().getEndCity())
				.addParam("sDate", PublicData.getInstance().getDate()).getParams());
	}

	// 界面锁定
	private void lock() {
		listView.setEnabled(false);
		datePrevious.setEnabled(false);
		dateText.setEnabled(false);
		dateNext.setEnabled(false);
	}

	// 界面解锁
	private void unlock() {
		listView.setEnabled(true);
		datePrevious.setEnabled(true);
		dateText.setEnabled(true);
		dateNext.setEnabled(true);
	}

	/**
	 * Reads the shared list from PublicData by reference. A null list is treated as empty.
	 */
	private class BusListAdapter extends BaseAdapter {
		private List<Bus> list;

		public BusListAdapter() {
			loadData();
		}

		public void loadData() {
			list = PublicData.getInstance().getBusList();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is bound only when position lies inside the current list.
			if (list != null && list.size() > position) {
				LayoutInflater layoutInflater = getLayoutInflater();
				ViewHolder holder;
				if (convertView == null) {
					convertView = layoutInflater.inflate(
							R.layout.bus_list_item, null);
					holder = new ViewHolder();
					holder.setStartTime((TextView) convertView
							.findViewById(R.id.bus_list_item_start_time));
					holder.setStartStation((TextView) convertView
							.findViewById(R.id.bus_list_item_start_station));
					holder.setEndStation((TextView) convertView
							.findViewById(R.id.bus_list_item_end_station));
					holder.setDistance((TextView) convertView
							.findViewById(R.id.bus_list_item_distance));
					holder.setPrice((TextView) convertView
							.findViewById(R.id.bus_list_item_price));
					holder.setType((TextView) convertView
							.findViewById(R.id.bus_list_item_type));
					holder.setTicket((TextView) convertView
							.findViewById(R.id.bus_list_item_ticket));
					convertView.setTag(holder);
				} else {
					// Recycled rows carry their holder in the tag set when they were inflated.
					holder = (ViewHolder) convertView.getTag();
				}
				Bus item = list.get(position);
				holder.getStartStation().setText(item.getStartStation());
				holder.getEndStation().setText(item.getEndStation());
				holder.getStartTime().setText(item.getStartTime());
				holder.getDistance().setText(item.getDistance() + "km");
				holder.getPrice().setText(item.getTicketPrice());
				holder.getType().setText(item.getCarType());
				String ticket = item.getHaveTicket();
				// Three colour states: "有票", "无票", and any other value. Every branch sets a
				// colour, so a recycled row never keeps the previous row's colour.
				if ("有票".equals(ticket)) {
					holder.getTicket().setTextColor(0xff476fd3);
				} else if ("无票".equals(ticket)) {
					holder.getTicket().setTextColor(0xffa1a0a0);
				} else {
					holder.getTicket().setTextColor(0xffff9942);
				}
				holder.getTicket().setText(ticket);
			}
			return convertView;
		}

		/**
		 * Caches a row's TextViews so findViewById runs only once per inflated row.
		 */
		private class ViewHolder {
			private TextView startStation;
			private TextView endStation;
			private TextView startTime;
			private TextView distance;
			private TextView price;
			private TextView ticket;
			private TextView type;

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

}
