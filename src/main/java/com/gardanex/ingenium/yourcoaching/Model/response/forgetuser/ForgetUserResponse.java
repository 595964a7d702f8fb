package com.gardanex.ingenium.yourcoaching.Model.response.forgetuser;

public class ForgetUserResponse {
}
