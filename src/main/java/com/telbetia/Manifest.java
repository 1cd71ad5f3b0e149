/*
 * Nested permission class holding one custom permission name string.
 */
package com.telbetia;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.xwjj.wabang.permission.JPUSH_MESSAGE";
    }
}
