/*
 * Holds five String fields with a getter and a setter for each, and has no toString, equals or
 * constructor beyond the default.
 */
package com.valtetor.dm78.model;

public class NewReportTypeoption {

    /**
     * Every field is a String, age included, so any text is stored as given and nothing is parsed
     * or range-checked.
     */
    private String age;
    private String suozaidi;
    private String gender;
    private String detail_content;
    private String ganyan;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSuozaidi() {
        return suozaidi;
    }

    public void setSuozaidi(String suozaidi) {
        this.suozaidi = suozaidi;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDetail_content() {
        return detail_content;
    }

    public void setDetail_content(String detail_content) {
        this.detail_content = detail_content;
    }

    public String getGanyan() {
        return ganyan;
    }

    public void setGanyan(String ganyan) {
        this.ganyan = ganyan;
    }
}
