/*
 * Runs a sequence of checks before a payment screen opens: plugin initialisation, calling thread,
 * manifest permissions, the payment request, the channel sub-package, the WeChat and QQ clients,
 * and the native library. a(Context, Object) stops at the first failed check and returns false.
 * Each outcome is written as a flag into the MessageCache singleton, and the thread, permission
 * and library checks are skipped when the cache already reports them as passed. a() then starts
 * PayMethodActivity from PluginConfig.context with requestParams and preSignStr, so it must follow
 * a successful a(Context, Object) call that set all three.
 */
package com.bramelio.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.check.EnvironmentChecker;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.pack.IPPackDataManager;
import com.bramelio.plugin.manager.pack.dto.Platform;
import com.bramelio.plugin.manager.pack.dto.SdkInfo;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.manager.so.SoLibraryManager;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.bramelio.plugin.utils.RequestParamsUtils;
import com.bramelio.plugin.utils.StringUtils;
import com.bramelio.plugin.utils.ToastBuilder;

public final class PayApi extends BaseApi {
    /**
     * Raw request string, stored only when payInfo arrives as a String; a RequestParams call does
     * not reset it, so it keeps the value from any earlier String call.
     */
    private String preSignStr;

    /**
     * Returns true only after every check passes. Failures show a toast, and the channel and
     * client failures also report an error code through MerchantRouteManager.callMerchantFail.
     */
    public final boolean a(Context context, Object payInfo) {
        EnvironmentChecker environmentChecker = EnvironmentChecker.getInstance();
        MessageCache messageCache = MessageCache.getInstance();
        // The cache is cleared before anything else, so request data from an earlier payment
        // cannot leak into this one.
        messageCache.clearAll();

        // Set before the first toast, because every ToastBuilder below reads PluginConfig.context
        // rather than the context parameter.
        PluginConfig.context = context;

        if (!messageCache.isInited()) {
            Log.e("bramelio", "未进行插件初始化");
            return false;
        }

        LogUtils.d("SDK开始进行环境检查");

        if (!messageCache.isMainThread()) {
            // The calling thread is checked by comparing its Looper with the main Looper; a thread
            // without a Looper gets null and fails.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new ToastBuilder(PluginConfig.context).text("请传入请在主线程调用插件").duration(Toast.LENGTH_LONG).build().show();
                LogUtils.w("主线程调用验证失败");
                messageCache.setMainThreadFlag(false);
                return false;
            }
            LogUtils.d("主线程调用验证成功");
            messageCache.setMainThreadFlag(true);
        }

        if (!messageCache.isAddAllPermission()) {
            if (!environmentChecker.hasAllPermissions(context)) {
                new ToastBuilder(PluginConfig.context).text("请传入请在AndroidManifest中添加所需权限").duration(Toast.LENGTH_LONG).build().show();
                LogUtils.w("权限验证校验失败");
                messageCache.setAddAllPermissionFlag(false);
                return false;
            }
            LogUtils.d("权限验证校验成功");
            messageCache.setAddAllPermissionFlag(true);
        }

        if (payInfo instanceof String) {
            String requestStr = (String) payInfo;
            // A parse result whose mhtOrderAmt is blank is treated the same as a failed parse.
            requestParams = RequestParamsUtils.parse(requestStr);
            if (requestParams == null || StringUtils.isBlank(requestParams.mhtOrderAmt)) {
                new ToastBuilder(PluginConfig.context).text("支付信息解析失败").duration(Toast.LENGTH_LONG).build().show();
                LogUtils.w("请求串转换失败");
                return false;
            }
            this.preSignStr = requestStr;
            LogUtils.d("请求串转换成功");
        }

        if (payInfo instanceof RequestParams) {
            // A RequestParams object is taken as it is, without the amount check that the String
            // path applies.
            requestParams = (RequestParams) payInfo;
        }

        // From here on requestParams is dereferenced, so payInfo must be a String or a
        // RequestParams.
        messageCache.setRequestParams(requestParams);
        messageCache.setApiVersion(requestParams.version);

        String wechat = "com.tencent.mm";
        if (TRANS_TYPE.WECHAT_WAPORBANK_PAY.getCode().equals(requestParams.payChannelType)) {
            context.getPackageManager().getLaunchIntentForPackage(wechat);
        }

        // Device info is packed once and reused whenever the cache already holds it.
        if (messageCache.getDeviceInfo() == null) {
            SdkInfo sdkInfo = new SdkInfo();
            sdkInfo.setPlatform(Platform.ANDROID);
            messageCache.setDeviceInfo(IPPackDataManager.packToSdkInfoJson(requestParams.appId, requestParams.payChannelType, sdkInfo));
        }

        // A missing channel sub-package is reported with PE012 before either client is checked.
        boolean channelAdded = EnvironmentChecker.isChannelAdded(requestParams.payChannelType);
        if (!channelAdded) {
            new ToastBuilder(PluginConfig.context).text("未添加该支付渠道子包").duration(Toast.LENGTH_LONG).build().show();
            MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE012.name(), BRAMELIO_ERROR_CODE.PE012.getErrorMsg());
            LogUtils.d("未添加" + requestParams.payChannelType + "渠道子包");
            return false;
        }

        boolean wechatInstalled = EnvironmentChecker.isWechatInstalled(PluginConfig.context);
        // With client checking on and WeChat absent, only the two WeChat channel types fail with
        // PE007; a blank channel type records the client as missing, and other types leave the
        // flag unchanged. The else branch also runs when client checking is off, so the flag then
        // reads true even without WeChat.
        if (!wechatInstalled && messageCache.isCheckClient()) {
            if (TRANS_TYPE.WECHAT_WAPORBANK_PAY.getCode().equals(requestParams.payChannelType)
                    || TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(requestParams.payChannelType)) {
                MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(),
                        BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
                LogUtils.d("微信客户端未安装");
                messageCache.setWechatInstalledFlag(false);
                return false;
            }
            if (StringUtils.isBlank(requestParams.payChannelType)) {
                messageCache.setWechatInstalledFlag(false);
            }
        } else {
            LogUtils.d("微信客户端已安装");
            messageCache.setWechatInstalledFlag(true);
        }
        // This flag and the two support-version flags below are set to true without any check.
        messageCache.setWechatPaySupportVersionFlag(true);

        // Follows the same rules as the WeChat check, but only QQ_PAY fails here, and it also
        // shows a toast.
        if (!EnvironmentChecker.isQqInstalled(context) && messageCache.isCheckClient()) {
            if (TRANS_TYPE.QQ_PAY.getCode().equals(requestParams.payChannelType)) {
                new ToastBuilder(PluginConfig.context).text("QQ客户端未安装").duration(Toast.LENGTH_LONG).build().show();
                MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(),
                        BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
                messageCache.setQqPayInstalledFlag(false);
                LogUtils.d("QQ客户端未安装");
                return false;
            }
            if (StringUtils.isBlank(requestParams.payChannelType)) {
                messageCache.setQqPayInstalledFlag(false);
            }
        } else {
            messageCache.setQqPayInstalledFlag(true);
        }
        messageCache.setQqPaySupportVersionFlag(true);
        messageCache.setWechatPluginPaySupportVersionFlag(true);

        if (!messageCache.isSoLibraryLoaded()) {
            // The result is read back through isLoaded rather than returned by loadLibrary.
            SoLibraryManager.loadLibrary();
            if (!SoLibraryManager.isLoaded()) {
                new ToastBuilder(PluginConfig.context).text("加载动态库失败").duration(Toast.LENGTH_LONG).build().show();
                messageCache.setSoLibraryLoaded(false);
                LogUtils.d("SDK加载动态库失败");
                return false;
            }
        }
        messageCache.setSoLibraryLoaded(true);
        // Stored again at the end so the cache holds the same requestParams that passed every
        // check.
        messageCache.setRequestParams(requestParams);
        LogUtils.d("SDK环境检查完毕");
        return true;
    }

    public final void a() {
        LogUtils.d("SDK准备启动PayMethodActivity");
        Intent intent = new Intent(PluginConfig.context, PayMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("REQUEST_PARAMS", requestParams);
        // preSignStr may be null when the request came in as a RequestParams object.
        bundle.putString("PRE_SIGN_STR", this.preSignStr);
        intent.putExtras(bundle);
        PluginConfig.context.startActivity(intent);
    }

    /**
     * Task results are ignored by this class.
     */
    @Override
    public final void modelCallBack(TaskMessage msg) {
    }
}
