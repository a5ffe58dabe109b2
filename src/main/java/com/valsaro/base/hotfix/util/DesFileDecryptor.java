package com.valsaro.base.hotfix.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

        try {
            Cipher cipher = Cipher.getInstance("DES");
            byte[] keyBytes = key.getBytes();
            byte[] key7 = new byte[8];//注意是8位字长，即64位
            for (int i = 0; i < key7.length && i < keyBytes.length; i++) {
                key7[i] = keyBytes[i];
            }
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key7, "DES"));
            InputStream encryptFileStream = new FileInputStream(source);
            OutputStream decryptFileStream = new FileOutputStream(target);
            InputStream inputStream = new CipherInputStream(encryptFileStream, cipher);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            byte[] bt = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(bt)) > 0) {
                decryptFileStream.write(bt, 0, len);
            }
            inputStream.close();
            encryptFileStream.close();
            decryptFileStream.close();

        } catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

    }
}
