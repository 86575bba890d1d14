/*
 * Sends one request to the server for a LoadingType and reports the outcome on the UI thread.
 * onPreExecute may show a progress dialog. doInBackground builds the URL from the server address
 * and the type's lower-case name, may post a body, reads the whole JSON answer and, when its
 * status is 1, lets store() parse its data into the PublicData singleton. The msg field carries
 * the text to show from the background step to onPostExecute, which closes the dialog, may show
 * msg on failure, then calls the listener. Each instance runs once, as AsyncTask requires.
 */
package com.melverex.busticket.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.model.entities.Agent;
import com.melverex.busticket.model.entities.OrderDetail;
import com.melverex.busticket.model.entities.PriceAll;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One request to the server for loadingType: GET <server>/<type>?params[0], or a POST of params[1]
 * (form-encoded) when given. The answer's data is stored in PublicData and the listener is told on
 * the UI thread whether the status was 1.
 */
public class NetworkTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Shown for transport failures: a non-200 answer, a timeout, unparsable JSON or a parse error
     * in store().
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";
    private Context context;
    private LoadingType loadingType;
    private NetworkListener listener;
    private boolean showLoading;
    private boolean showError;
    private ProgressDialog dialog;
    /**
     * Written in doInBackground and read in onPostExecute: the server's msg, or NETWORK_ERROR when
     * no usable answer came.
     */
    private String msg;

    public NetworkTask(Context context, LoadingType loadingType, NetworkListener listener) {
        this(context, loadingType, listener, true, true);
    }

    public NetworkTask(Context context, LoadingType loadingType, NetworkListener listener, boolean showLoading) {
        this(context, loadingType, listener, showLoading, true);
    }

    public NetworkTask(Context context, LoadingType loadingType, NetworkListener listener, boolean showLoading,
                       boolean showError) {
        this.context = context;
        this.loadingType = loadingType;
        this.listener = listener;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs the window of a live activity, so an application context or a finishing
        // activity gets no dialog and dialog stays null.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, "加载中，请稍候…");
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // For GET_BUS this gives <server>/get_bus. Locale.US keeps the lower-casing from
            // changing letters under locales such as Turkish.
            String url = NetworkUtil.getServerUrl() + "/" + loadingType.name().toLowerCase(Locale.US);
            if (params.length > 0 && params[0] != null && !params[0].equals("")) {
                url += "?" + params[0];
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any non-null params[1], even "", makes the request a POST. The body has to be
            // written before getResponseCode sends the request.
            if (params.length > 1 && params[1] != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = connection.getOutputStream();
                os.write(params[1].getBytes("UTF-8"));
                os.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                msg = NETWORK_ERROR;
                return false;
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The body is collected as bytes and decoded only once, so a multi-byte UTF-8
            // character split across two reads stays intact.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            JSONObject response = JSON.parseObject(bos.toString("UTF-8"));
            msg = response.getString("msg");
            // getIntValue gives 0 for a missing status, so only an explicit 1 counts as success.
            // msg is kept for display in either case.
            if (response.getIntValue("status") != 1) {
                return false;
            }
            store(response.getString("data"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            msg = NETWORK_ERROR;
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Keeps the answer's data (JSON text, or the text itself for NEW_VERSION) where the screens read
     * it.
     */
    private void store(String data) {
        PublicData publicData = PublicData.getInstance();
        switch (loadingType) {
            case GET_BUS:
                publicData.setBusList(JSON.parseArray(data, Bus.class));
                break;
            case GET_END_CITY:
                publicData.setEndCityList(JSON.parseArray(data, City.class));
                break;
            case UPDATE_VERSION:
                publicData.setVersionCheck(JSON.parseObject(data, VersionCheck.class));
                break;
            case GET_COMMON_PARAMS:
                publicData.parseCommonParams(data);
                break;
            case NEW_VERSION:
                publicData.setNewVersion(data);
                break;
            case GET_QUESTION:
                publicData.setQuestionList(JSON.parseArray(data, ExplainItem.class));
                break;
            case GET_PRICE:
                publicData.setPriceAll(JSON.parseObject(data, PriceAll.class));
                break;
            case AGENT_DETAIL:
                publicData.setAgent(JSON.parseObject(data, Agent.class));
                break;
            case ADD_ORDER:
            // Both types share the orderDetail slot, so the later answer replaces the earlier one.
            case GET_USER_ORDER_DETAIL:
                publicData.setOrderDetail(JSON.parseObject(data, OrderDetail.class));
                break;
            case GET_PHONE_ORDER:
                List<OrderDetail> orderList = JSON.parseArray(data, OrderDetail.class);
                // A null parse result, as when data is absent, is stored as an empty list, so
                // readers always get a list.
                publicData.setOrderList(orderList == null ? new ArrayList<OrderDetail>() : orderList);
                break;
            // Other types still report success but store nothing.
            default:
                break;
        }
    }

    @Override
    protected void onPostExecute(Boolean status) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // On failure, msg may be the server's own text; it is shown only when showError was set.
        if (!status && showError) {
            CommonUtil.showInfo(msg);
        }
        // The listener runs after the dialog and the message, on success and on failure alike.
        if (listener != null) {
            listener.onComplete(status);
        }
    }
}
