/*
 * Pairs a message string with a list of task detail items and holds no logic.
 */
package com.zendera.orchard.ui.task.vo;

import java.util.List;

public class TaskTypeDataVo {
    public String msg;
    public List<TaskDetailItemVo> list;
}
