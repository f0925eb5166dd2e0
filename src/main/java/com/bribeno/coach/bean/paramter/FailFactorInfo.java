/*
 * Request parameter pairing a factor code with a free-text remark, both strings, set independently
 * and with no validation here.
 */
package com.bribeno.coach.bean.paramter;

public class FailFactorInfo {
    private String bhgFactorCode;
    private String bhgRemark;

    public String getBhgFactorCode() {
        return bhgFactorCode;
    }

    public void setBhgFactorCode(String bhgFactorCode) {
        this.bhgFactorCode = bhgFactorCode;
    }

    public String getBhgRemark() {
        return bhgRemark;
    }

    public void setBhgRemark(String bhgRemark) {
        this.bhgRemark = bhgRemark;
    }
}
