/*
 * Plain data holder for a group record: an id, a name, a topic, the creator's id, server and
 * game-group strings, an integer status, and creation and modification times kept as longs.
 * Nothing here reads or changes the fields except the accessors and the two constructors, so no
 * rule ties one field to another. The no-argument constructor and the setters let callers fill an
 * instance field by field. The full constructor sets all nine fields in one call. Instances are
 * Serializable with a fixed serialVersionUID. toString lists every field for logs.
 */
package com.obrelin.model;

import java.io.Serializable;

/**
 * 分组描述类
 */
public class IMGroup implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Leaves creatorId, groupName and id as empty strings; the other strings stay null and the
	 * numbers stay 0.
	 */
	public IMGroup()
	{}

	/**
	 * 创建时间
	 */
	private long				createTime;

	/**
	 * 创建人id
	 */
	private String				creatorId			= "";

	/**
	 * 游戏分组信息
	 */
	private String				gameGroup;

	/**
	 * 组名
	 */
	private String				groupName			= "";

	/**
	 * 组id
	 */
	private String				id					= "";
	/**
	 * 修改时间
	 */
	private long				modifyTime;

	/**
	 * 游戏服信息
	 */
	private String				server;

	/**
	 * 状态
	 */
	private int					status;

	/**
	 * 主题
	 */
	private String				topic;

	public long getCreateTime()
	{
		return createTime;
	}

	public String getCreatorId()
	{
		return creatorId;
	}

	public String getGameGroup()
	{
		return gameGroup;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public String getId()
	{
		return id;
	}

	public long getModifyTime()
	{
		return modifyTime;
	}

	public String getServer()
	{
		return server;
	}

	public int getStatus()
	{
		return status;
	}

	public String getTopic()
	{
		return topic;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public void setCreatorId(String creatorId)
	{
		this.creatorId = creatorId;
	}

	public void setGameGroup(String gameGroup)
	{
		this.gameGroup = gameGroup;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setModifyTime(long modifyTime)
	{
		this.modifyTime = modifyTime;
	}

	public void setServer(String server)
	{
		this.server = server;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTopic(String topic)
	{
		this.topic = topic;
	}

	@Override
	public String toString()
	{
		return "Group [id=" + id + ", groupName=" + groupName + ", topic=" + topic + ", creatorId=" + creatorId
				+ ", server=" + server + ", status=" + status + ", gameGroup=" + gameGroup + ", createTime="
				+ createTime + ", modifyTime=" + modifyTime + "]";
	}

	/**
	 * Its argument order (id, groupName, topic, creatorId, server, status, gameGroup, createTime,
	 * modifyTime) differs from the field order above. Each argument is stored as given, so a null
	 * replaces an empty-string default.
	 */
	public IMGroup(String id, String groupName, String topic, String creatorId, String server, int status,
			String gameGroup, long createTime, long modifyTime)
	{
		this.id = id;
		this.groupName = groupName;
		this.topic = topic;
		this.creatorId = creatorId;
		this.server = server;
		this.status = status;
		this.gameGroup = gameGroup;
		this.createTime = createTime;
		this.modifyTime = modifyTime;
	}

}
