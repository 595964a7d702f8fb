package com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards;

import com.google.gson.annotations.SerializedName;

/** One card of getDynamicCards: its picture. */
public class Card {
    @SerializedName("card_url")
    private String cardUrl;

    public String getCardUrl() {
        return cardUrl;
    }
}
