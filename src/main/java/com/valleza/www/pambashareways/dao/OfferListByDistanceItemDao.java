/*
 * Describes one offer from a distance-based listing: route endpoints, timing, seat and price
 * values, the poster's name and picture, a nested list of rating entries and an avg value, all
 * mapped from JSON keys by Gson annotations. Most values are kept as strings, numeric-looking ones
 * such as distance, price and seats included, so callers must parse them. The class round-trips
 * through a Parcel using a hand-written field sequence that writeToParcel and the protected
 * constructor must both follow.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferListByDistanceItemDao implements Parcelable {

  /**
   * Android finds this static CREATOR by name when unparceling. createFromParcel delegates to the
   * protected constructor, and newArray allocates an array of nulls.
   */
  public static final Creator<OfferListByDistanceItemDao> CREATOR = new Creator<OfferListByDistanceItemDao>() {
    @Override
    public OfferListByDistanceItemDao createFromParcel(Parcel in) {
      return new OfferListByDistanceItemDao(in);
    }

    @Override
    public OfferListByDistanceItemDao[] newArray(int size) {
      return new OfferListByDistanceItemDao[size];
    }
  };

  /**
   * This is the only boxed integer in the class and the only field that needs a presence byte in
   * the parcel, because writeInt cannot carry a null.
   */
  @Expose
  @SerializedName("originRadis")
  private Integer originRadis;
  @Expose
  @SerializedName("id")
  private String id;
  @Expose
  @SerializedName("email")
  private String email;
  /**
   * The JSON keys From and To are capitalized, unlike the other keys, while the Java names are
   * lower-case. The serialized names must stay as written for Gson to match them.
   */
  @Expose
  @SerializedName("From")
  private String from;
  @Expose
  @SerializedName("To")
  private String to;
  @Expose
  @SerializedName("distance")
  private String distance;
  @Expose
  @SerializedName("duration")
  private String duration;
  @Expose
  @SerializedName("origin")
  private String origin;
  @Expose
  @SerializedName("destination")
  private String destination;
  @Expose
  @SerializedName("goDate")
  private String goDate;
  @Expose
  @SerializedName("goH")
  private String goH;
  @Expose
  @SerializedName("goM")
  private String goM;
  @Expose
  @SerializedName("exTime")
  private String exTime;
  @Expose
  @SerializedName("seats")
  private String seats;
  /**
   * The JSON key now_seat fills nowSeat. The serialized name decides the match, not the Java field
   * name.
   */
  @Expose
  @SerializedName("now_seat")
  private String nowSeat;
  @Expose
  @SerializedName("price")
  private String price;
  @Expose
  @SerializedName("forename")
  private String forename;
  @Expose
  @SerializedName("surname")
  private String surname;
  @Expose
  @SerializedName("pic")
  private String pic;
  @Expose
  @SerializedName("cdate")
  private String cdate;
  @Expose
  @SerializedName("status")
  private String status;
  @Expose
  @SerializedName("type")
  private String type;
  /**
   * Starts as null, and Gson leaves it null when the rate key is absent. writeTypedList and
   * createTypedArrayList carry that null through a parcel.
   */
  @Expose
  @SerializedName("rate")
  private List<OfferListByDistanceRateItemDao> rate = null;
  @Expose
  @SerializedName("avg")
  private String avg;

  /**
   * The read order is id, then the presence byte and value of originRadis, then the strings, then
   * rate, then avg, which is not the declaration order. Each read must match writeToParcel
   * position for position, because moving one line on either side shifts every later field.
   * Example: id "7" with originRadis 500 arrives as string "7", byte 1, int 500, followed by
   * email.
   */
  protected OfferListByDistanceItemDao(Parcel in) {
    id = in.readString();
    if (in.readByte() == 0) {
      originRadis = null;
    } else {
      originRadis = in.readInt();
    }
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
    type = in.readString();
    // The rate list sits between type and avg in the stream, so it must be read after type and
    // before avg.
    rate = in.createTypedArrayList(OfferListByDistanceRateItemDao.CREATOR);
    avg = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in the same order the constructor reads them. writeString accepts null, but
   * the Integer originRadis needs the 0/1 flag before writeInt because unboxing a null would
   * throw.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    if (originRadis == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeInt(originRadis);
    }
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
    dest.writeString(type);
    // writeTypedList writes the list size, or -1 for a null list, then each element through its
    // own writeToParcel.
    dest.writeTypedList(rate);
    dest.writeString(avg);
  }

  public String getAvg() {
    return avg;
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

  public Integer getOriginRadis() {
    return originRadis;
  }

  public String getPic() {
    return pic;
  }

  public String getPrice() {
    return price;
  }

  /**
   * Returns the held list itself, not a copy, so edits made by the caller change this object.
   */
  public List<OfferListByDistanceRateItemDao> getRate() {
    return rate;
  }

  public String getSeats() {
    return seats;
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

  public void setAvg(String avg) {
    this.avg = avg;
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

  public void setOriginRadis(Integer originRadis) {
    this.originRadis = originRadis;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setRate(List<OfferListByDistanceRateItemDao> rate) {
    this.rate = rate;
  }

  public void setSeats(String seats) {
    this.seats = seats;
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
