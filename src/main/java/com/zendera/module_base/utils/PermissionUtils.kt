package com.zendera.module_base.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {

    /**
     * Return whether the mContexts does not have access to the permission.
     *
     * @param mContexts The context.
     * @param permission The permission.
     * @return `true`: yes
     * <br></br>`false`: no
     */
    fun lacksPermission(mContexts: Context?, permission: String?): Boolean {
        // Returns false when the context or permission is null, so "not lacking" is also the
        // answer for missing input, not only for a granted permission.
        return mContexts != null && permission != null && ContextCompat.checkSelfPermission(
            mContexts,
            permission
        ) == PackageManager.PERMISSION_DENIED
    }
}
