/*
 * Checks the phone for password recovery. getVerifyCode asks the server to send a code to the
 * phone with no listeners. Verify then fetches the issued code for the same phone and compares it
 * with the user's input, either opening the set-password step or showing a failure tip. Requests
 * go through QueueManager, and a network error offers a retry with identical arguments.
 */
package com.velnoro.presenter;

import android.net.Uri;

import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.presenterinterface.IRetrievePWDPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IRetrievePWDView;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePWDPresenter implements IRetrievePWDPresenter {


    private IRetrievePWDView mView;

    public RetrievePWDPresenter(IRetrievePWDView mView){
        this.mView = mView;
    }

    @Override
    public void getVerifyCode(String phone) {
        SimpleAsyncTask task = new SimpleAsyncTask(
                "http://service.example/wechat//member/addCody"+"?mobile="+Uri.encode(phone),null,null);
        // The ack listener is explicitly set to null before the task is executed, so the result of
        // this request is ignored.
        QueueManager.getInstance().push(task.setonHttpAckListener(null).execute());
    }

    @Override
    public void Verify(final String phone, final String code) {
        SimpleAsyncTask task = new SimpleAsyncTask(
                "http://service.example/wechat/member/getCody"+"?mobile="+Uri.encode(phone),null,new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
            // Dismissing the error dialog is a no-op, so the view stays where it is.
            @Override
            public void onDismiss(String type) {

            }

            @Override
            public void onClick(String type) {
                Verify(phone,code);
            }
        }));
        task.setonHttpAckListener(new DefaultHttpAckListener(mView){

            @Override
            public void onSuccess(SimpleAsyncTask task, String json) {
                super.onSuccess(task, json);
                String sendcode = "";
                try {
                    // A JSONException is printed and swallowed, and the comparison runs against
                    // the value sendcode already holds. Only an exact match with the entered code
                    // opens the password step.
                    sendcode = new JSONObject(json).getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sendcode.equals(code)){
                    mView.toSetPassword();
                }else{
                    mView.showTip("验证失败",null);
                }
            }
        });
        QueueManager.getInstance().push(task.execute());
    }
}
