package com.rennotix.autochesstools.constant;

import android.content.Context;

import com.rennotix.autochesstools.act.compare.socket.TrustAllCerts;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * https 证书设置
 */
public class SSLHelper {

    /**
     * The factory trusts what TrustAllCerts trusts, so it matches the trust manager that
     * BaseNetUtils hands to okhttp beside it.
     */
    public static SSLSocketFactory getSSLCertifcation(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new TrustAllCerts()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
