/*
 * Stores messages as SysMsg rows and pushes a notice of each one to the WebSocketMsgListener bean.
 * The public methods only resolve sender and recipients. The system variants build an unsaved
 * sender with id 0, while the others fetch the user whose id is the current subject's principal.
 * The role variants fetch every user linked to the role in SysUserRole. All of them end in the
 * private send, which checks both users, inserts the row and pushes the notice.
 */
package com.zendenor.mvc.service.impl;

import com.zendenor.mvc.config.SysMsgAction;
import com.zendenor.mvc.config.SysMsgLevel;
import com.zendenor.mvc.entity.SysMsg;
import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.entity.SysUserRole;
import com.zendenor.mvc.service.SysMsgService;
import com.zendenor.mvc.utils.SysUtils;
import com.zendenor.mvc.websocket.WebSocketMsgData;
import com.zendenor.mvc.websocket.WebSocketMsgListener;

import org.apache.shiro.SecurityUtils;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.ContinueLoop;
import org.nutz.lang.Each;
import org.nutz.lang.ExitLoop;
import org.nutz.lang.LoopException;
import org.nutz.log.Logs;

@IocBean(name = "sysMsgService")
public class SysMsgServiceImpl implements SysMsgService {

	@Inject protected Dao dao;

	@Override
	public boolean sendBySystem(int to_user_id, String msg_title, String msg_info, SysMsgLevel msg_level) {
		// Exists only in memory; its id 0 and fixed name are copied into the row as the sender.
		SysUser from =  new SysUser();
		from.setUser_id(0);
		from.setUser_name("系统");
		SysUser user = dao.fetch(SysUser.class,Cnd.where("user_id","=",to_user_id));
		return send(from, user, msg_title, msg_info, msg_level);
	}

	@Override
	public void sendBySystem(String to_role_id, String msg_title, String msg_info, SysMsgLevel msg_level) {
		SysUser from =  new SysUser();
		from.setUser_id(0);
		from.setUser_name("系统");
		// Recipients are fetched and sent to one at a time; a link whose user row is missing fails
		// the null check in send, and the results are ignored.
		dao.each(SysUserRole.class, Cnd.where("role_id","=",to_role_id), new Each<SysUserRole>() {
			@Override
			public void invoke(int index, SysUserRole ele, int length) throws ExitLoop, ContinueLoop, LoopException {
				SysUser user = dao.fetch(SysUser.class,Cnd.where("user_id","=",ele.getUser_id()));
				send(from,user,msg_title,msg_info,msg_level);
			}
		});
	}

	@Override
	public boolean send(int to_user_id, String msg_title, String msg_info, SysMsgLevel msg_level) {
		// The principal must be the user's Integer id; with no principal, the unboxing throws
		// NullPointerException.
		int from_user_id = ((Integer) SecurityUtils.getSubject().getPrincipal());
		SysUser from = dao.fetch(SysUser.class,Cnd.where("user_id","=",from_user_id));
		SysUser user = dao.fetch(SysUser.class,Cnd.where("user_id","=",to_user_id));
		return send(from, user, msg_title, msg_info, msg_level);
	}

	@Override
	public void send(String to_role_id, String msg_title, String msg_info, SysMsgLevel msg_level) {
		int from_user_id = ((Integer) SecurityUtils.getSubject().getPrincipal());
		SysUser from = dao.fetch(SysUser.class,Cnd.where("user_id","=",from_user_id));
		// The sender is fetched once and shared by every recipient in the loop.
		dao.each(SysUserRole.class, Cnd.where("role_id","=",to_role_id), new Each<SysUserRole>() {
			@Override
			public void invoke(int index, SysUserRole ele, int length) throws ExitLoop, ContinueLoop, LoopException {
				SysUser user = dao.fetch(SysUser.class,Cnd.where("user_id","=",ele.getUser_id()));
				send(from,user,msg_title,msg_info,msg_level);
			}
		});
	}

	private boolean send(SysUser from, SysUser to, String msg_title, String msg_info, SysMsgLevel msg_level) {
		// The recipient is checked first, so when both users are missing only that case is logged.
		if (null == to) {
			Logs.get().debug("用户[收信人]不存在");
			return false;
		}
		if (null == from) {
			Logs.get().debug("用户[发送人]不存在");
			return false;
		}
		SysMsg msg = new SysMsg();
		msg.setCreate_time(SysUtils.current());
		msg.setFrom_user_id(from.getUser_id());
		msg.setFrom_user_name(from.getUser_name());
		msg.setMsg_info(msg_info);
		msg.setMsg_level(msg_level.toString());
		// 0 marks the message unread; read() sets 1.
		msg.setMsg_read(0);
		msg.setMsg_title(msg_title);
		msg.setTo_user_id(to.getUser_id());
		msg.setTo_user_name(to.getUser_name());
		dao.insert(msg);
		WebSocketMsgData data = new WebSocketMsgData();
		data.setUser_id(to.getUser_id());
		data.setMsg(msg_title);
		data.setLevel(msg_level.toString());
		data.setAction(SysMsgAction.MSG);
		// The push follows the insert and carries the title and level but not the body.
		SysUtils.ioc().get(WebSocketMsgListener.class).onMessage(data);
		return true;
	}

	@Override
	public void read(int msg_id) {
		// updateIgnoreNull writes the non-null fields of this partial object to the row with that
		// id, here the read flag and read time.
		SysMsg msg = new SysMsg();
		msg.setMsg_id(msg_id);
		msg.setMsg_read(1);
		msg.setMsg_read_time(SysUtils.current());
		dao.updateIgnoreNull(msg);
	}
}
