/*
 * Holds one user's profile as returned in JSON and carries it between Android components as a
 * Parcelable. Gson fills the fields by matching each @SerializedName key, and the Parcel
 * constructor rebuilds an object from what writeToParcel wrote. Rebuilding works only because both
 * methods walk the fields in the same fixed order: twenty strings, four nullable integers, two
 * typed lists, five more nullable integers, then two strings. The nested rating and car-detail
 * lists are rebuilt through the CREATOR of their own item classes.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Plain getters and setters give the state to callers, so any rule about these values is kept by
 * callers, not here.
 */
public class ViewProfileItemDao implements Parcelable {
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("employee_id")
    @Expose
    private String employee_id;
    @SerializedName("department")
    @Expose
    private String department;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("forename")
    @Expose
    private String forename;
    @SerializedName("surname")
    @Expose
    private String surname;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("tel")
    @Expose
    private String tel;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("document")
    @Expose
    private String document;
    @SerializedName("citizenID")
    @Expose
    private String citizenID;
    @SerializedName("promtpayMobileNumber")
    @Expose
    private String promtpayMobileNumber;
    @SerializedName("promtpayType")
    @Expose
    private String promtpayType;
    @SerializedName("university")
    @Expose
    private String university;
    @SerializedName("totalOffer")
    @Expose
    private String totalOffer;
    @SerializedName("totalRequest")
    @Expose
    private String totalRequest;
    @SerializedName("regisdate")
    @Expose
    private String regisdate;
    @SerializedName("userPic")
    @Expose
    private String userPic;
    /**
     * These flags are boxed Integer, not int, so a JSON key that is absent or null stays null
     * instead of becoming 0; the parcel code keeps that null apart from a real 0.
     */
    @SerializedName("checkidCard")
    @Expose
    private Integer checkidCard;
    @SerializedName("checkFBconnect")
    @Expose
    private Integer checkFBconnect;
    @SerializedName("checkEmailActive")
    @Expose
    private Integer checkEmailActive;
    @SerializedName("checkTelActive")
    @Expose
    private Integer checkTelActive;
    /**
     * Both lists start as null, and Gson leaves them null when the key is missing, so callers of
     * getRate and getCarDetail must handle null as well as empty.
     */
    @SerializedName("rate")
    @Expose
    private List<ViewProfileRateItemDao> rate = null;
    @SerializedName("carDetail")
    @Expose
    private List<ViewProfileCarDetailItemDao> carDetail = null;
    @SerializedName("notification_All")
    @Expose
    private Integer notificationAll;
    @SerializedName("notification_offer")
    @Expose
    private Integer notificationOffer;
    @SerializedName("notification_reserv")
    @Expose
    private Integer notificationReserv;
    @SerializedName("notification_chat")
    @Expose
    private Integer notificationChat;
    @SerializedName("sharepoint")
    @Expose
    private Integer sharepoint;
    /**
     * Seat counts are kept as the strings the JSON sent, so a caller who needs numbers has to
     * parse them.
     */
    @SerializedName("offer_seat_count")
    @Expose
    private String offer_seat_count;
    @SerializedName("request_seat_count")
    @Expose
    private String request_seat_count;

    /**
     * Reads each value back in exactly the order writeToParcel wrote it; adding, removing or
     * moving a field in only one of the two methods shifts every later read and garbles the rest
     * of the object.
     */
    protected ViewProfileItemDao(Parcel in) {
        user = in.readString();
        employee_id = in.readString();
        department = in.readString();
        email = in.readString();
        name = in.readString();
        forename = in.readString();
        surname = in.readString();
        gender = in.readString();
        tel = in.readString();
        facebook = in.readString();
        pic = in.readString();
        document = in.readString();
        citizenID = in.readString();
        promtpayMobileNumber = in.readString();
        promtpayType = in.readString();
        university = in.readString();
        totalOffer = in.readString();
        totalRequest = in.readString();
        regisdate = in.readString();
        userPic = in.readString();
        // Each nullable integer was written as a marker byte and then, only if the byte is 1, an
        // int; for example null is a single byte 0, while 7 is byte 1 followed by int 7, so the
        // byte must be read before deciding whether an int follows.
        if (in.readByte() == 0) {
            checkidCard = null;
        } else {
            checkidCard = in.readInt();
        }
        if (in.readByte() == 0) {
            checkFBconnect = null;
        } else {
            checkFBconnect = in.readInt();
        }
        if (in.readByte() == 0) {
            checkEmailActive = null;
        } else {
            checkEmailActive = in.readInt();
        }
        if (in.readByte() == 0) {
            checkTelActive = null;
        } else {
            checkTelActive = in.readInt();
        }
        // Rebuilds the two lists with their item classes' CREATORs, which must be the same types
        // writeToParcel passed to writeTypedList; a list written as null comes back as null, not
        // empty.
        rate = in.createTypedArrayList(ViewProfileRateItemDao.CREATOR);
        carDetail = in.createTypedArrayList(ViewProfileCarDetailItemDao.CREATOR);
        if (in.readByte() == 0) {
            notificationAll = null;
        } else {
            notificationAll = in.readInt();
        }
        if (in.readByte() == 0) {
            notificationOffer = null;
        } else {
            notificationOffer = in.readInt();
        }
        if (in.readByte() == 0) {
            notificationReserv = null;
        } else {
            notificationReserv = in.readInt();
        }
        if (in.readByte() == 0) {
            notificationChat = null;
        } else {
            notificationChat = in.readInt();
        }
        if (in.readByte() == 0) {
            sharepoint = null;
        } else {
            sharepoint = in.readInt();
        }
        // The two seat-count strings are written last, so they must stay the last reads here.
        offer_seat_count = in.readString();
        request_seat_count = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class, for example when
     * reading it back from an Intent extra or a Bundle; newArray supplies typed arrays of the
     * requested size.
     */
    public static final Creator<ViewProfileItemDao> CREATOR = new Creator<ViewProfileItemDao>() {
        @Override
        public ViewProfileItemDao createFromParcel(Parcel in) {
            return new ViewProfileItemDao(in);
        }

        @Override
        public ViewProfileItemDao[] newArray(int size) {
            return new ViewProfileItemDao[size];
        }
    };

    /**
     * Getters hand back the stored references as they are, so changes made to a returned list are
     * seen by this object too.
     */
    public List<ViewProfileCarDetailItemDao> getCarDetail() {
        return carDetail;
    }

    public Integer getCheckEmailActive() {
        return checkEmailActive;
    }

    public Integer getCheckFBconnect() {
        return checkFBconnect;
    }

    public Integer getCheckTelActive() {
        return checkTelActive;
    }

    public Integer getCheckidCard() {
        return checkidCard;
    }

    public String getCitizenID() {
        return citizenID;
    }

    public String getDepartment() {
        return department;
    }

    public String getDocument() {
        return document;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getForename() {
        return forename;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public Integer getNotificationAll() {
        return notificationAll;
    }

    public Integer getNotificationChat() {
        return notificationChat;
    }

    public Integer getNotificationOffer() {
        return notificationOffer;
    }

    public Integer getNotificationReserv() {
        return notificationReserv;
    }

    public String getOffer_seat_count() {
        return offer_seat_count;
    }

    public String getPic() {
        return pic;
    }

    public String getPromtpayMobileNumber() {
        return promtpayMobileNumber;
    }

    public String getPromtpayType() {
        return promtpayType;
    }

    public List<ViewProfileRateItemDao> getRate() {
        return rate;
    }

    public String getRegisdate() {
        return regisdate;
    }

    public String getRequest_seat_count() {
        return request_seat_count;
    }

    public Integer getSharepoint() {
        return sharepoint;
    }

    public String getSurname() {
        return surname;
    }

    public String getTel() {
        return tel;
    }

    public String getTotalOffer() {
        return totalOffer;
    }

    public String getTotalRequest() {
        return totalRequest;
    }

    public String getUniversity() {
        return university;
    }

    public String getUser() {
        return user;
    }

    public String getUserPic() {
        return userPic;
    }

    /**
     * Setters store the reference they are given without copying or checking it, so a null value
     * is accepted and later parcelled as null.
     */
    public void setCarDetail(List<ViewProfileCarDetailItemDao> carDetail) {
        this.carDetail = carDetail;
    }

    public void setCheckEmailActive(Integer checkEmailActive) {
        this.checkEmailActive = checkEmailActive;
    }

    public void setCheckFBconnect(Integer checkFBconnect) {
        this.checkFBconnect = checkFBconnect;
    }

    public void setCheckTelActive(Integer checkTelActive) {
        this.checkTelActive = checkTelActive;
    }

    public void setCheckidCard(Integer checkidCard) {
        this.checkidCard = checkidCard;
    }

    public void setCitizenID(String citizenID) {
        this.citizenID = citizenID;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotificationAll(Integer notificationAll) {
        this.notificationAll = notificationAll;
    }

    public void setNotificationChat(Integer notificationChat) {
        this.notificationChat = notificationChat;
    }

    public void setNotificationOffer(Integer notificationOffer) {
        this.notificationOffer = notificationOffer;
    }

    public void setNotificationReserv(Integer notificationReserv) {
        this.notificationReserv = notificationReserv;
    }

    public void setOffer_seat_count(String offer_seat_count) {
        this.offer_seat_count = offer_seat_count;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPromtpayMobileNumber(String promtpayMobileNumber) {
        this.promtpayMobileNumber = promtpayMobileNumber;
    }

    public void setPromtpayType(String promtpayType) {
        this.promtpayType = promtpayType;
    }

    public void setRate(List<ViewProfileRateItemDao> rate) {
        this.rate = rate;
    }

    public void setRegisdate(String regisdate) {
        this.regisdate = regisdate;
    }

    public void setRequest_seat_count(String request_seat_count) {
        this.request_seat_count = request_seat_count;
    }

    public void setSharepoint(Integer sharepoint) {
        this.sharepoint = sharepoint;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTotalOffer(String totalOffer) {
        this.totalOffer = totalOffer;
    }

    public void setTotalRequest(String totalRequest) {
        this.totalRequest = totalRequest;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads: the twenty strings in declaration
     * order, the four check flags, the rate and car-detail lists, the five notification and
     * sharepoint values, then the two seat counts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString copes with null on its own, so the String fields need no marker byte, unlike
        // the Integer ones below.
        dest.writeString(user);
        dest.writeString(employee_id);
        dest.writeString(department);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(forename);
        dest.writeString(surname);
        dest.writeString(gender);
        dest.writeString(tel);
        dest.writeString(facebook);
        dest.writeString(pic);
        dest.writeString(document);
        dest.writeString(citizenID);
        dest.writeString(promtpayMobileNumber);
        dest.writeString(promtpayType);
        dest.writeString(university);
        dest.writeString(totalOffer);
        dest.writeString(totalRequest);
        dest.writeString(regisdate);
        dest.writeString(userPic);
        // A marker byte comes before each nullable Integer so that null can be told apart from a
        // stored 0; for example checkidCard = 1 writes bytes 1 then int 1, while null writes only
        // byte 0.
        if (checkidCard == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(checkidCard);
        }
        if (checkFBconnect == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(checkFBconnect);
        }
        if (checkEmailActive == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(checkEmailActive);
        }
        if (checkTelActive == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(checkTelActive);
        }
        // writeTypedList calls writeToParcel on each item, so the item classes' own write order
        // must match their constructors too.
        dest.writeTypedList(rate);
        dest.writeTypedList(carDetail);
        if (notificationAll == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(notificationAll);
        }
        if (notificationOffer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(notificationOffer);
        }
        if (notificationReserv == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(notificationReserv);
        }
        if (notificationChat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(notificationChat);
        }
        // sharepoint is the last nullable integer; the constructor reads it just before the two
        // seat-count strings.
        if (sharepoint == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sharepoint);
        }
        // The seat-count strings close the parcel and match the constructor's final two reads.
        dest.writeString(offer_seat_count);
        dest.writeString(request_seat_count);
    }
}
