package com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards;

public class DynamicCardResponse {
}
