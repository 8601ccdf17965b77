/*
 * Stores objects as UTF-8 JSON files and reads them back as typed lists through JsonUtils. Both
 * methods catch errors: writing only prints them, and reading returns null.
 */
package com.dranero.adcommon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class FileUtils {

    public static void writeObjectToJsonFile(String path, Object object) {
        File file = new File(path);
        // Missing parent directories are created so the stream can open; a bare file name has no
        // parent and skips this step.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(JsonUtils.objectToJson(object).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件不存在或解析失败时返回null
     */
    public static <T> List<T> readJsonFileToList(String path, Class<T> clazz) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file length; an empty file reads 0 bytes and yields null
            // instead of a parse.
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            return read > 0 ? JsonUtils.parseJsonStringToObjectList(new String(bytes, 0, read, StandardCharsets.UTF_8), clazz) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
