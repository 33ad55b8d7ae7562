/*
 * Maps one car's fields from JSON through Gson and carries them between Android components as a
 * Parcelable. writeToParcel flattens the nine strings in a fixed order. CREATOR rebuilds an object
 * by handing the Parcel to the protected constructor, which reads them back in that same order.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One car of a profile: type, brand, model, colour, plate number and up to four picture URLs, all
 * kept as strings.
 */
public class ViewProfileCarDetailItemDao implements Parcelable {

    /**
     * Each SerializedName gives the JSON key that Gson reads into the field. A key missing from
     * the reply leaves that field null.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("plate_no")
    @Expose
    private String plateNo;
    @SerializedName("pic1")
    @Expose
    private String pic1;
    @SerializedName("pic2")
    @Expose
    private String pic2;
    @SerializedName("pic3")
    @Expose
    private String pic3;
    @SerializedName("pic4")
    @Expose
    private String pic4;

    /**
     * Reads the nine strings in the order writeToParcel writes them.
     */
    protected ViewProfileCarDetailItemDao(Parcel in) {
        type = in.readString();
        brand = in.readString();
        model = in.readString();
        color = in.readString();
        plateNo = in.readString();
        pic1 = in.readString();
        pic2 = in.readString();
        pic3 = in.readString();
        pic4 = in.readString();
    }

    /**
     * Android finds this through the static field named CREATOR when it unparcels the class.
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ViewProfileCarDetailItemDao> CREATOR = new Creator<ViewProfileCarDetailItemDao>() {
        @Override
        public ViewProfileCarDetailItemDao createFromParcel(Parcel in) {
            return new ViewProfileCarDetailItemDao(in);
        }

        @Override
        public ViewProfileCarDetailItemDao[] newArray(int size) {
            return new ViewProfileCarDetailItemDao[size];
        }
    };

    public String getBrand() {
        return brand;
    }

    public String getColor() {
        return color;
    }

    public String getModel() {
        return model;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getType() {
        return type;
    }

    /**
     * Only color and type have setters. The other seven fields change only through Gson parsing or
     * unparcelling.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must also be made in the Parcel constructor, or values shift.
        // For example, swapping brand and model here alone would put the brand into model on the
        // receiving side.
        dest.writeString(type);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(color);
        dest.writeString(plateNo);
        dest.writeString(pic1);
        dest.writeString(pic2);
        dest.writeString(pic3);
        dest.writeString(pic4);
    }
}
