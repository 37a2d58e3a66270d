/*
 * Static HTTP helpers that build OkHttp requests with a common header set, send them
 * asynchronously and hand the body text to a NetCallback, plus blocking helpers that fetch an OSS
 * signature and upload files to OSS. initOkHttp must run first, because the stored Context is read
 * by getHost, getClient, setRequestHeader and the analytics reports. Each verb method checks the
 * URL, takes headers from setRequestHeader and, for body methods, a JSON body from setRequestBody,
 * then hands the request to setRequestCallBack. setRequestCallBack reports server error codes and
 * slow responses through UmengTools before invoking the callback. Session, language, user and OSS
 * settings come from the CacheDataManage singleton.
 */
package com.rennotix.autochesstools.constant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rennotix.autochesstools.act.compare.socket.TrustAllCerts;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.play.OpenOssConfig;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UmengTools;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * @desc okhttp封装
 */
public abstract class BaseNetUtils {

    public static final String TAG = "BaseNetUtils";

    /**
     * 接口访问统计
     */
    public static final String NetHttpError = "NetError-HttpCode";
    /**
     * NetServerError is sent when the parsed errno is not 200, and NetTimeError when errno is 200
     * but the round trip took at least 3000 ms.
     */
    public static final String NetServerError = "NetError-ServerCode";
    public static final String NetTimeError = "NetError-Timeout";


    /**
     * Built once by getClient and then shared by the async verb methods and doGetOssData.
     */
    private static OkHttpClient mClient;
    private static OkHttpClient mClientWithoutVerify;
    /**
     * Set by initOkHttp and passed to SPUtils, SSLHelper, DataDealTools and UmengTools, so it must
     * be set before any request is built.
     */
    private static Context mContext;

    public static void initOkHttp(Context context) {
        mContext = context;
    }

    /**
     * Base URL read from the SPUtils key "host", falling back to the built-in default when nothing
     * is stored.
     */
    public static String getHost() {
        return (String) SPUtils.get(mContext, "host", "https://app-host.example");
    }

    /**
     * TLS is configured through SSLHelper together with OkHttp's standard hostname verifier.
     * Connects and writes time out after 10 s and reads after 20 s.
     */
    private static OkHttpClient getClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLHelper.getSSLCertifcation(mContext), SSLHelper.getTrustManager())
                    .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return mClient;
    }

    /**
     * Uses the same timeouts and retry setting as getClient but omits the SSLHelper socket
     * factory, so OkHttp's default TLS configuration applies. Only doGetWithoutVerify uses it.
     */
    private static OkHttpClient getClientWithoutVerify() {
        if (mClientWithoutVerify == null) {
            mClientWithoutVerify = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return mClientWithoutVerify;
    }

    private static OkHttpClient getClientTrust() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.hostnameVerifier((s, sslSession) -> true);
        TrustManager[] trustAllCerts = new TrustManager[]{
                new TrustAllCerts()
        };
        try {
            SSLContext trustAllSslContext = SSLContext.getInstance("TLS");
            trustAllSslContext.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory trustAllSslSocketFactory = trustAllSslContext.getSocketFactory();

            builder.sslSocketFactory(trustAllSslSocketFactory);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }


    /**
     * Starts every async request with the shared headers. The session comes from CacheDataManage,
     * which gives "" when it is unset, and the game serial from DataDealTools. Authorization is
     * read from the SPUtils key "openToken" and sent as "" when the stored value is null. Callers
     * add the HTTP method and body.
     */
    private static Request.Builder setRequestHeader(String url) {
        String authorization = (String) SPUtils.get(mContext, "openToken", "");
        LogUtils.e("url:" + url);
        LogUtils.e("language:" + CacheDataManage.getInstance().getLanguage());

        return new Request.Builder()
                .url(url)
                .addHeader("session", CacheDataManage.getInstance().getSession())
                .addHeader("version", "1.8.3")
                .addHeader("language", CacheDataManage.getInstance().getLanguage())
                .addHeader("gameSerialNo", DataDealTools.getGameType(mContext))
                .addHeader("isAbroad", "0")
                .addHeader("Authorization", authorization != null ? authorization : "");

    }

    /**
     * Serializes the whole parameter map with fastjson into a UTF-8 JSON body, used for DELETE,
     * POST, PUT and PATCH.
     */
    private static RequestBody setRequestBody(Map<String, Object> params) {
        String data = JSON.toJSONString(params);

        LogUtils.e("Request params:" + data);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
    }



    private static void setRequestCallBack(OkHttpClient client,final Request request, final String url, final NetCallback callback) {
        // Captured before enqueueing, so the slow-call measurement includes time spent waiting in
        // OkHttp's dispatcher queue.
        final long startTime = System.currentTimeMillis();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // These are transport failures where no HTTP response arrived. They are reported,
                // then the callback receives an empty message and the exception.
                reportNetError(e);
                callback.reqNo("", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String msg = "";
                    if (response.body() != null) {
                        // string() consumes the body, so msg is the only copy of it that reqYes
                        // receives.
                        msg = response.body().string();
                    }
                    // Every HTTP status reaches reqYes. A non-2xx code is not treated as a failure
                    // here, and the report looks only at the JSON errno.
                    reportRequest(startTime, msg, url);
                    callback.reqYes(response, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This also catches exceptions thrown by the caller's reqYes, in which case
                    // reqNo follows reqYes for the same call.
                    callback.reqNo("", e);
                }
            }
        });
    }


    /**
     * 上报接口访问结果
     */
    private static void reportRequest(long startTime, String msg, String url) {
        try {
            // Empty bodies are skipped. A body that fails to parse, or parses to null, throws and
            // is swallowed below, so reporting never changes what the callback sees.
            if (!TextUtils.isEmpty(msg)) {
                RequestModel requestModel = JSON.parseObject(msg, RequestModel.class);
                Map<String, Object> map = new HashMap<>();
                // Example: errno 500 sends NetServerError with code and msg. With errno 200, a
                // 3500 ms round trip sends NetTimeError with url and time, while 2999 ms sends
                // nothing.
                if (requestModel.getErrno() != 200) {
                    map.put("code", requestModel.getErrno());
                    map.put("msg", requestModel.getMsg());
                    UmengTools.onEventObject(mContext, NetServerError, map);
                } else {
                    long nowTime = System.currentTimeMillis();
                    long time = nowTime - startTime;
                    if (time >= 3000) {
                        map.put("url", url);
                        map.put("time", time);
                        UmengTools.onEventObject(mContext, NetTimeError, map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every IOException is logged under the fixed code -1001, together with its message.
     */
    private static void reportNetError(IOException ex) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("code", -1001);
            map.put("msg", ex.getMessage());
            UmengTools.onEventObject(mContext, NetHttpError, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects only empty URLs and ones not starting with "http" ("https" passes). Rejected calls
     * return silently and the callback is never invoked.
     */
    private static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        return true;
    }


    protected static void doGet(final Map<String, Object> params, final String url, final NetCallback callback) {
        if (!checkUrl(url)) {
            return;
        }
        // doGetWithoutVerify differs from this method only in the client it passes.
        doGetRequest(getClient(), params, url, callback);
    }

    public static void doGetWithoutVerify(final Map<String, ?> params, final String url, final NetCallback callback) {
        if (!checkUrl(url)) {
            return;
        }
        doGetRequest(getClientWithoutVerify(), params, url, callback);
    }

    /**
     * Appends params as an encoded query string; for example {a=1, b="x y"} gives url?a=1&b=x%20y,
     * with key order following the map's iteration. Keys are appended without encoding.
     */
    protected static void doGetRequest(OkHttpClient client, final Map<String, ?> params, final String url, final NetCallback callback) {
        LogUtils.e("doGet params:" + JSON.toJSONString(params));
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("?");
        for (String key : params.keySet()) {
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(Uri.encode(String.valueOf(params.get(key)), "utf-8"));
            stringBuilder.append("&");
        }
        // Removes the trailing "&", or the lone "?" when params is empty, which leaves the bare
        // URL.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        Request request = setRequestHeader(stringBuilder.toString())
                .addHeader("Connection", "keep-alive")
                .get()
                .build();

        // The original url is passed on, so slow-call reports carry the path without the query
        // string.
        setRequestCallBack(client, request, url, callback);
    }

    /**
     * Sends the params as a JSON body on DELETE instead of as a query string.
     */
    protected static void doDelete(Map<String, Object> params, String url, final NetCallback callback) {
        if (!checkUrl(url)) {
            return;
        }
        Request request = setRequestHeader(url)
                .delete(setRequestBody(params))
                .build();

        setRequestCallBack(getClient(), request, url, callback);
    }

    /**
     * doPutByBody and doPatchByBody have the same shape and differ only in the HTTP method.
     */
    protected static void doPostByBody(final Map<String, Object> params, final String url, final NetCallback callback) {
        if (!checkUrl(url)) {
            return;
        }
        Request request = setRequestHeader(url)
                .post(setRequestBody(params))
                .build();

        setRequestCallBack(getClient(), request, url, callback);
    }

    protected static void doPutByBody(final Map<String, Object> params, final String url, final NetCallback callback) {
        if (!checkUrl(url)) {
            return;
        }
        Request request = setRequestHeader(url)
                .put(setRequestBody(params))
                .build();

        setRequestCallBack(getClient(), request, url, callback);
    }

    protected static void doPatchByBody(final Map<String, Object> params, final String url, final NetCallback callback) {
        if (!checkUrl(url)) {
            return;
        }
        Request request = setRequestHeader(url)
                .patch(setRequestBody(params))
                .build();

        setRequestCallBack(getClient(), request, url, callback);
    }


    //同步请求，一般是阻塞方法，需要在子线程中调用
    public static String doGetOssData(String content) {
        // Returns the body of a blocking GET to getHost() + "/oss/sign?content=...". It returns ""
        // on a non-2xx status or an IOException. Only the session, Connection and version headers
        // are sent, without setRequestHeader's language, game and Authorization headers, and
        // nothing is reported to analytics.
        String msg = "";
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);

        OkHttpClient okHttpClient = getClient();
        StringBuilder stringBuilder = new StringBuilder(getHost() + "/oss/sign");
        stringBuilder.append("?");
        for (String key : params.keySet()) {
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(Uri.encode(String.valueOf(params.get(key)), "utf-8"));
            stringBuilder.append("&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        String getUrl = stringBuilder.toString();
        LogUtils.e("get url:" + getUrl);

        Request request = new Request.Builder()
                .url(getUrl)
                .addHeader("session", CacheDataManage.getInstance().getSession())
                .addHeader("Connection", "keep-alive")
                .addHeader("version", "1.8.3")
                .get().build();

        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                msg = response.body().string();
            } else {
                LogUtils.e("response.body():" + response.body());
                // The failed response is closed without reading its text, so the log above shows
                // the body object rather than its content.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 使用同步方式上传文件，必须在当前线程中执行
     */
    public static void doUploadImgSync(String imgName, String path, OnDownloadListener listener) {
        LogUtils.e("name==" + imgName);
        LogUtils.e("path==" + path);
        // An OSS client must already be set on CacheDataManage; without it the listener fails at
        // once and nothing is uploaded.
        if (CacheDataManage.getInstance().getOss() == null) {
            LogUtils.e(BaseNetUtils.TAG, "oss 参数错误，请检查 config 接口参数");
            listener.onFailed(new Exception("oss 参数错误"));
            return;
        }
        try {
            // Keeps the extension with its dot, so "a.jpg" gives ".jpg". A name without a dot
            // makes lastIndexOf return -1, substring throws, and the catch below reports the
            // failure to the listener.
            String suffixName = imgName.substring(imgName.lastIndexOf("."));

            // The key is object dir + user id + "_" + current millis + "_" + a random 0..99999 +
            // extension; for example dir "img/", user 42, random 517 gives
            // img/42_<millis>_517.jpg. A null config or user throws and is reported through the
            // catch.
            String objectKey = CacheDataManage.getInstance().getConfigModel().getOssConfig().getObjectDir() + CacheDataManage.getInstance().getLyUser().getUserId() + "_" + System.currentTimeMillis() + "_" + new Random().nextInt(100000) + suffixName;
            PutObjectRequest put = new PutObjectRequest(CacheDataManage.getInstance().getConfigModel().getOssConfig().getBucketName(), objectKey, path);
            put.setProgressCallback(listener::onProgress);
            // waitUntilFinished blocks the calling thread until the upload task finishes, which
            // makes this method synchronous.
            CacheDataManage.getInstance().getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Reports a slash-prefixed object key rather than a full URL, unlike
                    // doOpenUploadFileSync, which prepends the config host.
                    listener.onSuccess("/" + objectKey);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常。
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等。
                        clientExcepion.printStackTrace();
                        listener.onFailed(clientExcepion);
                    }
                    // Checked independently of the client exception, so when both are set the
                    // listener receives two onFailed calls.
                    if (serviceException != null) {
                        // 服务异常。
                        LogUtils.e("ErrorCode", serviceException.getErrorCode());
                        LogUtils.e("RequestId", serviceException.getRequestId());
                        LogUtils.e("HostId", serviceException.getHostId());
                        LogUtils.e("RawMessage", serviceException.getRawMessage());
                        listener.onFailed(serviceException);
                    }
                }
            }).waitUntilFinished();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(e);
        }
    }

    /**
     * Builds a new OSS client on every call from the given temporary credentials (via STSGetter),
     * with 15 s timeouts, up to 5 concurrent requests and 2 retries. The key is fileDir + imgName
     * unchanged, so the same name always gives the same key. On success it returns the config host
     * joined to the key, and like doUploadImgSync it blocks until the task finishes.
     */
    public static void doOpenUploadFileSync(Context context, final OpenOssConfig ossConfig, String fileDir, String imgName, String path, OnDownloadListener listener) {
        try {
            //创建OSSClient实例。
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); //连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后重试次数2次
            STSGetter credentialProvider = new STSGetter(ossConfig);
            OSS oss = new OSSClient(context.getApplicationContext(), ossConfig.getEndPoint(), credentialProvider, conf);
            String objectKey = fileDir + imgName;
            PutObjectRequest put = new PutObjectRequest(ossConfig.getBucket(), objectKey, path);
            put.setProgressCallback(listener::onProgress);
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 请求成功
                    LogUtils.e("result==" + result.getServerCallbackReturnBody());
                    listener.onSuccess(ossConfig.getHost() + "/" + objectKey);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常。
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等。
                        clientExcepion.printStackTrace();
                        listener.onFailed(clientExcepion);
                    }
                    // Checked independently of the client exception, so when both are set the
                    // listener receives two onFailed calls.
                    if (serviceException != null) {
                        // 服务异常。
                        LogUtils.e("ErrorCode", serviceException.getErrorCode());
                        LogUtils.e("RequestId", serviceException.getRequestId());
                        LogUtils.e("HostId", serviceException.getHostId());
                        LogUtils.e("RawMessage", serviceException.getRawMessage());
                        listener.onFailed(serviceException);
                    }
                }
            }).waitUntilFinished();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(e);
        }
    }

    public static class UnSafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    //网络请求回调
    public interface NetCallback {
        /**
         * reqYes receives the OkHttp Response and its already-read body text, and reqNo receives
         * "" and the exception. Both run on OkHttp's callback thread, not necessarily the main
         * thread.
         */
        void reqYes(Object response,String msg);

        void reqNo(Object errorMsg, Exception e);
    }

    //文件下载监听
    public interface OnDownloadListener {

        /**
         * 下载成功
         */
        void onSuccess(Object obj);

        /**
         * 下载进度
         */
        void onProgress(Object obj, long current, long max);

        /**
         * 下载失败
         */
        void onFailed(Exception e);
    }

    /**
     * Supplies the SDK with the key, secret, token and expiration copied from OpenOssConfig at
     * construction. Each getFederationToken call returns a new token object built from those same
     * values, and nothing is refreshed.
     */
    public static class STSGetter extends OSSFederationCredentialProvider {
        private final String ak;
        private final String sk;
        private final String token;
        private final String expiration;

        public STSGetter(OpenOssConfig ossConfig) {
            this.ak = ossConfig.getAccessKeyId();
            this.sk = ossConfig.getAccessKeySecret();
            this.token = ossConfig.getSecurityToken();
            this.expiration = ossConfig.getExpiration();
        }

        @Override
        public OSSFederationToken getFederationToken() {
            return new OSSFederationToken(this.ak, this.sk, this.token, this.expiration);
        }
    }
}
