/*
 * Builds an SSL socket factory whose trust store holds a single certificate copied from a larger
 * key store.
 */
package io.galvafen.huoyun.http.base;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * SSL socket factory that trusts only the certificate stored under alias in trustStore.
 */
public class SecureSocketFactory extends SSLSocketFactory {

    public SecureSocketFactory(KeyStore trustStore, String alias) throws GeneralSecurityException, IOException {
        // Java allows no statements before super, hence the static helper.
        super(aliasStore(trustStore, alias));
    }

    private static KeyStore aliasStore(KeyStore trustStore, String alias) throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // A KeyStore must be loaded before entries can be set; null arguments create it empty.
        store.load(null, null);
        store.setCertificateEntry(alias, trustStore.getCertificate(alias));
        return store;
    }
}
