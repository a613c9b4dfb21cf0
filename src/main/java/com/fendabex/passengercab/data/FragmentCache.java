/*
 * Keeps a process-wide static map of fragments keyed by integer, and clear() removes every cached
 * entry.
 */
package com.fendabex.passengercab.data;

import com.fendabex.passengercab.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存fragment
 */

public class FragmentCache {
    private static Map<Integer, BaseFragment> fragments = new HashMap<>();

    public static void clear() {
        fragments.clear();
    }
}
