/*
 * Builds request URL strings for the lender's account, loan, wealth and bank-card endpoints, plus
 * one external callback. Each public method puts its arguments into a HashMap under the server's
 * parameter names and passes it to buildSignedUrl. That method appends the map as a query string
 * after the fixed base URL. Values are form-encoded as UTF-8, but keys go in unencoded. Both
 * builders store their result in the static lastUrl before returning it, so that field holds the
 * URL built last. The methods only produce strings; nothing here sends a request.
 */
package com.galravo.lzfinancial.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members and no instance state, so every caller in the process shares lastUrl.
 */
public class ApiRequests {

    public static String host = "i.lender.example";

    /**
     * Shared by every builder call and overwritten each time, so it reflects only the last URL
     * produced by buildUrl or buildSignedUrl, whichever ran most recently.
     */
    protected static String lastUrl;
    public static boolean debugMode = false;

    public static String buildUrl(String url) {
        StringBuffer sb = new StringBuffer();

        sb.append(url).append("?");

        lastUrl = sb.toString();
        return lastUrl;
    }

    // 拼接查询参数，未指定 productType 时追加默认值 T004
    public static String buildSignedUrl(String baseUrl, HashMap<String, Object> entity) {

        // A null or empty map short-circuits to buildUrl. Such URLs end in '?' and get no default
        // productType at all. For example, getBannerList with an empty productType returns just
        // the banner endpoint plus '?'.
        if (entity == null || entity.isEmpty()) {
            return buildUrl(baseUrl);
        }

        boolean containsProdType = false;
        StringBuilder sb = new StringBuilder();
        sb.append(buildUrl(baseUrl)).append("&");

        // HashMap iteration order is unspecified, so the parameters come out in no fixed order.
        // Callers should not rely on any position within the query string.
        for (Map.Entry<String, Object> entry : entity.entrySet()) {
            String key = entry.getKey();
            // Every value must be a String or null; a value of any other type fails here with
            // ClassCastException.
            String value = (String) entry.getValue();
            // Only the key is checked, so a productType entry whose value is null or empty still
            // blocks the T004 default.
            if ("productType".equals(key)) {
                containsProdType = true;
            }
            // Keys are written unencoded, so keys such as cList[0].cnName from saveContacts go out
            // with their brackets as written. A null value comes back null from encodeQueryValue,
            // and StringBuilder writes it as the text "null".
            sb.append(key).append("=").append(encodeQueryValue(value)).append("&");
        }

        // Removes the single trailing '&' left by the loop. The map is known to be non-empty here,
        // so there is always exactly one to drop.
        sb.replace(sb.length() - 1, sb.length(), "");

        lastUrl = sb.toString();

        if (!containsProdType) {
            lastUrl += "&productType=T004";
        }

        return lastUrl;
    }

    /**
     * Form-encodes one value as UTF-8, so a space becomes '+' and '&' becomes %26, which stops a
     * value from splitting the query. Null is returned as null. Java platforms always support
     * UTF-8, so the catch branch that returns the raw value should not run in practice.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Only customerId is put, so buildSignedUrl appends productType=T004.
     */
    public static String getModifyStatus(String customerId) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        entity.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/ismodify", entity);
    }

    // 发送验证码
    public static String sendCheckCode(String mobile, String whichPhone,
                                       String productType) {

        HashMap<String, Object> entity = new HashMap<String, Object>();

        entity.put("mobile", mobile);
        // flag and productType are optional and dropped when null or empty; if productType is
        // dropped, buildSignedUrl appends T004 instead. mobile is put unconditionally, so a null
        // mobile is sent as the text null.
        if (!TextUtils.isEmpty(whichPhone))
            entity.put("flag", whichPhone);
        if (!TextUtils.isEmpty(productType)) {
            entity.put("productType", productType);
        }
        String url = "https://i.lender.example/t004/account/sendCheckcode";

        return buildSignedUrl(url, entity);
    }

    // 注册
    public static String register(String mobile, String password,
                                  String checkCode, String introducer, String recommendCode, String productType) {

        HashMap<String, Object> entity = new HashMap<String, Object>();

        entity.put("mobile", mobile);
        entity.put("password", password);
        entity.put("checkcode", checkCode);
        // introducer is sent under recommendId and recommendCode under recomCode, each only when
        // non-empty. An empty productType falls back to the T004 default.
        if (!TextUtils.isEmpty(introducer))
            entity.put("recommendId", introducer);
        if (!TextUtils.isEmpty(recommendCode)) {
            entity.put("recomCode", recommendCode);
        }
        if (!TextUtils.isEmpty(productType)) {
            entity.put("productType", productType);
        }
        String url = "https://i.lender.example/t004/account/regisiter";

        return buildSignedUrl(url, entity);
    }

    // 登陆
    public static String login(String mobile, String password,
                               String deviceType, String appVersion, String deviceNo, String flag, String productType) {

        HashMap<String, Object> entity = new HashMap<String, Object>();

        // Every argument is put unconditionally. Because the productType key is always present, a
        // null productType is sent as productType=null and the T004 default is not applied.
        entity.put("mobile", mobile);
        entity.put("password", password);
        entity.put("deviceType", deviceType);
        entity.put("appVersion", appVersion);
        entity.put("deviceNo", deviceNo);
        entity.put("flag", flag);
        entity.put("productType", productType);

        String url = "https://i.lender.example/t004/account/login";

        return buildSignedUrl(url, entity);
    }

    // 申请额度测算
    public static String countCredit(String cycle, String amount,
                                     String customerId, String productType) {

        HashMap<String, Object> entity = new HashMap<String, Object>();

        // cycle travels as totalNumber and amount as askAmount, the same keys applyBorrower uses
        // for its period and amount.
        entity.put("totalNumber", cycle);
        entity.put("askAmount", amount);
        entity.put("customerId", customerId);
        entity.put("productType", productType);

        String url = "https://i.lender.example/t004/loan/credit/count";

        return buildSignedUrl(url, entity);

    }

    public static String screenRule(String ruleCode, String mobile, String money) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // With no productType key, T004 is appended after ruleCode, mobile and money.
        entity.put("ruleCode", ruleCode);
        entity.put("mobile", mobile);
        entity.put("money", money);
        String url = "https://i.lender.example/t004/fortune/screen";
        return buildSignedUrl(url, entity);
    }

    // 重置密码
    public static String resetPassword(String mobile, String password,
                                       String checkCode, String productType) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        entity.put("mobile", mobile);
        // The new password goes under newpassword. The account is identified by mobile and
        // checkcode rather than by customerId.
        entity.put("newpassword", password);
        entity.put("checkcode", checkCode);
        entity.put("productType", productType);
        String url = "https://i.lender.example/t004/account/password/reset";
        return buildSignedUrl(url, entity);
    }

    // 修改密码
    public static String changePassword(String customerId, String mobile,
                                        String oldPassword, String password, String productType) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // String.valueOf returns a non-null String unchanged and turns null into "null". The query
        // therefore reads the same as putting customerId directly.
        entity.put("customerId", String.valueOf(customerId));
        entity.put("mobile", mobile);
        // The old password is sent as password and the new one as newpassword.
        entity.put("password", oldPassword);
        entity.put("newpassword", password);
        entity.put("productType", productType);
        String url = "https://i.lender.example/t004/account/password/change";
        return buildSignedUrl(url, entity);
    }

    // 提交工作信息
    public static String saveWorkInfo(int occupation, String job, String company,
                                      String areaNo, String companyPhone,
                                      String extension, String province, String city,
                                      String address, String detailedAddress, String role,
                                      String adminPerson, String companyIndustry, String companyNature,
                                      String govPost, String customerId) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        entity.put("job", job);
        entity.put("organization", company);
        // occupation chooses which extra fields are sent. 0 sends position and workDepartment; 1
        // sends industry and enterpriseScale; 2 sends classes and workDepartment. Any other value
        // sends none of them. Arguments for branches that are not taken are ignored, so
        // workDepartment comes from adminPerson in both case 0 and case 2.
        if (occupation == 0) {
            entity.put("position", role);
            entity.put("workDepartment", adminPerson);

        } else if (occupation == 1) {
            entity.put("industry", companyIndustry);
            entity.put("enterpriseScale", companyNature);

        } else if (occupation == 2) {
            entity.put("classes", govPost);
            entity.put("workDepartment", adminPerson);
        }
        entity.put("customerId",customerId);
        entity.put("areaNo", areaNo);
        entity.put("phoneNo", companyPhone);
        // branchNo is the only optional field; the other phone and address values are put even
        // when null or empty.
        if (!TextUtils.isEmpty(extension)) {
            entity.put("branchNo", extension);
        }
        // province, city, address and detailedAddress travel as pro, city, county and addrDetial.
        // saveHouseInfo uses these same four keys.
        entity.put("pro", province);
        entity.put("city", city);
        entity.put("county", address);
        entity.put("addrDetial", detailedAddress);
        String url = "https://i.lender.example/t004/account/customer/workInfo/save";
        return buildSignedUrl(url, entity);
    }

    // 发送手机通讯密码
    public static String sendMobilePassword(String customerId, String password) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // With no productType key, T004 is appended.
        entity.put("customerId", customerId);
        entity.put("mobilePassword", password);
        String url = "https://i.lender.example/t004/fortune/sendMobilePassword";
        return buildSignedUrl(url, entity);
    }

    // 邮箱授权
    public static String authorizeMail(String customerId, String mailAccount, String password) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        entity.put("customerId", customerId);
        // The mail account goes under mailAcco and its password under password, both form-encoded
        // as query values.
        entity.put("mailAcco", mailAccount);
        entity.put("password", password);
        return buildSignedUrl("https://i.lender.example/t004/rcm/mail/authorize", entity);
    }

    // 申请借款申请单
    public static String applyBorrower(String applyAmount, String applyCycle,
                                       String customerId) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // Same keys as countCredit: askAmount for the amount and totalNumber for the period. With
        // no productType, T004 is added.
        entity.put("askAmount", applyAmount);
        entity.put("totalNumber", applyCycle);
        entity.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/loan/borrower", entity);
    }

    // 提交用户名、身份证、添加信息成功
    public static String saveCardInfo(String customerName,
                                      String identification, String customerId,
                                      String flag, String positivePhotoUrl,
                                      String reversePhotoUrl, String handPhotoUrl) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // name and cardId are sent only when non-empty. The three photo arguments are always sent
        // as file, file1 and file2, and flag always as execSource.
        if (!TextUtils.isEmpty(customerName)) {
            entity.put("name", customerName);
        }
        if (!TextUtils.isEmpty(identification)) {
            entity.put("cardId", identification);
        }
        entity.put("customerId", customerId);
        entity.put("execSource", flag);
        entity.put("file", positivePhotoUrl);
        entity.put("file1", reversePhotoUrl);
        entity.put("file2", handPhotoUrl);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/cardInfo/save",
                entity);
    }

    // 查询认证信息
    public static String auditCardInfo(String customerId) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // Only customerId is sent, followed by the default productType=T004.
        entity.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/cardInfo/audit",
                entity);
    }

    // 获取用户信息
    public static String getCustomerInfo(String customerId) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/info", entity);
    }

    // 获取账户信息
    public static String getAccountInfo(String customerId) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/accountinfo", entity);
    }

    // 获取账户信息
    public static String getAccountInfoNew(String customerId, String productType) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("customerId", customerId);
        // productType is sent under the key type, not productType. buildSignedUrl therefore still
        // appends productType=T004 alongside it.
        entity.put("type", productType);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/accountinfo/new",
                entity);
    }

    // 意见反馈
    public static String saveFeedback(String feedback, String customerId) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // feedback is sent under suggest; T004 is appended.
        entity.put("suggest", feedback);
        entity.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/account/feedback/save", entity);
    }

    // 联系人信息保存
    public static String saveContacts(List<String> name, List<String> mode,
                                      List<String> phone, List<String> id) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // The contact count comes from name alone. mode, phone and id need at least as many items,
        // or get(i) throws IndexOutOfBoundsException; any extra items in them are ignored. With an
        // empty name list the map stays empty, so the URL is just the endpoint plus '?'.
        int size = name.size();
        for (int i = 0; i < size; i++) {
            // Each contact i becomes four indexed keys. For i=0 these are cList[0].cnName,
            // cList[0].relation, cList[0].mobile and cList[0].customerId.
            String nameKey = "cList[" + i + "].cnName";
            String modelKey = "cList[" + i + "].relation";
            String phoneKey = "cList[" + i + "].mobile";
            String idKey = "cList[" + i + "].customerId";
            entity.put(nameKey, name.get(i));
            entity.put(modelKey, mode.get(i));
            entity.put(phoneKey, phone.get(i));
            entity.put(idKey, id.get(i));
        }
        return buildSignedUrl("https://i.lender.example/t004/account/customer/contactInfo/save",
                entity);
    }

    // 房产信息保存
    public static String saveHouseInfo(String houseState, String houseMoney,
                                       String province, String cit, String address,
                                       String housePhoto, String customerId) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // province, cit and address go under pro, city and county, and housePhoto goes under
        // addrDetial. housePay is added only when houseMoney is non-empty.
        entity.put("houseStatus", houseState);
        entity.put("pro", province);
        entity.put("city", cit);
        entity.put("county", address);
        entity.put("addrDetial", housePhoto);
        if (!TextUtils.isEmpty(houseMoney)) {
            entity.put("housePay", houseMoney);
        }

        entity.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/houseInfo/save", entity);
    }

    // 保存附件上传信息
    public static String saveAttachment(String type, String customerId,
                                        String file, String execSource, String attId) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // All five values are put unconditionally, so a null attId is sent as the text null.
        entity.put("type", type);
        entity.put("customerId", customerId);
        entity.put("file", file);
        entity.put("execSource", execSource);
        entity.put("attId", attId);
        return buildSignedUrl(
                "https://i.lender.example/t004/account/customer/attachment/save", entity);
    }

    // 下载附件
    public static String downloadAttachment(String customerId, String type) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // type narrows which attachment the server returns for the customer; both keys are always
        // sent.
        entity.put("customerId", customerId);
        entity.put("type", type);
        return buildSignedUrl(
                "https://i.lender.example/t004/account/customer/attachment/download", entity);
    }

    // 删除附件
    public static String deleteAttachment(String attId) {
        HashMap<String, Object> entity = new HashMap<String, Object>();
        // Only attId is sent; T004 is appended.
        entity.put("attId", attId);
        return buildSignedUrl(
                "https://i.lender.example/t004/account/customer/attachment/del", entity);
    }

    /**
     * 理财列表
     */
    public static String listProducts(String pageNo, String pageSize, String customerId, String form) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // form is optional. pageSize, pageNo and customerId are always put, so any null among them
        // appears as the text null.
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        params.put("customerId", customerId);
        if (!TextUtils.isEmpty(form)) {
            params.put("form", form);
        }
        return buildSignedUrl("https://i.lender.example/t004/fortune/products", params);
    }

    public static String listProductsByPage(int pageNo, int pageSize, String customerId, String form) {

        // Converts the ints to decimal strings, so 1 and 20 become "1" and "20", and then
        // delegates to listProducts.
        String pageNoStr = String.valueOf(pageNo);
        String pageSizeStr = String.valueOf(pageSize);

        return listProducts(pageNoStr, pageSizeStr, customerId, form);
    }

    public static String getThirtyDaysProducts() {
        // An empty map takes the buildUrl path, so the result is the endpoint plus '?' with no
        // productType.
        return buildSignedUrl("https://i.lender.example/t004/fortune/thirtyDays/productInfo",
                new HashMap<>());
    }

    public static String getUserClass(String customerId, String productType) {
        HashMap<String, Object> entity = new HashMap<>();
        // customerId is optional, but productType is always put. An empty productType is sent as
        // "productType=" and a null one as "productType=null", with no T004 substitution.
        if (!TextUtils.isEmpty(customerId))
            entity.put("customerId", customerId);
        entity.put("productType", productType);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/getUserClass", entity);
    }

    public static String getProductInfo(String id, String customerId) {
        HashMap<String, Object> entity = new HashMap<>();
        // id is sent as fortuneProductId; customerId is added only when non-empty.
        entity.put("fortuneProductId", id);
        if (!TextUtils.isEmpty(customerId))
            entity.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/fortune/product/info", entity);
    }

    /**
     * 资金流水
     */
    public static String getTransactionRecords(String customerId, String pageSize, String pageNo, String flag) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // flag is sent as given; with no productType key, T004 is appended.
        params.put("customerId", customerId);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        params.put("flag", flag);
        return buildSignedUrl(
                "https://i.lender.example/t004/fortune/customer/transaction/records", params);
    }

    /**
     * 投资详情
     */
    public static String getFortuneInfo(String customerId, String id, String pageSize, String pageNo, String flag) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("customerId", customerId);
        // The id argument is sent under flag and the flag argument under productType. The caller's
        // flag therefore replaces the T004 default.
        params.put("flag", id);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        params.put("productType", flag);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/fortune/info", params);
    }

    /**
     * 详情
     */
    public static String getFortuneDetail(String customerId, String id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Hits the same endpoint as getFortuneInfo but sends no paging values. id again goes under
        // flag, and with no productType key, T004 is appended.
        params.put("customerId", customerId);
        params.put("flag", id);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/fortune/info", params);
    }

    /**
     * 购买
     */
    public static String purchaseFortune(String id, String customerId, String money, String password, String redId, String redpackIsActivity) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // All six values are put unconditionally, so a missing red-package id is sent as
        // redPackageId=null.
        params.put("fortuneProductId", id);
        params.put("customerId", customerId);
        params.put("amount", money);
        params.put("payPassword", password);
        params.put("redPackageId", redId);
        params.put("isFortuneRedPackageExp", redpackIsActivity);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/produdct/purchase", params);
    }

    public static String getActivityPreInfo(String customerId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // When customerId is empty the map is empty, so the URL ends in '?' and carries no
        // productType.
        if (!TextUtils.isEmpty(customerId))
            params.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/fortune/activity/pre/info", params);
    }

    public static String getPreInfo(String customerId, String code, String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // code is sent under status and type under code; customerId is added only when non-empty.
        if (!TextUtils.isEmpty(customerId))
            params.put("customerId", customerId);
        params.put("status", code);
        params.put("code", type);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/pre", params);
    }

    public static String getPreActivityInfo(String code, String tag) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both pairs are sent only together. If either argument is empty, neither is put, and the
        // method returns the same bare endpoint-plus-'?' URL that getActivityPreInfo gives with no
        // customer.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(tag)) {
            params.put("preType", tag);
            params.put("productType", code);
        }
        return buildSignedUrl("https://i.lender.example/t004/fortune/activity/pre/info", params);
    }

    /**
     * 广告列表
     */
    public static String getBannerList(String productType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // An empty productType leaves the map empty, so no productType of any value reaches the
        // URL.
        if (!TextUtils.isEmpty(productType))
            params.put("productType", productType);
        return buildSignedUrl("https://i.lender.example/t004/fortune/banner/list", params);
    }

    public static String getTopPlayAmount() {
        // Same empty-map path as getThirtyDaysProducts: the endpoint plus '?', with no parameters.
        return buildSignedUrl("https://i.lender.example/t004/fortune/app/topPlay/amount",
                new HashMap<>());
    }

    /**
     * 添加银行卡支持的银行列表
     */
    public static String getBankInfoNew(String supportChannel) {
        HashMap<String, Object> params = new HashMap<>();
        // supportChannel is put even when null, and T004 is appended after it.
        params.put("supportChannel", supportChannel);
        return buildSignedUrl("https://i.lender.example/t004/tpp/bank/info/new", params);
    }

    /***********************************
     * 银行卡相关
     **************************************/

    /**
     * 银行卡列表
     */
    public static String listBankCards(String customerId) {
        HashMap<String, Object> params = new HashMap<>();

        // With only customerId put, T004 is appended.
        params.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/bankInfo/list", params);
    }

    public static String listBankCards(String customerId, String type) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("customerId", customerId);
        // type is optional here; the endpoint is the same as in the single-argument overload.
        if (!TextUtils.isEmpty(type))
            params.put("type", type);

        return buildSignedUrl("https://i.lender.example/t004/account/customer/bankInfo/list", params);
    }

    public static String listBankCardsForProduct(String customerId, String type,
                                                 String productType) {
        HashMap<String, Object> params = new HashMap<>();
        // Shares its endpoint with both listBankCards overloads. productType is always put, so the
        // caller's value, even null, is sent instead of the default.
        params.put("productType", productType);
        if (!TextUtils.isEmpty(type))
            params.put("type", type);

        params.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/bankInfo/list", params);
    }

    public static String selectBankCard(String customerId, String bankId,
                                        String productType) {
        HashMap<String, Object> params = new HashMap<>();

        // bankId identifies the card; the caller's productType is sent as given.
        params.put("customerId", customerId);
        params.put("bankId", bankId);
        params.put("productType", productType);

        return buildSignedUrl("https://i.lender.example/t004/account/customer/bankInfo/select", params);
    }

    public static String changePayPassword(String customerId, String bankId,
                                           String newPayPwd, String productType) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("customerId", customerId);
        // bankId is sent under cardNo here, while selectBankCard and deleteBankCard send it under
        // bankId.
        params.put("cardNo", bankId);
        params.put("payPassword", newPayPwd);
        params.put("productType", productType);

        return buildSignedUrl("https://i.lender.example/t004/account/customer/changePayPassword",
                params);
    }

    public static String getPayPasswordStatus(String customerId,
                                              String productType) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("customerId", customerId);
        params.put("productType", productType);

        return buildSignedUrl(
                "https://i.lender.example/t004/account/customer/getPayPasswordStatus", params);
    }

    public static String deleteBankCard(String customerId, String bankId,
                                        String productType) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("customerId", customerId);
        params.put("bankId", bankId);
        params.put("productType", productType);

        return buildSignedUrl("https://i.lender.example/t004/account/customer/bankInfo/delete", params);
    }

    public static String rechargeAccount(String customerId, String amount,
                                         String bankId, String payPwd, String bankCode,
                                         String bankName, String cardNo, String realName,
                                         String datacode, String productType) {
        HashMap<String, Object> params = new HashMap<>();

        // The keys differ from the argument names: amount goes under rechageAmount, bankCode under
        // bankNo, realName under customerName and datacode under channelNo. The payPassword and
        // card values are put unconditionally.
        params.put("customerId", customerId);
        params.put("bankId", bankId);
        params.put("rechageAmount", amount);
        params.put("payPassword", payPwd);
        params.put("bankNo", bankCode);
        params.put("bankName", bankName);
        params.put("cardNo", cardNo);
        params.put("customerName", realName);
        params.put("channelNo", datacode);
        params.put("productType", productType);

        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/account/recharge", params);
    }

    public static String withdraw(String customerId, String amount,
                                  String bankId, String payPwd, String datacode, String requestVersion) {
        HashMap<String, Object> params = new HashMap<>();

        // With no productType key, T004 is appended after the six values. datacode travels as
        // channelNo.
        params.put("customerId", customerId);
        params.put("amount", amount);
        params.put("bankId", bankId);
        params.put("payPassword", payPwd);
        params.put("channelNo", datacode);
        params.put("requestVersion", requestVersion);

        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/account/withdrawals",
                params);
    }

    public static String getWithdrawAmount(String customerId, String bankId,
                                           String productType) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("customerId", customerId);
        params.put("bankId", bankId);
        params.put("productType", productType);

        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/account/withdrawals/amt",
                params);
    }

    public static String getCountAgreement(String applyDay,
                                           String applyAmount, String customerId, String productType) {
        HashMap<String, Object> params = new HashMap<>();
        // applyAmount is sent under applyAmout, and applyDay is sent as given.
        params.put("applyDay", applyDay);
        params.put("applyAmout", applyAmount);
        params.put("customerId", customerId);
        params.put("productType", productType);
        return buildSignedUrl("https://i.lender.example/t004/loan/credit/countagreement", params);
    }

    public static String bindBankCard(String customerId,
                                      String customerName, String idCard, String cardNo,
                                      String bankName, String bankCode, String province,
                                      String city, String mobile, String payPassword,
                                      String flag, String isPay, String smsCode,
                                      String datacode, String shortName, String productType) {
        HashMap<String, Object> params = new HashMap<>();
        // idCard is sent as cardNo and the bank card number as bankCardNo. isPay is the only
        // optional field; every other value, including smsCode as checkCode and shortName as
        // shortBankName, is always put.
        params.put("customerId", customerId);
        params.put("customerName", customerName);
        params.put("cardNo", idCard);
        params.put("bankCardNo", cardNo);

        params.put("bankName", bankName);
        params.put("bankNameCode", bankCode);
        params.put("province", province);
        params.put("city", city);
        params.put("mobile", mobile);

        params.put("payPassword", payPassword);
        params.put("flag", flag);
        if (!TextUtils.isEmpty(isPay)) params.put("isPay", isPay);
        params.put("checkCode", smsCode);
        params.put("channelNo", datacode);
        params.put("shortBankName", shortName);
        params.put("productType", productType);

        return buildSignedUrl("https://i.lender.example/t004/yltpp/credit/bankcardbind", params);
    }

    public static String allCredit() {
        // Calls buildUrl directly, so the result is the endpoint plus '?' with no parameters and
        // no productType.
        return buildUrl("https://i.lender.example/t004/loan/credit/allcredit");
    }

    public static String cancelCredit(String creditId) {
        HashMap<String, Object> params = new HashMap<>();
        // The creditId argument is sent under the key customerId.
        params.put("customerId", creditId);
        return buildSignedUrl("https://i.lender.example/t004/loan/credit/cancel", params);
    }

    public static String getCreditAgreement(String creditId,
                                            String customerId, String productType) {
        HashMap<String, Object> params = new HashMap<>();
        // creditId is added only when non-empty; customerId and productType are always put.
        if (!TextUtils.isEmpty(creditId))
            params.put("creditId", creditId);
        params.put("customerId", customerId);
        params.put("productType", productType);
        return buildSignedUrl("https://i.lender.example/t004/loan/credit/agreement", params);
    }

    public static String getCreditFlow(String id, String key) {
        HashMap<String, Object> params = new HashMap<>();
        // id goes under customerId, and key goes under creditId only when it is non-empty.
        params.put("customerId", id);
        if (!TextUtils.isEmpty(key)) {
            params.put("creditId", key);
        }
        return buildSignedUrl("https://i.lender.example/t004/loan/credit/flow", params);
    }

    public static String getCreditNow(String creditId, String type) {
        HashMap<String, Object> params = new HashMap<>();
        // creditId is sent as customerId and type as type; T004 is appended.
        params.put("customerId", creditId);
        params.put("type", type);
        return buildSignedUrl("https://i.lender.example/t004/loan/credit/now", params);
    }

    public static String repayCredit(String creditId, String repatType,
                                     String broType) {
        HashMap<String, Object> params = new HashMap<>();
        // creditId is sent as customerId, repatType as repayType and broType as flowNo.
        params.put("customerId", creditId);
        params.put("repayType", repatType);
        params.put("flowNo", broType);
        return buildSignedUrl("https://i.lender.example/t004/loan/credit/repay", params);
    }

    public static String repayByChannel(String customerId, String realRepayAmount,
                                        String repayBankId, String payPassword, String channelNo) {
        HashMap<String, Object> params = new HashMap<>();
        // All five values are put unconditionally, and T004 is appended.
        params.put("customerId", customerId);
        params.put("realRepayAmount", realRepayAmount);
        params.put("repayBankId", repayBankId);
        params.put("payPassword", payPassword);
        params.put("channelNo", channelNo);
        return buildSignedUrl("https://i.lender.example/t004/yltpp/credit/repay", params);
    }

    // 红包系统
    public static String getRedPackages(String customerId, String pageSize,
                                        String pageNo, String status) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // status is sent under form.
        params.put("customerId", customerId);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        params.put("form", status);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/red/package", params);
    }

    // 激活红包
    public static String activateRedPackage(String customerId, String cardNo,
                                            String cardPassword) {
        HashMap<String, Object> params = new HashMap<>();

        // cardNo goes under activeCode and cardPassword under activeNum.
        params.put("customerId", customerId);
        params.put("activeCode", cardNo);
        params.put("activeNum", cardPassword);

        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/red/package/activeSave",
                params);
    }

    public static String activateRedPackageCode(String customerId, String code) {
        HashMap<String, Object> params = new HashMap<>();

        // Uses a different endpoint from activateRedPackage and sends only activeCode, with no
        // activeNum.
        params.put("customerId", customerId);
        params.put("activeCode", code);

        return buildSignedUrl(
                "https://i.lender.example/t004/fortune/customer/red/package/active", params);
    }

    public static String getUnreadMessages(String customerId, String type) {
        HashMap<String, Object> params = new HashMap<>();
        // type is sent under productType as given, so the T004 default never applies here.
        params.put("customerId", customerId);
        params.put("productType", type);
        return buildSignedUrl("https://i.lender.example/t004/account/customer/getUnReadMessage", params);
    }

    public static String getUnreadMessageCount(String customerId) {
        HashMap<String, Object> params = new HashMap<>();
        // productType is set explicitly to T004, the same value buildSignedUrl would otherwise
        // add.
        params.put("customerId", customerId);
        params.put("productType", "T004");
        return buildSignedUrl("https://i.lender.example/t004/account/customer/getUnReadMessageCount", params);
    }

    public static String getGuideList(String type, String product) {
        HashMap<String, Object> params = new HashMap<>();
        // type goes under appType and product under productType.
        params.put("appType", type);
        params.put("productType", product);
        return buildSignedUrl("https://i.lender.example/t004/fortune/guide/list", params);

    }

    public static String getRecommendInfo(String id, String pageSize,
                                          String pageNo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // id is sent as customerId together with the paging values.
        params.put("customerId", id);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/recominfo", params);
    }

    public static String getRecomCode(String id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("customerId", id);
        return buildSignedUrl("https://i.lender.example/t004/fortune/get/recomCode", params);
    }

    public static String addRecommend(String customerId, String inviteCodeOrMobile) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // One field carries either an invite code or a mobile number, under recomCodeOrMobile.
        params.put("customerId", customerId);
        params.put("recomCodeOrMobile", inviteCodeOrMobile);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/add/recominfo", params);
    }

    /**
     * 抽奖
     */
    public static String drawLuckyNew(String customerId, String type) {
        HashMap<String, Object> params = new HashMap<>();
        // Uses the lucky/draw/new endpoint and sends type, unlike drawLucky, which sends only
        // customerId.
        params.put("customerId", customerId);
        params.put("type", type);
        return buildSignedUrl("https://i.lender.example/t004/fortune/lucky/draw/new", params);
    }

    public static String drawLucky(String customerId) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("customerId", customerId);

        return buildSignedUrl("https://i.lender.example/t004/fortune/lucky/draw", params);
    }

    public static String getLuckyTimes(String customerId) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("customerId", customerId);

        return buildSignedUrl("https://i.lender.example/t004/fortune/lucky/times", params);
    }

    /**
     * The type-aware counterpart of getLuckyTimes, on the lucky/times/new endpoint.
     */
    public static String getLuckyTimesNew(String customerId, String type) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("customerId", customerId);
        params.put("type", type);

        return buildSignedUrl("https://i.lender.example/t004/fortune/lucky/times/new",
                params);
    }
    //提前赎回相关信息
    public static String getEarlyRedemptionInfo(String investId, String customierId) {
        HashMap<String, Object> params = new HashMap<>();
        // The customierId argument is sent under customerId.
        params.put("investId", investId);
        params.put("customerId", customierId);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/early/redampInfo", params);
    }

    public static String earlyRedeem(String investId, String customerId) {
        HashMap<String, Object> params = new HashMap<>();
        // Same keys as getEarlyRedemptionInfo, but posted to the redemption endpoint.
        params.put("investId", investId);
        params.put("customerId", customerId);
        return buildSignedUrl("https://i.lender.example/t004/fortune/customer/early/redamption", params);
    }

    public static String sendOfferCallback(String tid, String uid) {
        // This is the only builder whose base is on another host and uses http. tid and uid are
        // sent, and since neither is productType, T004 is appended to this URL as well.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("uid", uid);

        return buildSignedUrl("http://app.offer99.com/callback/phone_callback.php", params);
    }
}
