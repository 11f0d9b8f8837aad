/*
 * Bridges a Unity game on Android to analytics and payment SDKs through public methods that take
 * JSON strings. OnAgreementFinish records the agreement state. RequestPermission then decides
 * whether to ask for phone and storage permissions, and every path ends in InitAnalysisSDK.
 * InitAnalysisSDK reads PackageInfo.json from assets and sets the init flags that gate
 * SetUmengEventEx and SetJuliangEvent. Orders from qiyaoPay are posted to a main-thread Handler
 * that passes them to PayApi, and results come back through onPayResult. onCreate must run before
 * RequestPermission, because it opens the SharedPreferences that record whether the permission
 * step has already happened.
 */
package com.talmevan.game.sdk;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.talmevan.game.bstsdk.BstUnityPlayerproxyActivity;
import com.tengtren.api.PayApi;
import com.tengtren.api.dto.ReqParams;
import com.tengtren.api.dto.RespParams;
import com.tengtren.api.listener.PayResultListener;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements PayResultListener so the QI_YAO_FLAG handler can register this activity with PayApi
 * and receive onPayResult.
 */
public class SDKActivity extends BstUnityPlayerproxyActivity  implements PayResultListener {

    /**
     * 请求码
     * */
    private static final int MY_PERMISSIONS_READ_PHONE_STATE = 1;

    //回调对象名
    private String gameObjName = "SDKListener";

    private boolean isActive  = true;
    /**
     * Seeded in onCreate from CustomApplication.IsReyunActive, and set to true by InitAnalysisSDK
     * when reyunKey is non-empty.
     */
    private boolean isReyunSDKActive = false;
    /**
     * Becomes true only after AppLog.init has returned, and SetJuliangEvent, onResume and onPause
     * check it so no AppLog call goes out before init.
     */
    private boolean isJuLiangInit = false;
    /**
     * 友盟初始化是否完成
     * */
    private boolean isUmengInit  = false;

    /**
     * Opened in onCreate and holds PermissionState, which reads "0" until the first
     * RequestPermission call writes "1".
     */
    private SharedPreferences sharedPreferences;
    /**
     * Message what codes read by mHandler, and each value differs so the switch can tell the three
     * cases apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int QI_YAO_FLAG = 3;

    /**
     * Makes OnAgreementFinish take effect once, so any later call leaves m_AgreementState
     * unchanged.
     */
    private boolean m_IsInit = false;
    /**
     * Holds the flag passed to the latest RequestPermission call.
     */
    public String PopApplyPermission = "0";

    //是否同意隐私政策-------------------
    private String m_AgreementState;


    /**
     * Expects JSON like {"eventId":"e","data":{"lv":3}}, and each data value is turned into its
     * string form, so 3 becomes "3". It returns early until InitAnalysisSDK has set isUmengInit. A
     * missing eventId or data throws JSONException, which is caught and logged.
     */
    public void SetUmengEventEx(final String jsonStr) {
        String logTag = "htsy";
        Log.d(logTag, "SetUmengEventEx:" + jsonStr);
        if (!isUmengInit) {
            Log.d(logTag,"友盟还未初始化");
            return;
        }
        try {


            //构造JSONObject对象
            JSONObject jsonObject = new JSONObject(jsonStr);

            // 获取eventId (一级JSON对象)
            jsonObject.getString("eventId");
            //获得data

            JSONObject data = jsonObject.getJSONObject("data");

            // 获取data中的值（二级JSON对象）


            //新建一个Map
            Map<String,String>map = new HashMap<String,String>();

            //遍历
            Iterator<String> iterator = data.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                Object value = data.get(key);
                map.put(key, value.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(logTag, "友盟参数异常");
        }
    }
    public void SetReyunEvent(final String jsonStr) {
        Log.d("htsy", "SetReyunEvent:" + jsonStr);
    }

    public String GetSDKPackID(final String package_id) {
        return "";
    }
    /**
     * 字节-巨量数据统计
     * **/
    public void SetJuliangEvent(final String jsonStr) {
        String logTag = "htsy";
        Log.d(logTag, "SetJuliangEvent:" + jsonStr);
        // Events that arrive before InitAnalysisSDK has run AppLog.init are dropped, not queued.
        if (!isJuLiangInit) {
            Log.d(logTag,"巨量SDK还未初始化");
            return;
        }
        try {


            //构造JSONObject对象
            JSONObject jsonObject = new JSONObject(jsonStr);

            // The func field picks one report. A missing func throws JSONException, which is
            // caught below, and a func that matches no branch reports nothing.
            String func = jsonObject.getString("func");
            //自定义事件
            if (func.equals("onEventV3")){
                String eventId = jsonObject.getString("eventId");
                //获得data
                JSONObject data = jsonObject.getJSONObject("data");
                // data goes to AppLog as the JSONObject itself, not as a copied map.
                AppLog.onEventV3(eventId,data);
                Log.d(logTag,"巨量上报自定义事件：" + eventId);
            }

             if (func.equals("onEventRegister")){
                // The second argument to onEventRegister is fixed at true, so each register is
                // reported as successful.
                String registerType = jsonObject.getString("registerType");
                //注册事件
                GameReportHelper.onEventRegister(registerType,true);
                Log.d(logTag,"巨量上报注册：" + registerType);
            }
             //设置当前用户的唯一标识
             if (func.equals("gameInitInfo")){
                String name = jsonObject.getString("name");
                // name becomes the AppLog unique user ID that later events carry.
                AppLog.setUserUniqueID(name);
                Log.d(logTag,"巨量上报初始化：" + name);
            }
             //用户完成等级提升时记录
            if (func.equals("levelUp")){
                String level = jsonObject.getString("level");
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(level));
                Log.d(logTag,"巨量上报升级：" + level);
            }

            if (func.equals("onEventPurchase")){

                String itemType = jsonObject.getString("itemType");
                String item = jsonObject.getString("item");
                String itemID = jsonObject.getString("itemID");
                String itemNumber = jsonObject.getString("itemNumber");
                // These are the defaults when a string doesn't parse: itemNumber "abc" keeps 1
                // item and currencyNum "abc" keeps 0. A failed parse is only printed, so the
                // purchase is still reported.
                int itemNumberInt = 1;

                //string转int
                try {
                    itemNumberInt = Integer.parseInt(itemNumber);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String payType = jsonObject.getString("payType");
                String currencyType = jsonObject.getString("currencyType");
                String success = jsonObject.getString("success");
                String currencyNum = jsonObject.getString("currencyNum");
                int currencyNumInt = 0;

                //string转int
                try {
                    currencyNumInt = Integer.parseInt(currencyNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.d(logTag,"巨量上报购买物品：" + item + " 金额: " + currencyNumInt);
                // Only success "1" counts as true, so "true" or "0" is sent as false.
                GameReportHelper.onEventPurchase(itemType,item,itemID,itemNumberInt,payType,currencyType,success.equals("1"),currencyNumInt);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(logTag, "巨量参数异常");
        }
    }
    /**
     * 请求权限
     * */
    public void RequestPermission(String p){
        // Stored before the branches so the flag is kept even when PermissionState is already "1".
        PopApplyPermission = p;
        String state = sharedPreferences.getString("PermissionState", "0");
        // Trace: a first call with agreement "1" and p "1" asks for the three permissions and then
        // inits, while any other combination inits straight away. PermissionState is then written
        // as "1", so every later call goes straight to InitAnalysisSDK.
        if(state.equals("0")){
            // On this first pass OnAgreementFinish must already have set m_AgreementState, since
            // equals is called on it.
            if(m_AgreementState.equals("1")){
                if(p.equals("1")){
                    String[] permissions = new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // requestPermission returns true, so InitAnalysisSDK runs at once, and a
                    // second call from onRequestPermissionsResult is absorbed by the init flags.
                    if(requestPermission(permissions, MY_PERMISSIONS_READ_PHONE_STATE)){
                        InitAnalysisSDK();
                    }
                }else{
                    InitAnalysisSDK();
                }
            }else{
                InitAnalysisSDK();
            }
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // repeated call in the same session already sees "1".
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("PermissionState","1");
            editor.apply();
        }else{
            InitAnalysisSDK();
        }
    }
    
    public void OnAgreementFinish(String p){

        if(m_IsInit){return;}
        m_IsInit = true;
        m_AgreementState = p;
    }
    /**
     * 申请权限
     */
    private boolean requestPermission(String[] permissions, int requestCode) {

        Log.i("htsy", "requestPermission");

        return true;
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only MY_PERMISSIONS_READ_PHONE_STATE is handled. InitAnalysisSDK runs whether or not the
        // first permission was granted, and an empty grantResults counts as denied.
        switch (requestCode) {
            case MY_PERMISSIONS_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限，进行后续初始化操作
                    Log.i("htsy", "onRequestPermissionsResult granted");
                    InitAnalysisSDK();
                    return;
                } else {
                    InitAnalysisSDK();
                    //非允许权限，这里可提示用户
                    Log.i("htsy", "onRequestPermissionsResult denied");
                }
        }
    }

    public String getJson(String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        // try-with-resources closes the reader and the asset stream on both success and error.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            // Lines are joined without separators, which keeps JSON valid. On any read error the
            // text read so far, possibly empty, is returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            Log.i("htsy", "getJson error: ");
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 初始化友盟配置
     * */
    public void InitUmengConfig(String jsonStr){

    }


    /**
     * Each SDK block is guarded by its flag, so repeated calls from RequestPermission and
     * onRequestPermissionsResult set each SDK up once.
     */
    public void InitAnalysisSDK() {

        try {
            String logTag = "htsy";
            String appKey;
            String channel;
            String reyunKey;

            String jsonStr  = getJson("Config/Setting/PackageInfo.json");
            Log.d(logTag, "InitAnalysisSDK: jsonStr: " + jsonStr);

            // An empty file or one that is not a JSON object fails the parse or the cast. The
            // catch at the end swallows it, and no flag is set.
            JSONObject jsonObject = (JSONObject) new JSONTokener(jsonStr).nextValue();

            // getString throws if a key is missing, so the keys are read in order and a missing
            // key stops every step after it. For example, a missing reyunKey leaves AppLog
            // uninitialised.
            appKey = jsonObject.getString("umKey");
            channel = jsonObject.getString("umChannel");
            //初始化友盟SDK
            if (!isUmengInit && appKey != null && !appKey.equals("")){
                Log.d(logTag, "InitUmeng: appKey: " + appKey+ "  channel: "+ channel);
                isUmengInit  = true;

            }
            reyunKey = jsonObject.getString("reyunKey");
            jsonObject.getString("reyunChannel");
            //初始化热云SDK
            if (!isReyunSDKActive && reyunKey != null && !reyunKey.equals("")) {
                isReyunSDKActive = true;
            }

            //初始化字节巨量
            String byteDanceAppId = jsonObject.getString("byteDanceAppId");
            String byteDanceAppChannel = jsonObject.getString("byteDanceAppChannel");
            String byteDanceAppName = jsonObject.getString("byteDanceAppName");
            if (!isJuLiangInit && byteDanceAppId != null && !byteDanceAppId.equals("")) {
                Log.d(logTag, "InitJuliang: appKey: " + byteDanceAppId + "  channel: " + byteDanceAppChannel);
                InitConfig config = new InitConfig(byteDanceAppId, byteDanceAppChannel);
                config.setUriConfig(0);
                config.setAppName(byteDanceAppName);
                config.setLogger((msg, t) -> Log.d("巨量日志：", msg, t));
                // Turn on playback session function
                config.setEnablePlay(true);
                // Turn on AB Test switch
                config.setAbEnable(true);
                // Set automatic start collection and report
                config.setAutoStart(true);
                // The observer only logs the oaid once AppLog reports it.
                AppLog.setOaidObserver(oaid -> {
                    Log.i(logTag, "巨量获取到的oaid："+oaid.id);
                });
                // BDConvert gets the AppLog instance before AppLog.init runs with this activity.
                // isJuLiangInit is set only after both calls return, so an exception leaves it
                // false and a later InitAnalysisSDK call tries again.
                BDConvert.getInstance().init(getApplicationContext(), AppLog.getInstance());
                AppLog.init(getApplicationContext(), config, this);
                isJuLiangInit  = true;

            }

        }catch (Exception err){err.printStackTrace();}


    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default false with the application's value before any init call.
        isReyunSDKActive =  CustomApplication.IsReyunActive;

        sharedPreferences = getSharedPreferences("PermissionSharedPreferences", MODE_PRIVATE);
    }
    /**
     * 去掉前后引号
     */
    private String removeQuotes(String value, boolean trimEnd) {
        // Only acts when trimEnd is true and value is non-empty. For example "\"abc\"" becomes
        // "abc", "\"abc" becomes "abc", and "abc" comes back unchanged.
        if (trimEnd && !value.isEmpty()) {
            if (value.startsWith("\"")) {
                value = value.replaceFirst("\"", "");
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }
    private String getValue(String name, String data) {
        // Drops the first name.length() characters without checking them, and callers test the key
        // with startsWith first. For example getValue("auth_code=", "auth_code=\"x1\"") gives
        // "\"x1\"".
        return data.substring(name.length());
    }

    /**
     * Bound to the main looper, so an order posted by qiyaoPay from any thread is paid on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a Map of strings. Only resultStatus "9000" logs success, and a
                // missing resultStatus stays "" and logs failure.
                case SDK_PAY_FLAG: {
                    // 支付宝支付后...渠道通知回调
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = "";
                    String memo = "";
                    Set<String> keys = result.keySet();
                    Iterator<String> iter = keys.iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (key.equals("resultStatus")) {
                            resultStatus = result.get(key);
                        } else if (key.equals("result")) {
                            memo = result.get(key);
                        }
                    }
                    if (resultStatus.equals("9000")) {
                        Log.i("Alipay", "支付成功");
                    } else {
                        Log.i("Alipay", "支付失败：" + resultStatus);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // 支付宝登录后...渠道通知回调
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = "";
                    String resultInfo = "";
                    Set<String> keys = result.keySet();
                    Iterator<String> iter = keys.iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (key.equals("resultStatus")) {
                            resultStatus = result.get(key);
                        } else if (key.equals("result")) {
                            resultInfo = result.get(key);
                        }
                    }

                    // 解析返回参数
                    String resultCode = "";
                    String authCode = "";
                    // resultInfo is an &-separated list. For example,
                    // result_code="200"&auth_code="x1" yields resultCode 200 and authCode x1 after
                    // getValue and removeQuotes, which together with status "9000" logs success.
                    String[] effectivityParam = resultInfo.split("&");
                    for (String param : effectivityParam) {
                        if (param.startsWith("auth_code")){
                            String value = getValue("auth_code=", param);
                            authCode = removeQuotes(value, true);
                        }else if (param.startsWith("result_code")) {
                            String value = getValue("result_code=", param);
                            resultCode = removeQuotes(value, true);
                        }
                    }

                    // 判断resultStatus是否为"9000",result_code是否为200
                    if (resultStatus.equals("9000") && resultCode.equals("200")) {
                        Log.i("Alipay", "授权成功：" + authCode);
                    } else {
                        Log.i("Alipay", "授权失败：" + authCode);
                    }
                    break;
                }
                case QI_YAO_FLAG: {

                    try {
                        Log.i("qiyaoPay","开始QI_YAO_FLAG");
                        // msg.obj is the order JSONObject built by qiyaoPay, already holding
                        // payChannel.
                        JSONObject result = (JSONObject) msg.obj;

                        // order_no, pay_data and resp_pay_type come from the game's order JSON and
                        // are copied into ReqParams under PayApi's field names.
                        String payChannel = result.getString("payChannel");
                        String order_no = result.getString("order_no");
                        String pay_data = result.getString("pay_data");
                        String resp_pay_type = result.getString("resp_pay_type");

                        ReqParams params = new ReqParams();
                        params.payData = pay_data;
                        params.payType = resp_pay_type;
                        params.orderNo = order_no;
                        params.payChannel = payChannel;
                        // The listener is registered before toPay so the result reaches
                        // onPayResult. A missing field in the order throws before either call:
                        // nothing is paid, and the error is logged.
                        PayApi.getInstance().setPayResultListener(SDKActivity.this);
                        PayApi.getInstance().toPay(params);
                        Log.i("qiyaoPay","调用QI_YAO_FLAG");
                    } catch (Exception e) {
                        Log.i("qiyaoPay",e.toString());
                    }

                    break;

                }

            }
        }
    };
    public void CallExternalMethod_Alipay(String encodeData){
        Log.i("Alipay", "调用Java支付宝程序");
    }
    public void CallExternalMethod_Wechatpay(String encodeData){
        Log.i("Wechatpay", "调用Java微信程序");

    }
    /**
     * Parses orderJson, adds payChannel, overwriting any payChannel already in it, and posts the
     * result as a QI_YAO_FLAG message, so the payment starts later on the main thread. JSON that
     * is not an object fails the cast and is only logged, so nothing is posted.
     */
    public void qiyaoPay(String orderJson, String payChannel){

        try {
            JSONTokener jsonParser = new JSONTokener(orderJson);

            JSONObject order = (JSONObject) jsonParser.nextValue();

            order.put("payChannel", payChannel);

            // obtainMessage takes a pooled Message already targeted at mHandler, so sendToTarget
            // needs no handler argument.
            Message msg = mHandler.obtainMessage(QI_YAO_FLAG);
            msg.obj = order;
            msg.sendToTarget();
            Log.i("qiyaoPay", orderJson);
            Log.i("qiyaoPay","开始调用支付");
        } catch ( Exception e) {
            Log.i("qiyaoPay",e.toString());
        }

    }

    /**
     * 支付结果回调
     */
    @Override
    public void onPayResult(RespParams result) {
        // Only logs payStatus, errorCode and errorMsg joined by commas, and nothing is sent back
        // to Unity here.
        String s = result.payStatus + "," + result.errorCode + "," + result.errorMsg;
        Log.d("支付结果回调",s);
    }
    @Override
    public void finish() {
        super.finish();

        // System.exit(0) ends the process right after finish and exitGame, so lifecycle steps
        // queued by finish may not get to run.
        exitGame();
        System.exit(0);
    }

    public void sendCallback(String call, String msg) {

        // A null msg reaches Unity as an empty string.
        msg = msg == null ? "" : msg;
        //SDK回调Unity
        callUnityFunc(call, msg);
    }
    /**
     * 退出游戏
     * */
    private void exitGame(){

    }

    @Override
    protected void onDestroy() { super.onDestroy(); }

    @Override
    protected void onStop() { super.onStop(); }

    @Override
    protected void onResume() {
        super.onResume();
        // AppLog only hears about resume and pause once it is initialised, so lifecycle events
        // before InitAnalysisSDK are skipped.
        if(isJuLiangInit){
            AppLog.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isJuLiangInit){
            AppLog.onPause(this);
        }
    }
}
