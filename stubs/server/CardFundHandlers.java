/*
 * Stand-in for the app's HTTPS server (i.lender.example), used by the tests and by LaunchApp.
 * CardFundHandlers: banks, bank cards (bind, list, select, delete), pay password, recharge,
 * withdrawal and the fund records.
 */
package server;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import server.LenderServer.Expired;
import server.LenderServer.Request;
import server.Store.Card;
import server.Store.Customer;
import server.Store.Txn;

import static server.LenderServer.fail;
import static server.LenderServer.ok;

final class CardFundHandlers {

    static final String CHANNEL_QUICK = "00320001";
    static final String CHANNEL_WEB = "00320006";
    static final String CHANNEL_SDK = "00320007";
    // 单笔提现上限
    static final BigDecimal WITHDRAW_LIMIT = new BigDecimal("50000");
    // 每笔提现手续费（应用显示 2.00，从余额中另扣）
    static final BigDecimal WITHDRAW_FEE = new BigDecimal("2.00");

    private CardFundHandlers() {
    }

    static void register(LenderServer s) {
        s.route("/t004/tpp/bank/info/new", CardFundHandlers::banks);
        s.route("/t004/yltpp/credit/bankcardbind", CardFundHandlers::bindCard);
        s.route("/t004/account/customer/bankInfo/list", CardFundHandlers::listCards);
        s.route("/t004/account/customer/bankInfo/select", CardFundHandlers::selectCard);
        s.route("/t004/account/customer/bankInfo/delete", CardFundHandlers::deleteCard);
        s.route("/t004/account/customer/changePayPassword", CardFundHandlers::changePayPassword);
        s.route("/t004/account/customer/getPayPasswordStatus", CardFundHandlers::payPasswordStatus);
        s.route("/t004/fortune/customer/account/recharge", CardFundHandlers::recharge);
        s.route("/t004/fortune/customer/account/withdrawals", CardFundHandlers::withdraw);
        s.route("/t004/fortune/customer/account/withdrawals/amt", CardFundHandlers::withdrawLimit);
        s.route("/t004/fortune/customer/transaction/records", CardFundHandlers::records);
    }

    // 支持某渠道的银行；不支持该渠道但支持快捷（00320001）的银行走快捷绑卡；不指定渠道时列出全部
    static Map<String, Object> banks(Request req) {
        String channel = req.get("supportChannel");
        List<Object> list = Json.list();
        for (Store.Bank b : req.store.banks) {
            String via = channel.isEmpty() ? b.channels.split(",")[0]
                    : b.channels.contains(channel) ? channel
                    : b.channels.contains(CHANNEL_QUICK) ? CHANNEL_QUICK : null;
            if (via == null) continue;
            list.add(Json.obj("bankId", b.code, "bankName", b.name, "bankCode", b.code,
                    "supportChannel", via,
                    "shortBankName", b.shortName, "imageUrl", ""));
        }
        return ok("", Json.obj("bankList", list));
    }

    // 两步：payPassword 为 "$init" 时发短信验证码（code 1），再带验证码提交；连连渠道（00320007）给出待支付的验卡单
    static Map<String, Object> bindCard(Request req) throws Expired {
        Store store = req.store;
        Customer c = req.customer();
        String cardNumber = req.get("bankCardNo").replace(" ", "");
        String mobile = req.get("mobile");
        String name = req.get("customerName");
        String idNumber = req.get("cardNo");
        String channel = req.get("channelNo");
        Store.Bank bank = store.bank(req.get("bankNameCode"));
        if (bank == null) {
            return fail("请选择开户银行");
        }
        if (!channel.isEmpty() && !bank.channels.contains(channel)) {
            return fail(bank.name + "暂不支持该支付渠道");
        }
        if (name.isEmpty() || !idNumber.matches("\\d{17}[\\dXx]")) {
            return fail("请填写持卡人姓名和身份证号");
        }
        if (!c.idNumber.isEmpty() && (!c.idNumber.equalsIgnoreCase(idNumber) || !c.realName.equals(name))) {
            return fail("持卡人须为本人");
        }
        if (!cardNumber.matches("\\d{12,19}")) {
            return fail("请输入正确的银行卡号");
        }
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入银行预留手机号");
        }
        for (Card k : c.cards) {
            if (k.cardNumber.equals(cardNumber)) return fail("该银行卡已绑定");
        }
        String payPassword = req.get("payPassword");
        boolean codeRequest = "$init".equals(payPassword);
        if (codeRequest && !CHANNEL_SDK.equals(channel)) {
            store.sendCode(mobile, "绑卡");
            return ok("验证码已发送至银行预留手机", Json.obj("code", "1", "payload", ""));
        }
        if (!CHANNEL_SDK.equals(channel) && !store.takeCode(mobile, req.get("checkCode"))) {
            return fail("验证码错误或已失效");
        }
        if (c.payPassword == null) {
            if (codeRequest || payPassword.isEmpty()) {
                return fail("请设置支付密码");
            }
            c.payPassword = payPassword;
        }
        if (c.idNumber.isEmpty()) {
            c.realName = name;
            c.idNumber = idNumber.toUpperCase();
        }
        Card card = new Card();
        card.id = store.newId();
        card.bankCode = bank.code;
        card.bankName = bank.name;
        card.shortBankName = bank.shortName;
        card.cardNumber = cardNumber;
        card.accName = name;
        card.idNumber = idNumber.toUpperCase();
        card.mobile = mobile;
        card.channel = channel.isEmpty() ? bank.channels.split(",")[0] : channel;
        if (c.defaultCard() == null) card.cardType = Store.CARD_DEFAULT;
        c.cards.add(card);
        if (CHANNEL_SDK.equals(channel)) {
            // 验卡：支付 0.01 元后卡才生效
            card.status = "0";
            String orderId = store.newId();
            store.pendingPayments.put(orderId, () -> card.status = "1");
            String payload = "{\"oid_partner\":\"LENDER-STUB\",\"no_order\":\"" + orderId
                    + "\",\"money_order\":\"0.01\",\"card_no\":\"" + cardNumber + "\",\"acct_name\":\"" + name
                    + "\",\"id_no\":\"" + card.idNumber + "\",\"user_id\":\"" + c.id + "\"}";
            return ok("请完成银行卡验证支付", Json.obj("code", "0", "payload", encode(payload), "orderId", orderId));
        }
        store.message(c, "银行卡绑定成功", card.bankName + "尾号" + tail(card) + "的银行卡已绑定。");
        return ok("银行卡绑定成功", Json.obj("code", "0", "payload", "", "cardId", card.id));
    }

    // type 有值时只列出已验证、可用于充值提现的卡
    static Map<String, Object> listCards(Request req) throws Expired {
        Customer c = req.customer();
        return ok("", Json.obj("cards", cards(c, req.has("type"))));
    }

    static Map<String, Object> selectCard(Request req) throws Expired {
        Customer c = req.customer();
        Card card = c.card(req.get("bankId"));
        if (card == null) {
            return fail("银行卡不存在");
        }
        if (!"1".equals(card.status)) {
            return fail("该银行卡尚未验证通过");
        }
        if (c.activeLoan() != null && card != c.defaultCard()) {
            return fail("您有未还清的借款，暂不能更换提现卡");
        }
        for (Card k : c.cards) {
            k.cardType = k == card ? Store.CARD_DEFAULT : Store.CARD_NORMAL;
        }
        return ok("已设为提现卡", Json.obj("cards", cards(c, false)));
    }

    static Map<String, Object> deleteCard(Request req) throws Expired {
        Customer c = req.customer();
        Card card = c.card(req.get("bankId"));
        if (card == null) {
            return fail("银行卡不存在");
        }
        if (card == c.defaultCard() && c.activeLoan() != null) {
            return fail("您有未还清的借款，提现卡不能删除");
        }
        c.cards.remove(card);
        if (Store.CARD_DEFAULT.equals(card.cardType)) {
            for (Card k : c.cards) {
                if ("1".equals(k.status)) {
                    k.cardType = Store.CARD_DEFAULT;
                    break;
                }
            }
        }
        return ok("银行卡已删除", Json.obj("cards", cards(c, false)));
    }

    // cardNo 为原支付密码（原样或摘要），payPassword 为新密码摘要
    static Map<String, Object> changePayPassword(Request req) throws Expired {
        Customer c = req.customer();
        if (c.payPassword == null) {
            return fail("您还未设置支付密码，请先绑定银行卡");
        }
        if (!Store.samePassword(c.payPassword, req.get("cardNo"))) {
            return fail("原支付密码错误");
        }
        if (!req.has("payPassword")) {
            return fail("请输入新支付密码");
        }
        c.payPassword = req.get("payPassword");
        return ok("支付密码修改成功", null);
    }

    // status 0 已设置（可修改），1 未设置，2 银行卡验证中
    static Map<String, Object> payPasswordStatus(Request req) throws Expired {
        Customer c = req.customer();
        int status;
        if (c.payPassword != null) {
            status = 0;
        } else if (!c.cards.isEmpty()) {
            status = 2;
        } else {
            status = 1;
        }
        return ok("", Json.obj("status", status));
    }

    // 无支付密码时先发短信验证码（status 1 + bankBindToken）；网银与连连渠道生成待支付订单（status 0），其余渠道直接代扣到账（status 2）
    static Map<String, Object> recharge(Request req) throws Expired {
        Store store = req.store;
        Customer c = req.customer();
        Card card = c.card(req.get("bankId"));
        if (card == null) {
            return fail("请选择银行卡");
        }
        if (!"1".equals(card.status)) {
            return fail("该银行卡尚未验证通过");
        }
        BigDecimal amount = Store.amount(req.get("rechageAmount"));
        if (amount == null || amount.signum() <= 0) {
            return fail("请输入正确的充值金额");
        }
        amount = Store.money(amount);
        if (!req.has("payPassword")) {
            store.sendCode(card.mobile, "充值");
            c.bindToken = store.token(16);
            return ok("验证码已发送至银行预留手机", Json.obj("status", "1", "bankBindToken", c.bindToken));
        }
        if (!Store.samePassword(c.payPassword, req.get("payPassword"))) {
            return fail("支付密码错误");
        }
        String channel = req.has("channelNo") ? req.get("channelNo") : card.channel;
        // 短信确认的快捷充值：应用把 bankBindToken 放在 cardNo、验证码放在 bankName 里送回
        if (c.bindToken != null && c.bindToken.equals(req.get("cardNo"))) {
            if (!store.takeCode(card.mobile, req.get("bankName"))) {
                return fail("验证码错误或已失效");
            }
            c.bindToken = null;
            channel = CHANNEL_QUICK;
        }
        Txn t = store.record(c, "充值", amount, Store.TXN_PENDING, card.bankName + "尾号" + tail(card));
        String tradeNo = "T" + Store.today().replace("-", "") + t.id;
        Customer owner = c;
        BigDecimal paid = amount;
        Runnable credit = () -> {
            t.status = Store.TXN_DONE;
            owner.balance = owner.balance.add(paid);
            store.message(owner, "充值到账", "您充值的" + paid.toPlainString() + "元已到账。");
        };
        if (CHANNEL_WEB.equals(channel) || CHANNEL_SDK.equals(channel)) {
            store.pendingPayments.put(t.id, credit);
            String payInfo = CHANNEL_SDK.equals(channel)
                    ? encode("{\"no_order\":\"" + t.id + "\",\"money_order\":\"" + amount.toPlainString()
                    + "\",\"card_no\":\"" + card.cardNumber + "\",\"user_id\":\"" + c.id + "\"}")
                    : "";
            return ok("订单已提交，请完成支付", Json.obj("status", "0", "tradeNo", tradeNo,
                    "orderId", t.id, "payInfo", payInfo));
        }
        credit.run();
        return ok("充值成功", Json.obj("status", "2", "tradeNo", tradeNo, "orderId", t.id, "payInfo", ""));
    }

    static Map<String, Object> withdraw(Request req) throws Expired {
        Store store = req.store;
        Customer c = req.customer();
        Card card = c.card(req.get("bankId"));
        if (card == null || !"1".equals(card.status)) {
            return fail("请选择已验证的银行卡");
        }
        BigDecimal amount = Store.amount(req.get("amount"));
        if (amount == null || amount.signum() <= 0) {
            return fail("请输入正确的提现金额");
        }
        amount = Store.money(amount);
        if (!Store.samePassword(c.payPassword, req.get("payPassword"))) {
            return fail("支付密码错误");
        }
        if (amount.compareTo(WITHDRAW_LIMIT) > 0) {
            return fail("单笔提现不能超过" + WITHDRAW_LIMIT.toPlainString() + "元");
        }
        if (amount.add(WITHDRAW_FEE).compareTo(c.balance) > 0) {
            return fail("账户余额不足（另需手续费" + WITHDRAW_FEE.toPlainString() + "元）");
        }
        c.balance = c.balance.subtract(amount).subtract(WITHDRAW_FEE);
        store.record(c, "提现", amount, Store.TXN_DONE, card.bankName + "尾号" + tail(card));
        store.record(c, "提现手续费", WITHDRAW_FEE, Store.TXN_DONE, card.bankName + "尾号" + tail(card));
        store.message(c, "提现成功", "您提现的" + amount.toPlainString() + "元已转入" + card.bankName + "尾号" + tail(card) + "。");
        return ok("提现申请已受理，预计1-2个工作日到账", Json.obj("avlBal", Store.money(c.balance)));
    }

    static Map<String, Object> withdrawLimit(Request req) throws Expired {
        Customer c = req.customer();
        return ok("", Json.obj("singleLimit", WITHDRAW_LIMIT.toBigInteger().toString(),
                "memo", "手续费" + WITHDRAW_FEE.toPlainString() + "元/笔，单笔最多" + WITHDRAW_LIMIT.toPlainString() + "元，预计1-2个工作日到账",
                "avlBal", Store.money(c.balance)));
    }

    // flag：0 全部，1 处理中，2 成功，其他 失败
    static Map<String, Object> records(Request req) throws Expired {
        Customer c = req.customer();
        String flag = req.get("flag");
        List<Object> all = Json.list();
        for (Txn t : c.transactions) {
            boolean match;
            switch (flag) {
                case "":
                case "0": match = true; break;
                case "1": match = Store.TXN_PENDING.equals(t.status); break;
                case "2": match = Store.TXN_DONE.equals(t.status); break;
                default: match = Store.TXN_FAILED.equals(t.status);
            }
            if (match) {
                all.add(Json.obj("title", t.title, "amount", t.amount, "status", t.status,
                        "remark", t.remark, "time", t.time, "url", t.url, "id", t.id));
            }
        }
        return ok("", Json.obj("count", all.size(), "list", page(req, all)));
    }

    // ---- shared ----

    static List<Object> cards(Customer c, boolean usableOnly) {
        List<Object> list = Json.list();
        for (Card k : c.cards) {
            if (usableOnly && !"1".equals(k.status)) continue;
            list.add(Json.obj("cardId", k.id, "bankId", k.id, "bankCode", k.bankCode, "bankName", k.bankName,
                    "cardNumber", k.cardNumber, "status", k.status, "cardType", k.cardType,
                    "groupCode", k.channel, "verifyChannelNo", k.channel, "accName", k.accName,
                    "cardNo", k.idNumber, "mobile", k.mobile, "shortBankName", k.shortBankName,
                    "memo", "", "imageUrl", "", "channelCode", "9".equals(k.status) ? "银行卡验证失败" : ""));
        }
        return list;
    }

    /** pageNo (from 1) and pageSize of the request applied to the list. */
    static List<Object> page(Request req, List<Object> all) {
        int size = parse(req.get("pageSize"), 10);
        int no = parse(req.get("pageNo"), 1);
        int from = Math.max(0, (no - 1) * size);
        if (from >= all.size()) return Json.list();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static String tail(Card card) {
        return card.cardNumber.substring(card.cardNumber.length() - 4);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
