package com.melverex.busticket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UpdateManager;
import com.melverex.busticket.core.UpdateManager.UpdateManagerListener;
import com.melverex.busticket.core.VersionCheck;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.DisplayUtil;
import com.melverex.busticket.listener.NetworkListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Home screen: picks start and end stations and the date, and runs the update check and resource
 * download once per process.
 */
public class MainActivity extends BaseActivity {
	public boolean exit = false;
	private long lastBackTime; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }
	private void init() {
		findViewById(R.id.main_more).setOnTouchListener(DisplayUtil.touchListener);
		findViewById(R.id.main_more).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {				
				CommonUtil.nextPage(MainActivity.this, MoreActivity.class);
			}
		});
		findViewById(R.id.main_search).setOnTouchListener(DisplayUtil.touchListener);
		findViewById(R.id.main_search).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PublicData.getInstance().getStartCity()==null){
					CommonUtil.showInfo(MainActivity.this, "请选择出发站");					
				} else if(PublicData.getInstance().getEndCity()==null){
					CommonUtil.showInfo(MainActivity.this, "请选择到达站");					
				} else{
					CommonUtil.nextPage(MainActivity.this, BusListActivity.class);
				}
			}
		});
		findViewById(R.id.main_date_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				CommonUtil.nextPage(MainActivity.this, DateActivity.class, true);
			}
			
		});
		findViewById(R.id.main_start_city_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {		
				SharedPreferences sp = getSharedPreferences("station_search", Context.MODE_PRIVATE);
				// Records that the start station (true) is being chosen before opening the search
				// page.
				sp.edit().putBoolean("start", true).commit();
				CommonUtil.nextPage(MainActivity.this, StationSearchActivity.class);
			
			}
			
		});
		findViewById(R.id.main_end_city_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				// The end station can only be picked once a start station is set.
				if(PublicData.getInstance().getStartCity()==null){
					CommonUtil.showInfo(MainActivity.this, "请先选择出发站");
				} else{
					SharedPreferences sp = getSharedPreferences("station_search", Context.MODE_PRIVATE);
					// Records that the end station (false) is being chosen.
					sp.edit().putBoolean("start", false).commit();
					CommonUtil.nextPage(MainActivity.this, StationSearchActivity.class);
				}
			}
			
		});
		((TextView)findViewById(R.id.main_date_text)).setText(PublicData.getInstance().getMonth()+1+"月"+PublicData.getInstance().getDay()+"日");		
		// Intervals 0, 1 and 2 get a day label; any other value clears it.
		int interval = PublicData.getInstance().getIntervalDay();
		if(interval==0){
			((TextView)findViewById(R.id.main_today_text)).setText("今天");
		} else if(interval==1){
			((TextView)findViewById(R.id.main_today_text)).setText("明天");
		}else if(interval==2){
			((TextView)findViewById(R.id.main_today_text)).setText("后天");
		} else {
			((TextView)findViewById(R.id.main_today_text)).setText("");
		}
		((TextView)findViewById(R.id.main_week_text)).setText(DisplayUtil.getWeekStr(PublicData.getInstance().getWeek()));
		((TextView)findViewById(R.id.main_start_city_text)).setText(PublicData.getInstance().getStartCity());
		((TextView)findViewById(R.id.main_end_city_text)).setText(PublicData.getInstance().getEndCity());
		// The flag lives in the PublicData singleton, so recreating this activity does not repeat
		// the update check or download.
		if(!PublicData.getInstance().isInitialize()){
			PublicData.getInstance().setInitialize(true);
			initialize();
		}
	}
	private void initialize(){
		checkUpdate();
		loadRes();	
	}	
	private void checkUpdate(){
		//检查更新
		NetworkTask nt = new NetworkTask(this, LoadingType.UPDATE_VERSION, new NetworkListener(){
			@Override
			public void onComplete(boolean status) {
				if(status){		
					final VersionCheck versionCheck = PublicData.getInstance().getVersionCheck();
					// An update is offered only when the check returned a non-empty URL.
					if(versionCheck!=null && versionCheck.getUrl() != null &&!versionCheck.getUrl().equals("")){
				    	final UpdateManager um = new UpdateManager(MainActivity.this, new UpdateManagerListener(){
				    		@Override
							public void onUpdateSucceed() {	
							}	    		
				    	});
				    	um.checkUpdateInfo();					
					} 
				}
			}
			
			
		}, false, false);
		nt.execute();
	}
	private void loadRes() {
	    if(PublicData.getInstance().getStartCityUrl()!=null){	    	
			// The download runs off the UI thread; a null URL skips it entirely.
			new Thread(new Runnable(){
	        	@Override
				public void run() {
	    			SharedPreferences sp = getSharedPreferences("initialization", Context.MODE_PRIVATE);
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
	@Override
	protected void back() {
		long curTime = System.currentTimeMillis();
		// A second press within 2000 ms exits; otherwise this press starts a new 2-second window.
		if(curTime-lastBackTime<=2000){	        		
			exit = true;
			this.finish();
		} else {        			
			Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
        	lastBackTime = curTime;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a double back press sets exit, so other destroys, such as a configuration change,
		// leave the process running.
		if(exit){
			System.exit(0);
		}
	}	
	/**
	 * Returns true only when the whole response was written to FILE_PATH plus name; a bad name,
	 * URL or I/O error returns false.
	 */
	private boolean download(String request, String name) {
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
