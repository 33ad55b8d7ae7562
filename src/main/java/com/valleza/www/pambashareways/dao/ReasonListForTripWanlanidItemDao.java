/*
 * Implements Parcelable so a reason can travel in an Intent or Bundle, and Gson also fills it from
 * JSON. The Android framework calls CREATOR, which rebuilds an instance through the protected
 * constructor from what writeToParcel wrote.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reason a trip is changed or cancelled: an id and the reason text, both kept as strings.
 */
public class ReasonListForTripWanlanidItemDao implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("reason")
    @Expose
    private String reason;

    /**
     * Reads id then reason, the order writeToParcel writes them.
     */
    protected ReasonListForTripWanlanidItemDao(Parcel in) {
        id = in.readString();
        reason = in.readString();
    }

    /**
     * The Parcelable contract requires a public static final field with exactly this name. Without
     * it, unparcelling fails at run time.
     */
    public static final Creator<ReasonListForTripWanlanidItemDao> CREATOR = new Creator<ReasonListForTripWanlanidItemDao>() {
        @Override
        public ReasonListForTripWanlanidItemDao createFromParcel(Parcel in) {
            return new ReasonListForTripWanlanidItemDao(in);
        }

        @Override
        public ReasonListForTripWanlanidItemDao[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            return new ReasonListForTripWanlanidItemDao[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    /**
     * There is no setter for reason, so it is set only by Gson or by the parcel constructor.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only two strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, write it here and read it in the constructor at the same position.
        dest.writeString(id);
        dest.writeString(reason);
    }
}
