/*
 * Implements the trip model contract without adding any members of its own.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.passengercab.callcar.TripContract;

public class ServiceRepository implements TripContract.TripModel {
}
