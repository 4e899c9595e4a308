/*
 * Application subclass that, on start, sets a 10-second HTTP timeout, stores the analytics channel
 * in AppHeader and configures the image loader. It then initializes the cloud SDK, opens the chat
 * database for the saved user and registers the push installation. The order in onCreate matters:
 * AVOSCloud.initialize runs before initAvos and initPush, which use ChatManager and
 * AVInstallation. The class also holds a process-wide key/value cache, read back through getDouble
 * and getString, and an app-on flag that other code sets.
 */
package com.rallaro.rallaro;

import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.SaveCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.rallaro.core.config.AppHeader;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * application对象
 */
public class MainApplication extends GApp {
	/**
	 * Changed only through setIsAppOn, and false until some caller sets it.
	 */
	private boolean isAppOn = false;
	// 定位经纬度KEY
	public final static String LATITUDE = "latitude";
	public final static String LONGITUDE = "longitude";
	/**
	 * Lives as long as the process, and callers can also change it directly through getCache.
	 */
	private Map<String, Object> cache = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();

		// 10000 ms, so requests made through AbHttpUtil time out after 10 seconds.
		AbHttpUtil.getInstance(this).setTimeout(10000);
		initChannel();
		initImageLoader();
		AVOSCloud.initialize(this,"YOUR_AVOS_APP_ID","YOUR_AVOS_APP_KEY");
		// 在此配置您应用的 AppId 和 AppKey（这个是必须的）
		initAvos();
		initPush();
	}

	private void initChannel(){
		// 获取渠道号
		String channelId = AnalyticsConfig.getChannel(this);
		AppHeader.getInstance(this).channelId = channelId;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private void initAvos() {

		ChatManager.setDebugEnabled(true);
		AVOSCloud.setDebugLogEnabled(true);
		ChatManager chatManager = ChatManager.getInstance();

		// 初始化 sdk 环境
		chatManager.init(this);
		User user = SharedPreferencesUtil.readUser(this);
		// The numeric uid is turned into a string with + "" because the chat database is opened
		// with a string id.
		chatManager.setupDatabaseWithSelfId(user.uid+"");

	}

	public void initImageLoader() {
		// 2 * 1024 * 1024 = 2,097,152 bytes of memory cache.
		final int MEMORYCACHE_SIZE = 2 * 1024 * 1024; // 单位B
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "rallaro/Cache");// 存放图片路径
		// LIFO processing loads the most recently requested images first, and the disk cache under
		// rallaro/Cache has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800) // 内存缓存文件的最大长宽
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(MEMORYCACHE_SIZE)) // 内存缓存实现
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)).build();// connectTimeout (5 s), readTimeout (30 s)超时时间
		ImageLoader.getInstance().init(config);
	}

	/**
	 * @Description:推送初始化配置，保存安装ID
	 */
	public void initPush() {

		// 启动推送
		AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				// On success the installation id is saved to preferences; on failure only a toast
				// is shown and nothing is stored.
				if (e == null) {
					String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
					SharedPreferencesUtil.saveInstallationId(getApplicationContext(), installationId);
				} else {
					Toast.makeText(getApplicationContext(), "推送服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public Map<String, Object> getCache() {
		return cache;
	}

	/**
	 * Parses the stored value's toString text, so both a Double 31.2 and a String "31.2" give
	 * 31.2. A missing key gives null, and text that is not a number throws NumberFormatException.
	 */
	public Double getDouble(String key) {
		return cache.containsKey(key) ? Double.parseDouble(cache.get(key).toString())
				: null;
	}

	public String getString(String key) {
		// Concatenating with "" turns any stored object into its text; a missing key gives null.
		return cache.containsKey(key) ? cache.get(key) + "" : null;
	}
    
    public boolean isAppOn() {
        return isAppOn;
    }

    public void setIsAppOn(boolean isAppOn) {
        this.isAppOn = isAppOn;
    }


}
