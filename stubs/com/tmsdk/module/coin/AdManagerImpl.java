// Stand-in for the TMSDK ad manager (nothing to release).
package com.tmsdk.module.coin;

public class AdManagerImpl {
    public void release() {
    }
}
