/*
 * Home screen view: gallery and topic lists through adapters, with navigation to a special cover
 * by cateId or a topic by ID and name.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

public interface IHomeView extends BaseInterface
{
	void showGalleryInfo(BaseAdapter galleryAdapter);
	void toSpecialCover(String cateId);
	void showTopic(BaseAdapter topicAdapter);
	void toSpecialTopic(String topicID, String topicName);
}
