/*
 * Implements the WarpCar model contract without adding any members of its own.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.passengercab.callcar.WarpCarContract;

public class ConfigRepository implements WarpCarContract.WarpCarModel {
}
