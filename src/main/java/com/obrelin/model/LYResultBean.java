/*
 * Result envelope holding an error code, an error text and a content map. The map is turned into
 * JSON text with fastjson when it is set. toJson then wraps the three values in an org.json
 * object.
 */
package com.obrelin.model;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LYResultBean
{
	/**
	 * 错误码
	 */
	private int			code;

	/**
	 * 返回内容
	 */
	private String		content;

	/**
	 * 错误信息
	 */
	private String		errInfo;

	public LYResultBean(int code, Map<String, Object> map, String errInfo)
	{
		this.code = code;
		// content keeps the map's JSON text, not the map. The content getter returns that text.
		this.content = JSON.toJSONString(map);
		this.errInfo = errInfo;
	}

	public int getCode()
	{
		return code;
	}

	public String getContent()
	{
		return content;
	}

	public String getErrInfo()
	{
		return errInfo;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setContent(Map<String, Object> map)
	{
		this.content = JSON.toJSONString(map);
	}

	public void setErrInfo(String errInfo)
	{
		this.errInfo = errInfo;
	}

	/**
	 * content goes in as a string, so a map {a=1} comes out nested as "content":"{\"a\":1}", not
	 * as an object. If a put throws, the exception is printed and whatever was already added is
	 * returned.
	 */
	public String toJson()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("code", this.code);
			jsonObject.put("content", this.content);
			jsonObject.put("errInfo", this.errInfo);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
