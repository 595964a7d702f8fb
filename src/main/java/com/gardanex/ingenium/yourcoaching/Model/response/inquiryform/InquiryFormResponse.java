package com.gardanex.ingenium.yourcoaching.Model.response.inquiryform;

public class InquiryFormResponse {
}
