/*
 * 喜马拉雅开放平台 SDK 的替身 (stand-in for the Ximalaya open SDK's model.track.SearchTrackList),
 * written for this project from its caller (ISBNPresenter); not the vendor's code.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * 搜索声音的结果
 */
public class SearchTrackList {

	private List<Track> tracks;

	public SearchTrackList(List<Track> tracks) {
		this.tracks = tracks;
	}

	public List<Track> getTracks() {
		return tracks;
	}
}
