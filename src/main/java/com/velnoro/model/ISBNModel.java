/*
 * One search result for a scanned ISBN, describing its playable audio items. The from field
 * chooses the mode. When it equals AUDIO_FROM_XMLY, every position gives the same cateId and
 * xmlyMp3, whatever the index. Any other value, including null, uses locatedList to turn a
 * position into a language id from C.AUDIO_LANGUAGEIDS. In that mode the audio id and playlist
 * suffix are built from cateId.
 */
package com.velnoro.model;

import com.velnoro.constant.C;

import java.util.List;

/**
 * 扫描ISBN后搜索到的一条结果,在本地构造:
 * AUDIO_FROM_SELF 自有图书,每种音频语言一个播放项;
 * AUDIO_FROM_XMLY 喜马拉雅的声音,只有一个播放项
 */
public class ISBNModel {

	private String from;
	private String cover;
	private String name;
	private String cateId;
	/**
	 * 音频语言在C.AUDIO_LANGUAGES中的下标,-1表示其他语言
	 */
	private List<Integer> locatedList;
	/**
	 * 喜马拉雅的mp3地址,自有图书为空
	 */
	private String xmlyMp3 = "";

	public ISBNModel() {
	}

	public ISBNModel(String cover, String name, String cateId, List<Integer> locatedList) {
		this.cover = cover;
		this.name = name;
		this.cateId = cateId;
		this.locatedList = locatedList;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public List<Integer> getLocatedList() {
		return locatedList;
	}

	public void setLocatedList(List<Integer> locatedList) {
		this.locatedList = locatedList;
	}

	public String getXmlyMp3() {
		return xmlyMp3;
	}

	public void setXmlyMp3(String xmlyMp3) {
		this.xmlyMp3 = xmlyMp3;
	}

	private boolean isFromXMLY() {
		return "AUDIO_FROM_XMLY".equals(from);
	}

	/**
	 * 第position个播放项的音频id:
	 * 自有图书为 cateId + 语言id,喜马拉雅为声音的id
	 */
	public String getCateAudioID(int position) {
		if (isFromXMLY())
			return cateId;
		// The position indexes locatedList, and its value indexes C.AUDIO_LANGUAGEIDS; for cateId
		// E01 and locatedList [3], position 0 gives E01 followed by AUDIO_LANGUAGEIDS[3].
		return cateId + C.AUDIO_LANGUAGEIDS[locatedList.get(position)];
	}

	/**
	 * 第position个播放项的音频位置:
	 * 自有图书为播放列表的后缀 cateId/音频id/,喜马拉雅为mp3地址
	 */
	public String getAudioRelated(int position) {
		if (isFromXMLY())
			return xmlyMp3;
		// Built on getCateAudioID, so cateId appears twice: cateId E01 with language id L gives
		// E01/E01L/.
		return cateId + "/" + getCateAudioID(position) + "/";
	}
}
