package com.bramelio.plugin.api;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.route.dto.RequestParams;

/**
 * Base of the plug-in's API: holds the request being checked and receives task results.
 */
public abstract class BaseApi {
    protected RequestParams requestParams;

    public abstract void modelCallBack(TaskMessage msg);
}
