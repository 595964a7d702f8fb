package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A kind of reaction (1 = like) and how many gave it. */
public class Reaction {

    @SerializedName("reaction_id")
    @Expose
    private Integer reactionId;

    @SerializedName("no_of_reactions")
    @Expose
    private Integer noOfReactions;

    public Integer getReactionId() {
        return reactionId;
    }

    public void setReactionId(Integer reactionId) {
        this.reactionId = reactionId;
    }

    public Integer getNoOfReactions() {
        return noOfReactions;
    }

    public void setNoOfReactions(Integer noOfReactions) {
        this.noOfReactions = noOfReactions;
    }

}
