// Stand-in for the licence library's checker. No licence server is reached: every check is
// refused, so the app stays in its free mode.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    private static final int NOT_LICENSED = 0x0231;

    public LicenseChecker(Context context, byte[] salt, String encodedPublicKey) {
    }

    /**
     * Answers before returning; the library usually answers later, from its service.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
