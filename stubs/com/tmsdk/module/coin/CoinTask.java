// Stand-in for one TMSDK coin task (status 1 = to do, 2 = done).
package com.tmsdk.module.coin;

public class CoinTask {
    public int task_type;
    public int task_status;
    public int coin_num;
}
