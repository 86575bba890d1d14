/*
 * Lists passengers in a RecyclerView and lets the user tick at most five of them. The selection
 * lives in PublicData's temporary passengers map keyed by passenger id. onBindViewHolder reads
 * that map to set each checkbox, and a row tap flips the checkbox and reports the new state
 * through OnItemClickListener; the adapter itself never writes to the map. The edit icon reports
 * its row through OnItemEditListener. updatePassengers swaps in a new list and rebinds all rows.
 */
package com.melverex.busticket.presenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melverex.busticket.R;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.DisplayUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PassengerManagerAdapter extends RecyclerView.Adapter<PassengerManagerAdapter.ViewHolder> {
    /**
     * Starts as an empty list so binding and counting work before updatePassengers runs.
     */
    private List<Passenger> list;
    private Activity activity;
    /**
     * Both listeners are optional; each click handler checks for null before calling.
     */
    private OnItemClickListener listener;
    private OnItemEditListener editListener;

    public PassengerManagerAdapter(Activity activity){
        this.activity = activity;
        if(list == null){
            list = new ArrayList<>();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setOnItemEditListener(OnItemEditListener onItemEditListener){
        this.editListener = onItemEditListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so layout params are set by hand. The row gets full width,
        // wrapped height, and a 5dp margin on every side, converted to pixels for the screen
        // density.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger_manager, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int px = DisplayUtil.dip2px(parent.getContext(), 5.0F);
        lp.setMargins(px, px, px, px);
        view.setLayoutParams(lp);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        Passenger passenger = list.get(position);
        holder.getItemPassengerManagerEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.getItemPassengerManagerIdcard().setText(passenger.getIdCard());
        holder.getItemPassengerManagerName().setText(passenger.getUserName());

        LinkedHashMap<Long,Passenger> map = PublicData.getInstance().getTmpPassengersMap();
        // Checked state comes from the shared map rather than the holder, so a recycled holder
        // shows the state of the passenger now bound to it.
        boolean isSelect = map.containsKey(passenger.getId());

        holder.getItemPassengerManagerSelect().setChecked(isSelect);
        holder.getItemPassengerManagerEdit().setVisibility(View.VISIBLE);
        holder.getItemPassengerManagerSelect().setVisibility(View.VISIBLE);

        holder.getItemPassengerManagerEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null)
                {
                    // The position is read at click time rather than captured, because the holder
                    // may since have been rebound to another row.
                    int pos = holder.getLayoutPosition();
                    editListener.onItemEdit(v, pos);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //选多张票
                if (!holder.getItemPassengerManagerSelect().isChecked())
                {
                    LinkedHashMap<Long, Passenger> map = PublicData.getInstance().getTmpPassengersMap();
                    if (map.size() >= 5)
                    {
                        CommonUtil.showInfo("每次最多购买5张票");
                        return;
                    }
                }
                // The checkbox is toggled before notifying, so isSelected passed to the listener
                // is the new state.
                holder.getItemPassengerManagerSelect().setChecked(!holder.getItemPassengerManagerSelect().isChecked());
                if (listener != null)
                {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos, holder.getItemPassengerManagerSelect().isChecked());
                }
            }
        });
    }

    /**
     * A null argument is ignored and the old list kept; otherwise every row is rebound.
     */
    public void updatePassengers(List<Passenger> list){
        if(list != null){
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Not part of RecyclerView.Adapter; it returns the Passenger as an Object, and an out-of-range
     * position fails as List.get does.
     */
    public Object getItem(int position){
        return list == null? null : list.get(position);
    }

    @Override
    public int getItemCount(){
        return list == null ? 0 : list.size();
    }


    /**
     * The four fields are filled from itemView by ButterKnife.inject in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.item_passenger_manager_edit)
        ImageView itemPassengerManagerEdit;
        @InjectView(R.id.item_passenger_manager_name)
        TextView itemPassengerManagerName;
        @InjectView(R.id.item_passenger_manager_idcard)
        TextView itemPassengerManagerIdcard;
        @InjectView(R.id.item_passenger_manager_select)
        CheckBox itemPassengerManagerSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }

        public ImageView getItemPassengerManagerEdit() {
            return itemPassengerManagerEdit;
        }

        public void setItemPassengerManagerEdit(ImageView itemPassengerManagerEdit) {
            this.itemPassengerManagerEdit = itemPassengerManagerEdit;
        }

        public TextView getItemPassengerManagerName() {
            return itemPassengerManagerName;
        }

        public void setItemPassengerManagerName(TextView itemPassengerManagerName) {
            this.itemPassengerManagerName = itemPassengerManagerName;
        }

        public TextView getItemPassengerManagerIdcard() {
            return itemPassengerManagerIdcard;
        }

        public void setItemPassengerManagerIdcard(TextView itemPassengerManagerIdcard) {
            this.itemPassengerManagerIdcard = itemPassengerManagerIdcard;
        }

        public CheckBox getItemPassengerManagerSelect() {
            return itemPassengerManagerSelect;
        }

        public void setItemPassengerManagerSelect(CheckBox itemPassengerManagerSelect) {
            this.itemPassengerManagerSelect = itemPassengerManagerSelect;
        }
    }

    /**
     * position is the layout position at click time; isSelected is the checkbox state after the
     * toggle.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position, boolean isSelected);
    }

    public interface OnItemEditListener{
        void onItemEdit(View view,int position);
    }
}
