/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.fenririo.battleroyale.wallpapers;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.fenririo.battleroyale.wallpapers.permission.C2D_MESSAGE";
    }
}
