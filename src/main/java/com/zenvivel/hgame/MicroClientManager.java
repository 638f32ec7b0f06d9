/*
 * Drives the client's startup as a chain of numbered tasks run by startTask, where most steps
 * start the next one. startMicroClient first creates a PTHandler and calls its init. Its
 * onInitSuccess or onInitFail callback then continues the chain: either it loads MCConfig into
 * HGameSDKAndroid and starts a platform login, or it reloads config and asks the activity for a
 * relogin button. A successful SSO login builds a game URL and opens it with the X5 core.
 * initPTEnv, the init callbacks and the login step share the init state field, and the activity
 * lifecycle methods are passed to the handler once it exists.
 */
package com.zenvivel.hgame;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvivel.hgame.model.UserLoginResult;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.third.PTHandler;
import com.zenvivel.hgame.third.ThirdPTBaseHandler;

import rx.Observable;

public class MicroClientManager implements ThirdPTBaseHandler.SSOLoginCallback, ThirdPTBaseHandler.PTInitCallback {
    /**
     * 游戏使用普通浏览方式
     */
    public static final int MICRO_CLIENT_TYPE_USE_NORMAL = 1;

    /**
     * 游戏使用x5方式
     */
    public static final int MICRO_CLIENT_TYPE_USE_X5 = 2;

    /**
     * 游戏使用xwalk方式
     */
    public static final int MICRO_CLIENT_TYPE_USE_XWALK = 3;


    /**
     * 微端状态空闲
     */
    public static final int MICRO_CLIENT_STATE_IDLE = 0;

    /**
     * 初始化微端，进入微端
     */
    public static final int MICRO_CLIENT_STATE_INIT = 1;

    /**
     * 请求更新微端
     */
    public static final int MICRO_CLIENT_STATE_REQUEST_UPDATE = 2;

    /**
     * 正在下载微端更新
     */
    public static final int MICRO_CLIENT_STATE_UPDATE_DOWNLOAD = 3;

    /**
     * 安装微端更新
     */
    public static final int MICRO_CLIENT_STATE_INSTALL = 4;

    /**
     * 准备进入游戏
     */
    public static final int MICRO_CLIENT_STATE_OPEN_GAME = 5;

    /**
     * 检查本地内容
     */
    public static final int MICRO_CLIENT_STATE_CHECK_LOCAL = 6;

    /**
     * 正在请求xwalk内核下载
     */
    public static final int MICRO_CLIENT_STATE_REQUEST_XWALK_DOWNLOAD = 7;

    /**
     * xwalk内核下载中
     */
    public static final int MICRO_CLIENT_STATE_XWALK_DOWNLOAD = 8;

    /**
     * 显示登录内容
     */
    public static final int MICRO_CLIENT_STATE_LOGIN_CONTENT = 9;

    /**
     * 等待用户通过页面触发登录
     */
    public static final int MICRO_CLIENT_STATE_WAITING_LOGIN = 16;

    /**
     * 完成登录操作
     */
    public static final int MICRO_CLIENT_STATE_FINISH_LOGIN = 17;

    /**
     * 用户重新登陆
     */
    public static final int MICRO_CLIENT_STATE_RELOGIN = 18;

    /**
     * 常量——空任务
     */
    public static final int MICRO_CLIENT_TASK_DUMMY = 23;

    /**
     * 初始化微端操作
     */
    public static final int MICRO_CLIENT_TASK_INIT = 0;

    /**
     * 使用普通内核进入游戏
     */
    public static final int MICRO_CLIENT_TASK_START_GAME_NORMAL = 6;

    /**
     * 使用x5内核进入游戏
     */
    public static final int MICRO_CLIENT_TASK_START_GAME_X5 = 8;

    /**
     * 展示登录入口
     */
    public static final int MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT = 21;

    /**
     * 通过第三方平台登录
     */
    public static final int MICRO_CLIENT_TASK_LOGIN_WITH_PT = 20;

    /**
     * 初始化第三方平台环境
     */
    public static final int MICRO_CLIENT_TASK_PT_INIT = 22;

    /**
     * 重新初始化第三方平台
     */
    public static final int MICRO_CLIENT_REINIT_PT = 24;

    /**
     * 使用x5方式进行游戏
     */
    public static final int OPEN_GAME_TYPE_X5 = 2;

    /**
     * Progress of the third-party platform init, kept in mCurrentInitState: IDLE and FAIL allow a
     * new init, PROGRESS blocks one, and SUCCESS lets the login step run at once.
     */
    private static final int INIT_PROGRESS = -1;
    private static final int INIT_IDLE = 0;
    private static final int INIT_SUCCESS = 1;
    private static final int INIT_FAIL = 2;


    private MainActivity mContext;
    private int mCurrentState = MICRO_CLIENT_STATE_IDLE;
    private int mCurrentInitState = INIT_IDLE;

    private MicroClientStatusChangeListener mMicroClientStatusChangeListener;
    /**
     * Null until the first PT_INIT task runs; every lifecycle forwarder below checks for null, so
     * calls before then do nothing.
     */
    private ThirdPTBaseHandler mPtHandler;


    public MicroClientManager(MainActivity context){
        this.mContext = context;


    }

    public void setMicroClientStatusChangeListener(MicroClientStatusChangeListener microClientStatusChangeListener){
        this.mMicroClientStatusChangeListener = microClientStatusChangeListener;
    }

    /**
     * With the init state still IDLE, this creates a platform handler and starts its init.
     */
    public void startMicroClient(){
        startTask(new Task(MICRO_CLIENT_TASK_PT_INIT));


    }

    /**
     * Dispatches on the task's action code; several branches call startTask again, so one call can
     * run a chain of steps synchronously. DUMMY and any code that matches no branch do nothing.
     */
    public void startTask(Task task){
        if(task.getTaskAction() == MICRO_CLIENT_TASK_PT_INIT){
            initPTEnv();
        }else if(task.getTaskAction() == MICRO_CLIENT_TASK_INIT){
            initMCConfig();

            // The SHOW_LOGIN_CONTENT branch decides only from mCurrentInitState, not from this
            // payload.
            Task openGameTask = new Task(MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT, OPEN_GAME_TYPE_X5);
            startTask(openGameTask);
        }else if(task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME_X5){
            changeCurrentState(MICRO_CLIENT_STATE_OPEN_GAME);

            // The payload must be a String or null; a null or empty URL opens the configured index
            // page, and any other value is loaded in this activity.
            if(TextUtils.isEmpty((String)task.getTaskData())) {
                // OPEN_GAME_TYPE_X5 and MICRO_CLIENT_TYPE_USE_X5 are both 2, so
                // startGameImmediately takes its X5 branch.
                startGameImmediately(OPEN_GAME_TYPE_X5);
            }else{
                startGameImmediatelyWithUrl(OPEN_GAME_TYPE_X5, (String)task.getTaskData());
            }
        }else if(task.getTaskAction() == MICRO_CLIENT_TASK_LOGIN_WITH_PT){
            // Login and pay are set up on the handler before login is called; the result comes
            // back through the onSSOLogin callbacks.
            mPtHandler.initLogin();
            mPtHandler.initPay();
            mPtHandler.login();
        }else if(task.getTaskAction() == MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT){
            // While init is in progress no branch matches and nothing happens; the pending
            // onInitSuccess or onInitFail continues the flow. After a failed or never-run init, a
            // new init starts instead of a login.
            if(mCurrentInitState == INIT_SUCCESS){
                Task loginTask = new Task(MICRO_CLIENT_TASK_LOGIN_WITH_PT);
                startTask(loginTask);
            }else if(mCurrentInitState == INIT_IDLE || mCurrentInitState == INIT_FAIL) {
                Task reloginTask = new Task(MICRO_CLIENT_TASK_PT_INIT);
                startTask(reloginTask);
            }
        }else if(task.getTaskAction() == MICRO_CLIENT_TASK_DUMMY){

        }else if(task.getTaskAction() == MICRO_CLIENT_REINIT_PT){
            // Config is still applied after a failed platform init, and then the activity shows
            // its relogin button.
            initMCConfig();
            mContext.showReloginButton();
        }
    }

    /**
     * Initialises each share SDK (wx, weibo, qq) only when MCConfig has an item for it, then
     * pushes client info and the icon into HGameSDKAndroid. Returns an Observable that emits the
     * same config once; startTask ignores it.
     */
    public Observable<MCConfig> initMCConfig(){
        MCConfig mcConfig = MCConfig.getInstance(mContext);

        MCConfig.MCShareItem wxShareSetting = MCConfig.getInstance(mContext).getShareItem("wx");
        if(wxShareSetting != null){
            HGameSDKAndroid.initWX(wxShareSetting.getId(), wxShareSetting.getKey());
        }

        MCConfig.MCShareItem weiboShareSetting = MCConfig.getInstance(mContext).getShareItem("weibo");
        if(weiboShareSetting != null){
            HGameSDKAndroid.initWeibo(weiboShareSetting.getId(), weiboShareSetting.getCallback(), weiboShareSetting.getScope());
        }

        MCConfig.MCShareItem qqShareSetting = MCConfig.getInstance(mContext).getShareItem("qq");
        if(qqShareSetting != null){
            HGameSDKAndroid.initQQ(qqShareSetting.getId(), qqShareSetting.getScope());
        }

        HGameSDKAndroid.setMicroClientInfo(MCConfig.getInstance(mContext).getMcName(), MCConfig.getInstance(mContext).getMcAppVersion(),MCConfig.getInstance(mContext).getMcGameId(),MCConfig.getInstance(mContext).getMcAppId(), MCConfig.getInstance(mContext).getMcCoreType(), MCConfig.getInstance(mContext).getMcOpenGameType());
        // The icon is looked up by the name iconName + iconSuffix with resource type iconType in
        // this app's package; getIdentifier returns 0 when no such resource exists.
        HGameSDKAndroid.setIcon(mContext.getResources().getIdentifier(
                MCConfig.getInstance(mContext).getIconName() + MCConfig.getInstance(mContext).getIconSuffix(),
                MCConfig.getInstance(mContext).getIconType(),
                mContext.getPackageName()
        ));

        return Observable.just(mcConfig);

    }

    /**
     * Records the state and notifies the listener synchronously if one is set; nothing checks that
     * the new state differs from the old one.
     */
    public void changeCurrentState(int newState){
        this.mCurrentState = newState;

        if(this.mMicroClientStatusChangeListener != null){
            this.mMicroClientStatusChangeListener.onMicroClientStatusChange(newState);
        }
    }

    /**
     * Opens the configured index URL in the SDK's game view and finishes this activity. The core
     * argument is 1 whenever the configured core type equals Config.MC_CORE_TYPE_XWALK; otherwise
     * it is 0 on the normal path and 2 on the X5 path. Any other useType does nothing and leaves
     * the activity open.
     */
    public void startGameImmediately(int useType){
        if(useType == MICRO_CLIENT_TYPE_USE_NORMAL){
            HGameSDKAndroid.openGameView(
                    mContext,
                    MCConfig.getInstance(mContext).getMcIndexUrl(),
                    Config.MC_CORE_TYPE_XWALK.equals(MCConfig.getInstance(mContext).getMcCoreType()) ? 1 : 0,
                    false);
            mContext.finish();
        }else if(useType == MICRO_CLIENT_TYPE_USE_X5){
            HGameSDKAndroid.openGameView(
                    mContext,
                    MCConfig.getInstance(mContext).getMcIndexUrl(),
                    Config.MC_CORE_TYPE_XWALK.equals(MCConfig.getInstance(mContext).getMcCoreType()) ? 1 : 2,
                    false);
            mContext.finish();
        }
    }

    /**
     * Unlike startGameImmediately, this loads the URL into this activity with the matching web
     * view core and does not finish it.
     */
    public void startGameImmediatelyWithUrl(int useType, String url){
        if(useType == MICRO_CLIENT_TYPE_USE_NORMAL){
            mContext.loadUrl(
                    url,
                    HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW,
                    false);
        }else if(useType == MICRO_CLIENT_TYPE_USE_X5){
            mContext.loadUrl(
                    url,
                    HGameBaseFactory.HGameCoreType.X5_WEB_VIEW,
                    false);
        }
    }

    private void initPTEnv(){
        if(mCurrentInitState == INIT_IDLE || mCurrentInitState == INIT_FAIL) {

            // A new handler is built on each retry after a failure, and it replaces the one the
            // lifecycle forwarders were using.
            mPtHandler = new PTHandler(mContext, this, this);
            // Set before init() so that a callback fired during init writes SUCCESS or FAIL last
            // and is not overwritten.
            mCurrentInitState = INIT_PROGRESS;
            mPtHandler.init();
        }else if(mCurrentInitState == INIT_PROGRESS){

        }else if(mCurrentInitState == INIT_SUCCESS) {

        }
    }

    @Override
    public void onSSOLoginSuccess(String data, UserLoginResult resultData) {
        // The platform handler builds the game URL from the configured index URL and the login
        // result.
        String url = this.mPtHandler.createIndexUrl(MCConfig.getInstance(mContext).getMcIndexUrl(), resultData);

        Task openGameTask = new Task(MICRO_CLIENT_TASK_START_GAME_X5, url);
        startTask(openGameTask);
    }

    @Override
    public void onSSOLoginFail(String data) {
        // Failure and cancel both move to RELOGIN, which only the status listener reacts to here.
        changeCurrentState(MICRO_CLIENT_STATE_RELOGIN);
    }

    @Override
    public void onSSOLoginCancel(String data) {
        changeCurrentState(MICRO_CLIENT_STATE_RELOGIN);
    }

    @Override
    public void onSSORelogin() {
        mContext.showReloginScreen();
    }


    @Override
    public void onInitSuccess() {
        // Set before the task runs, because the chained SHOW_LOGIN_CONTENT step reads it to go on
        // to login.
        mCurrentInitState = INIT_SUCCESS;

        Task task = new Task(MICRO_CLIENT_TASK_INIT);
        startTask(task);
    }

    @Override
    public void onInitFail() {
        // FAIL lets a later PT_INIT task, such as one from SHOW_LOGIN_CONTENT, start a new init.
        mCurrentInitState = INIT_FAIL;

        Task task = new Task(MICRO_CLIENT_REINIT_PT);
        startTask(task);
    }

    public void onExecuteExtPlugin(String action, String rawArgs, HGamePluginCallbackContext callbackContext){
        if(this.mPtHandler != null) {
            mPtHandler.onExecuteExtPlugin(action, rawArgs, callbackContext);
        }
    }


    public void onCreate() {
        if(mPtHandler != null){
            mPtHandler.onCreate();
        }
    }

    public void onStart() {
        if(mPtHandler != null){
             mPtHandler.onStart();
        }
    }


    public void onResume() {
         if(mPtHandler != null){
             mPtHandler.onResume();
         }
    }


    public void onRestart() {
        if (mPtHandler != null) {
            mPtHandler.onRestart();
        }
    }

    public void onPause() {
         if(mPtHandler != null){
            mPtHandler.onPause();
         }
    }


    public void onStop() {
        if (mPtHandler != null) {
            mPtHandler.onStop();
        }
    }

    public void onDestroy() {
        if (mPtHandler != null) {
            mPtHandler.onDestroy();
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (mPtHandler != null) {
            mPtHandler.onNewIntent(newIntent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPtHandler != null) {
            mPtHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void exitApplication() {
        if (mPtHandler != null) {
            mPtHandler.exitApplication();
        }
    }

    /**
     * Unit of work for startTask: an action code from the MICRO_CLIENT_TASK constants or
     * MICRO_CLIENT_REINIT_PT, an optional payload, and a string field that only the three-argument
     * constructor or its setter fills.
     */
    public static class Task{
        private int taskAction;
        private Object taskData;

        private String taskStrData;

        public Task(int taskAction){
            this(taskAction, null);
        }

        public Task(int taskAction, Object taskData){
            this(taskAction, taskData, null);
        }

        public Task(int taskAction, Object taskData, String strData){
            this.taskAction = taskAction;
            this.taskData = taskData;
            this.taskStrData = strData;
        }

        public int getTaskAction() {
            return taskAction;
        }

        public void setTaskAction(int taskAction) {
            this.taskAction = taskAction;
        }

        public Object getTaskData() {
            return taskData;
        }

        public void setTaskData(Object taskData) {
            this.taskData = taskData;
        }

        public String getTaskStrData() {
            return taskStrData;
        }

        public void setTaskStrData(String taskStrData) {
            this.taskStrData = taskStrData;
        }
    }

    /**
     * Receives the MICRO_CLIENT_STATE codes passed to changeCurrentState.
     */
    public interface MicroClientStatusChangeListener{
        void onMicroClientStatusChange(int statusCode);
    }
}
