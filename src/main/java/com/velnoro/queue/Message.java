/*
 * A string tag and an optional payload, fixed at construction and read through getters only.
 */
package com.velnoro.queue;

/**
 * 队列中的消息：tag 标识消息类型，msg 为附带的数据（可为 null）
 */
public class Message {
	private String tag;
	private Object msg;

	public Message(String tag, Object msg) {
		this.tag = tag;
		this.msg = msg;
	}

	public String getTag() {
		return tag;
	}

	public Object getMsg() {
		return msg;
	}

}
