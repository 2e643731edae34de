package com.selviro.ai.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selviro.ai.R;
import com.selviro.ai.constant.SpConstant;
import com.selviro.ai.data.response.ChargeInfo;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayData;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.databinding.AiActivityAuthPayBinding;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.EventManager;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.DiscountDialogFragment;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.AnimUtil;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.AuthPayViewModel;

import java.util.List;

public class AuthPayActivity extends BaseActivity<AiActivityAuthPayBinding> {
    /**
     * Payment timeout in milliseconds: 60 * 1000 = 60 s.
     */
    public static final long PAY_TIMEOUT = 60 * 1000;
    private final DiscountDialogFragment discountDialogFragment = new DiscountDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private ChargeInfo selectedChargeInfo;
    private IWXAPI iwxapi;
    private String deviceName;

    private String deviceMac;
    private String bid = "";
    private String pid = "";
    private boolean isUserDiscount = false;
    /**
     * 返回键，判断是否展示折扣信息
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            checkShowDiscountOrBack();
        }
    };
    private AuthPayViewModel viewModel;
    private boolean isWeChatPaying;
    private long startPayTime;
    /**
     * Fires when no payment result arrived within PAY_TIMEOUT. It is skipped while the fragment
     * state is saved, because showing a dialog then would throw; checkPayState in onResume covers
     * that case.
     */
    private final Runnable payTimeOutTask = () -> {
        if (!getSupportFragmentManager().isStateSaved()) {
            isWeChatPaying = false;
            hideLoadingDialog();
            showMsgDialog(getString(R.string.payment_failed));
        }
    };

    @Override
    protected AiActivityAuthPayBinding getViewBinding() {
        return AiActivityAuthPayBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Activity 设置全屏
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        // 画中划线
        binding.tvPriceOld1.setPaintFlags(binding.tvPriceOld1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvPriceOld2.setPaintFlags(binding.tvPriceOld2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvPriceOld3.setPaintFlags(binding.tvPriceOld3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvPriceOld4.setPaintFlags(binding.tvPriceOld4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportDeviceActivationPaymentEnter();
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("device_name");
        deviceMac = intent.getStringExtra("device_mac");
        bid = intent.getStringExtra("device_bid");
        pid = intent.getStringExtra("device_pid");

        // Without both a name and a MAC there is no device to activate, so the screen closes
        // before any request is sent.
        if (StringUtil.isNullOrEmpty(deviceName) || StringUtil.isNullOrEmpty(deviceMac)) {
            finish();
            return;
        }

        // Missing bid or pid are sent as empty strings so the requests below never receive null.
        if (bid == null) {
            bid = "";
        }
        if (pid == null) {
            pid = "";
        }

        binding.tvDeviceInfo.setText(getString(R.string.device_name_mac_format, deviceName, deviceMac));

        if (LoginManager.getInstance().isLogin()) {
            UserInfo loginUser = LoginManager.getInstance().getUserInfo();

            // Whether this user has already been shown the discounted plans; it is read only when
            // logged in, otherwise the default false applies.
            isUserDiscount = SpUtil.getInstance().getBoolean(SpConstant.getUserDiscount(loginUser.getUid()), false);

        }

        // The SDK is registered with the configured app id so payment requests can be sent to
        // WeChat.
        iwxapi = WXAPIFactory.createWXAPI(this, SettingsManager.getInstance().getWeChatAppId());
        iwxapi.registerApp(SettingsManager.getInstance().getWeChatAppId());
        // 初始化 view model
        viewModel = new ViewModelProvider(this).get(AuthPayViewModel.class);
        // 设置 livedata 观察
        viewModel.getChargeInfoListLiveData().observe(this, this::updateChargeListUI);
        // 设置 试用容许观察
        viewModel.getFreeTrialChargeInfoLiveData().observe(this, this::updateFreeTrailUI);
        // 请求数据
        viewModel.fetchChargeList(bid, pid);
        // 获取视频地址
        viewModel.fetchVideoDemoUrl();
        // 判断是否有试用资格
        viewModel.fetchUserEligibleForTrial();
    }

    @Override
    protected void initListener() {
        // 设置返回键监听
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        // 左上角返回键监听
        binding.ivBack.setOnClickListener(v -> checkShowDiscountOrBack());
        // 设置激活回调
        binding.tvActivateNow.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                DataReportManager.getInstance().reportDeviceActivationPaymentClick();
                // 激活设备
                activateDevice();
            }
        });

        binding.llPrice1.setOnClickListener(this::selectOneCharge);
        binding.llPrice2.setOnClickListener(this::selectOneCharge);
        binding.llPrice3.setOnClickListener(this::selectOneCharge);
        binding.llPrice4.setOnClickListener(this::selectOneCharge);
        // 演示视频
        binding.llDemoVideo.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                String demoUrl = viewModel.getVideoDemoLiveData().getValue();
                if (StringUtil.isNullOrEmpty(demoUrl)) {
                    return;
                }
                AppUtil.jumpWebBrowser(AuthPayActivity.this, demoUrl);
            }
        });
        // 点击试用时长
        binding.llFreeTrial.setOnClickListener(this::selectOneCharge);
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkPayState();
    }

    private void checkShowDiscountOrBack() {
        // The first back press while no discount is shown switches the list to the discounted
        // block and offers it in a dialog instead of leaving; the flag is saved per user id so a
        // logged-in user sees this offer once. Later back presses, or no discounted plan, just
        // finish.
        if (!isUserDiscount) {
            ChargeInfo discountData = getDiscountInfo();
            // 查询是否存在折扣信息
            if (discountData != null) {
                isUserDiscount = true;
                // Re-renders from the cached list so the discounted prices and default selection
                // appear before the dialog opens.
                updateChargeListUI(viewModel.getChargeInfoListLiveData().getValue());

                if (LoginManager.getInstance().isLogin()) {
                    UserInfo loginUser = LoginManager.getInstance().getUserInfo();
                    SpUtil.getInstance().putBoolean(SpConstant.getUserDiscount(loginUser.getUid()), true);
                }

                showDiscountDialog(getString(R.string.discount_format, getTimeStr(discountData), discountData.getSalePrice()));
            } else {
                // 没有折扣信息，直接退出
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * charge list 数据更新回调
     */
    private void updateChargeListUI(List<ChargeInfo> chargeInfos) {
        if (chargeInfos == null) {
            return;
        }

        if (chargeInfos.size() >= 8) {
            // The list holds two blocks of four: indexes 0-3 are the regular plans and 4-7 the
            // discounted ones, so isUserDiscount picks which block fills the four price slots.
            // Fewer than 8 entries leaves the slots untouched.
            ChargeInfo chargeInfo1 = chargeInfos.get(isUserDiscount ? 4 : 0);
            ChargeInfo chargeInfo2 = chargeInfos.get(isUserDiscount ? 5 : 1);
            ChargeInfo chargeInfo3 = chargeInfos.get(isUserDiscount ? 6 : 2);
            ChargeInfo chargeInfo4 = chargeInfos.get(isUserDiscount ? 7 : 3);

            // Slots are rotated: the first plan of the block goes to llPrice4 and the next three
            // to llPrice1-3, so tags and text must follow the same mapping or a tap would buy a
            // different plan than the one shown.
            binding.llPrice1.setTag(chargeInfo2);
            binding.llPrice2.setTag(chargeInfo3);
            binding.llPrice3.setTag(chargeInfo4);
            // 第一个值显示在 llPrice4
            binding.llPrice4.setTag(chargeInfo1);
            // ¥ 符号设置
            SpannableString priceSale1 = new SpannableString("¥" + chargeInfo2.getSalePrice());
            priceSale1.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString priceOld1 = new SpannableString("¥" + chargeInfo2.getOldPrice());
            priceOld1.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.tvPriceTime1.setText(getTimeStr(chargeInfo2));
            binding.tvPrice1.setText(priceSale1);
            binding.tvPriceOld1.setVisibility("1".equals(chargeInfo2.getIsDiscount()) ? View.VISIBLE : View.GONE);
            binding.tvPriceOld1.setText(priceOld1);
            // ¥ 符号设置
            SpannableString priceSale2 = new SpannableString("¥" + chargeInfo3.getSalePrice());
            priceSale2.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString priceOld2 = new SpannableString("¥" + chargeInfo3.getOldPrice());
            priceOld2.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.tvPriceTime2.setText(getTimeStr(chargeInfo3));
            binding.tvPrice2.setText(priceSale2);
            binding.tvPriceOld2.setVisibility("1".equals(chargeInfo3.getIsDiscount()) ? View.VISIBLE : View.GONE);
            binding.tvPriceOld2.setText(priceOld2);
            // ¥ 符号设置
            SpannableString priceSale3 = new SpannableString("¥" + chargeInfo4.getSalePrice());
            priceSale3.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString priceOld3 = new SpannableString("¥" + chargeInfo4.getOldPrice());
            priceOld3.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.tvPriceTime3.setText(getTimeStr(chargeInfo4));
            binding.tvPrice3.setText(priceSale3);
            binding.tvPriceOld3.setVisibility("1".equals(chargeInfo4.getIsDiscount()) ? View.VISIBLE : View.GONE);
            binding.tvPriceOld3.setText(priceOld3);
            // ¥ 符号设置
            SpannableString priceSale4 = new SpannableString("¥" + chargeInfo1.getSalePrice());
            priceSale4.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString priceOld4 = new SpannableString("¥" + chargeInfo1.getOldPrice());
            priceOld4.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.tvPriceTime4.setText(getTimeStr(chargeInfo1));
            binding.tvPrice4.setText(priceSale4);
            binding.tvPriceOld4.setVisibility("1".equals(chargeInfo1.getIsDiscount()) ? View.VISIBLE : View.GONE);
            binding.tvPriceOld4.setText(priceOld4);

            // 默认选中折扣项目
            if ("1".equals(chargeInfo1.getIsDiscount())) {
                selectOneCharge(binding.llPrice4);
            } else if ("1".equals(chargeInfo2.getIsDiscount())) {
                selectOneCharge(binding.llPrice1);
            } else if ("1".equals(chargeInfo3.getIsDiscount())) {
                selectOneCharge(binding.llPrice2);
            } else if ("1".equals(chargeInfo4.getIsDiscount())) {
                selectOneCharge(binding.llPrice3);
            } else {
                selectOneCharge(binding.llPrice1);
            }
        }
    }

    private void updateFreeTrailUI(ChargeInfo chargeInfo) {
        // 获取时长
        String strTime = getTimeStr(chargeInfo);
        // 设置试用时长
        binding.tvFreeTrialTime.setText(getString(R.string.ai_free_trial) + strTime);
        // 设置可以试用
        binding.llFreeTrial.setVisibility(View.VISIBLE);
        // The tag makes the trial row selectable; it stays hidden until trial data arrives.
        binding.llFreeTrial.setTag(chargeInfo);
    }

    /**
     * Maps timeType "1" forever, "2" days, "3" months, "4" years, with the count filled into the
     * format. Null input or an unknown type gives an empty string.
     */
    private String getTimeStr(ChargeInfo chargeInfo) {
        if (chargeInfo == null) {
            return "";
        }
        String timeType = chargeInfo.getTimeType();
        String strTime = "";
        if ("1".equals(timeType)) {
            strTime = getString(R.string.free_forever);
        } else if ("2".equals(timeType)) {
            strTime = getString(R.string.days_format, chargeInfo.getTimeCount());
        } else if ("3".equals(timeType)) {
            strTime = getString(R.string.months_format, chargeInfo.getTimeCount());
        } else if ("4".equals(timeType)) {
            strTime = getString(R.string.years_format, chargeInfo.getTimeCount());
        }
        return strTime;
    }

    private ChargeInfo getDiscountInfo() {
        List<ChargeInfo> datalist = viewModel.getChargeInfoListLiveData().getValue();
        // Only looks at the discounted block, indexes 4-7, and returns the first entry whose
        // isDiscount is "1", or null when the list is missing, short, or has no flagged entry.
        if (datalist == null || datalist.size() < 8) {
            return null;
        } else {
            ChargeInfo chargeInfo1 = datalist.get(4);
            ChargeInfo chargeInfo2 = datalist.get(5);
            ChargeInfo chargeInfo3 = datalist.get(6);
            ChargeInfo chargeInfo4 = datalist.get(7);

            if ("1".equals(chargeInfo1.getIsDiscount())) {
                return chargeInfo1;
            } else if ("1".equals(chargeInfo2.getIsDiscount())) {
                return chargeInfo2;
            } else if ("1".equals(chargeInfo3.getIsDiscount())) {
                return chargeInfo3;
            } else if ("1".equals(chargeInfo4.getIsDiscount())) {
                return chargeInfo4;
            } else {
                return null;
            }

        }
    }

    /**
     * Only views carrying a ChargeInfo tag can be selected, so a slot whose data has not loaded
     * ignores taps. Exactly one of the five options stays selected.
     */
    public void selectOneCharge(View view) {
        if (view.getTag() instanceof ChargeInfo) {
            selectedChargeInfo = (ChargeInfo) view.getTag();
            binding.llPrice1.setSelected(false);
            binding.llPrice2.setSelected(false);
            binding.llPrice3.setSelected(false);
            binding.llPrice4.setSelected(false);
            binding.llFreeTrial.setSelected(false);
            view.setSelected(true);
        }
    }


    /**
     * 激活设备
     */
    public void activateDevice() {
        // 检测用户是否选择同意用户协议
        if (!binding.cbUserAgreeCheck.isChecked()) {
            AnimUtil.jitterView(binding.cbUserAgreeCheck);
            ToastUtil.showToast(this, getString(R.string.activation_agreement_warn));
            return;
        }
        if (selectedChargeInfo == null) {
            LogUtil.error(TAG, "selectedChargeInfo is null");
            return;
        }

        // 启动支付流程
        String chargeId = selectedChargeInfo.getChargeId();
        LogUtil.debug(TAG, "selectedChargeInfo " + selectedChargeInfo.toString());
        int payType = 1;
        // A chargeId of "0" marks the free-trial plan, which activates directly without WeChat.
        // This call throws if chargeId is null.
        if (chargeId.equals("0")) {
            // 显示加载对话框
            showLoadingDialog();
            // 试用激活
            viewModel.userTrialActivation(bid, pid, deviceMac, deviceName, new AuthPayViewModel.IDataCallback<Boolean>() {
                @Override
                public void onResult(Boolean data) {
                    if (!data) {
                        hideLoadingDialog();
                        showMsgDialog(getString(R.string.auth_fail));
                        return;
                    }
                    // The 500 ms delay here and in the payment callbacks postpones hiding the
                    // loader and showing the result dialog.
                    HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                        hideLoadingDialog();
                        // 上报点
                        DataReportManager.getInstance().reportDeviceActivationPaymentSuccess();
                        showMsgDialog(getString(R.string.auth_success), new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    }, 500);
                }

                @Override
                public void onFail() {
                    hideLoadingDialog();
                    showMsgDialog(getString(R.string.auth_fail));
                }
            });
        } else {
            // WeChat must be installed before an order is requested, so no server order is created
            // when it is missing.
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtil.showToast(this, getString(R.string.wechat_not_install));
                return;
            }
            String payTypeStr = String.valueOf(payType);
            viewModel.getPayData(chargeId, payTypeStr, bid, pid, deviceMac, deviceName, new AuthPayViewModel.IDataCallback<PayDataInfo>() {
                @Override
                public void onResult(PayDataInfo data) {
                    callWeChatPay(data);
                }

                @Override
                public void onFail() {
                    showMsgDialog(getString(R.string.payment_info_get_error));
                }
            });
        }
    }


    /**
     * A listener is registered under TAG before sending the request, so the result event cannot be
     * missed. Registering again under the same key is expected to replace the earlier one.
     */
    private synchronized void callWeChatPay(PayDataInfo payDataInfo) {
        String orderId = payDataInfo.getOrderId();
        PayData payData = payDataInfo.getPayData();
        if (StringUtil.isNullOrEmpty(orderId) || payData == null) {
            showMsgDialog(getString(R.string.payment_failed));
            return;
        }
        // 注册事件监听
        EventManager.getInstance().registerListener(TAG, event -> {
            int type = event.getType();
            // 只处理支付结果事件
            if (type == 100) {
                EventManager.getInstance().unregisterListener(TAG);
                int code = event.getEventCode();
                String msg = String.valueOf(event.getMsg());
                LogUtil.info(TAG, "onEvent: type = " + type + ", code = " + code + ", msg = " + msg);
                // 去除支付中
                isWeChatPaying = false;
                // 去除倒计时器
                HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);
                // Code 0 means WeChat reports success, but activation is confirmed only after the
                // server reports the order state; -2 is a user cancel; any other code is a
                // failure.
                if (code == 0) {
                    // 需要检查下订单支付状态
                    viewModel.checkOrderPayState(orderId, new AuthPayViewModel.IDataCallback<OrderInfo>() {
                        @Override
                        public void onResult(OrderInfo data) {
                            HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                                hideLoadingDialog();
                                // 支付成功
                                // 上报点
                                DataReportManager.getInstance().reportDeviceActivationPaymentSuccess();
                                showMsgDialog(getString(R.string.auth_success), new MsgDialogFragment.OnDialogClick() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {
                                        finish();
                                    }
                                });
                            }, 500);
                        }

                        @Override
                        public void onFail() {
                            // 上报点
                            DataReportManager.getInstance().reportDeviceActivationPaymentFailure();
                            HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                                hideLoadingDialog();
                                // 支付失败
                                showMsgDialog(getString(R.string.payment_failed));
                            }, 500);

                        }
                    });

                } else if (code == -2) {
                    // 取消支付
                    // 上报点
                    DataReportManager.getInstance().reportDeviceActivationPaymentFailure();
                    HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                        hideLoadingDialog();
                        showMsgDialog(getString(R.string.pay_cancel));
                    }, 500);
                } else {
                    // 上报点
                    DataReportManager.getInstance().reportDeviceActivationPaymentFailure();
                    HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                        hideLoadingDialog();
                        // 支付失败
                        showMsgDialog(getString(R.string.payment_failed));
                    }, 500);
                }
            }
        });
        // 启动支付
        PayReq request = new PayReq();
        request.appId = payData.getAppId();
        request.partnerId = payData.getPartnerId();
        request.prepayId = payData.getPrepayId();
        request.packageValue = payData.getPackageValue();
        request.nonceStr = payData.getNonceStr();
        request.timeStamp = payData.getTimeStamp();
        request.sign = payData.getSign();
        boolean result = iwxapi.sendReq(request);
        // The loader and timeout start only when WeChat accepted the request. Any earlier timeout
        // task is removed first so only one countdown runs.
        if (result) {
            // 显示支付中的
            showLoadingDialog();
            // 去除倒计时器
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);
            // 最多60秒的超时时间
            HandlerUtil.getInstance().runDelayTaskOnMainThread(payTimeOutTask, PAY_TIMEOUT);
            isWeChatPaying = true;
            // Wall-clock start time used by checkPayState to work out the remaining timeout after
            // the app resumes.
            startPayTime = System.currentTimeMillis();
        } else {
            // 支付失败 api 错误
            isWeChatPaying = false;
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);
            showMsgDialog(getString(R.string.payment_failed));
        }
    }

    private void checkPayState() {
        // 不在支付过程，不处理
        if (!isWeChatPaying) {
            return;
        }

        // The handler delay may not run on time while the user is in WeChat, so on return the
        // elapsed wall-clock time is checked. For example, 20 s elapsed reschedules the timeout
        // for the remaining 40 s, and 70 s elapsed fails at once. A non-positive delay, such as
        // after a clock change, leaves the existing task in place.
        long delay = System.currentTimeMillis() - startPayTime;
        if (delay > PAY_TIMEOUT) {
            isWeChatPaying = false;
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);
            hideLoadingDialog();
            showMsgDialog(getString(R.string.payment_failed));
        } else if (delay > 0) {
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);
            // 按剩余时间重新计时
            HandlerUtil.getInstance().runDelayTaskOnMainThread(payTimeOutTask, PAY_TIMEOUT - delay);
        }

    }

    /**
     * 显示折扣对话框
     */
    private void showDiscountDialog(String msg) {
        // The dialog instances are reused fields, so a show while one is already added is ignored
        // to avoid adding the same fragment twice.
        if (discountDialogFragment.isAdded()) {
            return;
        }
        discountDialogFragment.setHintText(msg);
        discountDialogFragment.setOnDialogClick(new DiscountDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                activateDevice();
            }

            @Override
            public void onCancel() {
                // 不处理
            }
        });
        discountDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        if (loadingDialogFragment.isAdded()) {
            return;
        }
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoadingDialog() {
        // dismiss can throw IllegalStateException after the state is saved; the error is logged
        // and the loader may stay visible.
        try {
            loadingDialogFragment.dismiss();
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "hideLoadingDialog error");
        }
    }

    /**
     * 显示消息对话框
     */
    private void showMsgDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        // If a message dialog is already shown, this new message and its callback are dropped, not
        // queued.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        // Every call resets all fields because the single dialog instance keeps the settings from
        // its previous use.
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setCancelable(false);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示消息对话框
     */
    private void showMsgDialog(String msg) {
        // With a null callback the dialog only closes and the screen stays open.
        showMsgDialog(msg, null);
    }

}
