/*
 * Groups task detail items under one named, numbered task type and holds no logic.
 */
package com.zendera.orchard.ui.task.vo;

import java.util.List;

/**
 * 任务列表
 */
public class TaskTypeVo {
    public String typeName;
    public int type;
    public List<TaskDetailItemVo> taskList; //每个任务具体内容
}
