package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The next page of a list, if any. */
public class Next {

    @SerializedName("page")
    @Expose
    private Integer page;

    @SerializedName("limit")
    @Expose
    private Integer limit;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

}
