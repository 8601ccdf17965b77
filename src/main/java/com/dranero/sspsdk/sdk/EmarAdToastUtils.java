/*
 * Toast helper that shows messages only when SdkManager reports debug mode. It keeps one shared
 * static Toast, created on the first show call with that call's context. Later calls only update
 * its text and duration before showing it again. The short overloads default to LENGTH_SHORT, and
 * cancelToast hides the toast if one exists.
 */
package com.dranero.sspsdk.sdk;

import android.content.Context;
import android.widget.Toast;

public class EmarAdToastUtils
{

    /**
     * Same values as Toast.LENGTH_LONG and Toast.LENGTH_SHORT and passed straight to Toast.
     */
    public static int LENGTH_LONG = 1;
    public static int LENGTH_SHORT = 0;

    private static Toast toast = null;

    public static void cancelToast()
    {
        if (toast != null)
        {
            toast.cancel();
        }
    }

    public static void show(int resId,Context context)
    {
        show(resId, LENGTH_SHORT,context);
    }

    public static void show(int resId, int duration,Context context)
    {
        if(SdkManager.getInstance().isDebug()){
            if (toast == null)
            {
                toast = Toast.makeText(context, resId, duration);
            } else
            {
                // Reusing the toast ignores this call's context and replaces the text in place
                // rather than queuing another toast.
                toast.setText(resId);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }

    public static void show(CharSequence text,Context context)
    {
        show(text, LENGTH_SHORT,context);
    }

    public static void show(CharSequence text, int duration,Context context)
    {
        if(SdkManager.getInstance().isDebug()){
            if (toast == null)
            {
                toast = Toast.makeText(context, text, duration);
            } else
            {
                toast.setText(text);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }

}
