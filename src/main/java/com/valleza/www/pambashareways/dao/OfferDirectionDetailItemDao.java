/*
 * Holds four nullable numbers read by Gson from the JSON keys allKm, minCost, maxCost and price,
 * and carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the fields in one fixed order. Each value is preceded by a presence byte, so a
 * null survives the round trip instead of failing when it is unboxed.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferDirectionDetailItemDao implements Parcelable {

  /**
   * Android looks up this static CREATOR to rebuild instances. createFromParcel defers to the
   * protected constructor, and newArray returns an array whose slots all start as null.
   */
  public static final Creator<OfferDirectionDetailItemDao> CREATOR = new Creator<OfferDirectionDetailItemDao>() {
    @Override
    public OfferDirectionDetailItemDao createFromParcel(Parcel in) {
      return new OfferDirectionDetailItemDao(in);
    }

    @Override
    public OfferDirectionDetailItemDao[] newArray(int size) {
      return new OfferDirectionDetailItemDao[size];
    }
  };

  @Expose
  @SerializedName("allKm")
  private Double allKm;
  @Expose
  @SerializedName("minCost")
  private Double minCost;
  @Expose
  @SerializedName("maxCost")
  private Double maxCost;
  @Expose
  @SerializedName("price")
  private Double price;

  /**
   * Reads the fields in exactly the order writeToParcel wrote them. A byte of 0 means the field is
   * null and no double follows; any other byte means a double follows. For example, allKm null and
   * minCost 12.5 arrive as byte 0, byte 1, 12.5, and the next byte belongs to maxCost.
   */
  protected OfferDirectionDetailItemDao(Parcel in) {
    if (in.readByte() == 0) {
      allKm = null;
    } else {
      allKm = in.readDouble();
    }
    if (in.readByte() == 0) {
      minCost = null;
    } else {
      minCost = in.readDouble();
    }
    if (in.readByte() == 0) {
      maxCost = null;
    } else {
      maxCost = in.readDouble();
    }
    if (in.readByte() == 0) {
      price = null;
    } else {
      price = in.readDouble();
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (allKm == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeDouble(allKm);
    }
    if (minCost == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeDouble(minCost);
    }
    if (maxCost == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeDouble(maxCost);
    }
    if (price == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeDouble(price);
    }
  }

  public Double getAllKm() {
    return allKm;
  }

  public Double getMaxCost() {
    return maxCost;
  }

  public Double getMinCost() {
    return minCost;
  }

  public Double getPrice() {
    return price;
  }

  public void setAllKm(Double allKm) {
    this.allKm = allKm;
  }

  public void setMaxCost(Double maxCost) {
    this.maxCost = maxCost;
  }

  public void setMinCost(Double minCost) {
    this.minCost = minCost;
  }

  public void setPrice(Double price) {
    this.price = price;
  }
}
