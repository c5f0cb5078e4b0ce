/*
 * Stand-in for the Entrust Java toolkit, which cannot be had here (see README.md). Reads the plain
 * bytes of a CMS/PKCS#7 EnvelopedData message with the user's private key through BouncyCastle.
 */
package com.entrust.toolkit;

import com.entrust.toolkit.exceptions.UserNotLoggedInException;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;

public class PKCS7DecodeStream extends InputStream {

    private final InputStream plain;

    public PKCS7DecodeStream(User user, InputStream in) throws UserNotLoggedInException, CMSException, IOException {
        KeyStore.PrivateKeyEntry profile = user.profile();
        RecipientInformation recipient = new CMSEnvelopedDataParser(in).getRecipientInfos()
                .get(new JceKeyTransRecipientId((X509Certificate) profile.getCertificate()));
        if (recipient == null) {
            throw new CMSException("The message is not encrypted for this user");
        }
        plain = recipient.getContentStream(new JceKeyTransEnvelopedRecipient(profile.getPrivateKey())).getContentStream();
    }

    @Override
    public int read() throws IOException {
        return plain.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return plain.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        plain.close();
    }
}
