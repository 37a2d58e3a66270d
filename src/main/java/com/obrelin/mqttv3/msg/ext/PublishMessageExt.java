/*
 * Converts between a payload byte array and the message fields it carries. The payload is laid out
 * as clientId length, clientId, a 4-byte timestamp, an action byte, a channel byte, then a tail
 * that depends on the action. For action 0 the tail is a med-con byte and the content. For actions
 * 7 and 8 it is the content alone. For actions 1 to 4 it is a length-prefixed list of recipients.
 * The (topic, payLoad) constructor decodes incoming bytes into the fields. The field-by-field
 * constructor and the setters prepare an outgoing message, and getMessage encodes it. Strings go
 * to and from bytes in the platform default charset.
 */
package com.obrelin.mqttv3.msg.ext;

import com.obrelin.util.L;
import com.obrelin.util.UtilString;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class PublishMessageExt implements Serializable
{
	private static final String	TAG					= "PubMsgExt";
	private static final long	serialVersionUID	= 1L;

	/**
	 * payLoad的构成如下
	 * ClientIDLen-ClientID-TimeStamp-Action-Channel-[med-con]-[content]/[presence]
	 * 
	 * 期中clientID即消息的发送者。
	 */
	private String				clientId			= "";


	/**
	 * 消息正文
	 */
	private String				content 			= "";


	/**
	 * 消息接收者列表
	 */
	private ArrayList<String>	presence 			= new ArrayList<String>();

	/**
	 * 消息主题
	 */
	private String				topic 				= "";

	/**
	 * payload原始数据
	 */
	private byte[]				payLoad				= null;

	/**
	 * 消息发送时间戳
	 */
	private long timeStamp;

	/**
	 * 消息的发送方式。
	 * 为0时携带med-con和消息正文，为7、8时只携带消息正文，其他值时携带presence列表
	 */
	private int actionType;

	/**
	 * 渠道ID。1字节长度
	 */
	private int channelType;

	/**
	 * 消息的格式。占med-con字节的低2位
	 */
	private int contentType;

	/**
	 * 终端标识。共6bit
	 */
	private int mediumType;

	/**
	 * 
	 * @param topic 消息主题
	 * @param payLoad 消息原始数据
	 */
	public PublishMessageExt(String topic,byte[] payLoad)
	{
		// The topic is not inside the payload; it comes from the caller. Both topic and payLoad
		// are stored before parsing, so the getters return them even if parsing fails.
		this.topic = topic;
		this.payLoad = payLoad;
		parsePayload(payLoad);
	}


	/**
	 * Writes the clientId's default-charset byte length through UtilString.length2Bytes, followed
	 * by the bytes themselves. If anything throws, an empty array is returned, so the destination
	 * field is left out.
	 */
	private byte[] getDestinationByte()
	{
		byte[] dest = null;
		try
		{
			int destLen = this.clientId.getBytes().length;
			byte[] destLenByte = UtilString.length2Bytes(destLen);
			byte[] preDest = clientId.getBytes();
			dest = new byte[preDest.length + destLenByte.length];
			System.arraycopy(destLenByte, 0, dest, 0, destLenByte.length);
			System.arraycopy(preDest, 0, dest, destLenByte.length, preDest.length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new byte[0];
		}
		return dest;
	}

	private byte[] getMsgByte()
	{
		return content.getBytes();
	}

	/**
	 * Each recipient is written as its length prefix followed by its bytes, and all of them are
	 * joined in list order. A null or empty list yields zero bytes.
	 */
	private byte[] getPresence()
	{
		if (presence == null || presence.size() == 0)
		{
			return new byte[0];
		}
		try
		{
			ArrayList<byte[]> byteList = new ArrayList<byte[]>();
			for (int i = 0; i < presence.size(); i++)
			{
				String presenceValue = presence.get(i);
				int presenceValueLen = presenceValue.getBytes().length;
				byte[] presenceValueLenByte = UtilString.length2Bytes(presenceValueLen);
				byte[] presenceByte = presenceValue.getBytes();
				byteList.add(presenceValueLenByte);
				byteList.add(presenceByte);
			}
			return UtilString.listToByte(byteList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The field is four bytes, to match readInt in parsePayload, so only the low 32 bits of
	 * timeStamp are written.
	 */
	private byte[] getTimeStampBytes(){
		int timeStampInt = (int) timeStamp;
		return UtilString.intToByteArray(timeStampInt);
	}

	/**
	 * 根据协议获取发送的payload格式
	 * @return
	 */
	public byte[] getMessage()
	{
		// Segments are appended in wire order: destination, timestamp, action, channel, then the
		// action-specific tail. parsePayload reads them back in the same order.
		ArrayList<byte[]> byteList = new ArrayList<byte[]>();
		try
		{
			/*destination*/
			byte[] dest = getDestinationByte();
			byteList.add(dest);
			
			/*timeStamp*/
			byte[] timeStampBytes = getTimeStampBytes();
			byteList.add(timeStampBytes);
			
			/*Action*/
			byte[] actionByte = getActionByte();
			byteList.add(actionByte);
			
			/*Channel*/
			byte[] channelByte = getChannelByte();
			byteList.add(channelByte);

			/** 根据actionType【不同的类型】获取不同的内容 **/
			switch (actionType)
			{
			// The med-con byte must come before the content, because parsePayload reads exactly
			// one byte ahead of the body for action 0.
			case 0:
				/**med-con 和 消息正文*/
				byte[] medcon = getMedCon();
				byte[] msgByte = getMsgByte();
				byteList.add(medcon);
				byteList.add(msgByte);
				break;
			case 7:
				/**只需要消息正文 **/
				byte[] msgByte7 = getMsgByte();
				byteList.add(msgByte7);
				break;
			case 8:
				/*只需要消息正文*/
				byte[] msgByte8 = getMsgByte();
				byteList.add(msgByte8);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				/*接收者列表*/
				byte[] presence4 = getPresence();
				byteList.add(presence4);
				break;
			// For any other action only the header is written. parsePayload reads such actions as
			// a recipient list.
			default:
				break;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IllegalStateException("failed to build payload", e);
		}
		// If a step throws, no payload is returned.
		return UtilString.listToByte(byteList);
	}

	/**
	 * Failures are printed and swallowed, so the constructor never throws from here. Fields
	 * decoded before the failure keep their values, the rest keep their defaults, and presence may
	 * hold only some of the entries.
	 */
	private void parsePayload(byte[] payLoad)
	{
		try
		{
			/**srcLen + dest + timeStamp + action + channel + **/
			int payloadLen = payLoad.length;
			ByteArrayInputStream bais =new ByteArrayInputStream(payLoad);
			DataInputStream dis = new DataInputStream(bais);
			int srcLen = UtilString.bytes2Length(dis);
			checkLength(srcLen, dis);
			byte[] srcBytes = new byte[srcLen];
			dis.read(srcBytes);
			// pos counts the bytes consumed after the clientId length prefix. The prefix itself is
			// not counted, which is why two bytes are subtracted again when the body length is
			// computed below.
			int pos = srcLen;
			clientId = new String(srcBytes);
			
			/*timeStamp*/
			timeStamp = dis.readInt();
			pos = pos + 4;
			
			byte[] actionBytes = new byte[1];
			dis.read(actionBytes);
			byte[] channelBytes = new byte[1];
			dis.read(channelBytes);
			actionType = UtilString.byteToInt2(actionBytes);
			channelType = UtilString.byteToInt2(channelBytes);
			pos = pos + 2;
			switch (actionType)
			{
			// Action 7 falls through to 8: both carry only the content, which runs to the end of
			// the payload.
			case 7:
				/**只需要消息正文 **/
			case 8:
				// Example: clientId "abc" with action 7 and 20 payload bytes gives pos = 3 + 4 + 2
				// = 9, so the content is 20 - 9 - 2 = 9 bytes.
				byte[] contentBytes = new byte[payloadLen - pos - 2];
				dis.read(contentBytes);
				this.content = new String(contentBytes);
				break;
			case 0:
				byte medconByte = dis.readByte();
				// The top 6 bits hold mediumType and the low 2 bits hold contentType. For example,
				// byte 0x0D (13) gives mediumType 3 and contentType 1.
				mediumType = (medconByte & 0xFF)>>2;
				contentType = medconByte&3;
				pos = pos + 1;
				byte[] contentBytesPtp = new byte[payloadLen - pos - 2];
				dis.read(contentBytesPtp);
				this.content = new String(contentBytesPtp);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			default:
				// Adds back the two prefix bytes left out of pos, so that payloadLen - pos is the
				// exact count of bytes still to read.
				pos = pos + 2;
				while (payloadLen - pos > 0)
				{
					int presenceLen = UtilString.bytes2Length(dis);
					checkLength(presenceLen, dis);
					byte[] presenceBytes = new byte[presenceLen];
					dis.read(presenceBytes);
					presence.add(new String(presenceBytes));
					// Each entry consumes its text plus a two-byte prefix. The loop stops when no
					// bytes remain, or when checkLength throws on a bad length.
					pos = pos + presenceLen + 2;
				}
				break;
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Rejects negative lengths and any length larger than the bytes still available in the stream,
	 * so a corrupt prefix cannot size an array beyond the payload.
	 */
	private static void checkLength(int len, DataInputStream dis) throws IOException
	{
		if (len < 0 || len > dis.available())
		{
			throw new IOException("invalid length in payload: " + len);
		}
	}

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

	public int getMediumType()
	{
		return mediumType;
	}
	public byte[] getPayLoad()
	{
		return payLoad;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

	public String getTopic()
	{
		return topic;
	}
	public void setActionType(int action)
	{
		this.actionType = action;
	}

	public void setChannelType(int channel)
	{
		this.channelType = channel;
	}

	public void setClientId(String src)
	{
		this.clientId = src;
	}

	public void setContent(String msg)
	{
		this.content = msg;
	}

	public void setContentType(int contentType)
	{
		this.contentType = contentType;
	}

	public void setMediumType(int mediumType)
	{
		this.mediumType = mediumType;
	}
	public void setPayLoad(byte[] payLoad)
	{
		this.payLoad = payLoad;
	}
	public void setPresence(ArrayList<String> presence)
	{
		this.presence = presence;
	}

	public void setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}
	public void setTopic(String topic)
	{
		this.topic = topic;
	}
	
	
	
	@Override
	public String toString()
	{
		return "PublishMessageExt [clientId=" + clientId + ", actionType="
				+ actionType + ", channelType=" + channelType + ", contentType="
				+ contentType + ", mediumType=" + mediumType + ", content="
				+ content + ", presence=" + presence
				+ ", topic=" + topic + ", payLoad=" + Arrays.toString(payLoad) + "]";
	}


	private byte[] getActionByte()
	{
		byte[] actionByte =new byte[1];
		actionByte[0] = (byte) actionType;
		return actionByte;
	}
	
	private byte[] getChannelByte(){
		byte[] channelByte =new byte[1];
		channelByte[0] = (byte) channelType;
		return channelByte;
	}
	
	/**
	 * Packs mediumType into the upper 6 bits and contentType into the low 2: mediumType 3 and
	 * contentType 1 give 12 + 1 = 13. Values outside 0-63 and 0-3 spill into each other's bits or
	 * are cut off by the byte cast.
	 */
	private byte[] getMedCon(){
		byte[] bytes = new byte[1];
		byte byte1 = (byte) (mediumType<<2);
		byte temp = (byte) contentType;
		byte1 = (byte) (byte1 + temp);
		bytes[0] = byte1;
		return bytes;
	}


	/**
	 * Outgoing-message constructor. No payload is built here; getMessage encodes these fields
	 * later. A null presence makes getPresence write nothing.
	 */
	public PublishMessageExt(String clientId,long timeStamp, int actionType, int channelType, int contentType,
			int mediumType, String content, ArrayList<String> presence)
	{
		this.clientId = clientId;
		this.timeStamp = timeStamp;
		this.actionType = actionType;
		this.channelType = channelType;
		this.contentType = contentType;
		this.mediumType = mediumType;
		this.content = content;
		this.presence = presence;
		L.e("pubExt_con:clientId: ", clientId+", timeStamp:"+timeStamp+",actionType :"+actionType
				+", channelType:"+channelType+", contentType:"+contentType+", mediumType:"+mediumType
				+", content:"+content+", presence == null?"+(presence == null));
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public static String getTag()
	{
		return TAG;
	}

}
