/*
 * Binds each view field of OrderDetailActivity to the view carrying the matching resource id, and
 * clears those bindings again. inject looks up one id at a time in source through the given
 * finder, casts the view to the field's declared type and stores it on the activity. reset sets
 * the same fields back to null. The activity's ButterKnife.inject(this) call reaches inject, so it
 * must run after the content view is set, because every lookup searches that content.
 */
package com.melverex.busticket.view.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.melverex.busticket.R;

public class OrderDetailActivity$$ViewInjector
{
	/**
	 * The local view is reused for each step, and each step has the same shape: fetch one id, cast
	 * it, store it. findRequiredView fails when an id is absent from source, and the quoted text,
	 * such as field 'toolbar', names the field in that failure. Injection therefore stops at the
	 * first missing id, and fields assigned before that point stay set. Adding a bound field to
	 * the activity means adding one more step here with the same id and type.
	 */
	public static void inject(ButterKnife.Finder finder, final OrderDetailActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.toolbar,
				"field 'toolbar'");
		// The finder does not check the cast. If the layout gives this id to a different widget
		// type, the ClassCastException is thrown here rather than later in the activity.
		target.toolbar = (android.support.v7.widget.Toolbar) view;

		// The three icon and text pairs for pay, wait and final are read by the activity as a
		// three-step status indicator.
		view = finder.findRequiredView(source, R.id.order_detail_status_pay_icon,
				"field 'orderDetailStatusPayIcon'");
		target.orderDetailStatusPayIcon = (android.widget.ImageView) view;

		view = finder.findRequiredView(source, R.id.order_detail_status_wait_icon,
				"field 'orderDetailStatusWaitIcon'");
		target.orderDetailStatusWaitIcon = (android.widget.ImageView) view;

		view = finder.findRequiredView(source, R.id.order_detail_status_final_icon,
				"field 'orderDetailStatusFinalIcon'");
		target.orderDetailStatusFinalIcon = (android.widget.ImageView) view;

		view = finder.findRequiredView(source, R.id.order_detail_status_pay_text,
				"field 'orderDetailStatusPayText'");
		target.orderDetailStatusPayText = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_status_wait_text,
				"field 'orderDetailStatusWaitText'");
		target.orderDetailStatusWaitText = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_status_final_text,
				"field 'orderDetailStatusFinalText'");
		target.orderDetailStatusFinalText = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_status_layout,
				"field 'orderDetailStatusLayout'");
		target.orderDetailStatusLayout = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_start_station,
				"field 'orderDetailStartStation'");
		target.orderDetailStartStation = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_start_time,
				"field 'orderDetailStartTime'");
		target.orderDetailStartTime = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_start_date,
				"field 'orderDetailStartDate'");
		target.orderDetailStartDate = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_agent_order_id,
				"field 'orderDetailAgentOrderId'");
		target.orderDetailAgentOrderId = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_passenger_list,
				"field 'orderDetailPassengerList'");
		target.orderDetailPassengerList = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_cancel,
				"field 'orderDetailCancel'");
		target.orderDetailCancel = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_call,
				"field 'orderDetailCall'");
		target.orderDetailCall = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_price_detail_list,
				"field 'orderDetailPriceDetailList'");
		target.orderDetailPriceDetailList = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_price_detail_layout,
				"field 'orderDetailPriceDetailLayout'");
		target.orderDetailPriceDetailLayout = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_total_amount,
				"field 'orderDetailTotalAmount'");
		target.orderDetailTotalAmount = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_triangle,
				"field 'orderDetailTriangle'");
		target.orderDetailTriangle = (android.widget.ImageView) view;

		view = finder.findRequiredView(source, R.id.order_detail_price_detail,
				"field 'orderDetailPriceDetail'");
		target.orderDetailPriceDetail = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_pay,
				"field 'orderDetailPay'");
		target.orderDetailPay = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_bottom_bar,
				"field 'orderDetailBottomBar'");
		target.orderDetailBottomBar = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_start_city,
				"field 'orderDetailStartCity'");
		target.orderDetailStartCity = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_end_city,
				"field 'orderDetailEndCity'");
		target.orderDetailEndCity = (android.widget.TextView) view;

		// The activity also fetches this list and its wrapper by id with findViewById, so both
		// routes reach the same views.
		view = finder.findRequiredView(source, R.id.order_detail_log_list,
				"field 'orderDetailLogList'");
		target.orderDetailLogList = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_log_list_layout,
				"field 'orderDetailLogListLayout'");
		target.orderDetailLogListLayout = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_take_refund_change,
				"field 'orderDetailTakeRefundChange'");
		target.orderDetailTakeRefundChange = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_delete,
				"field 'orderDetailDelete'");
		target.orderDetailDelete = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_tips_text,
				"field 'orderDetailTipsText'");
		target.orderDetailTipsText = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_tips_layout,
				"field 'orderDetailTipsLayout'");
		target.orderDetailTipsLayout = (android.widget.LinearLayout) view;

		view = finder.findRequiredView(source, R.id.order_detail_ticket_code,
				"field 'orderDetailTicketCode'");
		target.orderDetailTicketCode = (android.widget.TextView) view;

		view = finder.findRequiredView(source, R.id.order_detail_ticket_code_layout,
				"field 'orderDetailTicketCodeLayout'");
		target.orderDetailTicketCodeLayout = (android.widget.LinearLayout) view;

	}

	/**
	 * Clears every field that inject sets, in the same order, so the activity stops holding the
	 * old view tree. After this call each bound field reads null, and the activity must not use
	 * them until inject runs again.
	 */
	public static void reset(OrderDetailActivity target)
	{
		target.toolbar = null;
		target.orderDetailStatusPayIcon = null;
		target.orderDetailStatusWaitIcon = null;
		target.orderDetailStatusFinalIcon = null;
		target.orderDetailStatusPayText = null;
		target.orderDetailStatusWaitText = null;
		target.orderDetailStatusFinalText = null;
		target.orderDetailStatusLayout = null;
		target.orderDetailStartStation = null;
		target.orderDetailStartTime = null;
		target.orderDetailStartDate = null;
		target.orderDetailAgentOrderId = null;
		target.orderDetailPassengerList = null;
		target.orderDetailCancel = null;
		target.orderDetailCall = null;
		target.orderDetailPriceDetailList = null;
		target.orderDetailPriceDetailLayout = null;
		target.orderDetailTotalAmount = null;
		target.orderDetailTriangle = null;
		target.orderDetailPriceDetail = null;
		target.orderDetailPay = null;
		target.orderDetailBottomBar = null;
		target.orderDetailStartCity = null;
		target.orderDetailEndCity = null;
		target.orderDetailLogList = null;
		target.orderDetailLogListLayout = null;
		target.orderDetailTakeRefundChange = null;
		target.orderDetailDelete = null;
		target.orderDetailTipsText = null;
		target.orderDetailTipsLayout = null;
		target.orderDetailTicketCode = null;
		target.orderDetailTicketCodeLayout = null;

	}
}
