/*
 * Adds nothing to ProtocolResponse; it only gives this reply its own type.
 */
package com.fendabex.passengercab.net.bean;

public class EditUserInfoResponse extends ProtocolResponse {
}
