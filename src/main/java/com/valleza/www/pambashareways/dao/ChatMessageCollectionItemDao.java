/*
 * Holds a JSON reply made of a status string and a list of ChatMessageItemDao, and parcels the
 * list through the item class's CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatMessageCollectionItemDao implements Parcelable {
    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<ChatMessageItemDao> data = null;

    protected ChatMessageCollectionItemDao(Parcel in) {
        status = in.readString();
        // Must read after status, mirroring writeToParcel; a null list written there is read back
        // as null.
        data = in.createTypedArrayList(ChatMessageItemDao.CREATOR);
    }

    public static final Creator<ChatMessageCollectionItemDao> CREATOR = new Creator<ChatMessageCollectionItemDao>() {
        @Override
        public ChatMessageCollectionItemDao createFromParcel(Parcel in) {
            return new ChatMessageCollectionItemDao(in);
        }

        @Override
        public ChatMessageCollectionItemDao[] newArray(int size) {
            return new ChatMessageCollectionItemDao[size];
        }
    };

    /**
     * Returns the field itself rather than a copy, so changes the caller makes show in this
     * object.
     */
    public List<ChatMessageItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ChatMessageItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeTypedList(data);
    }
}
