/*
 * Holds a custom permission name as a constant for code in this app to reference.
 */
package com.bribeno.coach;

/**
 * 修饰本包名下的AndroidManifest文件权限，为本包名下的组件服务
 */

public final class Manifest {
    public final static class permission {
        public static final String RECEIVE_MSG = "com.bribeno.coach.permission.RECEIVE_MSG";
    }
}
