/*
 * Holds one WebSocket message: a user id, its text, a server action and a level. Action and level
 * can each be set as an enum constant or as a string, which is looked up in static maps built once
 * from each enum's values.
 */
package com.zendenor.mvc.websocket;

import com.zendenor.mvc.config.SysMsgAction;
import com.zendenor.mvc.config.SysMsgLevel;

import java.util.HashMap;
import java.util.Map;

public class WebSocketMsgData {
    private Integer user_id;

    /**
     * 具体内容
     */
    private String msg;

    /**
     * 服务端的动作
     */
    private SysMsgAction action;

    /**
     * 信息级别
     */
    private SysMsgLevel level;

    /**
     * Keyed by each constant's toString() form, so a string with no match, or null, leaves the
     * action null rather than throwing.
     */
    private static final Map<String, SysMsgAction> ACTIONS = new HashMap<String, SysMsgAction>();

    private static final Map<String, SysMsgLevel> LEVELS = new HashMap<String, SysMsgLevel>();

    static {
        for (SysMsgAction config : SysMsgAction.values()) {
            ACTIONS.put(config.toString(), config);
        }
        for (SysMsgLevel level : SysMsgLevel.values()) {
            LEVELS.put(level.toString(), level);
        }
    }

    public void setAction(String action) {
        this.action = ACTIONS.get(action);
    }

    public void setAction(SysMsgAction action) {
        this.action = action;
    }

    /**
     * A string that matches no level's toString() form also sets level to null.
     */
    public void setLevel(String level) {
        this.level = LEVELS.get(level);
    }

    public void setLevel(SysMsgLevel level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SysMsgAction getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }

    public SysMsgLevel getLevel() {
        return level;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getUser_id() {
        return user_id;
    }
}
