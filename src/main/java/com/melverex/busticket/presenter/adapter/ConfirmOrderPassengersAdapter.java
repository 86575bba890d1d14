/*
 * Feeds a RecyclerView on the order-confirmation screen with one row per selected passenger,
 * followed by one row for the contact. updatePassengers rebuilds the backing list from a
 * LinkedHashMap of passengers in insertion order. It then appends a synthetic Passenger with id 0
 * that holds the contact name and phone from PublicData. onBindViewHolder uses that id to choose
 * between a numbered passenger label and the contact label.
 */
package com.melverex.busticket.presenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melverex.busticket.R;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderPassengersAdapter extends RecyclerView.Adapter<ConfirmOrderPassengersAdapter.ViewHolder> {
    private Activity activity;

    /**
     * Backing rows owned by this adapter; updatePassengers clears and refills this same list in
     * place.
     */
    private List<Passenger> list;

    public ConfirmOrderPassengersAdapter(Activity activity) {
        this.activity = activity;
        // The field is still null at this point, so a fresh empty list is always created here.
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    @Override
    public ConfirmOrderPassengersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout root's own parameters, so explicit
        // MATCH_PARENT width, WRAP_CONTENT height and margins are set below.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_confirm_order_passenger, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This gives a 5dp margin on all four sides, converted to pixels for the device density.
        int padding = DisplayUtil.dip2px(viewGroup.getContext(), 5);
        params.setMargins(padding, padding, padding, padding);
        convertView.setLayoutParams(params);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Passenger passenger = list.get(position);
        holder.getItemConfirmOrderPassengerIdcard().setText(passenger.getIdCard());
        holder.getItemConfirmOrderPassengerName().setText(passenger.getUserName());
        // Any row with id 0 gets the contact label, so a real passenger stored with id 0 would be
        // labelled as the contact too. Example: with two selected passengers, positions 0 and 1
        // show the passenger label with 1 and 2, and position 2, the appended contact, shows the
        // contact label.
        if (passenger.getId() != 0) {
            holder.getItemConfirmOrderPassengerLable().setText("乘客" + (position+1));
        } else {
            holder.getItemConfirmOrderPassengerLable().setText("联系人");
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_confirm_order_passenger_lable)
        TextView itemConfirmOrderPassengerLable;
        @InjectView(R.id.item_confirm_order_passenger_name)
        TextView itemConfirmOrderPassengerName;
        @InjectView(R.id.item_confirm_order_passenger_idcard)
        TextView itemConfirmOrderPassengerIdcard;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        public TextView getItemConfirmOrderPassengerLable() {
            return itemConfirmOrderPassengerLable;
        }

        public void setItemConfirmOrderPassengerLable(TextView itemConfirmOrderPassengerLable) {
            this.itemConfirmOrderPassengerLable = itemConfirmOrderPassengerLable;
        }

        public TextView getItemConfirmOrderPassengerName() {
            return itemConfirmOrderPassengerName;
        }

        public void setItemConfirmOrderPassengerName(TextView itemConfirmOrderPassengerName) {
            this.itemConfirmOrderPassengerName = itemConfirmOrderPassengerName;
        }

        public TextView getItemConfirmOrderPassengerIdcard() {
            return itemConfirmOrderPassengerIdcard;
        }

        public void setItemConfirmOrderPassengerIdcard(TextView itemConfirmOrderPassengerIdcard) {
            this.itemConfirmOrderPassengerIdcard = itemConfirmOrderPassengerIdcard;
        }
    }

    /**
     * A null map leaves the rows and the display unchanged. Otherwise the list is rebuilt with the
     * map's size plus one entries, and the last entry is always the contact row.
     */
    public void updatePassengers(LinkedHashMap<Long, Passenger> passengerLinkedHashMap) {
        if (passengerLinkedHashMap != null) {
            list.clear();
            Iterator<Map.Entry<Long, Passenger>> it=passengerLinkedHashMap.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<Long, Passenger> entry = it.next();
                Passenger passenger = entry.getValue();
                list.add(passenger);
            }
            // The contact's phone goes into the idCard field, so it appears in the row's id-card
            // TextView.
            Passenger passenger = new Passenger();
            passenger.setUserName(PublicData.getInstance().getContactName());
            passenger.setIdCard(PublicData.getInstance().getContactPhone());
            passenger.setId(0L);
            list.add(passenger);
            // The whole list may have changed, so a full refresh is requested rather than per-item
            // notifications.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the row at i, with the contact row last; an index outside 0 to getItemCount() minus
     * 1 throws from List.get.
     */
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }
}
