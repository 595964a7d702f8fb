package com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials;

public class RazorPayCredentialResponse {
}
