/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.ralvivio.android.glsample;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ralvivio.android.glsample.permission.C2D_MESSAGE";
    }
}
