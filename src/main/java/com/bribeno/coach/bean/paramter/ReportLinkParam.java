package com.bribeno.coach.bean.paramter;

/**
 * Body type of the report link request. No caller fills it yet.
 */
public class ReportLinkParam {
}
