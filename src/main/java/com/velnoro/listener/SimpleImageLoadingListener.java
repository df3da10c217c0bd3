package com.velnoro.listener;

/**
 * 图片加载监听的空实现，子类只重写需要的回调
 */
public class SimpleImageLoadingListener extends
		com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

}
