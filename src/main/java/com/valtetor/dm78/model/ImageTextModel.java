/*
 * Holds one response record: the status values rs and errcode, HeadEntity and BodyEntity parts,
 * paging counters, and several lists, chief among them list of ImageTextListEntity. Each field has
 * a plain setter and getter with no checks. The object is filled by calling setters in any order
 * and read back through getters. Nothing is derived or validated, and toString joins every field
 * into one line for inspection.
 */
package com.valtetor.dm78.model;

import com.valtetor.dm78.model.settting.IficationTypeListEntity;

import java.util.List;

public class ImageTextModel {

    /**
     * Stays at 0 when setRs is never called, because no constructor sets any field; likewise every
     * int field here defaults to 0 and every object field to null.
     */
    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    private int isOnlyTopicType;
    private ForumInfoEntity forumInfo;
    private int page;
    /**
     * has_next is an int, not a boolean, so the setter stores any number it receives, not only 0
     * or 1.
     */
    private int has_next;
    private int total_num;
    private List<NewTopicPanelEntity> newTopicPanel;
    /**
     * Declared as List<?>, so the setter accepts a list of any element type and the getter hands
     * elements back only as Object; unlike classificationType_list, no element type is fixed.
     */
    private List<?> classificationTop_list;
    private List<IficationTypeListEntity> classificationType_list;
    private List<?> anno_list;
    private List<?> topTopicList;
    private List<ImageTextListEntity> list;

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setIsOnlyTopicType(int isOnlyTopicType) {
        this.isOnlyTopicType = isOnlyTopicType;
    }

    public void setForumInfo(ForumInfoEntity forumInfo) {
        this.forumInfo = forumInfo;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setNewTopicPanel(List<NewTopicPanelEntity> newTopicPanel) {
        this.newTopicPanel = newTopicPanel;
    }

    public void setClassificationTop_list(List<?> classificationTop_list) {
        this.classificationTop_list = classificationTop_list;
    }

    public void setClassificationType_list(List<IficationTypeListEntity> classificationType_list) {
        this.classificationType_list = classificationType_list;
    }

    public void setAnno_list(List<?> anno_list) {
        this.anno_list = anno_list;
    }

    public void setTopTopicList(List<?> topTopicList) {
        this.topTopicList = topTopicList;
    }

    /**
     * Stores the caller's list reference itself with no copy, so later changes to that list show
     * through getList; the other list setters work the same way.
     */
    public void setList(List<ImageTextListEntity> list) {
        this.list = list;
    }

    public int getRs() {
        return rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public BodyEntity getBody() {
        return body;
    }

    public int getIsOnlyTopicType() {
        return isOnlyTopicType;
    }

    public ForumInfoEntity getForumInfo() {
        return forumInfo;
    }

    public int getPage() {
        return page;
    }

    public int getHas_next() {
        return has_next;
    }

    public int getTotal_num() {
        return total_num;
    }

    public List<NewTopicPanelEntity> getNewTopicPanel() {
        return newTopicPanel;
    }

    public List<?> getClassificationTop_list() {
        return classificationTop_list;
    }

    public List<IficationTypeListEntity> getClassificationType_list() {
        return classificationType_list;
    }

    public List<?> getAnno_list() {
        return anno_list;
    }

    public List<?> getTopTopicList() {
        return topTopicList;
    }

    public List<ImageTextListEntity> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Built by string concatenation: null fields print as null, nested objects and lists print
        // through their own toString, and only errcode is wrapped in single quotes.
        return "ImageTextModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", isOnlyTopicType=" + isOnlyTopicType +
                ", forumInfo=" + forumInfo +
                ", page=" + page +
                ", has_next=" + has_next +
                ", total_num=" + total_num +
                ", newTopicPanel=" + newTopicPanel +
                ", classificationTop_list=" + classificationTop_list +
                ", classificationType_list=" + classificationType_list +
                ", anno_list=" + anno_list +
                ", topTopicList=" + topTopicList +
                ", list=" + list +
                '}';
    }

}
