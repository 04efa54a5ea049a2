// Stand-in for Google Wallet's (Android Pay) WalletConstants.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final String EXTRA_MASKED_WALLET = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET";
}
