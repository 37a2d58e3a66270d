/*
 * Plain, mutable holder for one message. It keeps the sender's client id, the body as a string, a
 * target topic and a timestamp, plus four integer codes for action, channel, content structure and
 * terminal type. Its fields match those that PublishMessageExt reads from and writes to the byte
 * payload. Unlike the other model classes it does not implement Serializable. Its constructors
 * cover three cases: the no-argument one for filling by setters, a seven-argument one that leaves
 * the channel and action codes at 0, and a nine-argument one that sets every field.
 */
package com.obrelin.model;

/**
 * 消息描述类
 */
public class IMMessage
{
	/**
	 * 动作
	 */
	private int	actionType;

	/**
	 * 渠道id
	 */
	private int	channelType;

	/**
	 * 消息发送者id
	 */
	private String	clientId;

	/**
	 * 消息体. 以string方式存储
	 */
	private String	content;

	/**
	 * 结构类型
	 */
	private int	contentType;

	/**
	 * 消息id
	 */
	private int	id;

	/**
	 * 终端类型
	 */
	private int	mediumType;

	/**
	 * 发送目标topic
	 */
	private String	topic;

	/**
	 * 时间戳
	 */
	private long	timeStamp;

	public int getActionType()
	{
		return actionType;
	}

	public int getChannelType()
	{
		return channelType;
	}

	public String getClientId()
	{
		return clientId;
	}

	public String getContent()
	{
		return content;
	}

	public int getContentType()
	{
		return contentType;
	}

	public int getId()
	{
		return id;
	}

	public int getMediumType()
	{
		return mediumType;
	}

	/**
	 * The accessor pair getTime/setTime reads and writes the timeStamp field; there is no
	 * getTimeStamp.
	 */
	public long getTime()
	{
		return timeStamp;
	}

	public String getTopic()
	{
		return topic;
	}

	public void setActionType(int actionType)
	{
		this.actionType = actionType;
	}

	public void setChannelType(int channelType)
	{
		this.channelType = channelType;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setContentType(int contentType)
	{
		this.contentType = contentType;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setMediumType(int mediumType)
	{
		this.mediumType = mediumType;
	}

	public void setTime(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	public void setTopic(String topic)
	{
		this.topic = topic;
	}

	/**
	 * The label printed for the timestamp is "time", matching the accessor names rather than the
	 * field.
	 */
	@Override
	public String toString()
	{
		return "Message [id=" + id + ", clientId=" + clientId + ", content=" + content + ", channelType="
				+ channelType + ", actionType=" + actionType + ", contentType=" + contentType + ", mediumType="
				+ mediumType + ", topic=" + topic + ", time=" + timeStamp + "]";
	}

	public IMMessage()
	{}

	/**
	 * channelType and actionType are not parameters here, so both keep their default of 0.
	 */
	public IMMessage(int id, String clientId, String content, int contentType, int mediumType, String topic, long timeStamp)
	{
		this.id = id;
		this.clientId = clientId;
		this.content = content;
		this.contentType = contentType;
		this.mediumType = mediumType;
		this.topic = topic;
		this.timeStamp = timeStamp;
	}

	/**
	 * Sets all nine fields; the argument order differs from the order in which the fields are
	 * declared.
	 */
	public IMMessage(int id, String clientId, String content, int channelType, int actionType, int contentType,
			int mediumType, String topic, long timeStamp)
	{
		this.id = id;
		this.clientId = clientId;
		this.content = content;
		this.channelType = channelType;
		this.actionType = actionType;
		this.contentType = contentType;
		this.mediumType = mediumType;
		this.topic = topic;
		this.timeStamp = timeStamp;
	}

}
