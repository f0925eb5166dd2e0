/*
 * Shared string constants: a host prefix and two script paths that begin with it.
 */
package com.bribeno.coach.net;

public interface Weex {

    String HOST = "http";

    /**
     * JS文件路径地址
     */
    String SIM = "httpweex/sim/Sim/SimHome.js";
    String PK = "httpweex/aqpk/index.js";
}
