/*
 * Wraps a JSON "detail" array of RegisterItemDao entries as its only field, with no status string
 * beside it, and passes that list through a Parcel via RegisterItemDao.CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterCollectionItemDao implements Parcelable
{

    @SerializedName("detail")
    private List<RegisterItemDao> detail = null;

    protected RegisterCollectionItemDao(Parcel in) {
        detail = in.createTypedArrayList(RegisterItemDao.CREATOR);
    }

    public static final Creator<RegisterCollectionItemDao> CREATOR = new Creator<RegisterCollectionItemDao>() {
        @Override
        public RegisterCollectionItemDao createFromParcel(Parcel in) {
            return new RegisterCollectionItemDao(in);
        }

        @Override
        public RegisterCollectionItemDao[] newArray(int size) {
            return new RegisterCollectionItemDao[size];
        }
    };

    public List<RegisterItemDao> getDetail() {
        return detail;
    }

    public void setDetail(List<RegisterItemDao> detail) {
        this.detail = detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(detail);
    }
}
