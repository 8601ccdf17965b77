/*
 * Wraps the first X509 trust manager that the platform's default factory yields. It forwards each
 * client check, server check and issuer query to that manager unchanged. Instances come only from
 * create(), which has to succeed before the manager can be given to an SSL context.
 */
package com.obvenix.cbxlib.http.core;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of SslHttpClient: checks server certificates against the platform's trusted CAs.
 */
public final class CertTrustManager implements X509TrustManager {
    private final X509TrustManager platform;

    private CertTrustManager(X509TrustManager platform) {
        this.platform = platform;
    }

    /**
     * Calling init with a null KeyStore makes the factory load the platform's default CA store.
     * The loop takes the first X509TrustManager among the returned managers and throws
     * IllegalStateException if there is none; exceptions from getInstance also propagate.
     */
    public static CertTrustManager create() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return new CertTrustManager((X509TrustManager) manager);
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
