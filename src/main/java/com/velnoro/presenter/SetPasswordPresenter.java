/*
 * Registers a phone account or resets its password by sending asynchronous HTTP tasks and
 * reporting each reply to the view. A registration reply of "ok" leads to loginAuto, which fetches
 * the member by phone, stores the first record as the application-wide account, requests its
 * account type, broadcasts a login message and shows a success dialog. A reset needs a member id:
 * it comes from the cached application account, or else from a lookup by phone, and then the new
 * password is posted. On every request, clicking the error prompt repeats the same call with the
 * same arguments.
 */
package com.velnoro.presenter;

import android.widget.Toast;

import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AccountModel;
import com.velnoro.presenterinterface.ISetPasswordPresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.ISetPasswordView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetPasswordPresenter extends AccountTypePresenter implements ISetPasswordPresenter {

    /**
     * Set once in the constructor; every listener and dialog reports to this view.
     */
    private ISetPasswordView mView;

    /**
     * Tip texts: the register-success dialog, the register "error" reply, and the reset "ok"
     * reply.
     */
    private final String REGISTER_SUCCESS = "注册成功";
    private final String REGISTER_FAIL = "注册失败,请检查账号是否已注册";
    private final String RETRIEVE_SUCCESS = "修改成功";

    public SetPasswordPresenter(ISetPasswordView view) {
        super(null);
        this.mView = view;
    }

    @Override
    public void register(final String phone, final String password) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", phone));
        params.add(new BasicNameValuePair("pwd", password));

        // The task is built with both listeners attached, started with execute(), and the result
        // is pushed onto the shared QueueManager.
        QueueManager.getInstance().push(
                new SimpleAsyncTask("https://shop.example/wechat/memberApi/saveMemberAccount", params,
                        new DefaultHttpExceptionListener(mView,
                                new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
                                    @Override
                                    public void onDismiss(String type) {
                                    }

                                    @Override
                                    public void onClick(String type) {
                                        // A retry calls register again with the captured phone and
                                        // password, so each click builds and sends a fresh
                                        // request.
                                        SetPasswordPresenter.this.register(phone, password);
                                    }
                                })).setonHttpAckListener(new DefaultHttpAckListener(mView) {

                    @Override
                    public void onSuccess(SimpleAsyncTask task, String json) {
                        // The default acknowledgement handling runs first, before the reply body
                        // is inspected.
                        super.onSuccess(task, json);
                        // The reply is matched against the literals "ok" and "error" only; any
                        // other body, for example "busy", gives no feedback at all.
                        if (json.equals("ok")) {
                            loginAuto(phone);
                        } else if (json.equals("error")) {
                            mView.showTip(REGISTER_FAIL, null);
                        }
                    }
                }).execute()
        );
    }

    /**
     * The member id used by the most recent reset, taken from the cached account or from the phone
     * lookup.
     */
    private String memId;

    /**
     * Chooses where the member id comes from before retrieve posts the new password.
     */
    private void retrieveProcess(final String phone, final String pwd) {
        AccountModel account = FandouApplication.account;
        // With no cached account, the member is looked up by mobile number first, and retrieve
        // runs only from that lookup's success callback.
        if (account == null) {
            final List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("mobile", phone));
            QueueManager.getInstance().push(
                    new SimpleAsyncTask("http://shop.example/wechat/memberApi/getMember", params,
                            new DefaultHttpExceptionListener(mView,
                                    new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
                                        @Override
                                        public void onDismiss(String type) {
                                        }

                                        @Override
                                        public void onClick(String type) {
                                            SetPasswordPresenter.this.retrieveProcess(phone, pwd);
                                        }
                                    })).setonHttpAckListener(new DefaultHttpAckListener(mView) {

                        @Override
                        public void onSuccess(SimpleAsyncTask task, String json) {
                            super.onSuccess(task, json);
                            Gson gson = new Gson();
                            List<AccountModel> mModels = gson.fromJson(json,
                                    new TypeToken<List<AccountModel>>() {
                                    }.getType());
                            // A null or empty lookup result stops here: no reset request is sent
                            // and no tip is shown.
                            if (mModels != null && mModels.size() > 0) {
                                // Only the first matching record is used, even if the phone
                                // returns several.
                                memId = mModels.get(0).getId();
                                retrieve(memId, pwd);
                            }
                        }
                    }).execute()
            );
        } else {
            // A logged-in account skips the lookup and resets straight away with its own id.
            memId = account.getId();
            retrieve(memId, pwd);
        }
    }

    /**
     * Posts the member id and new password; its reply always ends in a dialog.
     */
    private void retrieve(final String memberId, final String pwd) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("memberId", memberId));
        params.add(new BasicNameValuePair("pwd", pwd));

        QueueManager.getInstance().push(
                new SimpleAsyncTask("https://shop.example/wechat/memberApi/updateMemberPwd", params,
                        new DefaultHttpExceptionListener(mView,
                                new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
                                    @Override
                                    public void onDismiss(String type) {
                                    }

                                    @Override
                                    public void onClick(String type) {
                                        SetPasswordPresenter.this.retrieve(memberId, pwd);
                                    }
                                })).setonHttpAckListener(new DefaultHttpAckListener(mView) {

                    @Override
                    public void onSuccess(SimpleAsyncTask task, String json) {
                        super.onSuccess(task, json);
                        // The tip starts empty, so a reply other than "ok" or "error" still opens
                        // the dialog, with an empty message.
                        String tip = "";
                        if (json.equals("ok")) {
                            tip = RETRIEVE_SUCCESS;
                        } else if (json.equals("error")) {
                            tip ="修改失败";
                        }
                        // Confirming the dialog finishes the view; dismissing it does nothing.
                        mView.showSimpleTip("确定", tip, new TipDialog.onActionClickListener() {
                            @Override
                            public void onDismissAction() {
                            }

                            @Override
                            public void onClickAction(int label) {
                                mView.showOnFinish();
                            }
                        });
                    }
                }).execute()
        );
    }

    @Override
    public void retrievePWD(String phone, String password) {
        retrieveProcess(phone, password);
    }

    /**
     * Unlike the other requests, this lookup is executed directly without being pushed onto
     * QueueManager.
     */
    private void loginAuto(final String phone) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", phone));
        new SimpleAsyncTask("http://shop.example/wechat/memberApi/getMember", params,
                new DefaultHttpExceptionListener(mView,
                        new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
                            @Override
                            public void onDismiss(String type) {
                            }

                            @Override
                            public void onClick(String type) {
                                SetPasswordPresenter.this.loginAuto(phone);
                            }
                        })).setonHttpAckListener(new DefaultHttpAckListener(mView) {

            @Override
            public void onSuccess(SimpleAsyncTask task, String json) {
                super.onSuccess(task, json);
                Gson gson = new Gson();
                List<AccountModel> mModels = gson.fromJson(json,
                        new TypeToken<List<AccountModel>>() {
                        }.getType());
                if (mModels != null && mModels.size() > 0) {
                    // The stored account is what retrieveProcess later reads instead of looking
                    // the phone up again.
                    FandouApplication.account = mModels.get(0);
                    // The account type is fetched with the new member's id through the inherited
                    // method.
                    getAccountTypeNoTip(mModels.get(0).getId());
                    // The login message is registered, and then every fragment is notified so
                    // screens can refresh for the new login.
                    QueueManager.getInstance().registerMessage(new Message("MESSAGE_LOGIN", null));
                    NotifyManager.getInstance().notifiyAllFragment();
                    mView.showSimpleTip("确定", REGISTER_SUCCESS, new TipDialog.onActionClickListener() {
                        @Override
                        public void onDismissAction() {
                        }

                        @Override
                        public void onClickAction(int label) {
                            // The toast and the finish happen only when the user confirms the
                            // success dialog.
                            Toast.makeText(FandouApplication.ApplicationContext, "已自动登录", Toast.LENGTH_SHORT).show();
                            mView.showOnFinish();
                        }
                    });
                }
            }
        }).execute();
    }
}
