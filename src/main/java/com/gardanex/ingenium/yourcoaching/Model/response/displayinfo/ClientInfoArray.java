package com.gardanex.ingenium.yourcoaching.Model.response.displayinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One line of the institute's display page (Tagline, About Us, Phone...). */
public class ClientInfoArray {

    @SerializedName("client_info_id")
    @Expose
    private Integer clientInfoId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("filled_detail")
    @Expose
    private String filledDetail;

    public Integer getClientInfoId() {
        return clientInfoId;
    }

    public void setClientInfoId(Integer clientInfoId) {
        this.clientInfoId = clientInfoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilledDetail() {
        return filledDetail;
    }

    public void setFilledDetail(String filledDetail) {
        this.filledDetail = filledDetail;
    }

}
