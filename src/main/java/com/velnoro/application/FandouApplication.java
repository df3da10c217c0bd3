/*
 * Sets up process-wide state when the application starts: it publishes the application context in
 * a static field, configures the shared image loader with a memory cache and an on-disk cache,
 * fills the static catalog map of filter labels from C, and initialises the audio SDK's request
 * client. Other classes read these statics directly, so they hold usable values only after
 * onCreate has run; DataBaseManager, for one, builds its helper from ApplicationContext.
 */
package com.velnoro.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.velnoro.constant.C;
import com.velnoro.velnoro.R;
import com.velnoro.model.AccountModel;
import com.velnoro.model.CatelogModel;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FandouApplication extends Application {

	private ImageLoaderConfiguration configuration;

	private final String XMLY_appsecret = "YOUR_XMLY_APP_SECRET";

	public static Context ApplicationContext;

	public static AccountModel account;

	public static Map<String, List<CatelogModel>> cataMap;

	/**
	 * Shared display options for image views; RGB_565 stores two bytes per pixel instead of the
	 * four of ARGB_8888.
	 */
	public static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_image)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.movie_image)
			.showImageOnFail(R.drawable.movie_image)
			.showImageOnLoading(R.drawable.movie_image).build();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else here so that code run later, including singletons built on
		// first use, can read the context.
		ApplicationContext = this;

		// 使用UIL
		// The internal cache directory stands in when external storage is unavailable.
		File cacheDir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		String ImageCacheDir = cacheDir + File.separator
				+ "imagecache";
		// A tenth of the VM heap limit, e.g. a 256 MiB limit gives about 25.6 MiB for decoded
		// bitmaps.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 10);
		int discCacheSize = 50 * 1024 * 1024;

		configuration = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(5).memoryCacheSize(memoryCacheSize)
				.diskCacheSize(discCacheSize)
				.diskCache(new UnlimitedDiscCache(new File(ImageCacheDir)))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
		ImageLoader.getInstance().init(configuration);

		// 创建书籍筛选标签的map
		configCatalogMap();

		// 配置喜马拉雅
		Config config = new Config();
		config.connectionTimeOut = 3000;
		config.readTimeOut = 3000;
		// The HTTP config, with 3000 ms connect and read timeouts, is applied after init, and list
		// requests default to 10 items per page.
		CommonRequest.getInstanse().init(this, XMLY_appsecret);
		CommonRequest.getInstanse().setHttpConfig(config);
		CommonRequest.getInstanse().setDefaultPagesize(10);
	}

	private void configCatalogMap() {
		// Row i of set fills the list under C.general[i]; general has five labels and set four
		// rows, so the fifth label maps to an empty list. Example: i = 1 puts the four C.age
		// entries under the second label, each as a CatelogModel with 0 as its first argument.
		String[][] set = new String[][] { C.languages, C.age, C.story, C.sort };
		cataMap = new HashMap<String, List<CatelogModel>>();
		for(String gen  : C.general){
			cataMap.put(gen, new ArrayList<CatelogModel>());
		}
		for (int i = 0; i < set.length; i++) {
			String[] temp = set[i];
			for (int j = 0; j < temp.length; j++) {
				cataMap.get(C.general[i]).add(new CatelogModel(0, temp[j]));
			}
		}
	}
}
