/*
 * Two independent static helpers: an MD5 hex digest that a shared public flag can switch off, and
 * decryption of a string through RsaDecryptor with a fixed embedded public key. Both print the
 * stack trace of any exception and return null instead of throwing. With a null input, md5 returns
 * null whether or not hashing is on.
 */
package com.bralerix.main.android.util.codec;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.util.RsaDecryptor;

import java.security.MessageDigest;

public class CryptoHelper {

    /**
     * Shared by all callers; when false, md5 returns its input unchanged.
     */
    public static boolean hashEnabled = true;


    //获取一个32位小写十六进制的MD5字符串
    public final static String md5(String s) {
        if (!hashEnabled) {
            return s;
        }
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently under different charsets.
            byte[] strTemp = s.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(strTemp);
            byte[] d = md.digest();
            int j = d.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = d[i];
                // byte0 is sign-extended to int, and & 0xf keeps only the high nibble; 16 digest
                // bytes give 32 hex characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // The digit table is uppercase, so the result is lowercased here.
            return new String(str).toLowerCase();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4q4IWO9KC7MGGJQVvnl5lmgqUn+lQ7Ot3R9yhviS0pI0Bw8VoLSny8cCRnqq8CUabHIXDs8aFm/uaCemsPYdN85ulL9Y2cVYAvtpJFnWecNdf80Wadl2mtETA3J3Lc/BU/YuU6Xb11aunW9OHTIOMTMZICRyzQU4ccevTT8Pyh8uQuT7KkWRzBxBQEo8RQ0Rm9BpIDm8uxTq5VCHYceNVArb2faeZwHDUBrTWquYC3+IICOlz3M6Pu0jKE9cZZzShGLYPzqdb+6U0GKav+x6me1PJtTK+hLOitbVBEnTeO5AbXS3adR0HtrRSywLMYX4PhQYxo8BZrxzlR6PGL8vYQIDAQAB";

    public static String decryptWithPublicKey(String secret) {
        // A new decryptor is built on each call and given PUBLIC_KEY; if decrypt throws, the
        // method returns null.
        RsaDecryptor rsa = new RsaDecryptor();
        rsa.setPublicKey(CryptoHelper.PUBLIC_KEY);

        String secretX = null;
        try {
            secretX = rsa.decrypt(secret);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return secretX;
    }
}
