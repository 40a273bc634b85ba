package com.valtetor.dm78.system.rxevent;

/**
 * web 页面需要关闭时发送的事件
 */
public class WebFinish {
}
