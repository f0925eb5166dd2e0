/*
 * Five distinct strings; any lookup of fragments by tag depends on them staying unique.
 */
package com.bribeno.coach.constants;

/**
 * desc: 首页fragment的标记
 */
public interface FragmentTag {
    String INDEX = "index";
    String FIND = "find";
    String IM = "im";
    String MONEY = "money";
    String ME = "me";
}
