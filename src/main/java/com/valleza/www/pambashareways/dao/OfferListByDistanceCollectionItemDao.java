/*
 * Wraps a status string and a list of distance-based offer items, matching a JSON object with the
 * keys status and data. The whole list passes through a Parcel by handing each element to
 * OfferListByDistanceItemDao's own CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferListByDistanceCollectionItemDao implements Parcelable {

  public static final Creator<OfferListByDistanceCollectionItemDao> CREATOR = new Creator<OfferListByDistanceCollectionItemDao>() {
    @Override
    public OfferListByDistanceCollectionItemDao createFromParcel(Parcel in) {
      return new OfferListByDistanceCollectionItemDao(in);
    }

    @Override
    public OfferListByDistanceCollectionItemDao[] newArray(int size) {
      return new OfferListByDistanceCollectionItemDao[size];
    }
  };

  @Expose
  @SerializedName("status")
  private String status;
  @Expose
  @SerializedName("data")
  private List<OfferListByDistanceItemDao> data = null;

  /**
   * Status is read before the list, mirroring writeToParcel. createTypedArrayList returns null
   * when a null list was written, so data can still be null after unparceling.
   */
  protected OfferListByDistanceCollectionItemDao(Parcel in) {
    status = in.readString();
    data = in.createTypedArrayList(OfferListByDistanceItemDao.CREATOR);
  }

  public List<OfferListByDistanceItemDao> getData() {
    return data;
  }

  public String getStatus() {
    return status;
  }

  public void setData(List<OfferListByDistanceItemDao> data) {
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
