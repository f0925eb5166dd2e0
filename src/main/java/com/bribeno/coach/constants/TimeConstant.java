/*
 * Three int codes, 1 to 3, named YEAR, MONTH and DAY; they must stay distinct to be told apart.
 */
package com.bribeno.coach.constants;

public class TimeConstant {
    public static final int YEAR=1;
    public static final int MONTH=2;
    public static final int DAY=3;
}
