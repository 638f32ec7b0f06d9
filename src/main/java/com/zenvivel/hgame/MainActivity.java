/*
 * Shows the launch screen and hands the app's work to a MicroClientManager. onCreate makes the
 * window fullscreen, inflates the "main" layout found by resource name, binds its views, and hides
 * the progress, start and relogin widgets. It then creates the manager, registers itself as the
 * status listener, starts the client and forwards onCreate. Later lifecycle callbacks, new
 * intents, activity results and plugin calls are passed on to the manager. Status changes from the
 * manager drive the screen: a download shows progress, opening the game shows a title and hides
 * relogin, and a relogin status shows a button that starts the login-content task. The back key
 * closes the app only on a second press within two seconds.
 */
package com.zenvivel.hgame;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.hgame.sdk.HGameBaseActivity;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;

public class MainActivity extends HGameBaseActivity
        implements MicroClientManager.MicroClientStatusChangeListener {

    private static int SHOW_START_GAME = 1;

    private String mGameUrl;
    private MicroClientManager mMicroClientManager;
    private long mLastClickTime; // 双击返回监听用
    /**
     * Progress subscription cancelled by stopProgressLoop. A null value means there is nothing to
     * cancel.
     */
    private Subscription mSubscription;

    private ImageView mImageScreenView;
    private RelativeLayout mProgressInfoView;
    private RelativeLayout mReloginButton;
    private TextView mProgressInfoTitle;
    private TextView mProgressInfoMessage;
    private TextView mStartGameButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the window rejects feature requests once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is looked up by name, and getIdentifier returns 0 when no "main" layout
        // exists.
        setContentView(getResources().getIdentifier("main", "layout", this.getPackageName()));
        initMainScreenViews();

        // Runs after initMainScreenViews because the status callbacks registered here update those
        // views, so the views must be bound first.
        mMicroClientManager = new MicroClientManager(this);
        mMicroClientManager.setMicroClientStatusChangeListener(this);
        mMicroClientManager.startMicroClient();
        mMicroClientManager.onCreate();
    }

    /**
     * Each lifecycle override runs the superclass step first and then forwards the same event to
     * the manager.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mMicroClientManager.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMicroClientManager.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMicroClientManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent is told about pause and resume so its analytics session follows the
        // activity's visibility.
        MobclickAgent.onPause(this);
        mMicroClientManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mMicroClientManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMicroClientManager.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mMicroClientManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMicroClientManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every id is resolved by name. If one is missing from the layout, findViewById returns null
     * and the setup calls below throw NullPointerException.
     */
    private void initMainScreenViews() {
        mImageScreenView =
                findViewById(getResources()
                        .getIdentifier("welcome_screen_image", "id", this.getPackageName()));

        mProgressInfoView =
                findViewById(getResources()
                        .getIdentifier("progress_info_view", "id", this.getPackageName()));
        mProgressInfoTitle =
                findViewById(getResources()
                        .getIdentifier("info_text_title", "id", this.getPackageName()));
        mProgressInfoMessage =
                findViewById(getResources()
                        .getIdentifier("info_text_message", "id", this.getPackageName()));
        mStartGameButton =
                findViewById(getResources()
                        .getIdentifier("start_game", "id", this.getPackageName()));
        mReloginButton =
                findViewById(getResources()
                        .getIdentifier("login_layout", "id", this.getPackageName()));

        // Starting state: only the welcome image is visible until a status callback shows the
        // progress or relogin views.
        mProgressInfoView.setVisibility(View.GONE);
        mProgressInfoTitle.setText("");
        mProgressInfoMessage.setText("");
        mStartGameButton.setVisibility(View.GONE);
        mReloginButton.setVisibility(View.GONE);

        // View.setBackground exists only from API 16; older devices keep whatever background the
        // layout gives the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImageScreenView.setBackground(getResources()
                    .getDrawable(getResources().getIdentifier("load_page", "drawable", this.getPackageName())));
        }
    }

    /**
     * Safe to call when nothing is subscribed or when the subscription has already ended.
     */
    private void stopProgressLoop() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Shows the message followed by the progress truncated to an int. For example, progress 42.7
     * with message "" displays "42  %  ".
     */
    private void onStartDownloadProgress(float progress, float max, String message) {
        mProgressInfoView.setVisibility(View.VISIBLE);
        mProgressInfoMessage.setVisibility(View.VISIBLE);
        String str = message + String.valueOf((int) progress) + "  %  ";
        mProgressInfoMessage.setText(str);
    }

    private void onChangeTitle(String title) {
        mProgressInfoView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the message's space in the layout while only the title
        // shows.
        mProgressInfoMessage.setVisibility(View.INVISIBLE);
        mProgressInfoTitle.setText(title);
    }

    /**
     * Each call replaces the click listener. A click hides the button, clears the listener and
     * asks the manager to run the show-login-content task.
     */
    public void showReloginButton() {
        mProgressInfoView.setVisibility(View.VISIBLE);
        mReloginButton.setVisibility(View.VISIBLE);
        mReloginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissReloginButton();
                MicroClientManager.Task task =
                        new MicroClientManager.Task(MicroClientManager.MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT);
                mMicroClientManager.startTask(task);
            }
        });
    }

    private void dissmissReloginButton() {
        mReloginButton.setVisibility(View.GONE);
        mReloginButton.setOnClickListener(null);
    }

    public void showReloginScreen() {
        showSplashView();
    }

    public void dismissReloginScreen() {
        dissmissReloginButton();
    }

    /**
     * Status codes other than these three are ignored.
     */
    @Override
    public void onMicroClientStatusChange(int status) {
        switch (status) {
            case MicroClientManager.MICRO_CLIENT_STATE_UPDATE_DOWNLOAD : {
                onStartDownloadProgress(0.0f, 100.0f, "");
            } break;
            case MicroClientManager.MICRO_CLIENT_STATE_OPEN_GAME : {
                stopProgressLoop();
                onChangeTitle("打开游戏中");
                dissmissReloginButton();
            } break;
            case MicroClientManager.MICRO_CLIENT_STATE_RELOGIN : {
                showReloginButton();
            } break;
        }
    }

    @Override
    public void onExecuteExtPlugin(String action, String args, HGamePluginCallbackContext callbackContext) {
        mMicroClientManager.onExecuteExtPlugin(action, args, callbackContext);
    }

    /**
     * Back is always consumed here, so the default finish never runs. Other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or any press more than 2000 ms after the stored time, records the
            // time and shows a toast. For example, presses at t=0 then t=1500 exit, while t=0 then
            // t=2500 shows the toast again.
            if ((System.currentTimeMillis() - mLastClickTime) > 2000L) {
                mLastClickTime = System.currentTimeMillis();
                Toast.makeText(MainActivity.this, "再按一次关闭游戏", Toast.LENGTH_SHORT).show();
            } else {
                // A second press within 2000 ms exits without updating mLastClickTime.
                mMicroClientManager.exitApplication();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
