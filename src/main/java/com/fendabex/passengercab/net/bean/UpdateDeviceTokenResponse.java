package com.fendabex.passengercab.net.bean;

/**
 * Reply to the upload of the push registration id; only code and message.
 */
public class UpdateDeviceTokenResponse extends ProtocolResponse {
}
