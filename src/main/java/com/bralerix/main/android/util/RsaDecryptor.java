package com.bralerix.main.android.util;

import com.bralerix.main.android.util.codec.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key, for the payloads the app sends sealed (third-party login
 * parameters, the H5 pages' encoded details): the UTF-8 text is encrypted with RSA/ECB/PKCS1Padding
 * in blocks of the key size less 11 bytes, and the blocks are returned together in Base64.
 */
public class RsaDecryptor {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int PKCS1_PADDING_BYTES = 11;

    private RSAPublicKey publicKey;

    /**
     * The key as Base64 of its X.509 (SubjectPublicKeyInfo) encoding. A key that cannot be read
     * leaves none set, and decrypt then fails.
     */
    public void setPublicKey(String base64Key) {
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(base64Key));
            publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            publicKey = null;
            LogUtils.e("RsaDecryptor", "setPublicKey: " + e.getMessage());
        }
    }

    public String decrypt(String text) throws Exception {
        if (publicKey == null) {
            throw new IllegalStateException("no public key");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] data = text.getBytes("UTF-8");
        int blockSize = publicKey.getModulus().bitLength() / 8 - PKCS1_PADDING_BYTES;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int length = Math.min(blockSize, data.length - offset);
            out.write(cipher.doFinal(data, offset, length));
        }
        return Base64.encode(out.toByteArray());
    }
}
