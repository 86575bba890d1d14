/*
 * Supplies an AdapterView with one row per order, taken from the order list held by PublicData.
 * The constructor and loadData take the list reference from PublicData, and getCount and getItem
 * treat a null list as empty. getView reuses a row through the ViewHolder kept in the view's tag,
 * then fills it from one OrderDetail. It shows the stations, the creation time, the amount with a
 * yuan sign, a shortened departure time, and a status label whose colours depend on its exact
 * text.
 */
package com.melverex.busticket.presenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melverex.busticket.R;
import com.melverex.busticket.definition.Constants;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.model.entities.OrderDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderCenterItemAdapter extends BaseAdapter implements Constants
{
    /**
     * Holds whatever getOrderList returned at the last loadData call; when that was null, getCount
     * reports zero rows.
     */
    private List<OrderDetail> list;
    private Activity activity;

    public OrderCenterItemAdapter(Activity activity){
        this.activity = activity;
        loadData();
    }

    /**
     * Only re-reads the reference and does not call notifyDataSetChanged, so the widget keeps
     * showing old rows until something triggers a redraw.
     */
    public void loadData(){
        list = PublicData.getInstance().getOrderList();
    }

    @Override
    public int getCount()
    {
        return list == null? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list == null ? null :list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so they do not follow an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final OrderDetail item = list.get(position);
        //convertView复用
        ViewHolder holder = null;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder is stored in the tag. Otherwise the holder is read back from the tag, which
        // relies on every row this adapter hands out carrying a ViewHolder tag.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.order_center_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        //更新显示信息
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays empty if parsing fails, so the row shows a blank departure time instead of
        // crashing. On success, the year and seconds are dropped and the month and day are written
        // with Chinese month/day markers, followed by hours and minutes.
        String startTime = "";
        try {
            Date start = sdf.parse(item.getTrainStartTime());

            //设置日期格式
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");
            startTime = sdf2.format(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.getOrderCenterItemStartStation().setText(item.getStartStation());
        holder.getOrderCenterItemEndStation().setText(item.getEndStation());
        holder.getOrderCenterItemTrainStartTime().setText(startTime);
        holder.getOrderCenterItemCreateTime().setText(item.getCreateTime());
        // A fullwidth yuan sign is concatenated with whatever getTotalAmount returns; no number
        // formatting is applied.
        holder.getOrderCenterItemTotalAmount().setText("￥"+item.getTotalAmount());
        String orderStatus = item.getOrderStatus();
        // Clears any theme background left on a recycled row by an earlier unpaid order. Every
        // branch below also sets the text colour for the same reason.
        holder.getOrderCenterItemOrderStatus().setBackgroundResource(0);
        holder.getOrderCenterItemOrderStatus().setText(orderStatus);
        // Unpaid orders get white text on the theme colour, the only case that sets a background.
        // Comparing from the literal side also handles a null status.
        if("未支付".equals(orderStatus)){
            holder.getOrderCenterItemOrderStatus().setTextColor(activity.getResources().getColor(R.color.white));
            holder.getOrderCenterItemOrderStatus().setBackgroundColor(activity.getResources().getColor(R.color.theme));
        }else if("等待出票".equals(orderStatus) || "出票成功".equals(orderStatus) || "有退改记录".equals(orderStatus)){
            holder.getOrderCenterItemOrderStatus().setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }else if("出票失败".equals(orderStatus)){
            holder.getOrderCenterItemOrderStatus().setTextColor(activity.getResources().getColor(R.color.colorAccent));
        }else{
            holder.getOrderCenterItemOrderStatus().setTextColor(activity.getResources().getColor(R.color.text_color_secondary));
        }

        return convertView;
    }

    //优化列表性能的方法：复用对象、ViewHolder
    static class ViewHolder{
        /**
         * The six fields are filled by ButterKnife.inject in the constructor, so getView can reach
         * them without searching the row hierarchy on each call.
         */
        @InjectView(R.id.order_center_item_create_time)
        TextView orderCenterItemCreateTime;
        @InjectView(R.id.order_center_item_start_station)
        TextView orderCenterItemStartStation;
        @InjectView(R.id.order_center_item_end_station)
        TextView orderCenterItemEndStation;
        @InjectView(R.id.order_center_item_total_amount)
        TextView orderCenterItemTotalAmount;
        @InjectView(R.id.order_center_item_train_start_time)
        TextView orderCenterItemTrainStartTime;
        @InjectView(R.id.order_center_item_order_status)
        TextView orderCenterItemOrderStatus;

        ViewHolder(View view){
            ButterKnife.inject(this,view);
        }

        public TextView getOrderCenterItemCreateTime() {
            return orderCenterItemCreateTime;
        }

        public void setOrderCenterItemCreateTime(TextView orderCenterItemCreateTime) {
            this.orderCenterItemCreateTime = orderCenterItemCreateTime;
        }

        public TextView getOrderCenterItemStartStation() {
            return orderCenterItemStartStation;
        }

        public void setOrderCenterItemStartStation(TextView orderCenterItemStartStation) {
            this.orderCenterItemStartStation = orderCenterItemStartStation;
        }

        public TextView getOrderCenterItemEndStation() {
            return orderCenterItemEndStation;
        }

        public void setOrderCenterItemEndStation(TextView orderCenterItemEndStation) {
            this.orderCenterItemEndStation = orderCenterItemEndStation;
        }

        public TextView getOrderCenterItemTotalAmount() {
            return orderCenterItemTotalAmount;
        }

        public void setOrderCenterItemTotalAmount(TextView orderCenterItemTotalAmount) {
            this.orderCenterItemTotalAmount = orderCenterItemTotalAmount;
        }

        public TextView getOrderCenterItemTrainStartTime() {
            return orderCenterItemTrainStartTime;
        }

        public void setOrderCenterItemTrainStartTime(TextView orderCenterItemTrainStartTime) {
            this.orderCenterItemTrainStartTime = orderCenterItemTrainStartTime;
        }

        public TextView getOrderCenterItemOrderStatus() {
            return orderCenterItemOrderStatus;
        }

        public void setOrderCenterItemOrderStatus(TextView orderCenterItemOrderStatus) {
            this.orderCenterItemOrderStatus = orderCenterItemOrderStatus;
        }
    }
}
