/*
 * Holds the permission name constant MIPUSH_RECEIVE for this package.
 */
package com.calmedor.mj.mi;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.calmedor.mj.mi.permission.MIPUSH_RECEIVE";
    }
}
