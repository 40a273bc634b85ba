/*
 * Describes one row of a settings list: a text label and whether the row shows a switch, readable
 * through the public fields or through the getters and setters.
 */
package com.valtetor.dm78.model;

/************************************
 *  Description:设置项目的实体类
 ************************************/
public class SettingEntity {


    /**
     * 信息
     */
    public String info;

    /**
     * 是否有开关
     */
    public boolean hasSwitch;

    /**
     * The no-argument form leaves info null and hasSwitch false.
     */
    public SettingEntity() {
    }

    public SettingEntity(String info, boolean hasSwitch) {
        this.info = info;
        this.hasSwitch = hasSwitch;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isHasSwitch() {
        return hasSwitch;
    }

    public void setHasSwitch(boolean hasSwitch) {
        this.hasSwitch = hasSwitch;
    }

    @Override
    public String toString() {
        return "SettingEntity{" +
                "info='" + info + '\'' +
                ", hasSwitch=" + hasSwitch +
                '}';
    }

}
