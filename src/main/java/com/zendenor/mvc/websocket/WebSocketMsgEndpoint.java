/*
 * Serves /websocket and is also the Ioc bean webSocketMsgListener. Opening a socket joins a room
 * named after the logged-in user of its HTTP session, closing the socket leaves that room, and
 * onMessage pushes the message as JSON to every socket in its user's room.
 */
package com.zendenor.mvc.websocket;

import com.zendenor.mvc.config.SysConfig;

import javax.servlet.http.HttpSession;
import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.json.Json;
import org.nutz.lang.ContinueLoop;
import org.nutz.lang.Each;
import org.nutz.lang.ExitLoop;
import org.nutz.lang.LoopException;
import org.nutz.plugins.mvc.websocket.AbstractWsEndpoint;
import org.nutz.plugins.mvc.websocket.NutWsConfigurator;

/**
 * 消息推送: each open socket belongs to the user of its HTTP session, and a message goes as JSON
 * to every open socket of its user.
 */
@IocBean(name = "webSocketMsgListener")
@ServerEndpoint(value = "/websocket", configurator = NutWsConfigurator.class)
public class WebSocketMsgEndpoint extends AbstractWsEndpoint implements WebSocketMsgListener {

	@Override
	public void onOpen(Session session, EndpointConfig config) {
		super.onOpen(session, config);
		// The HTTP session is read from the endpoint config under "HttpSession"; a socket with no
		// session or no logged-in user joins no room and receives no pushes.
		HttpSession httpSession = (HttpSession) config.getUserProperties().get("HttpSession");
		if (null == httpSession || null == httpSession.getAttribute(SysConfig.SYS_USER_ID))
			return;
		session.getUserProperties().put(SysConfig.SYS_USER_ID, httpSession.getAttribute(SysConfig.SYS_USER_ID));
		// The room is "user:" plus the id, so user 7's two open tabs both sit in "user:7" and both
		// get each message.
		roomProvider.join(room(session), session.getId());
	}

	@Override
	public void onClose(Session session, CloseReason reason) {
		// For a socket that never joined, the user property is null and room gives "user:null",
		// which is no real user's room.
		roomProvider.left(room(session), session.getId());
		super.onClose(session, reason);
	}

	@Override
	public void onMessage(final WebSocketMsgData msg) {
		each(room(msg.getUser_id()), new Each<Session>() {
			@Override
			public void invoke(int index, Session session, int length) throws ExitLoop, ContinueLoop, LoopException {
				// The send is asynchronous, and the message's JSON is built again for each socket.
				session.getAsyncRemote().sendText(Json.toJson(msg));
			}
		});
	}

	private String room(Session session) {
		return room(session.getUserProperties().get(SysConfig.SYS_USER_ID));
	}

	private String room(Object user_id) {
		return "user:" + user_id;
	}
}
