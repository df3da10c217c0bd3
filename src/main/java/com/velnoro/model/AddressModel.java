/*
 * Serializable shipping address with getters only; being Serializable, an instance can be stored
 * in an Intent or Bundle as a whole.
 */
package com.velnoro.model;

import java.io.Serializable;

/**
 * 收货地址(api/addressManager)
 */
public class AddressModel implements Serializable {

	/**
	 * Fixed serial version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String userName;
	private String mobile;
	private String area;
	private String address;
	/**
	 * 0 默认地址,1 普通地址
	 */
	private int status;

	public int getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public int getStatus() {
		return status;
	}
}
