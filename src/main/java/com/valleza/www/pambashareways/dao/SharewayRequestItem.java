/*
 * Bundles the eighteen string fields of one request for Gson mapping and for Parcel transport. The
 * fields carry @SerializedName but no @Expose, so a Gson built to require @Expose would skip them
 * all, while a default Gson uses the annotated keys. writeToParcel and the private Parcel
 * constructor share one order, which differs from the order the fields are declared in.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SharewayRequestItem implements Parcelable {

    @SerializedName("appID")
    private String appID;

    @SerializedName("appLanguage")
    private String appLanguage;

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("facultyNameEn")
    private String facultyNameEn;

    @SerializedName("facultyNameTh")
    private String facultyNameTh;

    @SerializedName("firstNameEn")
    private String firstNameEn;

    @SerializedName("firstNameTh")
    private String firstNameTh;

    @SerializedName("funcCode")
    private String funcCode;

    @SerializedName("gender")
    private String gender;

    /**
     * Kept as a String rather than a boolean, so whatever text is set or received is passed
     * through unchanged; this class never interprets it.
     */
    @SerializedName("isSharewayAccepted")
    private String isSharewayAccepted;

    @SerializedName("lastNameEn")
    private String lastNameEn;

    @SerializedName("lastNameTh")
    private String lastNameTh;

    @SerializedName("profileImageUrl")
    private String profileImageUrl;

    /**
     * Both the field and the JSON key use the underscore name push_android, while the accessors
     * are getPushAndroid and setPushAndroid. The JSON key depends only on the annotation, not on
     * the field or accessor names.
     */
    @SerializedName("push_android")
    private String push_android;

    @SerializedName("rqDTTM")
    private String rqDTTM;

    @SerializedName("studentCode")
    private String studentCode;

    @SerializedName("userToken")
    private String userToken;

    @SerializedName("xAuthorization")
    private String xAuthorization;

    /**
     * Public no-arg constructor, so callers can create a request and fill it through setters;
     * every field starts as null.
     */
    public SharewayRequestItem() {

    }

    /**
     * Private, so only CREATOR builds instances from a Parcel. It reads rqDTTM, deviceID, appID,
     * funcCode, userToken, xAuthorization, then the first, last and faculty name pairs with Th
     * before En, then profileImageUrl, gender, studentCode, isSharewayAccepted, appLanguage and
     * push_android. writeToParcel uses the same order, so a new field must be added at the same
     * position in both methods or later values shift into the wrong fields.
     */
    private SharewayRequestItem(Parcel in) {
        rqDTTM = in.readString();
        deviceID = in.readString();
        appID = in.readString();
        funcCode = in.readString();
        userToken = in.readString();
        xAuthorization = in.readString();
        firstNameTh = in.readString();
        firstNameEn = in.readString();
        lastNameTh = in.readString();
        lastNameEn = in.readString();
        facultyNameTh = in.readString();
        facultyNameEn = in.readString();
        profileImageUrl = in.readString();
        gender = in.readString();
        studentCode = in.readString();
        isSharewayAccepted = in.readString();
        appLanguage = in.readString();
        push_android = in.readString();
    }

    public static final Creator<SharewayRequestItem> CREATOR = new Creator<SharewayRequestItem>() {
        @Override
        public SharewayRequestItem createFromParcel(Parcel in) {
            return new SharewayRequestItem(in);
        }

        @Override
        public SharewayRequestItem[] newArray(int size) {
            return new SharewayRequestItem[size];
        }
    };

    public String getAppID() {
        return appID;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getFacultyNameEn() {
        return facultyNameEn;
    }

    public String getFacultyNameTh() {
        return facultyNameTh;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public String getFirstNameTh() {
        return firstNameTh;
    }

    public String getFuncCode() {
        return funcCode;
    }

    public String getGender() {
        return gender;
    }

    public String getIsSharewayAccepted() {
        return isSharewayAccepted;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    public String getLastNameTh() {
        return lastNameTh;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getPushAndroid() {
        return push_android;
    }

    public String getRqDTTM() {
        return rqDTTM;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getxAuthorization() {
        return xAuthorization;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFacultyNameEn(String facultyNameEn) {
        this.facultyNameEn = facultyNameEn;
    }

    public void setFacultyNameTh(String facultyNameTh) {
        this.facultyNameTh = facultyNameTh;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public void setFirstNameTh(String firstNameTh) {
        this.firstNameTh = firstNameTh;
    }

    public void setFuncCode(String funcCode) {
        this.funcCode = funcCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsSharewayAccepted(String isSharewayAccepted) {
        this.isSharewayAccepted = isSharewayAccepted;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public void setLastNameTh(String lastNameTh) {
        this.lastNameTh = lastNameTh;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setPushAndroid(String push_android) {
        this.push_android = push_android;
    }

    public void setRqDTTM(String rqDTTM) {
        this.rqDTTM = rqDTTM;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setxAuthorization(String xAuthorization) {
        this.xAuthorization = xAuthorization;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes all eighteen strings, nulls included, in the order the private constructor reads
        // them. A string written as null is read back as null, so no presence flags are needed.
        parcel.writeString(rqDTTM);
        parcel.writeString(deviceID);
        parcel.writeString(appID);
        parcel.writeString(funcCode);
        parcel.writeString(userToken);
        parcel.writeString(xAuthorization);
        parcel.writeString(firstNameTh);
        parcel.writeString(firstNameEn);
        parcel.writeString(lastNameTh);
        parcel.writeString(lastNameEn);
        parcel.writeString(facultyNameTh);
        parcel.writeString(facultyNameEn);
        parcel.writeString(profileImageUrl);
        parcel.writeString(gender);
        parcel.writeString(studentCode);
        parcel.writeString(isSharewayAccepted);
        parcel.writeString(appLanguage);
        parcel.writeString(push_android);
    }
}
