package com.fendabex.passengercab.net.bean;

/**
 * One unfinished order of UndoOrderResponse. No caller reads any member.
 */
public class UndoOrder {
}
