/*
 * Plays a game's part against WHSdk from start to exit. Each step starts from the previous step's
 * callback, and each answer is printed as one line. onCreate runs applicationCreate, onCreate and
 * init; init's ready callback starts login, whose success leads to enterGame and then updateLevel.
 * From updateLevel on, every outcome moves on: updateLevel and pay go to the next step on success
 * or failure, and all three RealName outcomes go to leave, which reports game info and asks
 * handleBackAction to exit. A failed login or enterGame ends the chain there, so exited stays
 * false.
 */
package com.rentario.example;

import android.app.Activity;
import android.os.Bundle;

import com.rentario.api.EnterGameCallBack;
import com.rentario.api.LoginCallBack;
import com.rentario.api.RealNameCallBack;
import com.rentario.api.UpdateRoleCallBack;
import com.rentario.api.WHPCallBack;
import com.rentario.api.WHSdk;

/**
 * A game's main screen doing the host's part: it calls WHSdk as a game does, one call after the
 * other's answer, and prints one line per call with what the call answered.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Set only by handleBackAction's callback; volatile so that any thread polling it, as
     * ExampleRun's loop does, sees the write.
     */
    static volatile boolean exited;

    /**
     * Output goes to standard out; for example, print("init", "ready") prints WHSdk.init -> ready.
     */
    private static void print(String call, String answer) {
        System.out.println("WHSdk." + call + " -> " + answer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a game makes this call from its Application.onCreate
        WHSdk.applicationCreate(getApplicationContext());
        print("applicationCreate", "oaid " + WHSdk.getOaid());
        WHSdk.onCreate(this);
        print("onCreate", "forwarded to Mi");
        // The rest of the chain runs only from this callback, so nothing else calls WHSdk before
        // init reports ready.
        WHSdk.init(this, WHSdk.LANDSCAPE, () -> {
            print("init", "ready");
            login();
        });
    }

    private void login() {
        WHSdk.login(this, new LoginCallBack() {
            @Override
            public void success(String userName, String userId, String token) {
                print("login", "user " + userName + ", id " + userId + ", token " + token);
                enterGame();
            }

            @Override
            public void failed(String msg) {
                print("login", "failed: " + msg);
            }
        });
    }

    private void enterGame() {
        WHSdk.enterGame(this, "1", "Server 1", "role-1", "Hero", 1, new EnterGameCallBack() {
            @Override
            public void success() {
                print("enterGame", "success");
                updateLevel();
            }

            @Override
            public void failed(String errorMsg) {
                print("enterGame", "failed: " + errorMsg);
            }
        });
    }

    private void updateLevel() {
        WHSdk.updateLevel("Hero", 2, new UpdateRoleCallBack() {
            @Override
            public void success() {
                print("updateLevel", "success");
                pay();
            }

            @Override
            public void failed(String msg) {
                print("updateLevel", "failed: " + msg);
                // A failed level update still goes on to pay, so the later steps run either way.
                pay();
            }
        });
    }

    private void pay() {
        WHSdk.pay(this, "game-order-1", 6, 100, "0", 2, "", "Hero", "role-1", "Server 1", "", new WHPCallBack() {
            @Override
            public void success(String sdkOrder) {
                print("pay", "paid, order " + sdkOrder);
                realName();
            }

            @Override
            public void failed(int errorCode, String message) {
                print("pay", "failed " + errorCode + " " + message);
                // A failed payment still goes on to the real-name check.
                realName();
            }
        });
    }

    private void realName() {
        WHSdk.RealName(this, new RealNameCallBack() {
            @Override
            public void success(int age) {
                print("RealName", "verified, age " + age);
                leave();
            }

            @Override
            public void exit() {
                print("RealName", "window closed unverified: exit");
                leave();
            }

            @Override
            public void failed() {
                print("RealName", "failed");
                leave();
            }
        });
    }

    private void leave() {
        WHSdk.doReportUserGameInfoData(this, "1", "Server 1", "role-1", "Hero", 2);
        print("doReportUserGameInfoData", "sent to Mi");
        // The exit callback only sets the flag; leave is the chain's last step.
        WHSdk.handleBackAction(this, () -> {
            print("handleBackAction", "exit");
            exited = true;
        });
    }

    @Override
    protected void onDestroy() {
        // WHSdk hears of the destroy before the activity's own teardown runs.
        WHSdk.onDestroy();
        print("onDestroy", "forwarded to Mi");
        super.onDestroy();
    }
}
