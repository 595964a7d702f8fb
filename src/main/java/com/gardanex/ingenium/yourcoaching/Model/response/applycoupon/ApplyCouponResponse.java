package com.gardanex.ingenium.yourcoaching.Model.response.applycoupon;

public class ApplyCouponResponse {
}
