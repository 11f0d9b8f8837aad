package com.bramelio.plugin.core.task.dto;

/**
 * A task's result, handed to modelCallBack.
 */
public class TaskMessage {
}
