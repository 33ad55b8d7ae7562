/*
 * Holds one rating entry for a distance-based offer: an integer rate and a review count, read from
 * the JSON keys rate and total_review and carried through a Parcel.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferListByDistanceRateItemDao implements Parcelable {

  public static final Creator<OfferListByDistanceRateItemDao> CREATOR = new Creator<OfferListByDistanceRateItemDao>() {
    @Override
    public OfferListByDistanceRateItemDao createFromParcel(Parcel in) {
      return new OfferListByDistanceRateItemDao(in);
    }

    @Override
    public OfferListByDistanceRateItemDao[] newArray(int size) {
      return new OfferListByDistanceRateItemDao[size];
    }
  };

  /**
   * Declared as Integer here, so the JSON value must be a whole number for Gson to read it into
   * this field.
   */
  @Expose
  @SerializedName("rate")
  private Integer rate;
  @Expose
  @SerializedName("total_review")
  private Integer totalReview;

  /**
   * Each Integer is read as a presence byte, followed by an int only when that byte is non-zero.
   * The order, rate then totalReview, must match writeToParcel. Example: rate 4 with totalReview
   * null arrives as byte 1, int 4, byte 0.
   */
  protected OfferListByDistanceRateItemDao(Parcel in) {
    if (in.readByte() == 0) {
      rate = null;
    } else {
      rate = in.readInt();
    }
    if (in.readByte() == 0) {
      totalReview = null;
    } else {
      totalReview = in.readInt();
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (rate == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(rate);
    }
    if (totalReview == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(totalReview);
    }
  }

  public Integer getRate() {
    return rate;
  }

  public Integer getTotalReview() {
    return totalReview;
  }

  public void setRate(Integer rate) {
    this.rate = rate;
  }

  public void setTotalReview(Integer totalReview) {
    this.totalReview = totalReview;
  }
}
