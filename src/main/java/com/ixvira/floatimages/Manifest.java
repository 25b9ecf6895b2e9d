/*
 * Exposes the secure-settings permission name as a string constant.
 */
package com.ixvira.floatimages;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS";
    }
}
