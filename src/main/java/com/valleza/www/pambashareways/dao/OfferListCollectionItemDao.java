/*
 * Wraps a status string and a list of offer items parsed from a JSON object with the keys status
 * and data. Both are parcelled as one unit, with each list element handed to
 * OfferListItemDao.CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferListCollectionItemDao implements Parcelable {

  public static final Creator<OfferListCollectionItemDao> CREATOR = new Creator<OfferListCollectionItemDao>() {
    @Override
    public OfferListCollectionItemDao createFromParcel(Parcel in) {
      return new OfferListCollectionItemDao(in);
    }

    @Override
    public OfferListCollectionItemDao[] newArray(int size) {
      return new OfferListCollectionItemDao[size];
    }
  };

  @SerializedName("status")
  private String status;
  @SerializedName("data")
  private List<OfferListItemDao> data = null;

  /**
   * Reads status and then data, the same order writeToParcel uses. A null list written earlier
   * comes back as null.
   */
  protected OfferListCollectionItemDao(Parcel in) {
    status = in.readString();
    data = in.createTypedArrayList(OfferListItemDao.CREATOR);
  }

  public List<OfferListItemDao> getData() {
    return data;
  }

  public String getStatus() {
    return status;
  }

  public void setData(List<OfferListItemDao> data) {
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
