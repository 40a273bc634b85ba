package com.valtetor.dm78.model.settting;

import java.util.List;

/**
 * Settings for new topics of one board: the classifications a topic can be filed under. The
 * entries are the same classificationType_id / classificationType_name pairs a topic list carries.
 */
public class TopicEntity {

    /**
     * Empty or null when the board has no classifications.
     */
    private List<IficationTypeListEntity> classificationType_list;

    public List<IficationTypeListEntity> getClassificationType_list() {
        return classificationType_list;
    }

    public void setClassificationType_list(List<IficationTypeListEntity> classificationType_list) {
        this.classificationType_list = classificationType_list;
    }

    @Override
    public String toString() {
        return "TopicEntity{" +
                "classificationType_list=" + classificationType_list +
                '}';
    }
}
