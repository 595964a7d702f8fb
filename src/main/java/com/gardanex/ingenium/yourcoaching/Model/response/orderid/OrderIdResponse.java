package com.gardanex.ingenium.yourcoaching.Model.response.orderid;

public class OrderIdResponse {
}
