// Stand-in for the analytics SDK: the instance type AppLog.getInstance() returns.
package com.bytedance.applog;

public interface IAppLogInstance {
}
