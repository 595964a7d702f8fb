package com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The result of getDynamicCards: {card: [Card]}. */
public class Result {
    @SerializedName("card")
    private List<Card> card;

    public List<Card> getCard() {
        return card;
    }
}
