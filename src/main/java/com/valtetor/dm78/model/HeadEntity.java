/*
 * Carries an error code, error text, a version string and an alert value, each set and read as
 * given.
 */
package com.valtetor.dm78.model;

public class HeadEntity {

    private String errCode;
    private String errInfo;
    /**
     * Stored as text; nothing here parses it as a number.
     */
    private String version;
    /**
     * An int with no range checks; 0 when never set.
     */
    private int alert;

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getVersion() {
        return version;
    }

    public int getAlert() {
        return alert;
    }

    @Override
    public String toString() {
        return "HeadEntity{" +
                "errCode='" + errCode + '\'' +
                ", errInfo='" + errInfo + '\'' +
                ", version='" + version + '\'' +
                ", alert=" + alert +
                '}';
    }
}
