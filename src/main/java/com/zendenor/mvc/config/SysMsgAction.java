/*
 * Lists the two message actions, MSG and ALERT, as plain constants with no fields.
 */
package com.zendenor.mvc.config;

/**
 * 
 * 消息动作
 *
 */
public enum SysMsgAction {
    MSG, ALERT
}
