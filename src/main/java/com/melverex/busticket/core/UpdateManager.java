package com.melverex.busticket.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.melverex.busticket.definition.Constants;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.listener.NetworkListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Offers the newer version named by PublicData's VersionCheck, downloads its APK to FILE_PATH and
 * hands it to the installer. Also holds the start-up work (update check, start-city download) that
 * the home screens run once per process.
 */
public class UpdateManager implements Constants {
	private static final String APK_NAME = "busticket.apk";
	private Context context;
	private UpdateManagerListener listener;

	public interface UpdateManagerListener {
		void onUpdateSucceed();
	}

	public UpdateManager(Context context, UpdateManagerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void checkUpdateInfo() {
		final String url = PublicData.getInstance().getVersionCheck().getUrl();
		new AlertDialog.Builder(context).setTitle("软件版本更新").setMessage("有最新的软件包，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						final Handler handler = new Handler();
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (download(url, APK_NAME)) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											install();
											listener.onUpdateSucceed();
										}
									});
								}
							}
						}).start();
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File apk = new File(FILE_PATH + APK_NAME);
		// The installer runs as another user: the APK in the private folder must be readable by all.
		apk.setReadable(true, false);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Runs the update check and the start-city download once per process.
	 */
	public static void initialize(Activity activity) {
		// The flag lives in the PublicData singleton, so recreating the calling activity does not
		// repeat the update check or download.
		if(!PublicData.getInstance().isInitialize()){
			PublicData.getInstance().setInitialize(true);
			checkUpdate(activity);
			loadRes(activity);
		}
	}
	private static void checkUpdate(final Activity activity){
		//检查更新
		NetworkTask nt = new NetworkTask(activity, LoadingType.UPDATE_VERSION, new NetworkListener(){
			@Override
			public void onComplete(boolean status) {
				if(status){		
					final VersionCheck versionCheck = PublicData.getInstance().getVersionCheck();
					// An update is offered only when the check returned a non-empty URL.
					if(versionCheck!=null && versionCheck.getUrl() != null &&!versionCheck.getUrl().equals("")){
				    	final UpdateManager um = new UpdateManager(activity, new UpdateManagerListener(){
				    		@Override
							public void onUpdateSucceed() {	
							}	    		
				    	});
				    	um.checkUpdateInfo();					
					} 
				}
			}
			
			
		}, false, false);
		nt.execute(UrlParamUtils.newCommonParam().getParams());
	}
	private static void loadRes(final Activity activity) {
	    if(PublicData.getInstance().getStartCityUrl()!=null){	    	
			// The download runs off the UI thread; a null URL skips it entirely.
			new Thread(new Runnable(){
	        	@Override
				public void run() {
	    			SharedPreferences sp = activity.getSharedPreferences("initialization", Context.MODE_PRIVATE);
	    			String url = PublicData.getInstance().getStartCityUrl();
	    			if(!url.equals("")){
	    				// The version is stored only after a full download; a failure stores ""
	    				// instead.
	    				if(download(url, "startcity_"+PublicData.getInstance().getStartCityVersion()+".db")){
				    		sp.edit().putString("start_city_version", PublicData.getInstance().getStartCityVersion()).commit();				    		
	    				}else{
				    		sp.edit().putString("start_city_version", "").commit();
	    				}
	    			}
	        	}
	        }).start();
	    }
	}
	/**
	 * Returns true only when the whole response was written to FILE_PATH plus name; a bad name,
	 * URL or I/O error returns false.
	 */
	private static boolean download(String request, String name) {
		URL url;
		HttpURLConnection connection;

		FileOutputStream fos = null;
		InputStream is = null;
		String pathName = FILE_PATH+name;
		try {
			// Canonical paths resolve "..", so a name that leads outside FILE_PATH is refused
			// before any request is made.
			if (!isInsideFolder(new File(FILE_PATH), new File(pathName))) {
				Log.d("download", "invalid file name: " + name);
				return false;
			}
			url = new URL(request);
			connection = (HttpURLConnection) url.openConnection();
		
			int contentLength = connection.getContentLength();
			Log.d("contentLength", "contentLength=" + contentLength);

			is = connection.getInputStream();

			// Any existing file with this name is removed before being rewritten.
			if (new File(pathName).exists())
				new File(pathName).delete();
			fos = new FileOutputStream(pathName);
			byte[] buf = new byte[1024 * 4];
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			is.close();
			fos.close();
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the streams on the error paths that skip the closes above.
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}

		return false;
	}
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator stops "/a/files" from matching "/a/files2/x".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return targetPath.startsWith(basePath);
	}
}
