/*
 * Empty Serializable supertype that gives its subclasses one common type and makes them
 * Serializable.
 */
package com.velnoro.model;

import java.io.Serializable;

/**
 * 商品模型的基类:借书车图书(BookCarModel)和会员卡(MemberTypeModel)
 * 都以List<BaseModel>的形式传给订单确认界面
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
