package com.bribeno.coach.bean;

/**
 * Element type of the report link list. Nothing reads its fields yet.
 */
public class ReportLinkInfo {
}
