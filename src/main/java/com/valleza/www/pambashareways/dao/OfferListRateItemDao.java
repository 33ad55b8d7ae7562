/*
 * Holds one rating entry for a general offer: a decimal rate and an integer review count from the
 * JSON keys rate and total_review. Both are parcelled with a presence byte before each value, so
 * nulls survive.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OfferListRateItemDao implements Parcelable {

  public static final Creator<OfferListRateItemDao> CREATOR = new Creator<OfferListRateItemDao>() {
    @Override
    public OfferListRateItemDao createFromParcel(Parcel in) {
      return new OfferListRateItemDao(in);
    }

    @Override
    public OfferListRateItemDao[] newArray(int size) {
      return new OfferListRateItemDao[size];
    }
  };
  @SerializedName("rate")
  private Double rate;
  @SerializedName("total_review")
  private Integer totalReview;

  /**
   * Reads rate as a double and totalReview as an int, each only after a non-zero flag byte. The
   * value widths differ, so changing the order or type on one side corrupts the other. Example:
   * rate 4.5 with totalReview 12 arrives as byte 1, 4.5, byte 1, 12.
   */
  protected OfferListRateItemDao(Parcel in) {
    if (in.readByte() == 0) {
      rate = null;
    } else {
      rate = in.readDouble();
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
      dest.writeDouble(rate);
    }
    if (totalReview == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(totalReview);
    }
  }

  public Double getRate() {
    return rate;
  }

  public Integer getTotalReview() {
    return totalReview;
  }

  public void setRate(Double rate) {
    this.rate = rate;
  }

  public void setTotalReview(Integer totalReview) {
    this.totalReview = totalReview;
  }
}
