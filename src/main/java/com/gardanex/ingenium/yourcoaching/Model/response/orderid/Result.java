package com.gardanex.ingenium.yourcoaching.Model.response.orderid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A course order: the gateway's order id and the institute's course order id. */
public class Result {

    @SerializedName("order_id")
    @Expose
    private String orderId;

    @SerializedName("course_order_id")
    @Expose
    private String courseOrderId;

    public String getOrderId() {
        return orderId;
    }

    public String getCourseOrderId() {
        return courseOrderId;
    }
}
