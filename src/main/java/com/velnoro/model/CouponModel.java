package com.velnoro.model;

/**
 * 优惠券(api/getCoupons),只用到列表的数量
 */
public class CouponModel {
}
