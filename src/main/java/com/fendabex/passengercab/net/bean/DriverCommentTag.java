package com.fendabex.passengercab.net.bean;

/**
 * One rating tag of DriverCommentTagResponse. No caller reads any member.
 */
public class DriverCommentTag {
}
