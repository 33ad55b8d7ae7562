/*
 * Gson fills this from JSON. setStatus is its only setter. The names, picture and dates are plain
 * strings. The rating values are boxed numbers that may be absent.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One member who asked to join an offer, with his rating and the buttons the driver may use.
 * status is a number in a string; rate and total_review are boxed.
 */
public class RequestOfferAnswerItemDao {

    @SerializedName("oid")
    @Expose
    private String oid;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pic")
    @Expose
    private String pic;
    /**
     * Can be null. Unboxing it into a double, for example when formatting it, throws
     * NullPointerException.
     */
    @SerializedName("rate")
    @Expose
    private Double rate;
    @SerializedName("total_review")
    @Expose
    private Integer totalReview;
    /**
     * A number held in a string. Parse it before comparing numerically, because "10" sorts before
     * "9" as text.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Both button values are strings taken as received. This class does not interpret them.
     */
    @SerializedName("accept_bt")
    @Expose
    private String acceptBt;
    @SerializedName("refuse_bt")
    @Expose
    private String refuseBt;
    /**
     * Date and time come as two separate strings. Join them before parsing them as one moment.
     */
    @SerializedName("request_cdate")
    @Expose
    private String requestCdate;
    @SerializedName("request_ctime")
    @Expose
    private String requestCtime;

    public String getAcceptBt() {
        return acceptBt;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return oid;
    }

    public String getPic() {
        return pic;
    }

    public Double getRate() {
        return rate;
    }

    public String getRefuseBt() {
        return refuseBt;
    }

    public String getRequestCdate() {
        return requestCdate;
    }

    public String getRequestCtime() {
        return requestCtime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * May be null when "total_review" is missing, just like getRate.
     */
    public Integer getTotalReview() {
        return totalReview;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Lets a caller change the status held in memory. Other fields cannot be changed after
     * deserialization.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
