/*
 * Replaces InetAddresses.isNumericAddress under Robolectric with a check that treats as numeric
 * only dotted IPv4 forms and strings containing a colon.
 */
package com.beldanor.wookong;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.regex.Pattern;

/**
 * Under Robolectric (SDK 35) InetAddresses.isNumericAddress says true for every host name, so the OSS client
 * refuses its endpoint. A test-only fix of the host's flaw; the app is unchanged.
 */
@Implements(value = InetAddresses.class, minSdk = 29)
public class ShadowInetAddressesFix {
    private static final Pattern V4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");

    @Implementation
    protected static boolean isNumericAddress(String address) {
        // Any string containing a colon counts as an IPv6 form, and null is never numeric.
        return address != null && (V4.matcher(address).matches() || address.indexOf(':') >= 0);
    }
}
