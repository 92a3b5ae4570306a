/*
 * Process-wide singleton set of strings backed by a synchronized HashSet. add reports whether the
 * string was new, so add("a") gives true the first time and false after. Strings that
 * StringUtils.isNotEmpty rejects are never stored: add returns false for them and contains false.
 */
package com.bralerix.main.android.util.cache;

import com.bralerix.main.android.util.Lazy;
import com.bralerix.main.android.util.StringUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UniqueStringSet {
    private static Lazy<UniqueStringSet> instanceHolder = new Lazy<UniqueStringSet>() {
        @Override
        protected UniqueStringSet newInstance() {
            return new UniqueStringSet();
        }
    };
    private Set<String> names = Collections.synchronizedSet(new HashSet<String>());

    private UniqueStringSet() {
    }

    public static UniqueStringSet getInstance() {
        return instanceHolder.get();
    }

    public boolean add(String str) {
        boolean result = false;
        if (StringUtils.isNotEmpty(str)) {
            if (names.add(str)) {
                result = true;
            }
        }
        return result;
    }

    public void remove(String str) {
        if (StringUtils.isNotEmpty(str)) {
            // Removing an element that is already gone changes nothing, so the contains check only
            // skips a call.
            if (contains(str)) {
                names.remove(str);
            }
        }
    }

    public boolean contains(String str) {
        if (!StringUtils.isNotEmpty(str)) {
            return false;
        } else {
            return names.contains(str);
        }
    }
}
