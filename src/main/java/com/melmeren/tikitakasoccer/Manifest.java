/*
 * Holds the C2D message permission name as a string constant.
 */
package com.melmeren.tikitakasoccer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalvebex.unitytest.permission.C2D_MESSAGE";
    }
}
