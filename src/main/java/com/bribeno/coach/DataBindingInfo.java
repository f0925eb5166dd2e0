package com.bribeno.coach;

/**
 * Marker class generated for data binding.
 */
public class DataBindingInfo {

}
