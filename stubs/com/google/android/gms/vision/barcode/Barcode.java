/*
 * Stand-in for Google Mobile Vision's Barcode: the Play services vision host isn't here. A decoded
 * barcode as the scanner screen returns it in the "Barcode" result extra (Parcelable), with the
 * raw encoded value and the value as shown to the user.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {

    /** The value exactly as encoded in the barcode. */
    public String rawValue;
    /** The value in a form to show the user. */
    public String displayValue;

    public Barcode() {
    }

    public Barcode(String rawValue, String displayValue) {
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }

    protected Barcode(Parcel in) {
        rawValue = in.readString();
        displayValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawValue);
        dest.writeString(displayValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
