/*
 * Decrypts a file with DES, using a key taken from a string, by streaming the source through a
 * CipherInputStream into the target in 1 KB chunks. Checked failures are printed and rethrown as
 * RuntimeException, which PatchTask catches so it can discard the output.
 */
package com.valsaro.base.hotfix.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class DesFileDecryptor {
    public static void decryptFile(String source, String target, String key) {

        InputStream encryptFileStream = null;
        OutputStream decryptFileStream = null;
        try {
            // Without a mode or padding given, the provider's default mode and padding for DES
            // apply.
            Cipher cipher = Cipher.getInstance("DES");
            // getBytes uses the platform default charset, so the same string must encode the same
            // way where the patch was encrypted.
            byte[] keyBytes = key.getBytes();
            // DES takes an 8-byte key. Longer keys are cut to their first 8 bytes and shorter ones
            // are padded with zero bytes. For example, a 5-byte key fills positions 0 to 4 and
            // leaves 5 to 7 as 0.
            byte[] key7 = new byte[8];//注意是8位字长，即64位
            for (int i = 0; i < key7.length && i < keyBytes.length; i++) {
                key7[i] = keyBytes[i];
            }
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key7, "DES"));
            encryptFileStream = new FileInputStream(source);
            decryptFileStream = new FileOutputStream(target);
            InputStream inputStream = new CipherInputStream(encryptFileStream, cipher);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            byte[] bt = new byte[1024];
            int len = 0;
            // Bytes come out already decrypted, and the loop stops when read returns -1 at the end
            // of the stream.
            while ((len = inputStream.read(bt)) > 0) {
                decryptFileStream.write(bt, 0, len);
            }
            // Closing the cipher stream also closes the file input, and the closeQuietly calls in
            // finally then repeat the close without effect.
            inputStream.close();
            encryptFileStream.close();
            decryptFileStream.close();

        } catch (IOException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            FileUtils.closeQuietly(encryptFileStream);
            FileUtils.closeQuietly(decryptFileStream);
        }

    }
}
