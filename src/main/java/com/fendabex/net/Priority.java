/*
 * Chooses which request queue runs a request; LOW gets fewer slots.
 */
package com.fendabex.net;

public enum Priority {
    LOW,
    DEFAULT
}
