package com.bribeno.coach.bean;

/**
 * Element type of a list the report screen declares but never fills or reads.
 */
public class KeyValueInfo {
}
