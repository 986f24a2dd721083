/*
 * Shiro realm that authenticates and authorizes against the Sys* services and the Nutz Dao.
 * Authentication looks the user up by username and rejects unknown accounts and accounts with
 * locked equal to 1. It returns an account whose principal is the user id, with the stored hash as
 * the credential and the salt if there is one. assertCredentialsMatch then hashes the submitted
 * password with that salt and compares the result. Authorization casts the principal back to an
 * int id and collects the user's roles; the "admin" role receives every permission. Each
 * collaborator is set directly or looked up lazily from SysUtils.ioc().
 */
package com.zendenor.mvc.shiro.realm;

import com.zendenor.mvc.entity.SysPermission;
import com.zendenor.mvc.entity.SysRole;
import com.zendenor.mvc.entity.SysUser;
import com.zendenor.mvc.exception.AlertException;
import com.zendenor.mvc.service.SysRolePermissionService;
import com.zendenor.mvc.service.SysUserRolePermissionService;
import com.zendenor.mvc.service.SysUserService;
import com.zendenor.mvc.utils.SysUtils;

import java.util.List;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAccount;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.CredentialsMatcher;
import org.apache.shiro.authz.AuthorizationException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.util.ByteSource;
import org.nutz.dao.Dao;
import org.nutz.lang.Strings;

public class SysAuthorizingRealm extends AuthorizingRealm {
	protected Dao dao;
	protected SysUserService sysUserService;
	protected SysUserRolePermissionService sysUserRolePermissionService;
	protected SysRolePermissionService sysRolePermissionService;

	protected AuthorizationInfo doGetAuthorizationInfo(
			PrincipalCollection principalCollection) {

		if (principalCollection == null)
			throw new AuthorizationException(
					"PrincipalCollection method argument cannot be null.");

		// The primary principal is the Integer user id placed by doGetAuthenticationInfo, so it
		// unboxes to int here.
		int userId = (int) principalCollection.getPrimaryPrincipal();
		SysUser user = dao().fetch(SysUser.class, userId);

		// Returning null gives the subject no roles or permissions.
		if (user == null)
			return null;

		// The lock is checked again here, so a user locked after logging in fails on the next
		// authorization check.
		if (1 == user.getLocked())
			throw new LockedAccountException(String.format("帐号 [%s] 已锁定",
					user.getUser_name()));

		SimpleAuthorizationInfo auth = new SimpleAuthorizationInfo();

		List<SysRole> roles = sysUserRolePermissionService().getUserRoles(
				user.getUser_id());

		if (roles != null) {
			for (SysRole role : roles) {
				// Role ids serve directly as Shiro role names, so a hasRole("admin") check matches
				// the role with id "admin".
				auth.addRole(role.getRole_id());
				List<SysPermission> permissions;
				// The admin role is granted every permission in the system instead of the
				// permissions stored for that role.
				if ("admin".equals(role.getRole_id())) {
					permissions = sysRolePermissionService()
							.getAllPermissions();
				} else {
					permissions = sysRolePermissionService()
							.getRolePermissions(role.getRole_id());
				}

				for (SysPermission permission : permissions) {
					auth.addStringPermission(permission.getPermission_id());
				}
			}
		}
		return auth;
	}

	protected AuthenticationInfo doGetAuthenticationInfo(
			AuthenticationToken token) throws AuthenticationException {
		UsernamePasswordToken upToken = (UsernamePasswordToken) token;
		SysUser user;
		try {
			// getUser reports a missing user with AlertException. It becomes
			// UnknownAccountException, whose message the login filter puts on the request.
			user = sysUserService().getUser(upToken.getUsername());
		} catch (AlertException e) {
			throw new UnknownAccountException(String.format("账号 [%s] 不存在",
					upToken.getUsername()));
		}

		if (1 == user.getLocked())
			throw new LockedAccountException(String.format("帐号 [%s] 已锁定",
					upToken.getUsername()));

		// The principal is the user id, not the username. The filter stores this id in the
		// session, and doGetAuthorizationInfo casts it back to an int.
		SimpleAccount account = new SimpleAccount(user.getUser_id(),
				user.getPassword(), getName());
		// A salt is attached only when the stored one is not blank, so unsalted users reach
		// assertCredentialsMatch with a null salt.
		if (Strings.isNotBlank(user.getSalt()))
			account.setCredentialsSalt(ByteSource.Util.bytes(user.getSalt()));

		return account;
	}

	/**
	 * This replaces the base class check entirely, so any CredentialsMatcher passed to the
	 * constructors plays no part in password checking.
	 */
	@Override
	protected void assertCredentialsMatch(AuthenticationToken token,
			AuthenticationInfo info) throws AuthenticationException {

		UsernamePasswordToken upToken = (UsernamePasswordToken) token;
		SimpleAccount account = (SimpleAccount) info;

		String password = new String(upToken.getPassword());
		// Turns the salt bytes back into a String so getHashPwd receives the same kind of value
		// that was stored.
		String salt = null == account.getCredentialsSalt() ? null : new String(account.getCredentialsSalt().getBytes());
		// The stored hash string must equal getHashPwd of the submitted plain password and the
		// salt.
		if (!info.getCredentials().toString()
				.equals(sysUserService().getHashPwd(password, salt))) {
			throw new IncorrectCredentialsException("密码错误");
		}
	}

	public SysAuthorizingRealm() {
		this(null, null);
	}

	/**
	 * The token class limits the realm to UsernamePasswordToken. Other token types are not offered
	 * to this realm, which is why the casts below can't fail.
	 */
	public SysAuthorizingRealm(CacheManager cacheManager,
			CredentialsMatcher matcher) {
		super(cacheManager, matcher);
		// 设置AuthenticationToken类型
		setAuthenticationTokenClass(UsernamePasswordToken.class);
	}

	public SysAuthorizingRealm(CacheManager cacheManager) {
		this(cacheManager, null);
	}

	public SysAuthorizingRealm(CredentialsMatcher matcher) {
		this(null, matcher);
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * The Dao and the three services below are resolved from SysUtils.ioc() on first use unless a
	 * setter or subclass already supplied them.
	 */
	public Dao dao() {
		if (dao == null) {
			this.dao = SysUtils.ioc().get(Dao.class);
		}

		return this.dao;
	}

	public SysUserService sysUserService() {
		if (null == sysUserService) {
			sysUserService = SysUtils.ioc().get(SysUserService.class);
		}
		return sysUserService;
	}

	public SysUserRolePermissionService sysUserRolePermissionService() {
		if (null == sysUserRolePermissionService) {
			sysUserRolePermissionService = SysUtils.ioc().get(
					SysUserRolePermissionService.class);
		}
		return sysUserRolePermissionService;
	}

	public SysRolePermissionService sysRolePermissionService() {
		if (null == sysRolePermissionService) {
			sysRolePermissionService = SysUtils.ioc().get(
					SysRolePermissionService.class);
		}
		return sysRolePermissionService;
	}
}
