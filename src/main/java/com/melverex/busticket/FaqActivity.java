package com.melverex.busticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melverex.busticket.core.ExplainItem;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.DisplayUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.view.impl.HomeActivity;

import java.util.List;

/**
 * Lists help questions. The list is fetched once and then reused from PublicData.
 */
public class FaqActivity extends BaseActivity {
	private ListView listView;
	private QuestionAdapter adapter;
	private List<ExplainItem> questionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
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

		listView = (ListView) findViewById(R.id.faq_list);
		questionList = PublicData.getInstance().getQuestionList();
		// Fetch only when no list is cached yet.
		if (questionList == null) {
			NetworkTask nt = new NetworkTask(this, LoadingType.GET_QUESTION,
					new NetworkListener() {
						@Override
						public void onComplete(boolean status) {
							// On failure no adapter is set, so the list stays blank.
							if (status) {
								questionList = PublicData.getInstance()
										.getQuestionList();
								loadData();
							}
						}
					});
			nt.execute();
		} else {
			loadData();
		}
	}

	@Override
	protected void back() {
		CommonUtil.lastPage(this, HomeActivity.class);
	}

	private void loadData() {
		// A new adapter is built on each load, and it reads questionList directly.
		adapter = new QuestionAdapter();
		listView.setAdapter(adapter);
	}

	private class QuestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return questionList == null ? 0 : questionList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when there is no list, the list is empty, or the position is negative.
			return (questionList == null || questionList.size() == 0 || position < 0) ? null
					: questionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// -1 marks "no list".
			return questionList == null ? -1 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = getLayoutInflater();
			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.question_item,
						null);
				holder = new ViewHolder();
				holder.setTitle((TextView) convertView
						.findViewById(R.id.question_item_title));
				holder.setDescription((TextView) convertView
						.findViewById(R.id.question_item_description));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// questionList is not null here: ListView only asks for positions below getCount,
			// which is 0 while the list is null.
			ExplainItem item = questionList.get(position);
			holder.getTitle().setText(item.getTitle());
			holder.getDescription().setText(item.getDescription());
			return convertView;
		}

	}

	private class ViewHolder {
		private TextView id;
		private TextView title;
		private TextView description;

		public TextView getId() {
			return id;
		}

		public void setId(TextView id) {
			this.id = id;
		}

		public TextView getTitle() {
			return title;
		}

		public void setTitle(TextView title) {
			this.title = title;
		}

		public TextView getDescription() {
			return description;
		}

		public void setDescription(TextView description) {
			this.description = description;
		}
	}

}
