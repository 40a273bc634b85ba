/*
 * Maps one classification type, an id and a name, to and from JSON through Gson.
 */
package com.valtetor.dm78.model.settting;

import com.google.gson.annotations.SerializedName;

public class IficationTypeListEntity {

    /**
     * Gson reads and writes these fields under the keys classificationType_id and
     * classificationType_name, so renaming the Java fields does not change the JSON they match.
     */
    @SerializedName("classificationType_id")
    private int ificationType_id;
    @SerializedName("classificationType_name")
    private String ificationType_name;

    public int getIficationType_id() {
        return ificationType_id;
    }

    public void setIficationType_id(int ificationType_id) {
        this.ificationType_id = ificationType_id;
    }

    public String getIficationType_name() {
        return ificationType_name;
    }

    public void setIficationType_name(String ificationType_name) {
        this.ificationType_name = ificationType_name;
    }

    @Override
    public String toString() {
        return "IficationTypeListEntity{" +
                "ificationType_id=" + ificationType_id +
                ", ificationType_name='" + ificationType_name + '\'' +
                '}';
    }
}
