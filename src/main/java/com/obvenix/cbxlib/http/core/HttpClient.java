/*
 * Performs one HTTP exchange over the HttpURLConnection that a subclass supplies through
 * getConnection. execute sets fixed timeouts and headers, merges cookies into a Cookie header and
 * copies the request headers. It then takes one of three paths: a GET returning the body, a
 * download writing the body to a file and returning "success" or "fail", or a POST of the request
 * bytes. DispatchTask calls getResponseCode and getResponseMessage after execute, and they read
 * the same connection, so one client serves one request.
 */
package com.obvenix.cbxlib.http.core;

import com.obvenix.cbxlib.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public abstract class HttpClient {
    private static final String TAG = HttpClient.class.getName();

    /**
     * Skips entries with an empty key or value. Because setRequestProperty replaces an existing
     * value, a request header can override one set earlier in execute, such as Content-Type.
     */
    private void setHeaders(HashMap<String, String> headers) {
        HttpURLConnection connection = getConnection();
        if (null == connection) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (!StringUtils.isEmpty(entry.getKey()) && !StringUtils.isEmpty(
                    entry.getValue())) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Joins the response lines without separators, so line breaks are lost: a body of "a\nb"
     * returns "ab". Any error returns "", including an error status that makes getInputStream
     * throw, and the status is still left for getResponseCode.
     */
    private String doGet() {
        String resultData = "";
        InputStream urlStream = null;
        BufferedReader br = null;
        try {
            HttpURLConnection connection = getConnection();
            if (null == connection) {
                return resultData;
            }

            connection.setRequestMethod("GET");
            urlStream = connection.getInputStream();
            br = new BufferedReader(new InputStreamReader(urlStream, "UTF-8"));

            StringBuffer sb = new StringBuffer();
            String line;
            while ((line=br.readLine()) != null) {
                sb.append(line);
            }
            resultData = sb.toString();

        } catch (SSLHandshakeException e) {
            return "";
        } catch (Exception e) {
            return "";
        } catch (Throwable e) {
            return "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (urlStream != null) {
                try {
                    urlStream.close();
                } catch (IOException e) {
                }
            }
        }
        return resultData;
    }

    //用来下载文件
    private String downloadFile(String path) {
        // Saves the body as "temp.png" inside path, replacing any earlier file, and returns
        // "success"; errors return "fail". A 200 response with a known zero length, or another
        // status whose getInputStream does not throw, skips the write but still returns "success".
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            con = getConnection();
            if (null == con) {
                return "fail";
            }
            con.setRequestMethod("GET");

            // Set to -1 for non-200 statuses. On a 200, getContentLength also returns -1 when the
            // length is unknown, and the write still happens because only 0 is excluded.
            int size = con.getResponseCode() == HttpURLConnection.HTTP_OK ? con.getContentLength() : -1;
            is = con.getInputStream();//获取到文件的字节流
            if (size != 0 && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                File downloadDir = new File(path);
                // mkdir creates only the last directory; the mkdirs call on the file's parent
                // below covers missing ancestors.
                if (!downloadDir.exists()) {
                    downloadDir.mkdir();
                }
                File file = new File(downloadDir, "temp.png");
                if (file.exists()) {
                    file.delete();
                }
                file.getParentFile().mkdirs();//创建文件路径
                try {
                    // A failure here is ignored: the FileOutputStream below either creates the
                    // file itself or throws, and the outer catch turns that into "fail".
                    file.createNewFile();//创建文件
                } catch (Exception e) {
                }
                fos = new FileOutputStream(file);//创建文件写入流
                int temp = 0;
                byte[] buf = new byte[1024];
                while ((temp = is.read(buf)) != -1) {
                    fos.write(buf, 0, temp);
                }
                fos.flush();
            }
        } catch (SSLHandshakeException e) {
            return "fail";
        } catch (Exception e) {
            return "fail";
        } catch (Throwable e) {
            return "fail";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            // Only the download path disconnects; doGet and postBytes leave the connection open.
            if (con != null) {
                con.disconnect();
            }
        }
        return "success";
    }

    /**
     * Sends data as the body with an explicit Content-Length and returns the joined body lines
     * only for a 200 status. Any other status, or an Exception, returns "".
     */
    private String postBytes(byte[] data) {
        BufferedReader br = null;
        String resultData = "";
        InputStream is = null;
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection();
            if (null == connection) {
                return resultData;
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Starts writing the connection.
            connection.setRequestProperty("Content-Length", String.valueOf(data.length));
            os = connection.getOutputStream();
            os.write(data);

            // Reading the status sends the request if needed and waits for the reply before the
            // body is read.
            int resCode = connection.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                StringBuffer sb = new StringBuffer();
                String line;
                while ((line=br.readLine()) != null) {
                    sb.append(line);
                }
                resultData = sb.toString();

                return resultData;
            }
        } catch (Exception e) {
            return resultData;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return resultData;
    }

    /**
     * Both subclasses return the same stored connection on every call. execute and the status
     * getters rely on this, because they call getConnection repeatedly instead of keeping one
     * reference.
     */
    protected abstract HttpURLConnection getConnection();

    /**
     * Returns "" at once when the subclass could not open a connection. A non-null postBody means
     * POST even when download is set. Otherwise download chooses file saving over a plain GET.
     */
    public final String execute(BaseRequest request) {
        String responseBody = "";
        HttpURLConnection connection = getConnection();
        if (null == connection) {
            return responseBody;
        }
        connection = getConnection();
        if (null != connection) {
            // Timeouts in milliseconds: 5 s to connect and 10 s for each read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            // These defaults are set before setHeaders runs below, so a request header with the
            // same name replaces them.
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/plain");
        }
        if (null != request.cookies && request.cookies.size() > 0) {
            HashMap<String, String> cookies = request.cookies;
            String cookieStr = "";
            connection = getConnection();
            if (null != connection) {
                String property = connection.getRequestProperty("Cookie");
                if (!StringUtils.isEmpty(property)) {
                    cookieStr = property + ";";
                }
                // Appends "k=v;" for each pair with a non-empty key and value, in HashMap order.
                // For example, {a:1, b:2} may give "a=1;b=2;", after any Cookie value already on
                // the connection plus ";".
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    if (!StringUtils.isEmpty(entry.getKey()) && !StringUtils.isEmpty(
                            entry.getValue())) {
                        cookieStr += entry.getKey() + "=" + entry.getValue() + ";";
                    }
                }
                connection.setRequestProperty("Cookie", cookieStr);
            }
        }
        if (null != request.headers && request.headers.size() > 0) {
            setHeaders(request.headers);
        }

        if (null == request.postBody) {
            if (request.download) {
                String resultOfDownload = downloadFile(request.downloadDir);
                responseBody = resultOfDownload;
            } else {
                responseBody = doGet();
            }
        } else {
            responseBody = postBytes(request.postBody);
        }

        return responseBody;
    }

    /**
     * Returns "" when there is no connection or reading the status line throws.
     */
    public final String getResponseMessage() {
        String responseMsg = "";
        HttpURLConnection connection = getConnection();
        if (null == connection) {
            return responseMsg;
        }
        try {
            responseMsg = getConnection().getResponseMessage();
        } catch (IOException e) {
            responseMsg = "";
        }
        return responseMsg;
    }

    /**
     * Returns -1 when there is no connection, when reading throws, or when the connection itself
     * reports no valid status.
     */
    public final int getResponseCode() {
        int code = -1;
        HttpURLConnection connection = getConnection();
        if (null == connection) {
            return code;
        }
        try {
            code = getConnection().getResponseCode();
        } catch (IOException e) {
            code = -1;
        }
        return code;
    }
}
