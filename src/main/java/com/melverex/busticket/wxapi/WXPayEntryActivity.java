package com.melverex.busticket.wxapi;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.model.entities.OrderDetail;
import com.melverex.busticket.view.impl.HomeActivity;
import com.melverex.busticket.view.impl.OrderDetailActivity;

import billing.BillingClient;

/**
 * Payment screen: hands the order in PublicData to the billing service of the chosen pay type,
 * shows the outcome and leads to the order.
 */
public class WXPayEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("支付");
        setSupportActionBar(toolbar);
        init();
    }

    @Override
    protected void init() {
        OrderDetail orderDetail = PublicData.getInstance().getOrderDetail();
        // The order's own agent names its pay type, also when the order is paid from its detail.
        String payType = PublicData.getInstance().getAgent().getPayType();
        boolean paid = false;
        String reason = "支付服务暂不可用，订单未支付";
        if ("weixin".equals(payType)) {
            if (!PublicData.getInstance().CheckWx()) {
                reason = "未安装微信，无法使用微信支付";
            }
        } else {
            paid = BillingClient.pay(payType, orderDetail.getOrderId(), orderDetail.getTotalAmount());
        }
        ((TextView) findViewById(R.id.wxpay_entry_status)).setText(paid ? "支付成功" : "支付未完成");
        ((TextView) findViewById(R.id.wxpay_entry_reason)).setText(paid ? "" : reason);
        findViewById(R.id.wxpay_entry_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    @Override
    protected void back() {
        CommonUtil.lastPage(this, HomeActivity.class);
    }

    /**
     * Loads the order again, as the orders tab does, and opens its detail page.
     */
    @Override
    protected void next() {
        NetworkTask nt = new NetworkTask(this, LoadingType.GET_USER_ORDER_DETAIL, new NetworkListener() {
            @Override
            public void onComplete(boolean status) {
                if (status) {
                    CommonUtil.nextPage(WXPayEntryActivity.this, OrderDetailActivity.class);
                }
            }
        });
        JSONObject json = new JSONObject();
        json.put("orderId", PublicData.getInstance().getOrderDetail().getOrderId());
        UrlParamUtils postParams = new UrlParamUtils();
        postParams.addParam("query", NetworkUtil.encrypt(json.toJSONString()));
        nt.execute(UrlParamUtils.newCommonParam().getParams(), postParams.getParams());
    }
}
