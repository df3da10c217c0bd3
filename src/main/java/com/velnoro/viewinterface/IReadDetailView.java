/*
 * Read detail view: reports audio load success or failure and shows the audio name and album.
 */
package com.velnoro.viewinterface;

public interface IReadDetailView extends BaseInterface
{
	void showOnLoadAudioSuccessFeature();
	void showOnLoadAudioFailFeature();
	void showAudioNameAndAlbum(String audioName, String album);
}
