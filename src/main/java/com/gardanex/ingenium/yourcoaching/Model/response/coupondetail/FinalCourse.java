package com.gardanex.ingenium.yourcoaching.Model.response.coupondetail;

public class FinalCourse {
}
