/*
 * Holds one custom permission name as a constant string inside a nested permission class.
 */
package com.pelnelio.cancanwan;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.pelnelio.cancanwan.permission.JPUSH_MESSAGE";
    }
}
