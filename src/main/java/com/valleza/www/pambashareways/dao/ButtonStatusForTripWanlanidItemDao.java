/*
 * Holds seven status strings for one trip, each read by Gson from its snake_case JSON key, and
 * carries them across Android components as a Parcelable. Values are stored exactly as received,
 * with no parsing or checks, and each has a plain getter and setter. Parceling writes and reads
 * the seven strings in one fixed order: start trip, on pickup point, edit trip, cancel for driver,
 * cancel for passenger, send message, thank you.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ButtonStatusForTripWanlanidItemDao implements Parcelable {
    /**
     * Gson treats every key as optional, so a key absent from the reply leaves its field null.
     */
    @SerializedName("start_trip_status")
    @Expose
    private String startTripStatus;
    @SerializedName("on_pickup_point_status")
    @Expose
    private String onPickupPointStatus;
    @SerializedName("edit_trip_status")
    @Expose
    private String editTripStatus;
    @SerializedName("cancel_trip_for_driver_status")
    @Expose
    private String cancelTripForDriverStatus;
    @SerializedName("cancel_trip_for_passenger_status")
    @Expose
    private String cancelTripForPassengerStatus;
    @SerializedName("send_message_status")
    @Expose
    private String sendMessageStatus;
    /**
     * This field keeps the snake_case name of its JSON key, so its accessors are
     * getThankyou_trip_status and setThankyou_trip_status.
     */
    @SerializedName("thankyou_trip_status")
    @Expose
    private String thankyou_trip_status;

    /**
     * Reads in the same order that writeToParcel writes. A new field must be added at the same
     * position in both methods, or every later field shifts.
     */
    protected ButtonStatusForTripWanlanidItemDao(Parcel in) {
        startTripStatus = in.readString();
        onPickupPointStatus = in.readString();
        editTripStatus = in.readString();
        cancelTripForDriverStatus = in.readString();
        cancelTripForPassengerStatus = in.readString();
        sendMessageStatus = in.readString();
        thankyou_trip_status = in.readString();
    }

    /**
     * The static CREATOR lets Android rebuild an item from a parcel, and lets the collection
     * class's createTypedArrayList rebuild its list.
     */
    public static final Creator<ButtonStatusForTripWanlanidItemDao> CREATOR = new Creator<ButtonStatusForTripWanlanidItemDao>() {
        @Override
        public ButtonStatusForTripWanlanidItemDao createFromParcel(Parcel in) {
            return new ButtonStatusForTripWanlanidItemDao(in);
        }

        @Override
        public ButtonStatusForTripWanlanidItemDao[] newArray(int size) {
            return new ButtonStatusForTripWanlanidItemDao[size];
        }
    };

    public String getCancelTripForDriverStatus() {
        return cancelTripForDriverStatus;
    }

    public String getCancelTripForPassengerStatus() {
        return cancelTripForPassengerStatus;
    }

    public String getEditTripStatus() {
        return editTripStatus;
    }

    public String getOnPickupPointStatus() {
        return onPickupPointStatus;
    }

    public String getSendMessageStatus() {
        return sendMessageStatus;
    }

    public String getStartTripStatus() {
        return startTripStatus;
    }

    public String getThankyou_trip_status() {
        return thankyou_trip_status;
    }

    public void setCancelTripForDriverStatus(String cancelTripForDriverStatus) {
        this.cancelTripForDriverStatus = cancelTripForDriverStatus;
    }

    public void setCancelTripForPassengerStatus(String cancelTripForPassengerStatus) {
        this.cancelTripForPassengerStatus = cancelTripForPassengerStatus;
    }

    public void setEditTripStatus(String editTripStatus) {
        this.editTripStatus = editTripStatus;
    }

    public void setOnPickupPointStatus(String onPickupPointStatus) {
        this.onPickupPointStatus = onPickupPointStatus;
    }

    public void setSendMessageStatus(String sendMessageStatus) {
        this.sendMessageStatus = sendMessageStatus;
    }

    public void setStartTripStatus(String startTripStatus) {
        this.startTripStatus = startTripStatus;
    }

    public void setThankyou_trip_status(String thankyou_trip_status) {
        this.thankyou_trip_status = thankyou_trip_status;
    }

    /**
     * Returns 0 because nothing parceled here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a status missing from the JSON survives the round trip as
        // null.
        dest.writeString(startTripStatus);
        dest.writeString(onPickupPointStatus);
        dest.writeString(editTripStatus);
        dest.writeString(cancelTripForDriverStatus);
        dest.writeString(cancelTripForPassengerStatus);
        dest.writeString(sendMessageStatus);
        dest.writeString(thankyou_trip_status);
    }
}
