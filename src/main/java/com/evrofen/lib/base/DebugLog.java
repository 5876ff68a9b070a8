/*
 * Writes an object's toString to the debug log under a tag, logging a fixed message instead for
 * null.
 */
package com.evrofen.lib.base;

import android.util.Log;

public class DebugLog {
    public static void logObject(String tag, Object obj) {
        if (obj == null) {
            Log.d(tag, "Object is null");
        } else {
            Log.d(tag, obj.toString());
        }
    }
}
// vim:set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab:
