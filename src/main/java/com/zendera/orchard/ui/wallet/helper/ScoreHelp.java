/*
 * Asks the server whether a rating dialog should appear, stores the answer in showStatus and, when
 * asked to, shows an EvaluationDialog whose submit posts the chosen score. The caller registers a
 * DialogHelperListener first. Its onDismiss fires when a shown dialog closes, and onSkip fires
 * when showStatus is zero, so either path lets the caller continue.
 */
package com.zendera.orchard.ui.wallet.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.zendera.module_base.retrofit.RetrofitRequest;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.orchard.ui.wallet.view.EvaluationDialog;
import com.zendera.orchard.ui.wallet.vo.ScoreStatusVo;

import java.util.HashMap;
import java.util.Map;

public class ScoreHelp {
    private int showStatus;
    private String mSource;
    private DialogHelperListener onDismissListener;

    /**
     * mSource is stored before the request so that a dialog built later receives it. With isShow
     * false, only showStatus is updated.
     */
    public void getScoreStatus(final Activity activity, final boolean isShow,String mSource) {
        this.mSource = mSource;
        RetrofitRequest.INSTANCE.sendGetRequest("/mcn/comment/ifShow/window", null, new Subscriber<ScoreStatusVo>() {
            @Override
            public void onResult(ScoreStatusVo o) {
                // A null answer leaves showStatus unchanged and fires no listener callback, so
                // listeners may never be told.
                if(o instanceof ScoreStatusVo)
                {
                    showStatus = o.getShowStatus();

                    if (isShow){
                        showScoreDialog(activity);
                    }
                }

            }
        });
    }

    public void showScoreDialog(Activity activity) {
        // Any nonzero status shows the dialog. A null or finishing activity returns without
        // calling either listener method.
        if (showStatus != 0) {
            if (activity == null || activity.isFinishing()) return;
            EvaluationDialog evaluationDialog = new EvaluationDialog(activity,mSource);
            evaluationDialog.setOnCallBack(onCallBack);
            evaluationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissListener!=null){
                        onDismissListener.onDismiss();
                    }
                }
            });
            evaluationDialog.show();
        }else {
            if (onDismissListener!=null){
                onDismissListener.onSkip();
            }
        }
    }

    /**
     * The score is sent as the single "score" parameter, and the response is ignored.
     */
    private EvaluationDialog.OnCallBack onCallBack = new EvaluationDialog.OnCallBack() {
        @Override
        public void submit(int score) {
            Map<String, Object> params = new HashMap<>();
            params.put("score", score);
            RetrofitRequest.INSTANCE.sendPostRequest("/mcn/comment/submit/comment", params, new Subscriber<Object>() {
                @Override
                public void onResult(Object o) {
                }
            });
        }
    };

    /**
     * Lets a caller set the status directly and then call showScoreDialog without the network
     * query.
     */
    public void setShowStatus(int status){
        this.showStatus = status;
    }

    public void setOnDismissListener(DialogHelperListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface DialogHelperListener{

        void onSkip();

        void onDismiss();
    }

}
