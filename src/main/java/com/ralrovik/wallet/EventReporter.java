/*
 * Serializes behaviour-event reporting on one background HandlerThread. create() starts the thread
 * and blocks until onLooperPrepared has set the static handler. The report methods then post
 * runnables to it. Each runnable fills device info once per instance, reads a location, builds a
 * JSON object, and passes it to enqueueEvent. enqueueEvent adds device fields, wraps the event in
 * a batch and posts an UploadTask to the same handler. The handler, apiCode and the batch arrays
 * are static, so they are shared by all instances. Any report call needs create() first, because
 * posting to a null handler throws.
 */
package com.ralrovik.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为事件上报
 * <p>
 * 生命周期：
 * 1、{@link EventReporter#create()}：创建handlerThread等待looper准备完成
 */
public class EventReporter extends HandlerThread implements Handler.Callback {


    //<editor-fold desc="DEFINITION">


    private static Handler handler;
    /**
     * The lock and condition pair with looperPrepared to hand off from onLooperPrepared on the new
     * thread to awaitLooper on the creating thread.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition looperReady = lock.newCondition();

    //设备基本信息
    private Location lastLocation;
    /**
     * Set once by initDeviceInfo. The same values are also kept in the separate fields below, and
     * enqueueEvent reads those fields, not this object.
     */
    private BasicInfo basicInfo;
    private String model;
    private String brand;
    private String deviceId;
    private String imsi;
    private String macAddress;
    private String simulatorFlag;
    private String gid;

    private String packageName = null;

    private AtomicLong lastSendTime = new AtomicLong(Long.MAX_VALUE);
    private long startTime = 0;

    /**
     * 首次运行
     */
    private boolean firstRun = true;

    private final Map<String, Long> timestamps = new HashMap<String, Long>();
    //商户号
    private static String lastApiCode = "";
    private static String apiCode = "";
    /**
     * Captured from apiCode on the first initDeviceInfo only, so a later setApiCode does not
     * change it.
     */
    private String encodedApiCode;
    private String longitude = "";
    private String latitude = "";

    /**
     * Handler message 0 replaces this with a fresh array, then falls through and also resets
     * sentEvents.
     */
    private static JSONArray pendingEvents = new JSONArray();
    /**
     * Current batch. enqueueEvent appends to it, hands it to UploadTask and starts a new array, so
     * each upload sends only its own events. Handler messages 0 and 1 replace it with a fresh
     * array.
     */
    private static JSONArray sentEvents = new JSONArray();

    private static ArrayList<String> eventNames = new ArrayList<>();

    /**
     * Written on the handler thread and read in awaitLooper, both under lock.
     */
    private boolean looperPrepared = false;

    //</editor-fold>


    //<editor-fold desc="PUBLIC FUNCTION">


    /**
     * 默认构造函数
     */
    public EventReporter() {
        this("ReportHandlerThread");
    }

    /**
     * 构造函数
     *
     * @param name handler名
     */
    public EventReporter(String name) {
        super(name);
    }

    /**
     * 创建一个线程
     */
    public static EventReporter create() {
        // Once awaitLooper returns normally, onLooperPrepared has assigned the handler, so the
        // returned reporter can be posted to at once.
        final EventReporter task = new EventReporter();
        task.start();
        task.awaitLooper();
        return task;
    }

    /**
     * 请求所需权限
     */
    private void requestPermissions(Activity activity) {
        // Starts from the config's permission list, which may be null, and adds each permission
        // not yet granted. Storage read and write are added as a pair when either is missing. The
        // request goes out only if the list is non-empty, and the activity receives the answer
        // with the config's request code, 10 by default. On API below 23, or with a null activity,
        // nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {//对于 android6.0以上进行权限检测
            if (null != activity) {
                List<String> permissions = SdkConfig.getInstance().getPermissions();

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (permissions == null) {
                        permissions = new ArrayList<>();
                    }
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                }

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (permissions == null) {
                        permissions = new ArrayList<>();
                    }
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                //地理位置权限
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (permissions == null) {
                        permissions = new ArrayList<>();
                    }
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (permissions != null && permissions.size() != 0) {
                    String[] listPermission = permissions.toArray(new String[permissions.size()]);
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    //请求权限
                    ActivityCompat.requestPermissions(activity, listPermission,
                            SdkConfig.getInstance().getPermissionRequestCode());
                }
            }
        }
    }

    /**
     * 主线程等待子线程
     */
    private void awaitLooper() {
        lock.lock();
        try {
            // The loop guards against spurious wakeups. An interrupt ends the wait early, so
            // create can then return before the handler is set.
            while (!looperPrepared) {
                looperReady.await();
            }
        } catch (InterruptedException e) {
            // 被中断时直接返回
        } finally {
            lock.unlock();
        }
    }

    /**
     * 初始化
     * 采集设备与应用的基本信息
     *
     * @param context 上下文
     */
    private void initDeviceInfo(Context context) {
        // Runs on the handler thread, so firstRun needs no lock. firstRun flips only when context
        // is non-null, so a call with null context leaves setup to a later event. Until setup
        // happens the device fields stay null.
        if (context == null || !firstRun) {
            return;
        }
        firstRun = false;
        basicInfo = new BasicInfo();
        //编码商户号
        encodedApiCode = toStringValue(apiCode);
        //填充设备信息
        fillDeviceInfo(context);
        //填充应用信息
        fillAppInfo(context);
        //设备指纹
        gid = GidManager.getInstance(context).getGid(context);
    }

    /**
     * 填充设备信息
     *
     * @param context
     */
    private void fillDeviceInfo(Context context) {
        // deviceId and imsi must be read before isSimulator, which takes both as input.
        DeviceInfoReader reader = new DeviceInfoReader();
        //设备型号
        model = reader.getModel();
        //品牌
        brand = reader.getBrand();
        //设备ID
        deviceId = reader.getDeviceId(context);
        //国际移动用户识别码
        imsi = reader.getImsi(context);
        //物理地址
        macAddress = reader.getMacAddress();
        //设备模拟器标识
        simulatorFlag = reader.isSimulator(deviceId, imsi);
        //存储
        basicInfo.setModel(model);
        basicInfo.setBrand(brand);
        basicInfo.setDeviceId(deviceId);
        basicInfo.setImsi(imsi);
        basicInfo.setMacAddress(macAddress);
        basicInfo.setSimulatorFlag(simulatorFlag);
    }

    private void fillAppInfo(Context context) {
        // Writes the manifest's meta-data values into the shared SdkConfig. Each reader falls back
        // to the current config value, so missing keys leave the defaults in place.
        ManifestReader reader = new ManifestReader(context);
        //包名
        packageName = reader.readPackageName();
        basicInfo.setPackageName(packageName);
        //session过期时间
        SdkConfig.getInstance().setSessionTimeoutMillis(reader
                .readSessionTimeoutMillis());
        //上传时间间隔
        SdkConfig.getInstance().setReportIntervalMillis(reader
                .readReportIntervalMillis());
        //设备上报策略
        SdkConfig.getInstance().setReportPolicy(reader.readReportPolicy());
    }

    /**
     * 将对象转为字符串，null 返回空串
     */
    public String toStringValue(Object o) {
        // Callers use this so an absent field is sent as "". Putting null into a JSONObject
        // removes the key instead of storing a value.
        return o == null ? "" : o.toString();
    }

    /**
     * 设置商户号
     *
     * @param code 商户号
     */
    public void setApiCode(Activity activity, String code) {
        // apiCode is static, so the code set through any reporter applies to all of them. Errors
        // from the permission request are printed and ignored.
        apiCode = code;
        try {
            //开启权限请求
            requestPermissions(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户支付时采集流水信息
     *
     * @param context 上下文
     * @param cashInfo 基本流水信息
     */
    public void reportCash(final Context context, final CashInfo cashInfo, final PayCallback callback) {
        // Everything below runs on the handler thread, and the call returns at once. A location
        // failure calls back with null, and the event is then not built or enqueued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //初始化基本信息
                initDeviceInfo(context);
                try {
                    //获取经纬度信息
                    lastLocation = LocationUtils.getLocation(context);
                    if (lastLocation != null) {
                        longitude = String.valueOf(lastLocation.getLongitude());
                        latitude = String.valueOf(lastLocation.getLatitude());
                    } else {
                        longitude = "";
                        latitude = "";
                    }
                } catch (Exception e) {
                    callback.onResult(null);
                    e.printStackTrace();
                    return;
                }

                //封装JSonObject,采集基本信息
                JSONObject cashObj = new JSONObject();
                try {
                    // A non-empty cid on the event takes the place of the static apiCode set
                    // through setApiCode.
                    if (!TextUtils.isEmpty(cashInfo.getCid())) {
                        cashObj.put("api_code", cashInfo.getCid());
                    } else {
                        cashObj.put("api_code", apiCode);
                    }
                    cashObj.put("event", "cash");
                    cashObj.put("longitude", longitude);
                    cashObj.put("latitude", latitude);
                    cashObj.put("user_id", toStringValue(cashInfo.getUserId()));
                    cashObj.put("user_name", toStringValue(cashInfo.getUserName()));
                    cashObj.put("user_nickname", toStringValue(cashInfo.getUserNickname()));
                    cashObj.put("id", toStringValue(cashInfo.getId()));
                    cashObj.put("cell", toStringValue(cashInfo.getCell()));
                    cashObj.put("biz_phone", toStringValue(cashInfo.getBizPhone()));
                    cashObj.put("mail", toStringValue(cashInfo.getMail()));
                    cashObj.put("name", toStringValue(cashInfo.getName()));
                    cashObj.put("bankcard_id", toStringValue(cashInfo.getBankcardId()));

                    //检测添加到待上传队列
                    enqueueEvent(context, cashObj, callback);
                } catch (JSONException e) {
                    callback.onResult(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户借款采集流水信息
     *
     * @param context  上下文
     * @param lendInfo 基本流水信息
     */
    public void reportLend(final Context context, final LendInfo lendInfo, final PayCallback callback) {
        // Runs the same flow as reportCash on the handler thread. It differs in the lend fields it
        // sends, with addresses in place of a bank card, and on a JSON error it logs a tag instead
        // of a stack trace.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //初始化基本信息
                initDeviceInfo(context);
                try {
                    //获取经纬度信息
                    lastLocation = LocationUtils.getLocation(context);
                    if (lastLocation != null) {
                        longitude = String.valueOf(lastLocation.getLongitude());
                        latitude = String.valueOf(lastLocation.getLatitude());
                    } else {
                        longitude = "";
                        latitude = "";
                    }
                } catch (Exception e) {
                    callback.onResult(null);
                    e.printStackTrace();
                    return;
                }

                //封装JSonObject,采集基本信息
                JSONObject lendObj = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(lendInfo.getCid())) {
                        lendObj.put("api_code", lendInfo.getCid());
                    } else {
                        lendObj.put("api_code", apiCode);
                    }
                    lendObj.put("event", "lend");
                    lendObj.put("longitude", longitude);
                    lendObj.put("latitude", latitude);
                    lendObj.put("user_id", toStringValue(lendInfo.getUserId()));
                    lendObj.put("user_name", toStringValue(lendInfo.getUserName()));
                    lendObj.put("user_nickname", toStringValue(lendInfo.getUserNickname()));
                    lendObj.put("id", toStringValue(lendInfo.getId()));
                    lendObj.put("cell", toStringValue(lendInfo.getCell()));
                    lendObj.put("biz_phone", toStringValue(lendInfo.getBizPhone()));
                    lendObj.put("mail", toStringValue(lendInfo.getMail()));
                    lendObj.put("name", toStringValue(lendInfo.getName()));
                    lendObj.put("home_addr", toStringValue(lendInfo.getHomeAddr()));
                    lendObj.put("biz_addr", toStringValue(lendInfo.getBizAddr()));

                    //检测添加到待上传队列
                    enqueueEvent(context, lendObj, callback);
                } catch (JSONException e) {
                    callback.onResult(null);
                    LogUtil.logDebugTagged("lendInfo", "send error");
                }
            }
        });
    }

    /**
     * 用户登录采集流水信息
     *
     * @param context   上下文
     * @param loginInfo 基本流水信息
     */
    public void reportLogin(final Context context, final LoginInfo loginInfo, final PayCallback callback) {
        // Runs the same flow as reportCash on the handler thread, but sends only the user identity
        // fields with event "login".
        handler.post(new Runnable() {
            @Override
            public void run() {
                //初始化基本信息
                initDeviceInfo(context);

                try {
                    //获取经纬度信息
                    lastLocation = LocationUtils.getLocation(context);
                    if (lastLocation != null) {
                        longitude = String.valueOf(lastLocation.getLongitude());
                        latitude = String.valueOf(lastLocation.getLatitude());
                    } else {
                        longitude = "";
                        latitude = "";
                    }
                } catch (Exception e) {
                    callback.onResult(null);
                    e.printStackTrace();
                    return;
                }

                //封装JSonObject,采集基本信息
                JSONObject loginObj = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(loginInfo.getCid())) {
                        loginObj.put("api_code", loginInfo.getCid());
                    } else {
                        loginObj.put("api_code", apiCode);
                    }
                    loginObj.put("event", "login");
                    loginObj.put("longitude", longitude);
                    loginObj.put("latitude", latitude);
                    loginObj.put("user_id", toStringValue(loginInfo.getUserId()));
                    loginObj.put("user_name", toStringValue(loginInfo.getUserName()));
                    loginObj.put("user_nickname", toStringValue(loginInfo.getUserNickname()));

                    //检测添加到待上传队列
                    enqueueEvent(context, loginObj, callback);
                } catch (JSONException e) {
                    callback.onResult(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户注册采集流水信息
     *
     * @param context       上下文
     * @param registerInfo 基本流水信息
     */
    public void reportRegister(final Context context, final RegisterInfo registerInfo, final PayCallback callback) {
        // Matches reportLogin except that the event name is "register".
        handler.post(new Runnable() {
            @Override
            public void run() {
                //初始化基本信息
                initDeviceInfo(context);

                try {
                    //获取经纬度信息
                    lastLocation = LocationUtils.getLocation(context);
                    if (lastLocation != null) {
                        longitude = String.valueOf(lastLocation.getLongitude());
                        latitude = String.valueOf(lastLocation.getLatitude());
                    } else {
                        longitude = "";
                        latitude = "";
                    }
                } catch (Exception e) {
                    callback.onResult(null);
                    e.printStackTrace();
                    return;
                }

                //封装JSonObject,采集基本信息
                JSONObject registerObj = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(registerInfo.getCid())) {
                        registerObj.put("api_code", registerInfo.getCid());
                    } else {
                        registerObj.put("api_code", apiCode);
                    }
                    registerObj.put("event", "register");
                    registerObj.put("longitude", longitude);
                    registerObj.put("latitude", latitude);
                    registerObj.put("user_id", toStringValue(registerInfo.getUserId()));
                    registerObj.put("user_name", toStringValue(registerInfo.getUserName()));
                    registerObj.put("user_nickname", toStringValue(registerInfo.getUserNickname()));

                    //检测添加到待上传队列
                    enqueueEvent(context, registerObj, callback);
                } catch (JSONException e) {
                    callback.onResult(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 增加json数据到待上传队列
     */
    public void enqueueEvent(Context cxt, JSONObject obj, PayCallback callback) throws JSONException {
        // These values come from initDeviceInfo. A null value, such as an IMSI the system returned
        // as null, drops its key rather than sending "".
        obj.put("app", "antifraud");
        obj.put("plat_type", "android");
        obj.put("model", this.model);
        obj.put("brand", this.brand);
        obj.put("device_id", this.deviceId);
        obj.put("imsi", this.imsi);
        obj.put("MAC", this.macAddress);
        obj.put("is_simulator", this.simulatorFlag);
        //补充其他采集信息
        ExtraInfoCollector.getInstance().collect(obj, cxt);
        // Set after collect, so this value replaces any gid key the collector wrote.
        obj.put("gid", this.gid);

        // At the cap (1000 by default) the whole batch is dropped, not trimmed. The array is handed
        // on below with each event, so it stays under the cap.
        if (sentEvents.length() >= SdkConfig.getInstance().getMaxQueueSize()) {
            sentEvents = new JSONArray();
        }
        sentEvents.put(obj);
        JSONArray batch = sentEvents;
        sentEvents = new JSONArray();
        // Posted behind the current runnable on the same thread. The upload therefore runs after
        // this runnable returns and sends only the batch handed to it.
        handler.post(new UploadTask(0, callback, batch, handler));
    }

    /**
     * 采集行为事件上报流水信息
     *
     * @param context 上下文
     */
    public void reportEvent(Context context, RequestInfo eventInfo, PayCallback callback) {
        // Chooses the report method by runtime type. A RequestInfo of any other type is ignored
        // and its callback is never called. The catch also takes the NullPointerException thrown
        // when create() was never called and the handler is null.
        try {
            if (eventInfo instanceof LoginInfo) {
                reportLogin(context, (LoginInfo) eventInfo, callback);
            } else if (eventInfo instanceof RegisterInfo) {
                reportRegister(context, (RegisterInfo) eventInfo, callback);
            } else if (eventInfo instanceof LendInfo) {
                reportLend(context, (LendInfo) eventInfo, callback);
            } else if (eventInfo instanceof CashInfo) {
                reportCash(context, (CashInfo) eventInfo, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false makes the Handler go on to its own handleMessage override below, which
        // does the resets.
        return false;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler is static, so each new reporter's thread replaces it for every instance.
        handler = new Handler(getLooper(), this) {
            @Override
            public void handleMessage(Message msg) {
                // Case 0 has no break, so it resets both arrays, while 1 resets only sentEvents.
                // Batches already handed to UploadTask keep their own arrays and are not touched.
                // Other codes are ignored.
                switch (msg.what) {
                    case 0:
                        pendingEvents = new JSONArray();
                    case 1:
                        sentEvents = new JSONArray();
                        break;
                }
            }
        };
        lock.lock();
        try {
            // Set and signalled under the same lock that awaitLooper holds while checking, so the
            // waiter cannot miss the signal. The handler is assigned before this, so it is visible
            // once the wait ends.
            looperPrepared = true;
            looperReady.signal();
        } finally {
            lock.unlock();
        }
    }


}
