/*
 * Declares sending a message to one user id or to every user of a role, as the system or as the
 * current user, and marking a message read.
 */
package com.zendenor.mvc.service;

import com.zendenor.mvc.config.SysMsgLevel;

public interface SysMsgService {

	boolean sendBySystem(int to_user_id, String msg_title, String msg_info, SysMsgLevel msg_level);

	void sendBySystem(String to_role_id, String msg_title, String msg_info, SysMsgLevel msg_level);

	boolean send(int to_user_id, String msg_title, String msg_info, SysMsgLevel msg_level);

	void send(String to_role_id, String msg_title, String msg_info, SysMsgLevel msg_level);

	void read(int msg_id);
}
