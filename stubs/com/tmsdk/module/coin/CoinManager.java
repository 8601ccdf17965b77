// Stand-in for the TMSDK coin-task manager: each requested type has one task to do; submitting
// marks the tasks done and adds their coins. Calls without a login key answer an error code.
package com.tmsdk.module.coin;

import java.util.ArrayList;

public class CoinManager {
    static final int ERR_NO_LOGIN = -1;
    private static final int TASK_COIN = 10;

    CoinManager() {
    }

    public int GetTasks(CoinRequestInfo info, ArrayList<Integer> types, Coin coin, ArrayList<CoinTaskType> result) {
        if (info == null || info.loginKey == null || info.loginKey.isEmpty()) {
            return ERR_NO_LOGIN;
        }
        for (Integer type : types) {
            CoinTask task = new CoinTask();
            task.task_type = type;
            task.task_status = 1;
            task.coin_num = TASK_COIN;
            CoinTaskType taskType = new CoinTaskType();
            taskType.task_type = type;
            taskType.coinTasks.add(task);
            result.add(taskType);
        }
        return 0;
    }

    public int SubmitBatchTask(CoinRequestInfo info, ArrayList<CoinTask> tasks, Coin coin, ArrayList<CoinTask> result) {
        if (info == null || info.loginKey == null || info.loginKey.isEmpty()) {
            return ERR_NO_LOGIN;
        }
        for (CoinTask task : tasks) {
            if (task.task_status == 1) {
                task.task_status = 2;
                coin.coinNum += task.coin_num;
            }
            result.add(task);
        }
        return 0;
    }
}
