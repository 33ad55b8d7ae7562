/*
 * Describes one offer in a general listing: route endpoints, timing, seat and price values, the
 * poster's name and picture, a status, a nested list of rating entries, a type and a sharepoint
 * value, all mapped from JSON keys by @SerializedName. Every scalar is stored as a string,
 * numeric-looking ones included. Instances move between components as a Parcelable, with
 * writeToParcel and the protected constructor sharing one field sequence. That sequence has no
 * nullable integer and no presence byte, and rate comes before type and sharepoint.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferListItemDao implements Parcelable {

  /**
   * Android finds this static CREATOR by name. createFromParcel delegates to the protected
   * constructor, and newArray returns an array of nulls.
   */
  public static final Creator<OfferListItemDao> CREATOR = new Creator<OfferListItemDao>() {
    @Override
    public OfferListItemDao createFromParcel(Parcel in) {
      return new OfferListItemDao(in);
    }

    @Override
    public OfferListItemDao[] newArray(int size) {
      return new OfferListItemDao[size];
    }
  };
  @SerializedName("id")
  private String id;
  @SerializedName("email")
  private String email;
  /**
   * The JSON keys From and To are capitalized while the Java names are not. The serialized names
   * must stay as written for Gson to match them.
   */
  @SerializedName("From")
  private String from;
  @SerializedName("To")
  private String to;
  @SerializedName("distance")
  private String distance;
  @SerializedName("duration")
  private String duration;
  @SerializedName("origin")
  private String origin;
  @SerializedName("destination")
  private String destination;
  @SerializedName("goDate")
  private String goDate;
  @SerializedName("goH")
  private String goH;
  @SerializedName("goM")
  private String goM;
  @SerializedName("exTime")
  private String exTime;
  @SerializedName("seats")
  private String seats;
  @SerializedName("now_seat")
  private String nowSeat;
  @SerializedName("price")
  private String price;
  @SerializedName("forename")
  private String forename;
  @SerializedName("surname")
  private String surname;
  @SerializedName("pic")
  private String pic;
  @SerializedName("cdate")
  private String cdate;
  @SerializedName("status")
  private String status;
  /**
   * Starts as null and stays null when the JSON has no rate key. The parcel methods preserve that
   * null.
   */
  @SerializedName("rate")
  private List<OfferListRateItemDao> rate = null;
  @SerializedName("type")
  private String type;
  /**
   * Holds the final value written and read in the parcel sequence.
   */
  @SerializedName("sharepoint")
  private String sharepoint;

  /**
   * Every field is a String or the rate list, so no presence bytes are needed: readString returns
   * null wherever writeString wrote null. The sequence must match writeToParcel exactly, because
   * adding a field to one side without the other misaligns every field after it.
   */
  protected OfferListItemDao(Parcel in) {
    id = in.readString();
    email = in.readString();
    from = in.readString();
    to = in.readString();
    distance = in.readString();
    duration = in.readString();
    origin = in.readString();
    destination = in.readString();
    goDate = in.readString();
    goH = in.readString();
    goM = in.readString();
    exTime = in.readString();
    seats = in.readString();
    nowSeat = in.readString();
    price = in.readString();
    forename = in.readString();
    surname = in.readString();
    pic = in.readString();
    cdate = in.readString();
    status = in.readString();
    // Read after status and before type, matching where writeTypedList placed the list.
    rate = in.createTypedArrayList(OfferListRateItemDao.CREATOR);
    type = in.readString();
    sharepoint = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in the constructor's order. writeTypedList records the size, or -1 for a
   * null list, ahead of the elements.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(email);
    dest.writeString(from);
    dest.writeString(to);
    dest.writeString(distance);
    dest.writeString(duration);
    dest.writeString(origin);
    dest.writeString(destination);
    dest.writeString(goDate);
    dest.writeString(goH);
    dest.writeString(goM);
    dest.writeString(exTime);
    dest.writeString(seats);
    dest.writeString(nowSeat);
    dest.writeString(price);
    dest.writeString(forename);
    dest.writeString(surname);
    dest.writeString(pic);
    dest.writeString(cdate);
    dest.writeString(status);
    dest.writeTypedList(rate);
    dest.writeString(type);
    dest.writeString(sharepoint);
  }

  public String getCdate() {
    return cdate;
  }

  public String getDestination() {
    return destination;
  }

  public String getDistance() {
    return distance;
  }

  public String getDuration() {
    return duration;
  }

  public String getEmail() {
    return email;
  }

  public String getExTime() {
    return exTime;
  }

  public String getForename() {
    return forename;
  }

  public String getFrom() {
    return from;
  }

  public String getGoDate() {
    return goDate;
  }

  public String getGoH() {
    return goH;
  }

  public String getGoM() {
    return goM;
  }

  public String getId() {
    return id;
  }

  public String getNowSeat() {
    return nowSeat;
  }

  public String getOrigin() {
    return origin;
  }

  public String getPic() {
    return pic;
  }

  public String getPrice() {
    return price;
  }

  /**
   * Returns the held list itself, not a copy, so the caller's edits change this object.
   */
  public List<OfferListRateItemDao> getRate() {
    return rate;
  }

  public String getSeats() {
    return seats;
  }

  public String getSharepoint() {
    return sharepoint;
  }

  public String getStatus() {
    return status;
  }

  public String getSurname() {
    return surname;
  }

  public String getTo() {
    return to;
  }

  public String getType() {
    return type;
  }

  public void setCdate(String cdate) {
    this.cdate = cdate;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  public void setDistance(String distance) {
    this.distance = distance;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setExTime(String exTime) {
    this.exTime = exTime;
  }

  public void setForename(String forename) {
    this.forename = forename;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public void setGoDate(String goDate) {
    this.goDate = goDate;
  }

  public void setGoH(String goH) {
    this.goH = goH;
  }

  public void setGoM(String goM) {
    this.goM = goM;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setNowSeat(String nowSeat) {
    this.nowSeat = nowSeat;
  }

  public void setOrigin(String origin) {
    this.origin = origin;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setRate(List<OfferListRateItemDao> rate) {
    this.rate = rate;
  }

  public void setSeats(String seats) {
    this.seats = seats;
  }

  public void setSharepoint(String sharepoint) {
    this.sharepoint = sharepoint;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setSurname(String surname) {
    this.surname = surname;
  }

  public void setTo(String to) {
    this.to = to;
  }

  public void setType(String type) {
    this.type = type;
  }
}
