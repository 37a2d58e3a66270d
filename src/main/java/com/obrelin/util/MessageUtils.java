/*
 * Reads and builds the JSON message strings; any JSON error becomes an empty string instead of an
 * exception.
 */
package com.obrelin.util;

import org.json.JSONObject;

/**
 * Description: 消息工具类
 */

public class MessageUtils {
  /**
   * Returns content.msg, so {"content":{"msg":"hi"}} gives hi; malformed JSON or a missing key
   * yields an empty string.
   */
  public static String getJsonContent(String msgJson) {
    try {
      JSONObject jsonObject = new JSONObject(msgJson);
      jsonObject = jsonObject.getJSONObject("content");
      return jsonObject.getString("msg");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Builds data.server, data.content (msg, msgType) and a top-level version; heartCount is added
   * to content only when msgType equals heart, ignoring case. Any exception, such as a null
   * msgType, returns an empty string.
   */
  public static String setJsonContent(String server, String id, String msgType, String version,int heartCount) {
    try {
      JSONObject root = new JSONObject();
      JSONObject param = new JSONObject();
      JSONObject content = new JSONObject();
      content.put("msg", id);
      content.put("msgType", msgType);
      if (msgType.equalsIgnoreCase("heart")){
        content.put("heartCount", heartCount);
      }
      param.put("server", server);
      param.put("content", content);
      root.put("data", param);
      root.put("version", version);
      return root.toString();
    } catch (Exception e) {
      return "";
    }
  }
}
