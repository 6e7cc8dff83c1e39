/*
 * Holds a threshold version number and a current version number, each with a name. Gson fills them
 * from the keys threshold, thresholdname, current and currentname, and the class can be passed
 * between components as a Parcelable or a Serializable.
 */
package com.galbelix.marathinatakvideos.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersionCls implements Parcelable,Serializable{

	/**
	 * Fixes the serialized form's version, so Java serialization accepts streams written by builds
	 * that keep these fields.
	 */
	private static final long serialVersionUID = 1L;
	
	@SerializedName(value = "threshold")
	private int iThreshold;
	@SerializedName(value = "thresholdname")
	private String strThresholdName;
	@SerializedName(value = "current")
	private int iCurrent;
	@SerializedName(value = "currentname")
	private String strCurrentName;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: int, string, int, string.
	 * Changing one side without the other mixes up the values.
	 */
	protected AndroidVersionCls(Parcel in) {
		iThreshold = in.readInt();
		strThresholdName = in.readString();
		iCurrent = in.readInt();
		strCurrentName = in.readString();
	}

	public static final Creator<AndroidVersionCls> CREATOR = new Creator<AndroidVersionCls>() {
		@Override
		public AndroidVersionCls createFromParcel(Parcel in) {
			return new AndroidVersionCls(in);
		}

		@Override
		public AndroidVersionCls[] newArray(int size) {
			return new AndroidVersionCls[size];
		}
	};

	public int getiThreshold() {
		return iThreshold;
	}

	public void setiThreshold(int iThreshold) {
		this.iThreshold = iThreshold;
	}

	public String getStrThresholdName() {
		return strThresholdName;
	}

	public void setStrThresholdName(String strThresholdName) {
		this.strThresholdName = strThresholdName;
	}

	public int getiCurrent() {
		return iCurrent;
	}

	public void setiCurrent(int iCurrent) {
		this.iCurrent = iCurrent;
	}

	public String getStrCurrentName() {
		return strCurrentName;
	}

	public void setStrCurrentName(String strCurrentName) {
		this.strCurrentName = strCurrentName;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iThreshold);
		dest.writeString(strThresholdName);
		dest.writeInt(iCurrent);
		dest.writeString(strCurrentName);
	}

}
