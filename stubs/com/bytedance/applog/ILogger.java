// Stand-in for the analytics SDK: the logger that InitConfig takes.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
