/*
 * Stand-in for the Entrust Java toolkit, which cannot be had here (see README.md). Writes a
 * CMS/PKCS#7 EnvelopedData message for the user's own certificate through BouncyCastle.
 */
package com.entrust.toolkit;

import com.entrust.toolkit.exceptions.UserNotLoggedInException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataStreamGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

public class PKCS7EncodeStream extends OutputStream {

    /** The only message type stood in for: encrypted (enveloped) data. */
    private static final int ENCRYPT = 2;

    private final OutputStream encrypting;

    public PKCS7EncodeStream(User user, OutputStream out, int messageType)
            throws UserNotLoggedInException, CertificateEncodingException, CMSException, IOException {
        if (messageType != ENCRYPT) {
            throw new IllegalArgumentException("Only message type 2 (encrypt) is stood in for");
        }
        CMSEnvelopedDataStreamGenerator generator = new CMSEnvelopedDataStreamGenerator();
        generator.addRecipientInfoGenerator(
                new JceKeyTransRecipientInfoGenerator((X509Certificate) user.profile().getCertificate()));
        encrypting = generator.open(out, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build());
    }

    @Override
    public void write(int b) throws IOException {
        encrypting.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        encrypting.write(b, off, len);
    }

    /** Ends the message; the stream it was written to stays open. */
    @Override
    public void close() throws IOException {
        encrypting.close();
    }
}
