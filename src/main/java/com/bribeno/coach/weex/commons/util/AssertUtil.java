/*
 * Throws the exception the caller supplies when the reference is null, and otherwise returns
 * normally.
 */
package com.bribeno.coach.weex.commons.util;

public class AssertUtil {

    public static <T extends Exception> void throwIfNull(Object reference, T exception) throws T{
        if(reference == null) {
            throw exception;
        }
    }
}
