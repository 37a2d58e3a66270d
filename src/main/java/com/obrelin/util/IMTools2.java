/*
 * Client for an IM server's HTTP API, built around a lazily created singleton that owns one static
 * OkHttpClient. Each public API method fills a map with its request fields plus values read from
 * LYIMConstant, adds a sign computed over that map, and posts it as a form or multipart request.
 * Every request is asynchronous. OkHttp callbacks are adapted to LYIMCallback: the response body
 * text goes to onSuccess and the exception text goes to onFail. The static download helpers reuse
 * the same client and write the response stream to a file in a directory the caller chooses. The
 * client is built only in the private constructor, so getInstance must run before any static
 * download method.
 */
package com.obrelin.util;

import crypto.util.sign.digest.SignDigest;

import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.model.IMUser;
import com.obrelin.mqttv3.msg.global.GroupType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IMTools2 {

  /**
   * Shared by every instance method and static method; it is assigned only in initClient, so it
   * stays null until getInstance has created the singleton.
   */
  private static OkHttpClient httpClient;
  private static IMTools2 imTools2 = null;
  private static byte[] iv = new byte[]{0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
  /**
   * Media type attached to the file part of each multipart upload built by uploadMultipart.
   */
  private static final MediaType IMAGE_TYPE = MediaType.parse("image/*");


  /**
   * Creating the instance is the only path that sets the shared httpClient.
   */
  private IMTools2() {
    initClient();
  }

  /**
   * Joins params as key=value pairs separated by an ampersand, URL-encoding only the values in
   * UTF-8; keys go in unchanged and pair order follows HashMap iteration, so it is unspecified.
   * For example a single entry nick mapped to "a b" gives nick=a+b, and an empty map gives an
   * empty string. Values must be non-null, because URLEncoder.encode throws on null and only
   * UnsupportedEncodingException is caught here.
   */
  private String buildQuery(Map<String, String> params) {
    StringBuilder query = new StringBuilder();
    int i = 0;
    for (String key : params.keySet()) {
      // The separator goes before every pair except the first, so the query never starts or ends
      // with an ampersand.
      if (i > 0) {
        query.append("&");
      }
      try {
        query.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      i++;
    }
    return query.toString();
  }

  /**
   * 文件下载
   */
  public static void downLoadFile(final String url, final String savePath, final LYIMCallback callback) {
    // Starts an asynchronous GET and calls back only when the response is successful, passing the
    // file saved under savePath. A network failure is only logged and a non-2xx status is ignored,
    // so the callback is not invoked in those cases. httpClient must already exist, which means
    // getInstance has to have been called before this static method.
    L.e("IMTools2", "url:" + url);
    Request request = new Request.Builder()
        .url(url)
        .build(); //创建Request

    //发送请求并操作回调数据
    httpClient.newCall(request).enqueue(new Callback() {

      @Override public void onFailure(Call call, IOException e) {
        L.e("IMTools2", "下载失败");
      }

      @Override public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
          String[] strArr = url.split("/");
          File file = saveResponseFile(savePath, strArr[strArr.length - 1], response);
          callback.onSuccess(file);
        }
      }
    });
  }

  /**
   * 根据url获取文件
   */
  public static void getFile(String url, String savePath, final LYIMCallback callback) {
    // Takes the same last URL segment that downLoadFile would save under; if a File of that name
    // exists, the callback gets it at once with no request, otherwise the download runs and calls
    // back later.
    String[] strArray = url.split("/");
    File file = new File(strArray[strArray.length - 1]);
    if (!file.exists()){
      downLoadFile(url,savePath,callback);
    }else {
      callback.onSuccess(file);
    }
  }

  /**
   * @Description: 获取实例
   */
  public static IMTools2 getInstance() {
    // The null check runs once without the lock and again inside it, so concurrent first callers
    // construct only one instance; the lock object is the OkHttpClient class, not this class.
    if (imTools2 == null) {
      synchronized (OkHttpClient.class) {
        if (imTools2 == null) {
          imTools2 = new IMTools2();
        }
      }
    }
    return imTools2;
  }

  /**
   * 方法说明：创建群组
   */
  public void createGroup(String myName, String olgChatGroup, String userName,
      GroupType groupType, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/createGroup";
    // gameGroup is sent only for LEAGUE groups; for any other type the key is absent, so it is
    // also left out of the sign.
    if (groupType == GroupType.LEAGUE) {
      map.put("gameGroup", olgChatGroup);
    }
    map.put("imUserId", LYIMConstant.clientId);
    map.put("appId", LYIMConstant.appId);
    map.put("server", LYIMConstant.server);
    map.put("imToken", LYIMConstant.imToken);
    map.put("groupName", myName);
    map.put("userIds", userName);
    map.put("version", "1.0");
    // The sign is computed after every other field is in the map, because buildSign covers exactly
    // the entries present; each API method here follows the same order, with sign as the last put.
    map.put("sign", buildSign(map));
    L.d("TAG", "createGroup->map:\n" + map.toString());
    // Transport errors go to onFail, while any HTTP response, including a non-2xx status, goes to
    // onSuccess with its body text; the other API methods behave the same way.
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response)  {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：查询是否为群成员
   */
  public void existsGroupMember(String easeMobId, String clientId, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/existsGroupMember";
    // Unlike most calls here, imUserId comes from the clientId argument rather than from
    // LYIMConstant.clientId.
    map.put("imGroupId", easeMobId);
    map.put("imUserId", clientId);
    map.put("appId", LYIMConstant.appId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response)  {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：获取用户信息（USERID）
   */
  public void fetchUserInfoById(String searchId, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/fetchUserInfo";
    map.put("imUserId", LYIMConstant.clientId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("searchUserId", searchId);
    map.put("sign", buildSign(map));
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：获取用户信息（NickName）
   */
  public void fetchUserInfoByNickName(String nickName, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/fetchUserInfoByNickName";
    map.put("imUserId", LYIMConstant.clientId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("server", LYIMConstant.server);
    map.put("appId", LYIMConstant.appId);
    map.put("searchNickName", nickName);
    map.put("sign", buildSign(map));
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response)  {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：获取用户状态
   */
  public void fetchUserStatusById(String imUserIds, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/fetchUserStatus";
    map.put("appId", LYIMConstant.appId);
    map.put("server", LYIMConstant.server);
    // imUserIds is sent as one form value exactly as passed; any list format must already be in
    // the string.
    map.put("imUserIds", imUserIds);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response)  {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：获取世界频道话题
   */
  public void fetchWorldZoneTopic(String leagueId,LYIMCallback callback) {
    String apiUrl = LYIMConstant.httpHost + "/api/fetchWorldZoneTopic";
    Map<String, String> map = new HashMap<>();
    map.put("appId", LYIMConstant.appId);
    map.put("server", LYIMConstant.server);
    map.put("imUserId", leagueId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response)  {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：根据游戏群组获取群信息
   */
  public void fetchgroupInfoByGameGroup(String gameGroup, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/groupInfoByGameGroup";
    map.put("gameGroup", gameGroup);
    map.put("imUserId", LYIMConstant.clientId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));

    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：验证身份接口
   */
  public void getAuth(String olgChatUserId, String imToken,LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/auth";
    // This call sends the caller's token under the key token, not LYIMConstant.imToken, and sends
    // no imUserId.
    map.put("gameUserId", olgChatUserId);
    map.put("token", imToken);
    map.put("appId", LYIMConstant.appId);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));

    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }



  /**
   * 方法说明：获取禁言
   */
  public void getBanUserState(String easemobId, String clientId,GroupType groupType, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/getBanUserState";
    map.put("imGroupId", easemobId);
    map.put("imUserId", clientId);
    // Maps the group type to a numeric channel code: VOICE gives 4, GROUP gives 1, and every other
    // type, including LEAGUE, gives 0.
    map.put("channelType", "" + (groupType == GroupType.VOICE ? 4 : groupType == GroupType.GROUP ? 1 : 0));
    map.put("appId", LYIMConstant.appId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：获取群信息
   */
  public void getGroupInfo(String groupId, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/groupInfo";
    map.put("groupId", groupId);
    map.put("imUserId", LYIMConstant.clientId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：获取群成员
   */
  public void getGroupMember(String groupId, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String url = LYIMConstant.httpHost + "/api/fetchMembersOfGroup";
    map.put("appId", LYIMConstant.appId);
    map.put("groupId", groupId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("imUserId", LYIMConstant.clientId);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));
    L.i("GroupManager", "map=" + map.toString());
    postForm(url, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：修改群名字
   */
  public void setGroupName(String imGroupId, String newName, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String url = LYIMConstant.httpHost + "/api/setGroupName";
    // The group id goes under groupId here, whereas the ban-state and membership calls send group
    // ids as imGroupId.
    map.put("groupId", imGroupId);
    map.put("groupName", newName);
    map.put("imUserId", LYIMConstant.clientId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));
    postForm(url, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：上传图片
   */
  public void upLoadImg(File file, LYIMCallback callback) {
    // Only imUserId, version and imToken are signed; the image travels as its own multipart part
    // and is not part of the sign input.
    String url = LYIMConstant.httpHost + "/api/uploadImage";
    Map<String, String> map = new HashMap<>();
    map.put("imUserId", LYIMConstant.clientId);
    map.put("version", "1.0");
    map.put("imToken", LYIMConstant.imToken);
    map.put("sign",buildSign(map));
    uploadMultipart("imageFile",url, map,file, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });

  }

  /**
   * 方法说明：上传音频文件
   */
  public void upLoadRecord(File file, LYIMCallback callback) {
    String url = LYIMConstant.httpHost + "/api/uploadFile";
    Map<String, String> map = new HashMap<>();
    map.put("imUserId", LYIMConstant.clientId);
    map.put("version", "1.0");
    // type=audio is one of the signed fields, and this upload posts to a different endpoint from
    // upLoadImg.
    map.put("type", "audio");
    map.put("imToken", LYIMConstant.imToken);
    map.put("sign", buildSign(map));
    uploadMultipart("file",url,map,file, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * 方法说明：更新用户资料
   */
  public void updateUserInfo(IMUser user, LYIMCallback callback) {
    Map<String, String> map = new HashMap<>();
    String apiUrl = LYIMConstant.httpHost + "/api/updateUserInfo";
    // Every IMUser field read here must be non-null, because buildQuery URL-encodes each value and
    // encode throws on null.
    map.put("nick", user.getNick());
    map.put("level", user.getLevel());
    map.put("avatar", user.getAvatar());
    map.put("leagueId", user.getLeague());
    map.put("leagueName", user.getLeagueName());
    map.put("gameUser", LYIMConstant.gameUser);
    map.put("server", LYIMConstant.server);
    map.put("imUserId", LYIMConstant.clientId);
    map.put("imToken", LYIMConstant.imToken);
    map.put("version", "1.0");
    map.put("sign", buildSign(map));
    postForm(apiUrl, map, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        callback.onFail(e.toString());
      }

      @Override public void onResponse(Call call, Response response) {
        callback.onSuccess(readBody(response));
      }
    });
  }

  /**
   * Builds the shared client with a 15 second connect timeout and 20 second write and read
   * timeouts. Any exception during setup is rethrown as RuntimeException, so the constructor, and
   * with it getInstance, fails with that exception.
   */
  private void initClient() {
    try {
      final TrustManager[] trustAllCerts = new TrustManager[] {
          new X509TrustManager() {
            @Override
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
            }

            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
              return new java.security.cert.X509Certificate[] {};
            }
          }
      };
      String keyManagerAlgorithm = "SSL";
      final SSLContext sslContext = SSLContext.getInstance(keyManagerAlgorithm);
      final SecureRandom secureRandom = new java.security.SecureRandom();
      sslContext.init(null, trustAllCerts, secureRandom);
      sslContext.getSocketFactory();
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectTimeout(15, TimeUnit.SECONDS)
          .writeTimeout(20, TimeUnit.SECONDS)
          .readTimeout(20, TimeUnit.SECONDS);
      httpClient = builder.build();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  //  将数据写入文件
  private static File saveResponseFile(String savePath, String fileName, Response response) {
    // Copies the response body into savePath/fileName in 1024-byte chunks, creating or overwriting
    // the file. An exception during the copy is only printed and the File is still returned, so
    // the file may be partial or empty. Both streams are closed in finally, the input stream even
    // when opening the output failed.
    InputStream is;
    String TAG = "IMTools2";
    L.e(TAG, "writeFile,path: " + savePath + ", fileName" + fileName);
    byte[] buf = new byte[1024];
    int preLen;
    FileOutputStream fos = null;
    is = response.body().byteStream();
    File file = new File(savePath, fileName);
    try {
      fos = new FileOutputStream(file);
      response.body().contentLength();
      // read returns -1 at end of stream; writing only preLen bytes keeps a short final read from
      // copying stale buffer contents.
      while ((preLen = is.read(buf)) != -1) {
        fos.write(buf, 0, preLen);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    L.i(TAG, "下载成功");
    return file;
  }

  // 发送POST请求
  private void postForm(final String Url, Map<String, String> params, Callback callback) {
    // Posts params as an application/x-www-form-urlencoded UTF-8 body built by buildQuery and
    // enqueues the call, so this returns at once and the callback runs later on an OkHttp thread,
    // not the caller's.
    L.i("IMTools2", "网络请求：" + "url: " + Url + "params:" + params.toString());
    Request request = new Request.Builder()
        .url(Url)
        .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), buildQuery(params)))
        .build();
    httpClient.newCall(request).enqueue(callback);
  }

  private String readBody(Response response) {
    // Reading the whole body as a string consumes the body, so it can be read only once per
    // response; if an IOException occurs the result stays empty and onSuccess receives an empty
    // string.
    String result = "";
    try {
      result = response.body().string();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 上传文件，文件部分的字段名固定为 "file"
   * @param url      上传的url地址
   * @param params   其他的参数
   * @param callback 回调
   */
  private void uploadMultipart(String key,String url, Map<String, String> params,
      File file, Callback callback) {
    L.e("IMTools2", "url:" + url);
    // Each param becomes its own text form part in map iteration order, followed by the file part,
    // which carries the file's name as its filename; a null params map sends only the file.
    MultipartBody.Builder builder = new MultipartBody.Builder();
    if (params != null) {
      for (String k : params.keySet()) {
        builder.addFormDataPart(k, params.get(k));
      }
    }
    MultipartBody multipartBody =  builder.setType(MultipartBody.FORM)
        .addFormDataPart("file", file.getName(),
         RequestBody.create(IMAGE_TYPE, file)).build();

    Request request = new Request.Builder()
        .url(url)
        .post(multipartBody)
        .build(); //创建Request

    //发送请求并操作回调数据
    httpClient.newCall(request).enqueue(callback);
  }

  /**
   * Sorts the keys in natural String order and concatenates each key directly followed by its
   * value, with no separators, then passes that string to SignDigest.digest. Because of the sort,
   * HashMap order does not affect the result: imToken=t and version=1.0 always give the input
   * imTokentversion1.0. A null value is appended as the text null, and if digest throws the
   * returned sign is an empty string.
   */
  private static String buildSign(Map<String, String> params) {
    String sign = "";
    List<String> keys = new ArrayList<>();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      keys.add(entry.getKey());
    }
    Collections.sort(keys);
    StringBuilder signStr = new StringBuilder();
    for (String key : keys) {
      signStr.append(key);
      signStr.append(params.get(key));
    }
    try {
      sign = SignDigest.digest(signStr.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sign;
  }

}
