package com.velnoro.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.view.CoverFlow;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void homeShowsCoversAndTopicsFromServer() {
		MainActivity main = startMain();
		CoverFlow covers = (CoverFlow) main.findViewById(R.id.home_coverflow);
		assertTrue(covers.getAdapter().getCount() > 0);
		ListView topics = (ListView) main.findViewById(R.id.home_topiclistview);
		assertTrue(topics.getAdapter().getCount() > 1);
	}
}
