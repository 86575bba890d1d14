/*
 * Runs the launch screen. onCreate records the start time, then init stores the version history
 * and fixed agreement and about texts in PublicData. check reads the channel from manifest
 * metadata, starts push with version and channel tags, and saves the channel. If
 * NetworkUtil.checkCrack on the installed package path returns anything but 1, a dialog leads to a
 * NEW_VERSION request and the activity finishes. Otherwise statistics are sent, the bundled
 * start-city database is copied once, common parameters are fetched, and MainActivity opens at
 * least five seconds after onCreate; the shared handler carries the delayed work and is cleared in
 * onDestroy.
 */
package com.melverex.busticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pushservice.PushManager;
import com.dreamstar.adware.sdk.AdAgent;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.definition.Utils;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

	/**
	 * Start time of the splash, taken before init runs, so the five-second minimum in next also
	 * counts the setup work.
	 */
	private long lastTime;
	/**
	 * Carries the delayed jump to MainActivity and the posted NEW_VERSION request; onDestroy
	 * removes everything queued on it.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		// 初始化页面计时开始
		lastTime = System.currentTimeMillis();
		init();
		AdAgent.start(this);
	}

	private void init() {
		// 初始化和公共参数
		initialization();
		// 检查是否为正版
		check();
	}

	/**
	 * Keeps the splash up for at least 5000 ms from lastTime. Example: if check finished 1200 ms
	 * after onCreate, the jump is posted with a delay of 5000 - 1200 = 3800 ms; at 5000 ms or more
	 * it happens at once.
	 */
	private void next() {
		// 初始化页面计时结束
		long currentTime = System.currentTimeMillis();
		// 初始化页面计时为5s
		if(currentTime - lastTime < 5000){
			handler.postDelayed(new Runnable() {
				public void run() {
					// 跳转到主页面
					CommonUtil.nextPage(SplashActivity.this, MainActivity.class);
				}
			}, 5000 - (currentTime - lastTime));
		}else{
			CommonUtil.nextPage(SplashActivity.this, MainActivity.class);
		}
	}

	private void initialization() {

		// 存储当前版本和最后版本号
		SharedPreferences sp = getSharedPreferences("initialization",
				Context.MODE_PRIVATE);

		String currentVersion = sp.getString("current_version", "");
		String appVersion = PublicData.getInstance().getVersion();

		// On first launch only current_version is written. When the stored value differs from the
		// running version, it moves to last_version, which statis later sends as old_app_version;
		// an unchanged version writes nothing.
		if (currentVersion.equals("")) {
			sp.edit().putString("current_version", appVersion).commit();
		} else if (!currentVersion.equals(appVersion)) {
			sp.edit().putString("last_version", currentVersion)
					.putString("current_version", appVersion).commit();
		}
		// 写死
		String response = "{\"agreement\": \"本应用不能担保网络服务一定能满足用的全部需求，本应用所提供的汽车时刻表查询服务，仅作为参考，以客运站实际公布信息为准，本应用将协助旅客及有关部门修改相关内容，但应用本身不承担相关责任。\\r\\n本应用同时也不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也均不做担保。对于因不可抗力或不能控制的原因造成的网络服务中断或其他缺陷，不承担任何责任，但将尽力减少因此给用户造成的损失和影响。\\r\\n本声明适用于中华人民共和国法律，用户和本应用一致同意服从中华人民共和国人民法律。应用保留随时更改上述条款的权利。\\r\\n\",\"aboutus\": \"星海信息服务有限公司是一家新成立的致力于方便全国人民出行服务的新兴企业，拟通过联合全国客运、联网中心构建一个全国公路客运查询平台。旨在降低客运企业的运营成本，有效提高公路客运在几个交通出行工具中的竞争力，为旅客提供更为方便、有效的出行方案。\\r\\n本软件是专注于全国汽车客运行业的数据查询领域，收录了全国200个城市、3000个汽车站的长途客运数据，为国内的移动互联网用户提供汽车班次信息查询服务。旅客可以随时随地实现在软件内汽车票班次数据的查询，为旅客高效出行、快乐出行提供更优质的服务。\\r\\n\"},";
		// The fixed JSON holds agreement and aboutus texts and is handed to PublicData in place of
		// a server reply.
		PublicData.getInstance().parseCommonParams(response);
	}

	private void check() {
		String channel;
		// 获取渠道号
		try {
			String pkgName = getPackageName();
			ApplicationInfo info = getPackageManager()
					.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			// A numeric metadata value is not returned by getString, so the null case reads it
			// with getInt and turns it into text; Bundle.getInt gives 0 when the key is absent.
			channel = info.metaData.getString("TD_CHANNEL_ID");
			if (channel == null) {
				channel = info.metaData.getInt("TD_CHANNEL_ID") + "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the channel falls back to test and startup goes on.
			channel = "test";
			e.printStackTrace();
		}

		// baiduPush
		PushManager.startWork(this, 0,
				Utils.getMetaValue(this, "api_key"));

		// Version and channel become the push tags kept in PublicData before listTags is called.
		List<String> tags = new ArrayList<String>();
		tags.add(PublicData.getInstance().getVersion());
		tags.add(channel);

		PublicData.getInstance().setTags(tags);
		PushManager.listTags(this);

		// 用于网络初始化--change
		String channelName = getResources().getString(R.string.app_name);

		String baiduUserId = getSharedPreferences("baidu_sdk",
				Context.MODE_PRIVATE).getString("baidu_user_id", "none");

		String version = PublicData.getInstance().getVersion();

		// 保存渠道号
		SharedPreferences sp = getSharedPreferences("network_init",
				Context.MODE_PRIVATE);
		// The channel is saved under network_init before the check below, so it is stored on both
		// paths.
		sp.edit().putString("channel", channel).commit();

		// 非正版时提示下载正版
		if (NetworkUtil.checkCrack(getApplicationInfo().sourceDir) != 1) {
			// Any checkCrack result other than 1 lands here. The dialog cannot be cancelled, and
			// the startup steps in the else branch never run, so MainActivity is not opened on
			// this path.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("由于您使用的非正版，需要下载正版使用");
			builder.setTitle("提示");
			builder.setCancelable(false);
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// On completion the activity finishes either way; when flag is true it
							// first opens, in a VIEW intent, the address PublicData.getNewVersion
							// returns.
							NetworkTask networkTask = new NetworkTask(SplashActivity.this,
									LoadingType.NEW_VERSION, new NetworkListener() {
										@Override
										public void onComplete(boolean flag) {
											if(flag){
												Intent intent = new Intent();
												intent.setAction("android.intent.action.VIEW");
												Uri contentUrl = Uri.parse(PublicData.getInstance().getNewVersion());
												intent.setData(contentUrl);
												startActivity(intent);
												finish();
											}else{
												finish();
											}
										}
									});
							networkTask.execute();
						}
					});
					dialog.dismiss();
				}
			});
			AlertDialog latestModelDialog = builder.create();
			latestModelDialog.show();
		} else {
			// setupInit runs before getCommonParams, so a start_city_version just stored by the
			// copy is the one sent with the request.
			statis();

			setupInit();

			getCommonParams();

			next();
		}
	}

	private void getCommonParams() {
		NetworkTask networkTask = new NetworkTask(SplashActivity.this,
				LoadingType.GET_COMMON_PARAMS, null, false, false);

		SharedPreferences sp = getSharedPreferences("initialization",
				Context.MODE_PRIVATE);
		// Falls back to the version bundled in resources when no copy has been recorded.
		String startCityVersion = sp.getString("start_city_version",
				getString(R.string.start_city_version));

		networkTask.execute(UrlParamUtils.newCommonParam()
				.addParam("startCityVersion", startCityVersion).getParams());
	}

	private void statis() {
		String version = PublicData.getInstance().getVersion();
		NetworkTask networkTask = new NetworkTask(SplashActivity.this,
				LoadingType.STATIS, null, false, false);

		// Sends device and build properties with the app version and the previous version from
		// initialization; old_app_version is empty until the app has been updated at least once.
		networkTask.execute(UrlParamUtils.newCommonParam()
				.addParam("uid", CommonUtil.getDeviceId(this))
				.addParam("mac", CommonUtil.getLocalMacAddress(this))
				.addParam("device", Build.MODEL)
				.addParam("os_version", Build.VERSION.RELEASE)
				.addParam("app_version", version)
				.addParam("fingerprint", CommonUtil.getDeviceStatus("ro.build.fingerprint"))
				.addParam("product", CommonUtil.getDeviceStatus("ro.build.product"))
				.addParam("version_incremental", CommonUtil.getDeviceStatus("ro.build.version.incremental"))
				.addParam("product_model", CommonUtil.getDeviceStatus("ro.product.model"))
				.addParam("manufacturer", CommonUtil.getDeviceStatus("ro.product.manufacturer"))
				.addParam("product_device", CommonUtil.getDeviceStatus("ro.product.device"))
				.addParam("old_app_version", getSharedPreferences("initialization", Context.MODE_PRIVATE)
						.getString("last_version", "")).getParams());
	}

	private void setupInit() {
		SharedPreferences sp = getSharedPreferences(
				"initialization", Context.MODE_PRIVATE);

		boolean init = sp.getBoolean("init", false);
		// Runs until the copy has been recorded. The init flag is set only once start_city_version
		// is stored, so a failed copy is retried on the next launch.
		if (!init) {
			// Prefs are read again in the second check because copy writes start_city_version
			// itself, and only when the copy succeeds.
			if (sp.getString("start_city_version", "").equals("")) {
				String fileName = "startcity_"
						+ getString(R.string.start_city_version) + ".db";
				int id = R.raw.startcity;
				copy(fileName, id, "start_city_version",
						getString(R.string.start_city_version));
			}

			if (!sp.getString("start_city_version", "").equals("")) {
				sp.edit().putBoolean("init", true).commit();
			}
		}
	}

	private void copy(String fileName, int rawResId, String key, String value) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			// Any earlier file of the same name is removed before the raw resource is written.
			if (new File(FILE_PATH + fileName).exists()) {
				new File(FILE_PATH + fileName).delete();
			}
			is = getResources().openRawResource(rawResId);

			fos = new FileOutputStream(FILE_PATH + fileName);
			byte[] buffer = new byte[4 * 1024];
			int len = 0;
			// Copies in 4 KB chunks until read returns no more bytes.
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			// The key is recorded only after the whole stream is written, so an IOException leaves
			// start_city_version empty and the init flag unset.
			getSharedPreferences("initialization",
					Context.MODE_PRIVATE).edit().putString(key, value)
					.commit();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failing close on fos still lets is be
			// closed.
			try {
				if (null != fos)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (null != is)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onDestroy() {
		AdAgent.stop();
		// Drops the pending jump to MainActivity and any posted request, so none runs after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
