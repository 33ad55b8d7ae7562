/*
 * Models one role entry, an id and a name both kept as text, mapped from JSON and passed through a
 * Parcel. It is the element type that RoleInSystemListCollectionItemDao writes with writeTypedList
 * and rebuilds with this CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoleInSystemListItemDao implements Parcelable {
    @SerializedName("role_id")
    @Expose
    private String roleId;
    @SerializedName("role_name")
    @Expose
    private String roleName;

    /**
     * roleId is read first and roleName second, the same order writeToParcel uses. Swapping either
     * side would silently exchange the two values.
     */
    protected RoleInSystemListItemDao(Parcel in) {
        roleId = in.readString();
        roleName = in.readString();
    }

    public static final Creator<RoleInSystemListItemDao> CREATOR = new Creator<RoleInSystemListItemDao>() {
        @Override
        public RoleInSystemListItemDao createFromParcel(Parcel in) {
            return new RoleInSystemListItemDao(in);
        }

        @Override
        public RoleInSystemListItemDao[] newArray(int size) {
            return new RoleInSystemListItemDao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(roleId);
        parcel.writeString(roleName);
    }
}
