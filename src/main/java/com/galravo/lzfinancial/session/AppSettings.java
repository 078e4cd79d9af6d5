package com.galravo.lzfinancial.session;

/**
 * 登录用户的凭据：用户id（请求里作为customerId发送）、手机号和请求签名。
 * 由AppSession保存在SharedPreferences中。
 */
public class AppSettings {

    /** 用户id，请求中作为customerId */
    public String userId;

    /** 登录手机号 */
    public String mobile;

    /** 登录后请求需带的签名 */
    public String signature;

    /** 客服(Udesk)用户token */
    public String token;

    /** 登录名，调试页显示 */
    public String username;
}
