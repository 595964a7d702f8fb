package com.gardanex.ingenium.yourcoaching.Model.response.couponList;

public class CouponResponse {
}
