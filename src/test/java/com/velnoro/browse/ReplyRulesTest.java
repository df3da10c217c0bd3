package com.velnoro.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** The rules the browse jobs rest on: SimpleAsyncTask's reply handling and the network-error tip. */
public class ReplyRulesTest extends AppTest {

	@Test
	public void replyKeysAreStrippedInOrderAndAnEmptyReplyFails() throws Exception {
		// infoList wins even where status is in the items; the others in the order status, fileList, data.
		assertEquals("ok [{\"status\":0,\"id\":1}]", reply("{\"status\":\"x\",\"infoList\":[{\"status\":0,\"id\":1}]}"));
		assertEquals("ok 1", reply("{\"status\":\"1\",\"fileList\":[\"a.mp3\"],\"data\":2}"));
		assertEquals("ok [\"a.mp3\"]", reply("{\"fileList\":[\"a.mp3\"],\"data\":2}"));
		assertEquals("ok {\"code\":\"123456\"}", reply("{\"data\":{\"code\":\"123456\"}}"));
		assertEquals("ok {\"code\":\"123456\"}", reply("{\"code\":\"123456\"}"));
		// A key word met only inside a value is no key: the body is passed on as it is.
		assertEquals("ok {\"name\":\"metadata\"}", reply("{\"name\":\"metadata\"}"));
		// A reply that can't be read is a failure.
		assertEquals("fail 数据格式错误", reply("{\"status\":"));
		assertEquals("fail 资源不见了", reply(""));
	}

	/** What the ack listener hears for a reply with the given body. */
	private String reply(String body) throws Exception {
		final String[] heard = {"none"};
		answerAll(body);
		SimpleAsyncTask task = new SimpleAsyncTask("http://api.shop.example/wechat/echo", null, null).setonHttpAckListener(new SimpleAsyncTask.onHttpAckListener() {
			public void onCancel(SimpleAsyncTask t) {
			}

			public void onSending(SimpleAsyncTask t) {
			}

			public void onSuccess(SimpleAsyncTask t, String result) {
				heard[0] = "ok " + result;
			}

			public void onFail(SimpleAsyncTask t, String info) {
				heard[0] = "fail " + info;
			}
		}).execute();
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return heard[0];
	}

	@Test
	public void serverDownShowsTheRetryTipWhoseRetryLoads() {
		int port = server.port();
		server.stop();
		MainActivity main = startMain();
		assertEquals("连接异常,请检查网络是否正常", tip());
		assertEquals("重试", ((Button) tipDialog().findViewById(R.id.btn_action)).getText().toString());
		ListView topics = (ListView) main.findViewById(R.id.home_topiclistview);
		assertNull(topics.getAdapter());

		server = FandouServer.start(port);
		clickTip(0);
		assertNull(tip());
		assertEquals(server.topics.size() + 1, topics.getAdapter().getCount());
	}
}
