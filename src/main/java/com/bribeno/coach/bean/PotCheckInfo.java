package com.bribeno.coach.bean;

/**
 * Element type of the potential-client existence check. Nothing reads its fields yet.
 */
public class PotCheckInfo {
}
