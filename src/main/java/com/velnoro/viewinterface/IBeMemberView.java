package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * Buy membership screen view: shows the membership cards through the supplied adapter.
 */
public interface IBeMemberView extends BaseInterface
{
	void showMemberCardInfo(BaseAdapter mAdapter);
}
