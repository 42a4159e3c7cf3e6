/*
 * Enters the game through GameRequestApi.enterGame and reports the outcome to the caller's
 * EnterGameCallBack. On failure it shows an alert with two choices. Retry calls enterGame again
 * with retry set, so a loading dialog covers the new request. Cancel goes through
 * WHSdk.handleBackAction and reports failure only when its exit callback runs.
 */
package com.rentario.moduel.game;

import android.app.Activity;
import android.view.View;

import com.rentario.api.EnterGameCallBack;
import com.rentario.api.ExitCallBack;
import com.rentario.api.WHSdk;
import com.rentario.http.IRequestListener;
import com.rentario.ui.widget.LoadingDialog;
import com.rentario.ui.widget.WHAlertDialog;

public class GameHelper {


    /**
     * @param activity 当前上下文
     * @param callback 回调
     * @param retry boolean 是否为重试，重试时显示加载框
     * */
    public static void enterGame(final Activity activity, final EnterGameCallBack callback, final boolean retry){
        // The loading dialog is shown only on retries and is stopped in both listener branches, so
        // start and stop stay paired.
        if(retry){
            LoadingDialog.start(activity);
        }
        GameRequestApi.enterGame(new IRequestListener<String>() {
            @Override
            public void success(String result) {
                if(retry){
                    LoadingDialog.stop();
                }
                if(callback != null){
                    callback.success();
                }
            }

            @Override
            public void failed(int error, final String errorMsg) {
                if(retry){
                    LoadingDialog.stop();
                }
                // Every failure, including one after a retry, opens a new dialog, so retries can
                // repeat until the user cancels.
                retry(activity, callback, error, errorMsg);
            }
        }, activity);
    }

    private static void retry(final Activity activity, final EnterGameCallBack callback, int error, final String errorMsg){
        final WHAlertDialog dialog = new WHAlertDialog(activity);
        dialog.show();
        dialog.setTitle("提示");
        dialog.setContent("获取数据失败:" + errorMsg);
        dialog.setOkButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                enterGame(activity, callback, true);
            }
        });
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and failure reported only inside exit; if
                // handleBackAction never calls exit, the dialog stays open.
                WHSdk.handleBackAction(activity, new ExitCallBack() {
                    @Override
                    public void exit() {
                        dialog.dismiss();
                        if(callback != null){
                            callback.failed(errorMsg);
                        }
                    }
                });
            }
        });
    }
}
