/*
 * Plain data holder for one page of a forum post list. It carries a status code and error code,
 * head, body and topic sub-objects, paging values, forum and board details, several link strings
 * and an untyped item list. Each field has a matching getter and setter. The class has no
 * validation or logic beyond toString, so whatever sets the fields decides their meaning and
 * ranges.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class ForumPostListModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    private TopicEntity topic;
    private int page;
    /**
     * Kept as an int rather than a boolean, so callers compare it against a number instead of
     * testing a flag.
     */
    private int has_next;
    /**
     * Unlike page, this is a count of items and not a page index; nothing here keeps it consistent
     * with the size of list.
     */
    private int total_num;
    private String forumName;
    private int boardId;
    private String forumTopicUrl;
    private String img_url;
    private String icon_url;
    private String share_link;
    private String domainStr;
    /**
     * The wildcard type lets setList take a list of any element type, but getList hands elements
     * back only as Object, so callers must cast them.
     */
    private List<?> list;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getHas_next() {
        return has_next;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getForumTopicUrl() {
        return forumTopicUrl;
    }

    public void setForumTopicUrl(String forumTopicUrl) {
        this.forumTopicUrl = forumTopicUrl;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getDomainStr() {
        return domainStr;
    }

    public void setDomainStr(String domainStr) {
        this.domainStr = domainStr;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

    /**
     * Prints every field, with the string fields wrapped in single quotes. The nested head, body,
     * topic and list values print through their own toString.
     */
    @Override
    public String toString() {
        return "ForumPostListModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", topic=" + topic +
                ", page=" + page +
                ", has_next=" + has_next +
                ", total_num=" + total_num +
                ", forumName='" + forumName + '\'' +
                ", boardId=" + boardId +
                ", forumTopicUrl='" + forumTopicUrl + '\'' +
                ", img_url='" + img_url + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", share_link='" + share_link + '\'' +
                ", list=" + list +
                ", domainStr='" + domainStr + '\'' +
                '}';
    }
}
