/*
 * Stand-in for the app's HTTPS server (i.lender.example), used by the tests and by LaunchApp.
 * AccountHandlers: check codes, registration, login, passwords, the customer's profile (work,
 * house, contacts), ID card, attachments, feedback and the account summary.
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.LenderServer.Request;
import server.Store.Attachment;
import server.Store.Customer;
import server.Store.Investment;
import server.Store.Txn;

import static server.LenderServer.fail;
import static server.LenderServer.ok;

/**
 * Route handlers for the account paths. Each handler takes the parsed Request and returns the map
 * built by ok or fail. Handlers read and change the Customer objects that the Store holds, so a
 * change made by one request is seen by the next.
 */
final class AccountHandlers {

    // 身份证照片类型：正面、反面、手持
    static final String[] ID_PHOTO_TYPES = {"00150001", "00150002", "00150003"};
    /**
     * The upload part names pair by index with ID_PHOTO_TYPES: part i carries the photo of type i.
     * saveCardInfo loops over both with a fixed bound of 3, so the two arrays must stay the same
     * length and in the same order.
     */
    static final String[] ID_PHOTO_PARTS = {"file", "file1", "file2"};
    // 每类资料最多上传的张数
    static final int UPLOAD_LIMIT = 10;

    /**
     * Everything here is static, so no instance is ever made.
     */
    private AccountHandlers() {
    }

    /**
     * Each path is bound to one handler. The paths are the ones the app posts to, so they must
     * stay exactly as written. The last three sit outside /account but are served here too.
     */
    static void register(LenderServer s) {
        s.route("/t004/account/sendCheckcode", AccountHandlers::sendCheckCode);
        s.route("/t004/account/regisiter", AccountHandlers::registerCustomer);
        s.route("/t004/account/login", AccountHandlers::login);
        s.route("/t004/account/password/reset", AccountHandlers::resetPassword);
        s.route("/t004/account/password/change", AccountHandlers::changePassword);
        s.route("/t004/account/customer/info", AccountHandlers::customerInfo);
        s.route("/t004/account/customer/accountinfo", AccountHandlers::accountInfo);
        s.route("/t004/account/customer/ismodify", AccountHandlers::isModify);
        s.route("/t004/account/customer/workInfo/save", AccountHandlers::saveWorkInfo);
        s.route("/t004/account/customer/houseInfo/save", AccountHandlers::saveHouseInfo);
        s.route("/t004/account/customer/contactInfo/save", AccountHandlers::saveContacts);
        s.route("/t004/account/customer/cardInfo/save", AccountHandlers::saveCardInfo);
        s.route("/t004/account/customer/cardInfo/audit", AccountHandlers::auditCardInfo);
        s.route("/t004/account/customer/attachment/save", AccountHandlers::saveAttachment);
        s.route("/t004/account/customer/attachment/download", AccountHandlers::listAttachments);
        s.route("/t004/account/customer/attachment/del", AccountHandlers::deleteAttachment);
        s.route("/t004/account/feedback/save", AccountHandlers::saveFeedback);
        s.route("/t004/fortune/sendMobilePassword", AccountHandlers::sendMobilePassword);
        s.route("/t004/rcm/mail/authorize", AccountHandlers::authorizeMail);
        s.route("/t004/fortune/customer/accountinfo/new", AccountHandlers::accountSummary);
    }

    // flag "0"：注册用（号码须未注册）；其他：找回密码用（号码须已注册）
    static Map<String, Object> sendCheckCode(Request req) {
        // String.matches must match the whole string, so only 11 digits starting with 1 pass:
        // "13800138000" passes, "+8613800138000" fails.
        String mobile = req.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        boolean registered = req.store.customerByMobile(mobile) != null;
        String flag = req.get("flag");
        // This and the next check give the app a resultCode to branch on. Flag "0" with a
        // registered number gives 1. Any other non-empty flag with an unregistered number gives 2.
        // Otherwise 0 is returned and a code is sent. An empty flag skips both checks, so the code
        // is sent whether or not the number is registered.
        if ("0".equals(flag) && registered) {
            return fail("该手机号已注册，请直接登录", Json.obj("resultCode", 1));
        }
        if (!"0".equals(flag) && !flag.isEmpty() && !registered) {
            return fail("该手机号尚未注册", Json.obj("resultCode", 2));
        }
        req.store.sendCode(mobile, "0".equals(flag) ? "注册" : "找回密码");
        return ok("验证码已发送", Json.obj("resultCode", 0));
    }

    /**
     * The check code is tested after every other rejection. A request refused for a bad number,
     * duplicate mobile, missing password or unknown recommender never reaches takeCode.
     */
    static Map<String, Object> registerCustomer(Request req) {
        Store store = req.store;
        String mobile = req.get("mobile");
        String password = req.get("password");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        if (store.customerByMobile(mobile) != null) {
            return fail("该手机号已注册，请直接登录");
        }
        if (password.isEmpty()) {
            return fail("请输入密码");
        }
        Customer recommender = null;
        // The recommender is optional. When recomCode is given and no customer matches it,
        // registration is refused instead of going ahead without a recommender.
        if (req.has("recomCode")) {
            recommender = store.customerByInvite(req.get("recomCode"));
            if (recommender == null) {
                return fail("推荐码或推荐人手机号不存在");
            }
        }
        if (!store.takeCode(mobile, req.get("checkcode"))) {
            return fail("验证码错误或已失效");
        }
        Customer c = new Customer();
        c.id = store.newId();
        c.mobile = mobile;
        c.password = password;
        c.channel = req.get("recommendId");
        c.inviteCode = store.token(6);
        // The 11-digit check above makes both substrings valid: "13800138000" becomes "138" +
        // "****" + "8000".
        c.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
        c.recommenderId = recommender != null ? recommender.id : null;
        // The customer is stored before the gifts, the welcome message and the recommender reward
        // are given to it.
        store.customers.put(c.id, c);
        // 新用户礼：体验金 + 现金红包
        store.givePacket(c, new BigDecimal("5000"), 2, "注册体验金", 30);
        store.givePacket(c, new BigDecimal("10"), 0, "注册红包", 30);
        store.message(c, "欢迎注册", "恭喜您注册成功，体验金与红包已放入您的卡券。");
        if (recommender != null) {
            // This only runs when recomCode matched a customer, because recommender stays null
            // otherwise.
            ActivityHandlers.rewardRecommender(store, recommender, c);
        }
        System.out.println("[lender] registered customer " + c.id + " (" + mobile + ")");
        return ok("注册成功", Json.obj("customerId", c.id));
    }

    static Map<String, Object> login(Request req) {
        Customer c = req.store.customerByMobile(req.get("mobile"));
        if (c == null) {
            return fail("该手机号尚未注册");
        }
        // An unknown mobile and a wrong password give different messages, so the app can tell the
        // two apart.
        if (!Store.samePassword(c.password, req.get("password"))) {
            return fail("手机号或密码错误");
        }
        // 每次登录换一个签名，旧签名随即失效
        c.signature = Store.md5(c.id + ":" + System.nanoTime() + ":" + req.store.random.nextLong());
        Map<String, Object> attr = userInfo(req.store, c);
        attr.put("signature", c.signature);
        // Unlike the signature, this token depends only on the customer id, so it is the same on
        // every login.
        attr.put("token", Store.md5("udesk:" + c.id));
        return ok("登录成功", attr);
    }

    /**
     * No login is needed here: the check code sent for this mobile stands in for the old password.
     */
    static Map<String, Object> resetPassword(Request req) {
        String mobile = req.get("mobile");
        Customer c = req.store.customerByMobile(mobile);
        if (c == null) {
            return fail("该手机号尚未注册");
        }
        if (!req.has("newpassword")) {
            return fail("请输入新密码");
        }
        if (!req.store.takeCode(mobile, req.get("checkcode"))) {
            return fail("验证码错误或已失效");
        }
        c.password = req.get("newpassword");
        // Clearing the signature means the signature handed out at the last login no longer
        // matches this customer.
        c.signature = null;
        return ok("密码重置成功，请重新登录", null);
    }

    /**
     * Unlike resetPassword, this needs the current signed-in customer and the old password. It
     * leaves the signature alone, so the session stays valid.
     */
    static Map<String, Object> changePassword(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        if (!Store.samePassword(c.password, req.get("password"))) {
            return fail("原密码错误");
        }
        if (!req.has("newpassword")) {
            return fail("请输入新密码");
        }
        c.password = req.get("newpassword");
        return ok("密码修改成功", null);
    }

    // 工作、居住、联系人（ProfileResponse），以及 user（姓名、身份证号）
    static Map<String, Object> customerInfo(Request req) throws LenderServer.Expired {
        // The work, house and contact sections are whatever the save handlers stored, and each
        // stays null until its save has run once.
        Customer c = req.customer();
        Map<String, Object> attr = messageData(req.store, c);
        attr.put("workInfo", c.workInfo);
        attr.put("residenceInfo", c.houseInfo);
        attr.put("cList", c.contacts);
        attr.put("items", idPhotos(req, c));
        return ok("", attr);
    }

    static Map<String, Object> accountInfo(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        return ok("", messageData(req.store, c));
    }

    // 有未还清的借款时提现卡不能更换：defaultCardId = -1
    static Map<String, Object> isModify(Request req) throws LenderServer.Expired {
        // defaultCardId is -1 while a loan is active, even when a card exists. Otherwise it is the
        // default card's id, or 0 when there is no card. For example, with no loan and default
        // card id "12" it is 12. Integer.parseInt expects card ids to be numeric strings.
        Customer c = req.customer();
        Map<String, Object> attr = messageData(req.store, c);
        Store.Card card = c.defaultCard();
        if (c.activeLoan() != null) {
            attr.put("defaultCardId", -1);
        } else {
            attr.put("defaultCardId", card != null ? Integer.parseInt(card.id) : 0);
        }
        // The defaultCard section is sent whenever a card exists, including when defaultCardId is
        // -1.
        if (card != null) {
            attr.put("defaultCard", Json.obj("bank", Json.obj("name", card.bankName),
                    "card", Json.obj("id", Integer.parseInt(card.id))));
        }
        return ok("", attr);
    }

    static Map<String, Object> saveWorkInfo(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        if (!req.has("organization")) {
            return fail("请填写单位名称");
        }
        // Each save replaces the whole map, so a field left out of this request is dropped from
        // the stored work info.
        c.workInfo = form(req, "job", "organization", "position", "workDepartment", "industry",
                "enterpriseScale", "classes", "areaNo", "phoneNo", "branchNo", "pro", "city",
                "county", "addrDetial");
        return ok("工作信息保存成功", null);
    }

    static Map<String, Object> saveHouseInfo(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        if (!req.has("houseStatus")) {
            return fail("请选择居住状况");
        }
        c.houseInfo = form(req, "houseStatus", "housePay", "pro", "city", "county", "addrDetial");
        return ok("居住信息保存成功", null);
    }

    // cList[i].cnName / relation / mobile / customerId
    static Map<String, Object> saveContacts(Request req) throws LenderServer.Expired {
        // The customer id is taken from customerId or else from the first contact's customerId,
        // and req.customer checks it.
        Customer c = req.customer(req.has("customerId") ? req.get("customerId") : req.get("cList[0].customerId"));
        List<Map<String, String>> contacts = new ArrayList<>();
        // Contacts are read from index 0 upward while cList[i].cnName is present and stop at the
        // first gap. With cList[0], cList[1] and cList[3], only two contacts are read.
        for (int i = 0; req.params.containsKey("cList[" + i + "].cnName"); i++) {
            String p = "cList[" + i + "].";
            // The key can be present yet fail has(). If cList[1].mobile fails, the message names
            // contact 2, because of i + 1.
            if (!req.has(p + "cnName") || !req.has(p + "mobile")) {
                return fail("请填写联系人" + (i + 1) + "的姓名和电话");
            }
            Map<String, String> one = new LinkedHashMap<>();
            one.put("cnName", req.get(p + "cnName"));
            one.put("relation", req.get(p + "relation"));
            one.put("mobile", req.get(p + "mobile"));
            contacts.add(one);
        }
        if (contacts.isEmpty()) {
            return fail("请填写联系人");
        }
        // The new list replaces the old one as a whole, and only after every contact passed its
        // check.
        c.contacts = contacts;
        return ok("联系人保存成功", null);
    }

    // 姓名、身份证号与三张照片（file 正面、file1 反面、file2 手持）
    static Map<String, Object> saveCardInfo(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        // Name and ID number fall back to the stored values, so a request that only resends photos
        // keeps the earlier identity.
        String name = req.has("name") ? req.get("name") : c.realName;
        String idNumber = req.has("cardId") ? req.get("cardId") : c.idNumber;
        if (name.isEmpty()) {
            return fail("请输入真实姓名");
        }
        // This accepts 17 digits followed by a digit, X or x. The value is upper-cased when
        // stored, so "x" is saved as "X".
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return fail("请输入正确的身份证号码");
        }
        // Every photo type must either come with this request or already be stored. All checks run
        // before any field changes, so a refused request leaves the customer as it was.
        for (int i = 0; i < 3; i++) {
            if (!req.has(ID_PHOTO_PARTS[i]) && idPhoto(c, ID_PHOTO_TYPES[i]) == null) {
                return fail("请上传身份证照片");
            }
        }
        c.realName = name;
        c.idNumber = idNumber.toUpperCase();
        for (int i = 0; i < 3; i++) {
            if (req.has(ID_PHOTO_PARTS[i])) {
                // The old photo of a type is removed before the new one is attached, so this path
                // keeps one attachment per photo type.
                Attachment old = idPhoto(c, ID_PHOTO_TYPES[i]);
                if (old != null) c.attachments.remove(old);
                attach(req, c, ID_PHOTO_TYPES[i], ID_PHOTO_PARTS[i]);
            }
        }
        // The state is set to "1" as soon as the details are submitted. messageData reads "1" as
        // verified.
        c.identityState = "1";
        return ok("身份信息提交成功", null);
    }

    static Map<String, Object> auditCardInfo(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        return ok("", Json.obj("items", idPhotos(req, c)));
    }

    static Map<String, Object> saveAttachment(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        if (!req.has("type")) {
            return fail("缺少附件类型");
        }
        if (!req.has("file")) {
            return fail("请选择要上传的图片");
        }
        // An attId that names one of this customer's attachments makes this a replacement, which
        // skips the limit because one attachment is removed first. An attId that matches nothing
        // is treated as a new upload. For example, with 10 attachments of the type already stored,
        // a new one is refused but a replacement is accepted.
        Attachment old = req.has("attId") ? own(c, req.get("attId")) : null;
        if (old != null) {
            c.attachments.remove(old);
        } else {
            int count = 0;
            for (Attachment a : c.attachments) {
                if (a.type.equals(req.get("type"))) count++;
            }
            if (count >= UPLOAD_LIMIT) {
                return fail("该类资料最多上传" + UPLOAD_LIMIT + "张");
            }
        }
        attach(req, c, req.get("type"), "file");
        return ok("上传成功", null);
    }

    static Map<String, Object> listAttachments(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        String type = req.get("type");
        List<Object> items = Json.list();
        for (Attachment a : c.attachments) {
            // An empty type lists every attachment of the customer.
            if (type.isEmpty() || type.equals(a.type)) items.add(item(req, a));
        }
        return ok("", Json.obj("items", items));
    }

    static Map<String, Object> deleteAttachment(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        Attachment a = own(c, req.get("attId"));
        if (a == null) {
            return fail("附件不存在");
        }
        c.attachments.remove(a);
        return ok("删除成功", null);
    }

    static Map<String, Object> saveFeedback(Request req) throws LenderServer.Expired {
        // Guests may send feedback. Only a signed-in customer gets it stored and a thank-you
        // message, but every feedback is printed.
        Customer c = req.optionalCustomer();
        // Trimming means text made only of spaces counts as empty.
        String text = req.get("suggest").trim();
        if (text.isEmpty()) {
            return fail("请输入反馈内容");
        }
        if (c != null) {
            c.feedbacks.add(text);
            req.store.message(c, "意见反馈", "感谢您的反馈，我们会尽快处理。");
        }
        System.out.println("[lender][feedback] " + (c != null ? c.mobile : "guest") + ": " + text);
        return ok("感谢您的反馈", null);
    }

    // 手机服务密码（运营商认证）
    static Map<String, Object> sendMobilePassword(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        // Only 6 to 8 digits are accepted: "123456" passes, "12345" and "12a456" fail.
        if (!req.get("mobilePassword").matches("\\d{6,8}")) {
            return fail("服务密码为6到8位数字");
        }
        c.mobilePassword = req.get("mobilePassword");
        return ok("服务密码已提交，认证中", null);
    }

    static Map<String, Object> authorizeMail(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        // The mail password must be present but is not stored; only the mail address is kept.
        if (!req.get("mailAcco").contains("@") || !req.has("password")) {
            return fail("请输入正确的邮箱和密码");
        }
        c.billMail = req.get("mailAcco");
        return ok("邮箱授权成功", null);
    }

    // 我的账户（UserInfoResult）：UserInfo 字段 + type、bankNum、luckNum；
    // type 2：提现卡走快捷渠道（短信验证码充值，应用打开 RechargeWithdrawalFragment2），否则 1
    static Map<String, Object> accountSummary(Request req) throws LenderServer.Expired {
        Customer c = req.customer();
        Map<String, Object> attr = userInfo(req.store, c);
        Store.Card card = c.defaultCard();
        // Type is "2" only when a default card exists and its channel is the quick channel. With
        // no card it is "1".
        attr.put("type", card != null && CardFundHandlers.CHANNEL_QUICK.equals(card.channel) ? "2" : "1");
        // bankNum is "" when there is no card, and otherwise the count, e.g. "2".
        attr.put("bankNum", c.cards.isEmpty() ? "" : String.valueOf(c.cards.size()));
        attr.put("luckNum", String.valueOf(c.luckChances));
        return ok("", attr);
    }

    // ---- shared ----

    /** The account fields that UserInfo reads, computed from what the customer holds. */
    static Map<String, Object> userInfo(Store store, Customer c) {
        // Redeemed investments are skipped. fortune sums the principal, toReceive adds each
        // expected profit, and income adds profit to date. For two open investments of 1000, each
        // with expected profit 50 and 10 earned so far, fortune is 2000, toReceive 2100 and income
        // 20. Finished 理财收益 transactions are then added to income.
        BigDecimal fortune = BigDecimal.ZERO, toReceive = BigDecimal.ZERO, income = BigDecimal.ZERO;
        for (Investment i : c.investments) {
            if (i.redeemed) continue;
            fortune = fortune.add(i.amount);
            toReceive = toReceive.add(i.amount).add(i.expectedProfit());
            income = income.add(i.profitToDate());
        }
        for (Txn t : c.transactions) {
            if ("理财收益".equals(t.title) && Store.TXN_DONE.equals(t.status)) income = income.add(t.amount);
        }
        BigDecimal pendingRecharge = BigDecimal.ZERO;
        int pendingCount = 0;
        // Only recharges still pending are counted and summed here.
        for (Txn t : c.transactions) {
            if ("充值".equals(t.title) && Store.TXN_PENDING.equals(t.status)) {
                pendingCount++;
                pendingRecharge = pendingRecharge.add(t.amount);
            }
        }
        int coupons = 0;
        for (Store.RedPacket r : c.redPackets) {
            if (!r.used) coupons++;
        }
        // The referrer's name prefers the real name and falls back to the nickname. It is "" when
        // there is no recommender or the id no longer resolves to a customer.
        Customer referrer = c.recommenderId != null ? store.customers.get(c.recommenderId) : null;
        // balance sums the available balance, the frozen balance and the open principal. For
        // example, 100 available, 50 frozen and fortune 2000 give 2150.
        Map<String, Object> m = Json.obj(
                "customerId", c.id,
                "mobile", c.mobile,
                "nickname", c.nickname,
                "inviteCode", c.inviteCode,
                "realName", c.realName,
                "referrerName", referrer == null ? "" : !referrer.realName.isEmpty() ? referrer.realName : referrer.nickname,
                "level", c.level(),
                "avlBal", Store.money(c.balance),
                "frozenBalance", Store.money(c.frozen),
                "luckAmount", String.valueOf(c.luckChances),
                "totalIncome", Store.money(income),
                "fortuneAmount", Store.money(fortune),
                "pendingAmount", Store.money(toReceive),
                "balance", Store.money(c.balance.add(c.frozen).add(fortune)),
                "couponCount", String.valueOf(coupons),
                "pendingCount", pendingCount,
                "pendingRecharge", Store.money(pendingRecharge),
                "userType", "1");
        return m;
    }

    /** The sections of MessageData: latest message, identity, card, profile and user. */
    static Map<String, Object> messageData(Store store, Customer c) {
        // This takes the last entry of messages. With no messages, the title and body are empty
        // strings.
        Store.Message last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        // A verified identity is sent as status -1 and state "1", and an unverified one as 0 and
        // "0".
        boolean verified = "1".equals(c.identityState);
        // The basic-info state is "1" only once all three profile saves have run at least once.
        boolean profile = c.workInfo != null && c.houseInfo != null && c.contacts != null;
        return Json.obj(
                "content", Json.obj("title", last != null ? last.title : "", "body", last != null ? last.body : ""),
                "identity", Json.obj("name", c.realName, "number", c.idNumber,
                        "status", verified ? -1 : 0, "state", verified ? "1" : "0"),
                "bankCard", Json.obj("state", c.cards.isEmpty() ? "0" : "1"),
                "basicInfo", Json.obj("state", profile ? "1" : "0"),
                "phoneBill", Json.obj("state", c.mobilePassword != null ? "1" : "0"),
                "credit", Json.obj("state", c.loans.isEmpty() ? "0" : "1"),
                "user", Json.obj("name", c.realName, "idNumber", c.idNumber),
                "config", Json.obj("primaryLimit", Json.obj("max", UPLOAD_LIMIT), "otherLimit", Json.obj("max", UPLOAD_LIMIT)));
    }

    /**
     * Only keys present in the request are copied, in the order given. A missing key is left out
     * rather than stored empty.
     */
    private static Map<String, String> form(Request req, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) {
            if (req.params.containsKey(k)) m.put(k, req.get(k));
        }
        return m;
    }

    /**
     * The new attachment gets a fresh store id and is appended to the customer's list.
     */
    private static Attachment attach(Request req, Customer c, String type, String part) {
        Attachment a = new Attachment();
        a.id = req.store.newId();
        a.customerId = c.id;
        a.type = type;
        LenderServer.Upload up = req.files.get(part);
        // With no uploaded file for the part, the part's text is taken as a path, and only the
        // name after the last '/' is kept: "/sdcard/a/b.jpg" gives "b.jpg". With no '/',
        // lastIndexOf gives -1 and the whole text is kept. Data and size are not set in that case.
        if (up != null) {
            a.name = up.fileName;
            a.data = up.data;
            a.size = up.data.length;
        } else {
            // 只有路径文本时记下文件名
            String path = req.get(part);
            a.name = path.substring(path.lastIndexOf('/') + 1);
        }
        c.attachments.add(a);
        return a;
    }

    /**
     * This returns the first attachment of the type in list order, or null when there is none.
     */
    private static Attachment idPhoto(Customer c, String type) {
        for (Attachment a : c.attachments) {
            if (a.type.equals(type)) return a;
        }
        return null;
    }

    /**
     * Photos come in the order front, back, hand-held. Types with no photo are skipped, so the
     * list holds 0 to 3 items.
     */
    private static List<Object> idPhotos(Request req, Customer c) {
        List<Object> items = Json.list();
        for (String type : ID_PHOTO_TYPES) {
            Attachment a = idPhoto(c, type);
            if (a != null) items.add(item(req, a));
        }
        return items;
    }

    // attId 可以是编号，也可以是 download 返回的地址
    private static Attachment own(Customer c, String attId) {
        // This keeps only the text after the last '/': "…/files/42" and "42" both give "42". Only
        // this customer's attachments are searched, so another customer's id gives null.
        String id = attId.substring(attId.lastIndexOf('/') + 1);
        for (Attachment a : c.attachments) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    private static Map<String, Object> item(Request req, Attachment a) {
        // The same address goes into name and imageUrl, and own accepts it back as an attId. text
        // carries the size as a string.
        String url = req.server.baseUrl() + Store.FILE_PATH + a.id;
        return Json.obj("name", url, "code", a.id, "imageUrl", url, "typeCode", a.type,
                "title", a.name, "text", a.size + "", "attId", a.id);
    }
}
