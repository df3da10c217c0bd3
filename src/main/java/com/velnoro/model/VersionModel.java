/*
 * Latest version info; version is a boxed Integer, so it is null when absent and must be checked
 * before unboxing.
 */
package com.velnoro.model;

import java.io.Serializable;

/**
 * 服务器上的最新版本信息
 */
public class VersionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 版本号,与versionCode比较
	 */
	private Integer version;
	/**
	 * apk下载地址
	 */
	private String url;
	/**
	 * apk大小(字节)
	 */
	private int size;

	public Integer getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public int getSize() {
		return size;
	}
}
