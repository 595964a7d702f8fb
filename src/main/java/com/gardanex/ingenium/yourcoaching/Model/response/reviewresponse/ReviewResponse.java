package com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse;

public class ReviewResponse {
}
