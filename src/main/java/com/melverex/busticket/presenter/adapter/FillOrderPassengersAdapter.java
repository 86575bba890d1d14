/*
 * Feeds a RecyclerView on the order-filling screen with one row per selected passenger, each with
 * a delete button. The rows mirror the selection LinkedHashMap kept in PublicData, and
 * updatePassengers copies its values in insertion order. A row's delete click removes that
 * passenger's id from the map, stores the map back in PublicData and rebuilds the rows from it, so
 * the screen and the shared selection change together. Unlike the confirmation adapter, no contact
 * row is appended.
 */
package com.melverex.busticket.presenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class FillOrderPassengersAdapter extends RecyclerView.Adapter<FillOrderPassengersAdapter.ViewHolder> {
    private Activity activity;

    /**
     * Backing rows owned by this adapter; updatePassengers clears and refills this same list in
     * place.
     */
    private List<Passenger> list;

    public FillOrderPassengersAdapter(Activity activity) {
        this.activity = activity;
        // The field is still null at this point, so a fresh empty list is always created here.
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    @Override
    public FillOrderPassengersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout root's own parameters, so explicit
        // MATCH_PARENT width, WRAP_CONTENT height and 5dp margins are set below.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fill_order_passenger, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DisplayUtil.dip2px(viewGroup.getContext(), 5);
        params.setMargins(padding, padding, padding, padding);
        convertView.setLayoutParams(params);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Passenger passenger = list.get(position);
        holder.getItemFillOrderPassengerIdcard().setText(passenger.getIdCard());
        holder.getItemFillOrderPassengerName().setText(passenger.getUserName());
        // Each bind sets a new listener that replaces the old one, so a recycled row's button
        // always acts on the passenger now bound there, captured as the final local above.
        holder.getItemFillOrderPassengerDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkedHashMap<Long, Passenger> passengerLinkedHashMap = PublicData.getInstance().getSelectPassengersMap();
                // The map is keyed by passenger id, so removing by getId() drops exactly this
                // passenger; an id not in the map leaves it unchanged.
                passengerLinkedHashMap.remove(passenger.getId());
                // The edited map is stored in PublicData before the rows are rebuilt, so other
                // screens reading the selection see the removal.
                PublicData.getInstance().setSelectPassengersMap(passengerLinkedHashMap);
                // Rebuilding from the map makes the deleted row disappear. Example: with three
                // selected passengers, deleting the second leaves two rows in the map's remaining
                // order.
                updatePassengers(passengerLinkedHashMap);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_fill_order_passenger_delete)
        ImageView itemFillOrderPassengerDelete;
        @InjectView(R.id.item_fill_order_passenger_name)
        TextView itemFillOrderPassengerName;
        @InjectView(R.id.item_fill_order_passenger_idcard)
        TextView itemFillOrderPassengerIdcard;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        public ImageView getItemFillOrderPassengerDelete() {
            return itemFillOrderPassengerDelete;
        }

        public void setItemFillOrderPassengerDelete(ImageView itemFillOrderPassengerDelete) {
            this.itemFillOrderPassengerDelete = itemFillOrderPassengerDelete;
        }

        public TextView getItemFillOrderPassengerName() {
            return itemFillOrderPassengerName;
        }

        public void setItemFillOrderPassengerName(TextView itemFillOrderPassengerName) {
            this.itemFillOrderPassengerName = itemFillOrderPassengerName;
        }

        public TextView getItemFillOrderPassengerIdcard() {
            return itemFillOrderPassengerIdcard;
        }

        public void setItemFillOrderPassengerIdcard(TextView itemFillOrderPassengerIdcard) {
            this.itemFillOrderPassengerIdcard = itemFillOrderPassengerIdcard;
        }
    }

    /**
     * A null map leaves the rows unchanged. Otherwise the list becomes exactly the map's values in
     * insertion order, so an empty map clears every row.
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
            // The whole list may have changed, so a full refresh is requested rather than per-item
            // notifications.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the row at i; an index outside 0 to getItemCount() minus 1 throws from List.get.
     */
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }
}
