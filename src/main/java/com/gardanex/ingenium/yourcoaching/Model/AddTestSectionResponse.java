package com.gardanex.ingenium.yourcoaching.Model;

public class AddTestSectionResponse {
}
