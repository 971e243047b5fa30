/*
 * Wraps the socket factory of a "TLS" SSLContext that is built from the first X509TrustManager of
 * the default TrustManagerFactory. Every createSocket variant forwards to that delegate and then
 * passes the result through enableTLS, which overrides the protocol list on SSL sockets. Both
 * final fields are set once in the constructor, so getTrustManager returns the same instance the
 * context was initialised with, which is the one to pair with this factory.
 */
package com.lanvitia.peopledesk.app;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory for old platforms (API 21 and below) whose sockets don't switch TLS 1.1/1.2 on by
 * default: it uses the platform's default trust store and enables those protocols on every socket
 * it makes. getTrustManager() is the trust manager OkHttp needs beside the factory.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * setEnabledProtocols replaces the whole enabled list, so only these two protocols stay on for
     * each socket this factory returns.
     */
    private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;
    private final X509TrustManager trustManager;

    public TLSSocketFactory() throws KeyStoreException, KeyManagementException, NoSuchAlgorithmException,
            CertificateException, IOException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store means the platform's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager x509TrustManager = null;
        // The first X509TrustManager found wins, and any other trust managers in the array are
        // ignored.
        for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) tm;
                break;
            }
        }
        // Construction fails here so that getTrustManager can never return null.
        if (x509TrustManager == null) {
            throw new KeyStoreException("No X509TrustManager in " + Arrays.toString(trustManagerFactory.getTrustManagers()));
        }
        trustManager = x509TrustManager;
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the platform pick its default source.
        context.init(null, new TrustManager[]{trustManager}, null);
        delegate = context.getSocketFactory();
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is still unconnected, but enableTLS only checks its type, so the protocols
        // are set before any handshake.
        return enableTLS(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; autoClose decides whether closing the result also
        // closes s.
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Sockets that are not SSLSocket instances pass through unchanged.
     */
    private Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }
}
