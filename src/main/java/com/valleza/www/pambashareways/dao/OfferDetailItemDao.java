/*
 * Holds one offer's full detail as Gson-bound fields: mostly strings, plus two nullable Integers,
 * two string lists, a nested list of OfferDetailRateItemDao and an untyped telOwn. writeToParcel
 * and the parcel constructor flatten and rebuild all of these in one fixed sequence that differs
 * from the declaration order. Nullable Integers travel as a presence byte plus value. Lists use
 * Parcel's list helpers, which preserve null. telOwn goes last as a type-tagged value.
 * OfferDetailCollectionItemDao uses this class's CREATOR to rebuild each element of its list.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferDetailItemDao implements Parcelable{

        @SerializedName("backDate")
        @Expose
        private String backDate;
        @SerializedName("cdate")
        @Expose
        private String cdate;
        @SerializedName("destination")
        @Expose
        private String destination;
        @SerializedName("distance")
        @Expose
        private String distance;
        @SerializedName("exTime")
        @Expose
        private String exTime;
        @SerializedName("From")
        @Expose
        private String from;
        @SerializedName("goDate")
        @Expose
        private String goDate;
        @SerializedName("goH")
        @Expose
        private String goH;
        @SerializedName("goM")
        @Expose
        private String goM;
        @SerializedName("JF")
        @Expose
        private String jF;
        /**
         * Integer rather than int, so an absent or null join_status stays null. The parcel code
         * writes a presence byte before the value.
         */
        @SerializedName("join_status")
        @Expose
        private Integer joinStatus;
        @SerializedName("luggage")
        @Expose
        private String luggage;
        @SerializedName("mdate")
        @Expose
        private String mdate;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("now_seat")
        @Expose
        private String nowSeat;
        @SerializedName("oStatus")
        @Expose
        private String oStatus;
        @SerializedName("oid")
        @Expose
        private String oid;
        /**
         * option, rate and wayPoint stay null unless the JSON has those arrays or a setter runs,
         * so callers must handle null as well as an empty list.
         */
        @SerializedName("option")
        @Expose
        private List<String> option = null;
        @SerializedName("origin")
        @Expose
        private String origin;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("rate")
        @Expose
        private List<OfferDetailRateItemDao> rate = null;
        @SerializedName("remark")
        @Expose
        private String remark;
        @SerializedName("returnH")
        @Expose
        private String returnH;
        @SerializedName("returnM")
        @Expose
        private String returnM;
        @SerializedName("rtDate")
        @Expose
        private String rtDate;
        /**
         * Nullable like joinStatus, and guarded by its own presence byte in the parcel.
         */
        @SerializedName("seats")
        @Expose
        private Integer seats;
        @SerializedName("sharepoint")
        @Expose
        private String sharepoint;
        /**
         * Declared as Object, so Gson fills it with whatever JSON type arrives: a string, a number
         * as Double, a boolean, a list, a map, or null. Callers must check its runtime type before
         * using it.
         */
        @SerializedName("telOwn")
        @Expose
        private Object telOwn;
        @SerializedName("To")
        @Expose
        private String to;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("user")
        @Expose
        private String user;
        @SerializedName("userPic")
        @Expose
        private String userPic;
        @SerializedName("userReserveStatus")
        @Expose
        private String userReserveStatus;
        @SerializedName("way_point")
        @Expose
        private List<String> wayPoint = null;

        /**
         * Reads in the exact order writeToParcel writes, not the declaration order. The sequence
         * is ids and places, times and distance, the seats block, more strings, the option list,
         * remark, userPic, the wayPoint list, the rate list, the joinStatus block, four strings,
         * and finally telOwn. A change on one side must be mirrored on the other, or every later
         * field misreads.
         */
        protected OfferDetailItemDao(Parcel in) {
            oid = in.readString();
            user = in.readString();
            origin = in.readString();
            destination = in.readString();
            name = in.readString();
            goDate = in.readString();
            from = in.readString();
            to = in.readString();
            goH = in.readString();
            goM = in.readString();
            distance = in.readString();
            // Presence byte: 0 means seats was null and no int follows, and anything else means an
            // int follows. For example, seats 3 is written as byte 1 then int 3 and reads back as
            // 3, while null writes only byte 0. Without this check, a null case would consume the
            // next string's bytes as an int.
            if (in.readByte() == 0) {
                seats = null;
            } else {
                seats = in.readInt();
            }
            nowSeat = in.readString();
            cdate = in.readString();
            exTime = in.readString();
            oStatus = in.readString();
            luggage = in.readString();
            price = in.readString();
            jF = in.readString();
            returnH = in.readString();
            returnM = in.readString();
            backDate = in.readString();
            rtDate = in.readString();
            // createStringArrayList returns null when writeStringList was given null, so a null
            // option stays null. The same holds for wayPoint below.
            option = in.createStringArrayList();
            remark = in.readString();
            userPic = in.readString();
            wayPoint = in.createStringArrayList();
            // Each element is rebuilt by OfferDetailRateItemDao.CREATOR, which reads its own two
            // presence-byte blocks.
            rate = in.createTypedArrayList(OfferDetailRateItemDao.CREATOR);
            // Same presence-byte scheme as seats: byte 0 alone means null, otherwise an int
            // follows.
            if (in.readByte() == 0) {
                joinStatus = null;
            } else {
                joinStatus = in.readInt();
            }
            type = in.readString();
            userReserveStatus = in.readString();
            sharepoint = in.readString();
            mdate = in.readString();
            // readValue reads the type tag that writeValue stored and rebuilds a value of that
            // type. The class loader is consulted only for Parcelable or Serializable values.
            telOwn = in.readValue(OfferDetailItemDao.class.getClassLoader());
        }

        /**
         * OfferDetailCollectionItemDao uses this to rebuild each element of its data list.
         * newArray returns an array of nulls.
         */
        public static final Creator<OfferDetailItemDao> CREATOR = new Creator<OfferDetailItemDao>() {
                @Override
                public OfferDetailItemDao createFromParcel(Parcel in) {
                        return new OfferDetailItemDao(in);
                }

                @Override
                public OfferDetailItemDao[] newArray(int size) {
                        return new OfferDetailItemDao[size];
                }
        };

        public String getBackDate() {
                return backDate;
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

        public String getExTime() {
                return exTime;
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

        public String getJF() {
                return jF;
        }

        public Integer getJoinStatus() {
                return joinStatus;
        }

        public String getLuggage() {
                return luggage;
        }

        public String getMdate() {
                return mdate;
        }

        public String getName() {
                return name;
        }

        public String getNowSeat() {
                return nowSeat;
        }

        public String getOStatus() {
                return oStatus;
        }

        public String getOid() {
                return oid;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's changes show in this object.
         * The same holds for getRate and getWayPoint.
         */
        public List<String> getOption() {
                return option;
        }

        public String getOrigin() {
                return origin;
        }

        public String getPrice() {
                return price;
        }

        public List<OfferDetailRateItemDao> getRate() {
                return rate;
        }

        public String getRemark() {
                return remark;
        }

        public String getReturnH() {
                return returnH;
        }

        public String getReturnM() {
                return returnM;
        }

        public String getRtDate() {
                return rtDate;
        }

        public Integer getSeats() {
                return seats;
        }

        public String getSharepoint() {
                return sharepoint;
        }

        /**
         * Returns the raw Object; see the field for the types Gson may have put there.
         */
        public Object getTelOwn() {
                return telOwn;
        }

        public String getTo() {
                return to;
        }

        public String getType() {
                return type;
        }

        public String getUser() {
                return user;
        }

        public String getUserPic() {
                return userPic;
        }

        public String getUserReserveStatus() {
                return userReserveStatus;
        }

        public List<String> getWayPoint() {
                return wayPoint;
        }

        public void setBackDate(String backDate) {
                this.backDate = backDate;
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

        public void setExTime(String exTime) {
                this.exTime = exTime;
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

        /**
         * The parameter is named after the JSON key "JF" but sets the jF field.
         */
        public void setJF(String JF) {
                this.jF = JF;
        }

        public void setJoinStatus(Integer joinStatus) {
                this.joinStatus = joinStatus;
        }

        public void setLuggage(String luggage) {
                this.luggage = luggage;
        }

        public void setMdate(String mdate) {
                this.mdate = mdate;
        }

        public void setName(String name) {
                this.name = name;
        }

        public void setNowSeat(String nowSeat) {
                this.nowSeat = nowSeat;
        }

        public void setOStatus(String oStatus) {
                this.oStatus = oStatus;
        }

        public void setOid(String oid) {
                this.oid = oid;
        }

        public void setOption(List<String> option) {
                this.option = option;
        }

        public void setOrigin(String origin) {
                this.origin = origin;
        }

        public void setPrice(String price) {
                this.price = price;
        }

        public void setRate(List<OfferDetailRateItemDao> rate) {
                this.rate = rate;
        }

        public void setRemark(String remark) {
                this.remark = remark;
        }

        public void setReturnH(String returnH) {
                this.returnH = returnH;
        }

        public void setReturnM(String returnM) {
                this.returnM = returnM;
        }

        public void setRtDate(String rtDate) {
                this.rtDate = rtDate;
        }

        public void setSeats(Integer seats) {
                this.seats = seats;
        }

        public void setSharepoint(String sharepoint) {
                this.sharepoint = sharepoint;
        }

        public void setTelOwn(Object telOwn) {
                this.telOwn = telOwn;
        }

        public void setTo(String to) {
                this.to = to;
        }

        public void setType(String type) {
                this.type = type;
        }

        public void setUser(String user) {
                this.user = user;
        }

        public void setUserPic(String userPic) {
                this.userPic = userPic;
        }

        public void setUserReserveStatus(String userReserveStatus) {
                this.userReserveStatus = userReserveStatus;
        }

        public void setWayPoint(List<String> wayPoint) {
                this.wayPoint = wayPoint;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        /**
         * flags is ignored. Nullable Integers are written as a byte flag plus value, lists as a
         * count prefix or a null marker, and telOwn last via writeValue. writeValue throws at
         * runtime if telOwn holds a type Parcel cannot marshal.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeString(oid);
                parcel.writeString(user);
                parcel.writeString(origin);
                parcel.writeString(destination);
                parcel.writeString(name);
                parcel.writeString(goDate);
                parcel.writeString(from);
                parcel.writeString(to);
                parcel.writeString(goH);
                parcel.writeString(goM);
                parcel.writeString(distance);
                // Writing only byte 0 for null lets the reader skip the int. Calling
                // writeInt(seats) directly would throw NullPointerException when unboxing a null.
                if (seats == null) {
                        parcel.writeByte((byte) 0);
                } else {
                        parcel.writeByte((byte) 1);
                        parcel.writeInt(seats);
                }
                parcel.writeString(nowSeat);
                parcel.writeString(cdate);
                parcel.writeString(exTime);
                parcel.writeString(oStatus);
                parcel.writeString(luggage);
                parcel.writeString(price);
                parcel.writeString(jF);
                parcel.writeString(returnH);
                parcel.writeString(returnM);
                parcel.writeString(backDate);
                parcel.writeString(rtDate);
                parcel.writeStringList(option);
                parcel.writeString(remark);
                parcel.writeString(userPic);
                parcel.writeStringList(wayPoint);
                parcel.writeTypedList(rate);
                // Same guard as seats, so a null joinStatus is never unboxed.
                if (joinStatus == null) {
                        parcel.writeByte((byte) 0);
                } else {
                        parcel.writeByte((byte) 1);
                        parcel.writeInt(joinStatus);
                }
                parcel.writeString(type);
                parcel.writeString(userReserveStatus);
                parcel.writeString(sharepoint);
                parcel.writeString(mdate);
                // Must stay last to match the constructor's final readValue.
                parcel.writeValue(telOwn);
        }
}
