package com.gardelia.rayway.msgread;

/**
 * 消息已读未读管理
 */
public abstract class MessageReadBase {
}
