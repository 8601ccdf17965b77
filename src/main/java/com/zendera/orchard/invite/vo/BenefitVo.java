/*
 * Data holder for one dated earnings row, with getters and setters. All four values, including the
 * yields, are Strings, so callers must parse them before doing any arithmetic.
 */
package com.zendera.orchard.invite.vo;

public class BenefitVo {

    private String date;
    /**
     * Yield from disciples of disciples, kept apart from the direct discipleYield; totalYield is
     * stored as received and is not computed here.
     */
    private String discipleDiscipleYield;
    private String discipleYield;
    private String totalYield;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDiscipleDiscipleYield() {
        return discipleDiscipleYield;
    }

    public void setDiscipleDiscipleYield(String discipleDiscipleYield) {
        this.discipleDiscipleYield = discipleDiscipleYield;
    }

    public String getDiscipleYield() {
        return discipleYield;
    }

    public void setDiscipleYield(String discipleYield) {
        this.discipleYield = discipleYield;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }
}
