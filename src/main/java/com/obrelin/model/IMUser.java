/*
 * Serializable holder for a connected user's profile. It keeps the user's id, game-user
 * identifier, nickname, channel, server, level, league id and name, an avatar string and an IM
 * token. Every string field except id and imToken starts as an empty string, avatar starts as the
 * literal "avatar", and id and imToken start null. The four-argument constructor fills only the
 * display fields (id, nick, level, avatar) and keeps the other defaults. The ten-argument
 * constructor sets everything. Setters assign values as given with no checks, and toString prints
 * every field, imToken included.
 */
package com.obrelin.model;

import java.io.Serializable;

/**
 * 接入的用户描述类
 */
public class IMUser implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * 渠道
	 */
	private String			channel				= "";

	/**
	 * 用户头像
	 */
	private String			avatar				= "avatar";

	/**
	 * 用户标识
	 */
	private String			gameUser			= "";

	/**
	 * 用户id
	 */
	private String			id;

	/**
	 * 用户令牌
	 */
	private String			imToken;

	/**
	 * 联盟id
	 */
	private String			league				= "";
	/**
	 * 联盟名
	 */
	private String			leagueName			= "";

	/**
	 * 用户等级信息
	 */
	private String			level				= "";

	/**
	 * 用户昵称
	 */
	private String			nick				= "";

	/**
	 * 服信息
	 */
	private String			server				= "";

	public String getAvatar()
	{
		return avatar;
	}

	public String getChannel()
	{
		return channel;
	}

	public String getGameUser()
	{
		return gameUser;
	}

	public String getId()
	{
		return id;
	}

	public String getImToken()
	{
		return imToken;
	}

	public String getLeague()
	{
		return league;
	}

	public String getLeagueName()
	{
		return leagueName;
	}

	public String getLevel()
	{
		return level;
	}

	public String getNick()
	{
		return nick;
	}

	public String getServer()
	{
		return server;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public void setGameUser(String gameUser)
	{
		this.gameUser = gameUser;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setImToken(String imToken)
	{
		this.imToken = imToken;
	}

	public void setLeague(String league)
	{
		this.league = league;
	}

	public void setLeagueName(String leagueName)
	{
		this.leagueName = leagueName;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public void setNick(String nick)
	{
		this.nick = nick;
	}

	public void setServer(String server)
	{
		this.server = server;
	}

	@Override
	public String toString()
	{
		return "User [id=" + id + ", gameUser=" + gameUser + ", nick=" + nick + ", channel=" + channel + ", server="
				+ server + ", level=" + level + ", league=" + league + ", leagueName=" + leagueName + ", avatar="
				+ avatar + ", imToken=" + imToken + "]";
	}

	/**
	 * Keeps all the field defaults: empty strings, "avatar" for the avatar, and null for id and
	 * imToken.
	 */
	public IMUser()
	{}

	/**
	 * gameUser, channel, server, league and leagueName keep their empty-string defaults and
	 * imToken stays null. A null avatar passed here overrides the "avatar" default.
	 */
	public IMUser(String id, String nick, String level, String avatar)
	{
		this.id = id;
		this.nick = nick;
		this.level = level;
		this.avatar = avatar;
	}

	/**
	 * Sets all ten fields from the arguments in the order given, so nulls passed here replace the
	 * non-null defaults.
	 */
	public IMUser(String id, String gameUser, String nick, String channel, String server, String level, String league,
			String leagueName, String avatar, String imToken)
	{
		this.id = id;
		this.gameUser = gameUser;
		this.nick = nick;
		this.channel = channel;
		this.server = server;
		this.level = level;
		this.league = league;
		this.leagueName = leagueName;
		this.avatar = avatar;
		this.imToken = imToken;
	}

}
