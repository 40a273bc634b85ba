/*
 * Pairs a forum id (fid) with a TopicEntity and a PostEntity. No toString is defined, so it prints
 * in Object's default class-and-hash form.
 */
package com.valtetor.dm78.model.settting;

public class PostInfoEntity {

    private int fid;
    private TopicEntity topic;
    private PostEntity post;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public PostEntity getPost() {
        return post;
    }

    public void setPost(PostEntity post) {
        this.post = post;
    }
}
