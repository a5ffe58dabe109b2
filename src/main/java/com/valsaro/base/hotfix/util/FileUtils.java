/*
 * File helpers for the patch flow: deleting a file or a directory tree, creating directories,
 * opening a file stream, copying a stream into a file, and closing without errors. Most report
 * failure by returning false or null, or by doing nothing, rather than throwing.
 */
package com.valsaro.base.hotfix.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    public static void deleteFile(String dir, String fileName){
        // Deleting a missing file does nothing, and the result of delete is ignored.
        File file = new File(dir + File.separator + fileName);
        if(file.exists()){
            file.delete();
        }
    }

    public static boolean writeStream(InputStream inputStream, String dir, String name){

        // A null stream, such as the one openInputStream returns for a missing file, returns false
        // at once.
        if(inputStream == null || dir == null){
            return false;
        }
        if(!ensureDirectory(new File(dir))){
            return false;
        }

        File file = new File(dir + File.separator + name);
        OutputStream os = null;
        try {
            // FileOutputStream truncates an existing file, so the copy always replaces the whole
            // content.
            if(!file.exists()){
                file.createNewFile();
            }

            os = new FileOutputStream(file);
            // Copies one byte per read until -1. For example, a 3-byte input writes 3 bytes and
            // breaks on the fourth read.
            while(true) {
                int i = inputStream.read();
                if(i != -1) {
                    os.write(i);
                }
                if(i == -1) {
                    break;
                }
            }
            // 关闭
            inputStream.close();
            // On success both streams are closed here, including the caller's input stream.
            os.flush();
            os.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(os);
            closeQuietly(inputStream);
            try{
                // On failure the partial file is removed so that a truncated copy is not left in
                // place.
                file.delete();
            }catch (Exception ignored){
            }
        }
        return false;
    }

    public static void closeQuietly(Closeable closeable) {
        if(closeable != null){
            try{
                closeable.close();
            }catch (IOException ignored){
            }
        }
    }

    public static boolean ensureDirectory(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            return true;
        } else {
            // mkdirs also creates missing parents, and it returns false when a plain file already
            // holds that path.
            return dir.mkdirs();
        }
    }

    /**
     * Returns null if the file is missing or cannot be opened. Otherwise the caller owns the
     * stream and must close it.
     */
    public static FileInputStream openInputStream(String source) {
        File file = new File(source);

        if(file.exists()){
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Works depth-first: each subdirectory is emptied before its delete, because File.delete fails
     * on a non-empty directory, and the top directory goes last.
     */
    public static void deleteDirectory(String dir){
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            if(file.listFiles().length == 0){
                file.delete();
            }else{
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i].getAbsolutePath());
                    }
                    files[i].delete();
                }
                file.delete();
            }
        }
    }
}
