/*
 * Runs the app's start screen: it records the installed version against the one saved last time,
 * loads built-in text settings, registers for push and then gates startup on a package signature
 * check. When the check passes, it sends device statistics, copies the bundled start-city database
 * once, requests common parameters from the server and opens HomeActivity no sooner than five
 * seconds after onCreate. When it fails, a dialog that cannot be cancelled asks for a new-version
 * lookup, then opens the returned link or just closes. The "initialization" preferences are the
 * shared state: initialization() writes the version keys, copy() writes start_city_version, and
 * statis(), setupInit() and getCommonParams() read them, so the order of calls in check() matters.
 */
package com.melverex.busticket.view.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.android.pushservice.PushManager;
import com.dreamstar.adware.sdk.AdAgent;
import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.definition.Utils;
import com.melverex.busticket.lib.ChannelUtils;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.model.entities.CommonParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Start time taken in onCreate; next() measures the splash duration from it, so the time spent
     * in init() counts toward the five seconds.
     */
    private long lastTime;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread;
     * onDestroy clears it so no queued navigation outlives the screen.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Taken before init() so that a slow check() shortens the remaining delay instead of
        // adding to it.
        lastTime = System.currentTimeMillis();
        init();
        AdAgent.start(this);
    }

    @Override
    protected void init() {
        // The argument is an opaque ARGB color value passed to the base class.
        colorChange(0xffa0ebf0);
        initialization();
        // check() must follow initialization(), because statis() reads last_version, which is
        // written there.
        check();
    }

    @Override
    protected void back() {

    }

    @Override
    protected void next() {
        // Holds the splash for at least 5000 ms: if check() finishes 1200 ms after onCreate,
        // HomeActivity opens after a further 3800 ms; at 6000 ms it opens at once.
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime < 5000) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.nextPage(SplashActivity.this, HomeActivity.class);
                }
            }, 5000 - (curTime - lastTime));
        } else {
            CommonUtil.nextPage(this, HomeActivity.class);
        }
    }

    private void initialization() {
        // 初始化
        SharedPreferences sp = getSharedPreferences("initialization", MODE_PRIVATE);
        // An empty value means no version has been stored, which is taken as the first launch.
        String current_version = sp.getString("current_version", "");
        String curVersion = PublicData.getInstance().getVersion();
        if (current_version.equals("")) {
            // 第一次打开
            sp.edit().putString("current_version", curVersion).commit();// 设置当前版本

            // On first launch both keys hold the same version, so the "old" version sent by
            // statis() equals the current one.
            sp.edit().putString("last_version", curVersion).commit();
        } else if (!current_version.equals(curVersion)) {
            // 更新过版本
            sp.edit()
                    .putString("last_version", current_version)
                    .putString("current_version", curVersion).commit();// 设置当前版本和上一版本
        }

        // 加载内置的公共信息
        String json = "{\n" +
                "        \"agreement\":\"本应用不能担保网络服务一定能满足用的全部需求，本应用所提供的汽车时刻表查询服务，仅作为参考，以客运站实际公布信息为准，本应用将协助旅客及有关部门修改相关内容，但应用本身不承担相关责任。 本应用同时也不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也均不做担保。对于因不可抗力或不能控制的原因造成的网络服务中断或其他缺陷，不承担任何责任，但将尽力减少因此给用户造成的损失和影响。 本声明适用于中华人民共和国法律，用户和本应用一致同意服从中华人民共和国人民法律。应用保留随时更改上述条款的权利。 \",\n" +
                "        \"instruction\":\"一、安全乘车须知 1、旅客应当持有效客票，并按票面指定的车次、乘车日期、开车时间、检票门号检票乘车。 2、旅客无票或者持失效客票乘车的，应当补交票款，承运人可以按照规定加收票款。旅客不交付票款的，承运人可以拒绝运输。 3、旅客遗失客票，应当另行购票乘车。如事先申报，事后找到原客票，在商定时间内，经验证无讹，退还原票价，免收退票费。 4、旅客不得携带或者夹带危险物品、禁运物品、超限物品进站乘车。 5、凡有下列情形之一者不准乘车： （1）不遵守汽车客运规章而不听劝告者； （2）精神失常无人护送或者虽有人护送仍可能危及其他旅客安全者； （3）恶性传染病患者和醉酒者； （4）危害公共安全的其他情形。 6、乘车时不得将头、手、身伸出车外，不准翻越车窗，车未停稳不准上下，不准随便开启车门。快客、直达班车中途不准下车。 二、退票费用收取标准 根据交通运输部《汽车客运站收费规则》和各省区市交通部门、物价局《汽车客运站收费规则》的规定，退票费一般按下列标准收取： 1、当次客运班车开车时间2小时前办理退票，按票面额10%计收退票费，不足0.5元按0.5元计算； 2、当次客运班车开车时间前2小时以内办理退票，按票面额20%计收退票费，不足1元按1元计算； 3、开车后一般不退票（请以各客运站规定为准） 4、由于承运人责任造成班车晚点、脱班等延迟运输的，旅客可根据需要改乘其他班次或者退票，免收退票费。 三、行包托运 旅客随身携带乘车的物品，每一张全票（含革命伤残军人优待票）可免费10千克，每一张儿童票可免费5千克；体积不能超过0.02立方米，长度不得超过1.8米，并以能放置本人座位下或者行李架（箱）内为限。超过规定时，其超过部分按行包收费；占用座位时，按实际占用座位数购票。 四、运输责任 1、运输过程中造成旅客伤害的，按照相关法律、法规处理。 2、运输过程中旅客随身携带物品发生毁损、灭失，承运人有过错的承担损害赔偿责任。机密文件、贵重物品、易碎品、易污品、武器、精密仪器、有价证券等物品由旅客自行携带看管，如发生毁损、灭失，承运人不承担责任。 3、旅客不按时检票或者班车中途停靠时不按时下车，造成漏乘、错乘的，承运人不承担责任。 4、旅客损坏站、车内设施或他人财物，应照价赔偿。 5、由于旅客自身原因发生的其他问题，均由旅客承担责任。 五、温馨提示 1.请在正规车站的候车厅或指定地点等候车辆，在车辆停稳后排队上下车。 2.乘车时要坐稳、扶好，系好安全带，贵重物品随身携带。 3.不要向车窗外乱扔杂物，以免伤及他人。 4.在车辆行驶过程中不要将身体任何部位伸出窗外，以免被对面来车或路边树木等刮伤。 5.不要在车厢内吸烟，不要在车内随意走动、打闹。 6.在车辆行驶过程中，最好不要吃东西，尤其是糖、豆、花生等一类的食品，容易在汽车晃动时呛到气管中。 7.为了您及他人安全，绝不能把汽油、酒精、爆竹等易燃易爆的危险化学品带入车内。 8.乘车时要时刻注意自己随身携带的现金和物品，严防不法分子偷窃。 9.乘坐出租车、小车开门前，先观察一下车旁边有无自行车或摩托车，要在没有车辆驶近的情况下再开门，防止车门突然打开使后面跟上的自行车或摩托车措手不及，撞上车门而发生意外。 以上内容仅供参考，实际以旅客所在客运站规则为准。 \",\n" +
                "        \"aboutus\":\"我们是一家新成立的致力于方便全国人民出行服务的新兴企业，拟通过联合全国客运、联网中心构建一个全国公路客运查询平台。旨在降低客运企业的运营成本，有效提高公路客运在几个交通出行工具中的竞争力，为旅客提供更为方便、有效的出行方案。 本软件是专注于全国汽车客运行业的数据查询领域，收录了全国200个城市、3000个汽车站的长途客运数据，为国内的移动互联网用户提供汽车班次信息查询服务。旅客可以随时随地实现在软件内汽车票班次数据的查询，为旅客高效出行、快乐出行提供更优质的服务。 \",\n" +
                "        \"takeTicketInfo\":\"1)\t汽车票达人目前可购全价票，成人及身高超过1.5米的儿童需要购买全价票。暂不可预订儿童票和优惠价格车票。如果您需要购买儿童票和优惠价格车票，请前往当地车站购买。 2)\t汽车票达人不售免费携带儿童票，如您需要携带1.2米以下儿童乘车，请到车站购买免费携带儿童票。 3)\t请您在规定时间内完成支付，如支付超时，订单将自动取消。 4)\t代购成功与否会第一时间短信通知您。 5)\t购票高峰期，可能会出现因余票不足，产生款项已支付但购票不成功的情况，汽车票达人会在1个工作日内给您退款，票款将在3个工作日内返回到您的支付账户中。 6)\t购票成功后，请您尽早办理取票事宜。请凭取票号码/取票密码/身份证等凭证（参照客运站具体规定）到车站售票窗口/自动取票机取票上车。请预留充足取票时间以免误车。 7)\t汽车票达人不办理退改签，如需退改签，请您在发车前至乘车站按客运站规定办理。加班车次，可能无法退改签，请以客运站的规则为准。 8)\t部分车站退票为为原支付渠道退款，请您保留好退票凭证，联系汽车票达人。 9)\t班次信息由客运站提供，实际发车以客运站信息为准。\",\n" +
                "        \"specialInfo\":\"建议开车前30分钟（如遇节假日等高峰期建议提前1小时）到出发站取票。\",\n" +
                "        \"expPriceInfo\":\"服务费包含支付手续费、短信费、技术接入费等；如产生退票，服务费不退。请知悉。\",\n" +
                "        \"telephone\":\"000-00000000\"\n" +
                "    }";
        // Parses the embedded defaults (agreement, instruction, aboutus, takeTicketInfo,
        // specialInfo, expPriceInfo, telephone) into CommonParams.
        CommonParams commonParams = JSON.parseObject(json, new TypeReference<CommonParams>() {
        });
        // Keeps PublicData's existing params if parsing returns null, instead of overwriting them
        // with null.
        if (commonParams != null) {
            PublicData.getInstance().setCommonParams(commonParams);
        }
    }

    private void check() {

        // 获取渠道
        String channel = ChannelUtils.getChannel(this, "unknow");
        // 百度推送
        PushManager.startWork(SplashActivity.this, 0, Utils.getMetaValue(
                SplashActivity.this, "api_key"));
        // Tags are the app version and the channel, in that order; they are stored in PublicData
        // before PushManager.listTags is requested.
        List<String> list = new ArrayList<String>();
        list.add(PublicData.getInstance().getVersion());
        list.add(channel);
        PublicData.getInstance().setTags(list);
        PushManager.listTags(this);

        // 签名校验
        String sign = CommonUtil.getSign(this, CommonUtil.getPackageName(this));
        int stateSign = NetworkUtil.checkSign(sign);
        // Any result other than 1 takes the dialog path, and next() is never called, so
        // HomeActivity does not open.
        if (stateSign != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("由于您使用的非正版，需要下载正版使用");
            builder.setTitle("提示");
            // Not cancellable, so the confirm button is the only way out of this screen.
            builder.setCancelable(false);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The network work is posted to the handler instead of being run inside the
                    // click callback, and the dialog is dismissed right after posting.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 提交请求
                            NetworkTask networkTask = new NetworkTask(SplashActivity.this, LoadingType.NEW_VERSION,
                                    new NetworkListener() {
                                        @Override
                                        public void onComplete(boolean state) {
                                            // On success the new-version URL saved in PublicData
                                            // is opened with ACTION_VIEW; in both outcomes the
                                            // activity finishes.
                                            if (state) {
                                                Intent viewIntent = new Intent();
                                                viewIntent.setAction(Intent.ACTION_VIEW);
                                                Uri content_url = Uri.parse(PublicData.getInstance()
                                                        .getNewVersion());
                                                viewIntent.setData(content_url);
                                                startActivity(viewIntent);
                                                finish();
                                            } else {
                                                // 退出应用
                                                finish();
                                            }
                                        }
                                    });
                            UrlParamUtils param = UrlParamUtils.newCommonParam();
                            networkTask.execute(param.getParams());
                        }
                    });
                    dialog.dismiss();
                }
            });
            builder.create().show();

        } else {
            // 统计
            statis();
            // setupInit() runs before getCommonParams() so that a start_city_version stored by the
            // first copy is the one sent to the server.
            setupInit();
            getCommonParams();
            next();
        }
    }

    private void getCommonParams() {
        NetworkTask nt = new NetworkTask(this, LoadingType.GET_COMMON_PARAMS, null, false, false);
        SharedPreferences sp = getSharedPreferences("initialization", MODE_PRIVATE);
        // Falls back to the version in resources when no copy has been recorded yet.
        String startCityVersion = sp.getString("start_city_version", getString(R.string.start_city_version));
        UrlParamUtils param = UrlParamUtils.newCommonParam();
        param.addParam("startCityVersion", startCityVersion);
        nt.execute(param.getParams());
    }

    /**
     * 统计
     */
    private void statis() {

        String versionCode = PublicData.getInstance().getVersion();

        // A fire-and-forget request: the listener is null and both flags are false, so nothing
        // here reacts to its result.
        NetworkTask nt = new NetworkTask(this, LoadingType.STATIS, null, false, false);
        UrlParamUtils param = UrlParamUtils.newCommonParam();
        param.addParam("uid", CommonUtil.getDeviceId(this));
        param.addParam("mac", CommonUtil.getLocalMacAddress(this));
        param.addParam("device", android.os.Build.MODEL);
        param.addParam("os_version", android.os.Build.VERSION.RELEASE);
        param.addParam("app_version", versionCode);
        param.addParam("fingerprint", CommonUtil.getDeviceStatus("ro.build.fingerprint"));
        param.addParam("product", CommonUtil.getDeviceStatus("ro.build.product"));
        param.addParam("version_incremental", CommonUtil.getDeviceStatus("ro.build.version.incremental"));
        param.addParam("product_model", CommonUtil.getDeviceStatus("ro.product.model"));
        param.addParam("manufacturer", CommonUtil.getDeviceStatus("ro.product.manufacturer"));
        param.addParam("product_device", CommonUtil.getDeviceStatus("ro.product.device"));
        // last_version defaults to the current version, so a missing key reports no upgrade.
        param.addParam("old_app_version", getSharedPreferences("initialization", MODE_PRIVATE)
                .getString("last_version", PublicData.getInstance().getVersion()));

        nt.execute(param.getParams());
    }

    /**
     * 加载初始化数据
     */
    private void setupInit() {
        SharedPreferences sp = getSharedPreferences("initialization", MODE_PRIVATE);
        // The init flag makes this block run until the copy has been recorded: copy() stores
        // start_city_version only after a whole copy, so a failed copy is tried again next launch.
        boolean init = sp.getBoolean("init", false);
        if (!init) {
            // 判断是否有startcity数据库
            if (sp.getString("start_city_version", "").equals("")) {
                // 首次进入，复制对应版本的startcity数据库
                String startCityVersion = getString(R.string.start_city_version);
                // A resource version string v gives the file name startcity_v.db, so each database
                // version has its own file.
                String filename = "startcity_" + startCityVersion + ".db";
                copy(filename, R.raw.startcity, "start_city_version", getString(R.string.start_city_version));
            }
            // The flag is set only when copy() has stored the version key, which happens only
            // after a copy completes.
            if (!sp.getString("start_city_version", "").equals("")) {
                sp.edit().putBoolean("init", true).commit();
            }
        }
    }

    /**
     * 从raw里面复制数据库
     */
    private void copy(String file_name, int id, String key, String value) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Any existing file of the same name is deleted first, so the copy always starts from
            // an empty file.
            if (new File(FILE_PATH + file_name).exists()) {
                new File(FILE_PATH + file_name).delete();
            }
            inputStream = this.getResources().openRawResource(id);
            fileOutputStream = new FileOutputStream(FILE_PATH + file_name);

            int bytecount = 0;

            byte[] buffer = new byte[4096];

            // Reads in 4096-byte chunks until read() returns -1 at end of stream and writes only
            // the bytes read, so the last partial chunk is not padded.
            while ((bytecount = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bytecount);
            }

            // Reached only after the whole resource has been written; any IOException skips it,
            // leaving the key unset and the copy to be retried.
            SharedPreferences sp = getSharedPreferences("initialization", MODE_PRIVATE);
            sp.edit().putString(key, value).commit();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the output does not stop
            // the input from being closed.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ad agent that onCreate started, before the activity is torn down.
        AdAgent.stop();
        // A null token removes every pending runnable, including a delayed HomeActivity launch, so
        // leaving the splash early does not open the home screen later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
