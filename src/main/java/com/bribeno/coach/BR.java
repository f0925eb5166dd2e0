package com.bribeno.coach;

/**
 * Binding variable identifiers used by data binding.
 */
public class BR {
    /**
     * Reserved id 0; notifying it refreshes every bound property.
     */
    public static final int _all = 0;
}
