/*
 * Fetches one DownloadInfo2's URL into savePath/fileName as an AsyncTask, resuming from whatever
 * bytes are already on disk. onPreExecute and onPostExecute run on the main thread and report
 * start, success or failure through DownloadCenter's listener. doInBackground first checks that
 * the target stays inside the save directory. It then probes the URL, following up to two 302
 * redirects, to learn the size, and finally sends a ranged GET and writes from the resume offset.
 * Progress and errors are stored on downloadInfo. The optional handler gets what 11 on error, 12
 * when the file is already complete, and 13 per chunk with the fraction as an obj string. The
 * total size is cached in ShareUtils under the file name, so a finished file can be skipped later.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dranero.reward.util.ShareUtils;
import com.dranero.adcommon.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.log.Logger;
import app.sdk.SspSdkManager;

/**
 * 描述: 下载异步任务封装
 * <p>
 * 类名: DownloadTask
 */
public class DownloadTask extends AsyncTask<Void, Void, Void> {
    public DownloadInfo2 downloadInfo;
    private Context context;
    private Handler handler;

    /**
     * handler and context may be null, but downloadInfo may not, because every callback reads it.
     */
    public DownloadTask(DownloadInfo2 downloadInfo, Context context, Handler handler) {
        this.handler = handler;
        if (downloadInfo == null) {
            throw new NullPointerException("downloadInfo cannot be null");
        }
        this.downloadInfo = downloadInfo;
        this.context = context;
    }

    /**
     * Each header is logged as "key:value"; the status line has a null key and is logged bare.
     */
    public static void logHeaders(HttpURLConnection conn) {
        for (Map.Entry<String, String> entry : getHeaders(conn).entrySet()) {
            String log = (entry.getKey() != null ? entry.getKey() + ":" : "") + entry.getValue();
            Logger.log("DownLoadTask", log);
        }
    }

    /**
     * Success is judged only by the absence of an error. The early return for a cached complete
     * file and the already-full case both count as success. With no DownloadCenter listener
     * nothing is reported, but the task is still removed from DownloadCenter.
     */
    @Override
    protected void onPostExecute(Void result) {
        if (DownloadCenter.getInstance().getListener() != null) {
            if (downloadInfo.getError() == null) {
                Logger.log("DownLoadTask", "下载正常完成");
                DownloadCenter.getInstance().getListener().onDownloadSuccess(downloadInfo);
            } else {
                if (context != null) {
                    if (handler != null) {
                        Message msg1 = new Message();
                        msg1.what = 11;
                        handler.sendMessage(msg1);
                    }
                    Toast.makeText(context, downloadInfo.getAppName() + " 下载异常", Toast.LENGTH_SHORT).show();
                }
                Logger.log("DownLoadTask", "下载出现异常，信息：" + downloadInfo.getError().getMessage());
                DownloadCenter.getInstance().getListener().onDownloadFailed(downloadInfo);
            }
        }
        DownloadCenter.getInstance().removeTask(downloadInfo);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Calls the listener without a null check, so DownloadManager.init must already have set
        // it.
        DownloadCenter.getInstance().getListener().onDownloadStart(downloadInfo);
    }

    @Override
    protected Void doInBackground(Void... params) {
        BufferedInputStream bis = null;
        RandomAccessFile fos = null;
        HttpURLConnection urlConn = null;
        HttpURLConnection conn = null;
        try {
            File file = new File(downloadInfo.getSavePath(), downloadInfo.getFileName());
            // Rejects names such as "../x.apk" that resolve outside savePath. The IOException is
            // caught below and stored as the error, so the task reports failure.
            if (!isInsideSaveDir(file, downloadInfo.getSavePath())) {
                throw new IOException("Invalid download file name: " + downloadInfo.getFileName());
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // An existing file whose length equals the cached total is treated as complete: for a
            // cached value of 5,242,880 and a file of 5,242,880 bytes, the task returns with no
            // network call and no error.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                long size = ShareUtils.getLong(context, downloadInfo.getFileName(), "sdkShareDownInfo");
                if (size == file.length()) {
                    return null;
                }
            }
            URL urlObj = new URL(downloadInfo.getUrl());
            String protocol = urlObj.getProtocol();
            String host = urlObj.getHost();
            int port = urlObj.getPort();
            String path = urlObj.getPath();

            String httpUrl = downloadInfo.getUrl();
            // Byte and char lengths differ only when the path holds non-ASCII characters.
            // URLEncoder does form encoding, so "+" is turned back into %20 and %2F back into "/".
            // For example, "/files/café v2.apk" becomes "/files/caf%C3%A9%20v2.apk". The query is
            // appended unchanged.
            if (path.getBytes().length != path.length()) {
                String encodePath = URLEncoder.encode(path, "UTF-8");
                encodePath = encodePath.replaceAll("\\+", "%20").replaceAll("%2F", "/");
                String portString = "";
                if (port != -1) {
                    portString = ":" + port;
                }
                httpUrl = protocol + "://" + host + portString + encodePath;
                if (urlObj.getQuery() != null) {
                    httpUrl += "?" + urlObj.getQuery();
                }
            }

            // 本地已下载的长度，用于断点续传
            long localProgress = file.length();
            // This full GET is used only for its status and headers; openConnection has already
            // connected.
            conn = openConnection(httpUrl);
            // 获取下载文件大小
            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                // 重定向
                String link = conn.getHeaderField("Location");
                if (!StringUtils.isEmpty(link)) {
                    conn = openConnection(link);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        link = conn.getHeaderField("Location");
                        if (!StringUtils.isEmpty(link)) {
                            conn = openConnection(link);
                        }
                    }
                } else {
                    Logger.log("DownLoadTask", "第二次重定向地址未找到");
                }
            }
            // Despite its name, the flag means "go on to download"; each failure or skip case
            // clears it.
            boolean needRetry = true;
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The total is the larger of the header length and the expected size. A header of
                // 1,000 with an expected size of 0 gives 1,000; a missing length (-1) with an
                // expected size of 2,000 gives 2,000.
                if (conn.getContentLength() >= downloadInfo.getExpectedSize()) {
                    downloadInfo.setTotalSize(conn.getContentLength());
                } else {
                    downloadInfo.setTotalSize(downloadInfo.getExpectedSize());
                }
                ShareUtils.putLong(context, downloadInfo.getFileName(), downloadInfo.getTotalSize(), "sdkShareDownInfo");
            } else {
                // Any final status other than 200, including a third 302, stores an error and ends
                // the download.
                needRetry = false;
                Logger.log("DownLoadTask", "获取文件大小的装备吗不是200，状态吗为：" + conn.getResponseCode());
                downloadInfo.setError(new IOException("Unexpected response code: " + conn.getResponseCode()));
            }

            if (needRetry) {
                // The final URL after redirects is kept for the ranged request before the probe is
                // closed.
                String realURl = conn.getURL().toString();
                conn.disconnect();
                if (downloadInfo.getTotalSize() <= 0) {
                    needRetry = false;
                    Logger.log("DownLoadTask", "下载的文件总大小为0，出现错误");
                    downloadInfo.setError(new IOException("Invalid download size"));
                } else {
                    // A local file already as long as the total counts as done: progress is set to
                    // 1 and code 12 is posted, with no transfer.
                    if (localProgress == downloadInfo.getTotalSize()) {
                        needRetry = false;
                        downloadInfo.setDownloadedSize(localProgress);
                        downloadInfo.setProgress(localProgress / (double) downloadInfo.getTotalSize());
                        if (handler != null) {
                            if (downloadInfo.getProgress() > 1) {
                                downloadInfo.setProgress(1);
                            }
                            Message msg = new Message();
                            msg.what = 12;
                            handler.sendMessage(msg);
                        }
                    }
                }
                if (needRetry) {
                    // "rw" opens without truncating, so bytes from an earlier run stay in place.
                    fos = new RandomAccessFile(file, "rw");
                    // 设置请求数据相关属性。
                    urlConn = (HttpURLConnection) new URL(realURl).openConnection();
                    urlConn.setRequestMethod("GET");
                    urlConn.setDoInput(true);
                    urlConn.setConnectTimeout(5000);
                    // 设置请求头。
                    urlConn.setRequestProperty("Accept",
                            "image/gif, image/jpeg, imagepeg, imagepeg,"
                                    + " application/x-shockwave-flash, application/xaml+xml,"
                                    + " applicationnd.ms-xpsdocument, application/x-ms-xbap,"
                                    + " application/x-ms-application, applicationnd.ms-excel,"
                                    + " applicationnd.ms-powerpoint, application/msword, */*");
                    urlConn.setRequestProperty("Accept-Language", "zh-CN");
                    urlConn.setRequestProperty("Referer", path);
                    urlConn.setRequestProperty("Charset", "UTF-8");
                    urlConn.setRequestProperty("User-Agent", SspSdkManager.getInstance().getUserAgent());
                    urlConn.setRequestProperty("Connection", "Keep-Alive");
                    // Asks for the bytes from the resume offset to the end; here the Referer is
                    // only the path.
                    urlConn.setRequestProperty("RANGE", "bytes=" + localProgress + "-");

                    // 得到相关数据流。
                    bis = new BufferedInputStream(urlConn.getInputStream());
                    // A server that ignores the range sends the whole file with a status other
                    // than 206. The file is then cut to zero and rewritten from the start; for
                    // example, 400 local bytes with a 200 reply leads to a full rewrite.
                    if (localProgress > 0 && urlConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        localProgress = 0;
                        fos.setLength(0);
                    }
                    // 写入到文件。
                    byte[] buffer = new byte[1024];
                    // 读取数据的长度。
                    int len;
                    // 标记文件操作的位置。
                    fos.seek(localProgress);
                    downloadInfo.setDownloadedSize(localProgress);
                    downloadInfo.setProgress(localProgress / (double) downloadInfo.getTotalSize());

                    // The file is copied 1 KB at a time, and progress is the downloaded size over
                    // the total. With a total of 10,240, three chunks give 3,072, so the fraction
                    // is 0.3 and obj is "0.3". The value is capped at 1 because the total may be
                    // the smaller expected size.
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        localProgress += len;
                        // 更新进度百分比.
                        downloadInfo.setDownloadedSize(localProgress);
                        downloadInfo.setProgress(localProgress / (double) downloadInfo.getTotalSize());
                        if (handler != null) {
                            if (downloadInfo.getProgress() > 1) {
                                downloadInfo.setProgress(1);
                            }
                            Message msg = new Message();
                            msg.obj = String.valueOf(downloadInfo.getProgress());
                            msg.what = 13;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            // Both catches store the exception, so onPostExecute reports a failure.
            downloadInfo.setError(e);
        } catch (Exception e) {
            downloadInfo.setError(e);
        } finally {
            // Streams and both connections are closed whatever happened, so nothing stays open
            // after an early throw.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Adding a separator to the prefix keeps
     * "/dl" from matching "/dl2/x". Requiring extra length rejects an empty name that resolves to
     * the directory itself. For example, savePath "/sdcard/dl" with "../x.apk" gives
     * "/sdcard/x.apk", which fails the check.
     */
    private static boolean isInsideSaveDir(File file, String savePath) throws IOException {
        String base = new File(savePath, ".").getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix) && target.length() > prefix.length();
    }

    /**
     * Connects right away so the caller can read the status and Location header; all headers are
     * logged, and the Referer is the URL itself.
     */
    private static HttpURLConnection openConnection(String httpUrl) throws IOException {
        URL url = new URL(httpUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg,"
                        + " application/x-shockwave-flash, application/xaml+xml,"
                        + " application/vnd.ms-xpsdocument, application/x-ms-xbap,"
                        + " application/x-ms-application, application/vnd.ms-excel,"
                        + " application/vnd.ms-powerpoint, application/msword, */*");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("Referer", httpUrl);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("User-Agent", SspSdkManager.getInstance().getUserAgent());
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.connect();
        logHeaders(conn);
        return conn;
    }

    public static Map<String, String> getHeaders(HttpURLConnection connection) {
        Map<String, String> headers = new LinkedHashMap<>();
        String key, val;
        // Reads headers by index until getHeaderField returns null. LinkedHashMap keeps server
        // order, and a repeated name keeps only its last value.
        for (int i = 0; (val = connection.getHeaderField(i)) != null; ++i) {
            key = connection.getHeaderFieldKey(i);
            headers.put(key, val);
        }
        return headers;
    }
}
