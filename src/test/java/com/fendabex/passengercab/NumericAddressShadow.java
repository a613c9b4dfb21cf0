package com.fendabex.passengercab;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host fix for Robolectric: its InetAddressUtils shadow resolves any host name, so
 * android.net.InetAddresses.isNumericAddress("localhost") is true there, where a device says
 * false. The OSS SDK asks it to tell an IP endpoint from a named one, so tests that upload
 * through the SDK use this shadow, which accepts only IPv4 and IPv6 literals as a device does.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class NumericAddressShadow {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":"))) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
