/*
 * Wraps the object under the android key of a version response and makes it Parcelable and
 * Serializable. It nests an AndroidVersionCls both in the JSON and in parcels.
 */
package com.galbelix.marathinatakvideos.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionCls implements Parcelable, Serializable {


    @SerializedName(value = "android")

     AndroidVersionCls androidVersionCls;

    public VersionCls() {

    }

    protected VersionCls(Parcel in) {
        // The nested class loader lets the parcel rebuild AndroidVersionCls, and a null field
        // written by writeToParcel reads back as null.
        androidVersionCls = in.readParcelable(AndroidVersionCls.class.getClassLoader());
    }

    public static final Creator<VersionCls> CREATOR = new Creator<VersionCls>() {

        public VersionCls createFromParcel(Parcel in) {
            return new VersionCls(in);
        }

        public VersionCls[] newArray(int size) {
            return new VersionCls[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    public AndroidVersionCls getAndroidVersionCls() {
        return androidVersionCls;
    }

    public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
        this.androidVersionCls = androidVersionCls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object's class name and then its fields, which is the form
        // readParcelable in the constructor expects.
        dest.writeParcelable(androidVersionCls, flags);
    }
}
