// Stand-in for the OPPO ad SDK init listener (the splash code implements it by reflection).
package com.oppo.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
