/*
 * Holds one chat record from a JSON reply: user, name, picture and last-message strings plus a
 * nullable notification count. It is carried across Android components as a Parcelable. Parceling
 * writes the strings in field order and encodes the Integer with a presence byte, so a null count
 * survives the round trip.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatMessageItemDao implements Parcelable {
    @SerializedName("user")
    private String user;
    @SerializedName("name")
    private String name;
    @SerializedName("userPic")
    private String userPic;

    /**
     * Boxed Integer, so a missing notification_chat key stays null instead of becoming 0.
     */
    @SerializedName("notification_chat")
    private Integer notificationChat;

    @SerializedName("checkLastMessage")
    private String checkLastMessage;

    protected ChatMessageItemDao(Parcel in) {
        user = in.readString();
        name = in.readString();
        userPic = in.readString();
        // A 0 byte marks a null count and no int follows; any other byte means the next int is the
        // count, so bytes 1 then 4 give 4.
        if (in.readByte() == 0) {
            notificationChat = null;
        } else {
            notificationChat = in.readInt();
        }
        checkLastMessage = in.readString();
    }

    public static final Creator<ChatMessageItemDao> CREATOR = new Creator<ChatMessageItemDao>() {
        @Override
        public ChatMessageItemDao createFromParcel(Parcel in) {
            return new ChatMessageItemDao(in);
        }

        @Override
        public ChatMessageItemDao[] newArray(int size) {
            return new ChatMessageItemDao[size];
        }
    };

    public String getCheckLastMessage() {
        return checkLastMessage;
    }

    public String getName() {
        return name;
    }

    public Integer getNotificationChat() {
        return notificationChat;
    }

    public String getUser() {
        return user;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setCheckLastMessage(String checkLastMessage) {
        this.checkLastMessage = checkLastMessage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotificationChat(Integer notificationChat) {
        this.notificationChat = notificationChat;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user);
        dest.writeString(name);
        dest.writeString(userPic);
        // Writes the marker byte that the constructor reads: 0 alone for null, or 1 followed by
        // the int. A count of 0 is therefore written as 1 then 0 and stays distinct from null.
        if (notificationChat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(notificationChat);
        }
        dest.writeString(checkLastMessage);
    }
}
