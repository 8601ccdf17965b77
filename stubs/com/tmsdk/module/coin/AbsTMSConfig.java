// Stand-in for the TMSDK (Tencent coin-task SDK) configuration base class.
package com.tmsdk.module.coin;

public abstract class AbsTMSConfig {
    public abstract String getServerAddress();
}
