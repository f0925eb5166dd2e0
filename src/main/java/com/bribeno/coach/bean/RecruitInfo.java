/*
 * Holds one coach's figures: a head count and a price for each of several codes, plus stored
 * totals and two ratios, with counts as ints and prices as doubles. No method computes anything,
 * so the totals and the product kept in sumPrice are only as consistent as whoever sets them.
 */
package com.bribeno.coach.bean;

public class RecruitInfo {
    private String coachName;
    private int gvC1; // VC1人数
    private double gvC1_price; // vc1饭费
    private int gvC2; //VC2人数
    private double gvC2_price; // vc2饭费
    private int gqC1; // qc1人数
    private double gqC1_price; // qc1饭费
    private int gqC2; // qc2人数
    private double gqC2_price; // qc2饭费
    private int gtC1; // gtc1人数
    private double gtC1_price; // gtc1饭费
    private int gtC2; // gtc2人数
    private double gtC2_price; //gtc2饭费
    private int geC1; // gec1人数
    private double geC1_price; // gec1饭费
    private int geC2; // gec2人数
    private double geC2_price; // gec2饭费
    /**
     * gsC1 is the only code here without a C2 counterpart, so any loop or table that pairs C1 and
     * C2 fields must handle it separately.
     */
    private int gsC1; // gsc1人数
    private double gsC1_price; // gsc1饭费
    /**
     * Stored, not derived: setting gvC1 to 2 and gqC1 to 3 leaves this at whatever was last set
     * rather than 5, so callers must update it alongside the per-code counts.
     */
    private int countTotal; // 人数合计
    /**
     * Also stored as given; because prices are doubles, summing them would carry binary rounding,
     * for example 0.1 + 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    private double totalPrice; // 饭费合计
    private double gdbbl; //高兑比例
    private double c2BL; //c2比例
    /**
     * Held as a plain value; nothing here multiplies countTotal by either ratio, so changing those
     * does not update it.
     */
    private double sumPrice; //人数*比例

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public int getGvC1() {
        return gvC1;
    }

    public void setGvC1(int gvC1) {
        this.gvC1 = gvC1;
    }

    public int getGvC2() {
        return gvC2;
    }

    public void setGvC2(int gvC2) {
        this.gvC2 = gvC2;
    }

    public int getGqC1() {
        return gqC1;
    }

    public void setGqC1(int gqC1) {
        this.gqC1 = gqC1;
    }

    public int getGqC2() {
        return gqC2;
    }

    public void setGqC2(int gqC2) {
        this.gqC2 = gqC2;
    }

    public int getGtC1() {
        return gtC1;
    }

    public void setGtC1(int gtC1) {
        this.gtC1 = gtC1;
    }

    public int getGtC2() {
        return gtC2;
    }

    public void setGtC2(int gtC2) {
        this.gtC2 = gtC2;
    }

    public int getGeC1() {
        return geC1;
    }

    public void setGeC1(int geC1) {
        this.geC1 = geC1;
    }

    public int getGeC2() {
        return geC2;
    }

    public void setGeC2(int geC2) {
        this.geC2 = geC2;
    }

    public int getGsC1() {
        return gsC1;
    }

    public void setGsC1(int gsC1) {
        this.gsC1 = gsC1;
    }

    /**
     * Price accessors come after all count accessors, so each code's count and price are split
     * between the two blocks.
     */
    public double getGvC1_price() {
        return gvC1_price;
    }

    public void setGvC1_price(double gvC1_price) {
        this.gvC1_price = gvC1_price;
    }

    public double getGvC2_price() {
        return gvC2_price;
    }

    public void setGvC2_price(double gvC2_price) {
        this.gvC2_price = gvC2_price;
    }

    public double getGqC1_price() {
        return gqC1_price;
    }

    public void setGqC1_price(double gqC1_price) {
        this.gqC1_price = gqC1_price;
    }

    public double getGqC2_price() {
        return gqC2_price;
    }

    public void setGqC2_price(double gqC2_price) {
        this.gqC2_price = gqC2_price;
    }

    public double getGtC1_price() {
        return gtC1_price;
    }

    public void setGtC1_price(double gtC1_price) {
        this.gtC1_price = gtC1_price;
    }

    public double getGtC2_price() {
        return gtC2_price;
    }

    public void setGtC2_price(double gtC2_price) {
        this.gtC2_price = gtC2_price;
    }

    public double getGeC1_price() {
        return geC1_price;
    }

    public void setGeC1_price(double geC1_price) {
        this.geC1_price = geC1_price;
    }

    public double getGeC2_price() {
        return geC2_price;
    }

    public void setGeC2_price(double geC2_price) {
        this.geC2_price = geC2_price;
    }

    public double getGsC1_price() {
        return gsC1_price;
    }

    public void setGsC1_price(double gsC1_price) {
        this.gsC1_price = gsC1_price;
    }

    /**
     * Returns the stored total as it is, 0 if never set, regardless of the individual counts.
     */
    public int getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(int countTotal) {
        this.countTotal = countTotal;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getGdbbl() {
        return gdbbl;
    }

    public void setGdbbl(double gdbbl) {
        this.gdbbl = gdbbl;
    }

    public double getC2BL() {
        return c2BL;
    }

    public void setC2BL(double c2BL) {
        this.c2BL = c2BL;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }
}
