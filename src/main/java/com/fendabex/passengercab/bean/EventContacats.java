/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.fendabex.passengercab.bean;

public class EventContacats {
}
