package com.bribeno.coach.bean.paramter;

/**
 * Names one exam subject, either as a number ("3") or as its title.
 */
public class SubjectParam {
    private String subject;

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
