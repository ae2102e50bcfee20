/*
 * Holds a pair of strings, first and second, that travels between screens as a Parcelable Intent
 * extra. The value constructors and both setters replace a null or empty string with
 * DEFAULT_VALUE. The Parcel constructor instead restores the strings exactly as they were written.
 * writeToParcel and the Parcel constructor must keep the same order, first then second.
 */
package com.obraren.sceneadsdk.base.common.launch;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import strings.codec.core.StringResolver;

public class LaunchParams implements Parcelable {

    public static final String DEFAULT_VALUE = StringResolver.decode("");

    private String first  = StringResolver.decode("");
    private String second = StringResolver.decode("");

    public LaunchParams() {
    }

    public LaunchParams(String first, String second) {
        this.first = first;
        this.second = second;
        applyDefaults();
    }

    /**
     * other must not be null, because its getters are called directly.
     */
    public LaunchParams(LaunchParams other) {
        this.first = other.getFirst();
        this.second = other.getSecond();
        applyDefaults();
    }

    /**
     * Example: new LaunchParams(null, "x") ends with first equal to DEFAULT_VALUE and second equal
     * to "x".
     */
    private void applyDefaults() {
        if (TextUtils.isEmpty(first)) {
            first = DEFAULT_VALUE;
        }
        if (TextUtils.isEmpty(second)) {
            second = DEFAULT_VALUE;
        }
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
        if (TextUtils.isEmpty(first)) {
            this.first = DEFAULT_VALUE;
        }
    }

    public void setSecond(String second) {
        this.second = second;
        if (TextUtils.isEmpty(second)) {
            this.second = DEFAULT_VALUE;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return StringResolver.decode("") + first + StringResolver.decode("") + second;
    }

    //Parcelable接口实现

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.first);
        dest.writeString(this.second);
    }

    /**
     * No defaults are applied here; the values come back exactly as written, null included.
     */
    protected LaunchParams(Parcel in) {
        this.first = in.readString();
        this.second = in.readString();
    }

    /**
     * The Creator always builds a plain LaunchParams, and only first and second are written to the
     * Parcel.
     */
    public static final Parcelable.Creator<LaunchParams> CREATOR = new Parcelable.Creator<LaunchParams>() {
        @Override
        public LaunchParams createFromParcel(Parcel source) {
            return new LaunchParams(source);
        }

        @Override
        public LaunchParams[] newArray(int size) {
            return new LaunchParams[size];
        }
    };
}
