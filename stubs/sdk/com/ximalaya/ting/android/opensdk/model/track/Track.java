/*
 * 喜马拉雅开放平台 SDK 的替身 (stand-in for the Ximalaya open SDK's model.track.Track),
 * written for this project from its caller (ISBNPresenter); not the vendor's code.
 */
package com.ximalaya.ting.android.opensdk.model.track;

/**
 * 一条声音
 */
public class Track {

	private long dataId;
	private String trackTitle;
	private String coverUrlLarge;
	private String playUrl32;

	public Track(long dataId, String trackTitle, String coverUrlLarge,
			String playUrl32) {
		this.dataId = dataId;
		this.trackTitle = trackTitle;
		this.coverUrlLarge = coverUrlLarge;
		this.playUrl32 = playUrl32;
	}

	public long getDataId() {
		return dataId;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public String getCoverUrlLarge() {
		return coverUrlLarge;
	}

	public String getPlayUrl32() {
		return playUrl32;
	}
}
