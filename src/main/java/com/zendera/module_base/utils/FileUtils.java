/*
 * Reads and writes whole files as UTF-8 text, and trims a directory by age. Read and write errors
 * are printed and swallowed: readFileToString signals failure with null, and writeStringToFile
 * does not signal it at all.
 */
package com.zendera.module_base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

    /** The file's text, or null when it does not exist or cannot be read. */
    public static String readFileToString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open time. Reads can return fewer bytes than
            // asked, so the loop repeats until the buffer is full or the stream ends. If the file
            // shrinks from 10 to 6 bytes meanwhile, only the 6 read bytes are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeStringToFile(String path, String content) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Missing parent folders are created first. If that fails, the failure shows up as an
            // exception when the stream opens.
            file.getParentFile().mkdirs();
        }
        // Opening the stream truncates any existing content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Deletes the older half of the files in dir (by last modified time). */
    public static void removeHalfFileByTime(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // The sort puts the oldest files first. Subdirectories are included in the list, and a
        // non-empty one is not removed by delete.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // Removes the floor of n/2 files: 5 files lose their 2 oldest, and a single file is kept.
        // Delete results are not checked.
        for (int i = 0; i < files.length / 2; i++) {
            files[i].delete();
        }
    }
}
