/*
 * Gson fills this from JSON. Every field is a string, and setText is the only setter.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message with its sender's name. adddate is "yyyy-MM-dd".
 */
public class TripMessageListWanlanidItemDao {

    @SerializedName("forename")
    @Expose
    private String forename;
    @SerializedName("surname")
    @Expose
    private String surname;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("adddate")
    @Expose
    private String adddate;
    /**
     * Time is kept apart from adddate. Combine the two strings to get a full timestamp.
     */
    @SerializedName("addtime")
    @Expose
    private String addtime;

    public String getAdddate() {
        return adddate;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getForename() {
        return forename;
    }

    public String getSurname() {
        return surname;
    }

    public String getText() {
        return text;
    }

    /**
     * The only setter, so only the message text can be replaced after deserialization.
     */
    public void setText(String text) {
        this.text = text;
    }
}
