package com.bramelio.plugin.a;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.route.dto.RequestParams;

/**
 * Base of the plug-in's API: holds the request being checked and receives task results.
 */
public abstract class a {
    protected RequestParams c;

    public abstract void modelCallBack(TaskMessage msg);
}
