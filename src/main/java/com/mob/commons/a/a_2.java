/*
 * Calls d_2.a on the argument, then returns b_2's result: a(hash) when hash is non-null and f.h()
 * holds, else a(false).
 */
package com.mob.commons.a;

import com.mob.commons.c_2;
import com.mob.commons.d_2;
import com.mob.commons.f;

public final class a_2 {

    public static synchronized String a(c_2 hash) {
        d_2.a(hash);
        b_2 produce = new b_2();
        if (hash != null && f.h()) {
            return produce.a(hash);
        } else {
            return produce.a(false);
        }
    }

}
