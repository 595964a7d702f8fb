package com.gardanex.ingenium.yourcoaching.Activity.Model;

public class ResponseStudentsCorner {
}
