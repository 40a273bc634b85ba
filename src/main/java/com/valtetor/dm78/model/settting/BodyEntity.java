/*
 * Groups the sections of a settings response body into one object. These are a server time string,
 * extern info, the misc, plugin, forum, portal, user and message setting objects, a list of
 * per-forum post info and an untyped module list. Every field is a plain property with a getter
 * and setter, and nothing here checks or fills in a missing section.
 */
package com.valtetor.dm78.model.settting;

import com.valtetor.dm78.model.ExternInfoEntity;

import java.util.List;

public class BodyEntity {

    private ExternInfoEntity externInfo;

    /**
     * Kept as text and not parsed into a number or date here.
     */
    private String serverTime;
    private MiscEntity misc;
    private PluginEntity plugin;
    private ForumEntity forum;
    private PortalEntity portal;
    private UserEntity user;
    private MessageEntity message;
    /**
     * One PostInfoEntity per entry, each carrying its own forum id, topic and post settings.
     */
    private List<PostInfoEntity> postInfo;
    /**
     * The wildcard leaves the element type open, so callers can read items only as Object and
     * cannot add typed elements.
     */
    private List<?> moduleList;

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public MiscEntity getMisc() {
        return misc;
    }

    public void setMisc(MiscEntity misc) {
        this.misc = misc;
    }

    public PluginEntity getPlugin() {
        return plugin;
    }

    public void setPlugin(PluginEntity plugin) {
        this.plugin = plugin;
    }

    public ForumEntity getForum() {
        return forum;
    }

    public void setForum(ForumEntity forum) {
        this.forum = forum;
    }

    public PortalEntity getPortal() {
        return portal;
    }

    public void setPortal(PortalEntity portal) {
        this.portal = portal;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public MessageEntity getMessage() {
        return message;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public List<PostInfoEntity> getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(List<PostInfoEntity> postInfo) {
        this.postInfo = postInfo;
    }

    public List<?> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<?> moduleList) {
        this.moduleList = moduleList;
    }

    @Override
    public String toString() {
        // A null section prints as "null", and the nested objects and lists print through their
        // own toString.
        return "BodyEntity{" +
                "externInfo=" + externInfo +
                ", serverTime='" + serverTime + '\'' +
                ", misc=" + misc +
                ", plugin=" + plugin +
                ", forum=" + forum +
                ", portal=" + portal +
                ", user=" + user +
                ", message=" + message +
                ", postInfo=" + postInfo +
                ", moduleList=" + moduleList +
                '}';
    }
}
