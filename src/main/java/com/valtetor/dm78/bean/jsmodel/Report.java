package com.valtetor.dm78.bean.jsmodel;

/**
 * Sent by the page's report bridge call: what is reported (type, sent as idType), the reason text
 * and the id of the reported item.
 */
public class Report {

    String type;
    String message;
    int reportId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
}
