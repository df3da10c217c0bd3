/*
 * Member account data with getters only, except accountType, which can be attached after the other
 * fields are filled.
 */
package com.velnoro.model;

/**
 * 会员账号信息(memberApi/getMember)
 */
public class AccountModel {

	private String id;
	private String mobile;
	private String nickName;
	/**
	 * 会员类型信息,由searchMemberInfo单独获取后设置
	 */
	private AccountTypeModel accountType;

	public String getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Returns null until setAccountType has been called.
	 */
	public AccountTypeModel getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountTypeModel accountType) {
		this.accountType = accountType;
	}
}
