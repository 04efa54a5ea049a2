// Stand-in for Google Wallet's (Android Pay) MaskedWallet: carries the Google transaction id.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class MaskedWallet implements Parcelable {
    public static final Creator<MaskedWallet> CREATOR = new Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel source) {
            return new MaskedWallet(source.readString());
        }

        @Override
        public MaskedWallet[] newArray(int size) {
            return new MaskedWallet[size];
        }
    };

    private final String googleTransactionId;

    public MaskedWallet(String googleTransactionId) {
        this.googleTransactionId = googleTransactionId;
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This parcels only the transaction id; the library's MaskedWallet also carries payment,
        // address and merchant details.
        dest.writeString(googleTransactionId);
    }
}
