// Stand-in for ByteDance AppLog's ILogger (com.bytedance.applog, not served): receives AppLog's log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
