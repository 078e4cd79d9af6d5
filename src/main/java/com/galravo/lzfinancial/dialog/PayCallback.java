package com.galravo.lzfinancial.dialog;

/**
 * 支付结果回调，由 MobilePayHelper 调用
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void onRechargeSuccess();

    /**
     * 支付失败或取消，重新启用提交按钮
     */
    void enableSubmit();
}
