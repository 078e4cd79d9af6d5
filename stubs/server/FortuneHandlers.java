/*
 * Stand-in for the app's HTTPS server (i.lender.example), used by the tests and by LaunchApp.
 * FortuneHandlers: savings products, purchase (from the balance, with red packets), the
 * customer's investments and early redemption.
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import server.LenderServer.Expired;
import server.LenderServer.Request;
import server.Store.Customer;
import server.Store.Investment;
import server.Store.Product;
import server.Store.RedPacket;

import static server.LenderServer.fail;
import static server.LenderServer.ok;

final class FortuneHandlers {

    static final BigDecimal MIN_INVEST = new BigDecimal("100");
    // 提前退出：按年化的一半计息
    static final BigDecimal EARLY_EXIT_FACTOR = new BigDecimal("0.5");

    private FortuneHandlers() {
    }

    static void register(LenderServer s) {
        s.route("/t004/fortune/products", FortuneHandlers::products);
        s.route("/t004/fortune/thirtyDays/productInfo", FortuneHandlers::thirtyDays);
        s.route("/t004/fortune/product/info", FortuneHandlers::productInfo);
        s.route("/t004/fortune/customer/produdct/purchase", FortuneHandlers::purchase);
        s.route("/t004/fortune/customer/fortune/info", FortuneHandlers::investments);
        s.route("/t004/fortune/customer/early/redampInfo", FortuneHandlers::redemptionInfo);
        s.route("/t004/fortune/customer/early/redamption", FortuneHandlers::redeem);
        s.route("/t004/fortune/app/topPlay/amount", FortuneHandlers::totalInvested);
    }

    static Map<String, Object> products(Request req) throws Expired {
        Customer c = req.optionalCustomer();
        List<Object> all = Json.list();
        for (Product p : req.store.products) {
            all.add(summary(p));
        }
        // isActivity：有未用的体验金时可参加体验标
        return ok("", Json.obj("count", all.size(), "isActivity", hasTrialFund(c) ? "1" : "0",
                "list", CardFundHandlers.page(req, all)));
    }

    static Map<String, Object> thirtyDays(Request req) {
        for (Product p : req.store.products) {
            if (p.thirtyDays && p.surplus().signum() > 0) {
                return ok("", Json.obj("fortuneProductId", p.id));
            }
        }
        return ok("", Json.obj("fortuneProductId", ""));
    }

    // 可用余额 + 产品（AccountResponse）
    static Map<String, Object> productInfo(Request req) throws Expired {
        Customer c = req.optionalCustomer();
        Product p = req.store.product(req.get("fortuneProductId"));
        if (p == null) {
            return fail("产品不存在");
        }
        Map<String, Object> vo = summary(p);
        vo.put("status", p.surplus().signum() > 0 ? "1" : "2");
        vo.put("earlyExitRate", p.annualRate.multiply(EARLY_EXIT_FACTOR).stripTrailingZeros().toPlainString());
        vo.put("customerSurplus", p.surplus());
        vo.put("activityLimit", "");
        return ok("", Json.obj("avlBal", c != null ? Store.money(c.balance) : "0.00", "fortuneProductVo", vo));
    }

    // 余额支付；红包：0 现金抵扣，1 加息，2 体验金（仅体验标）
    static Map<String, Object> purchase(Request req) throws Expired {
        Store store = req.store;
        Customer c = req.customer();
        Product p = store.product(req.get("fortuneProductId"));
        if (p == null) {
            return fail("产品不存在");
        }
        if ("13000001".equals(p.flowId())) {
            return fail("产品" + p.releaseDate + "开始发售");
        }
        BigDecimal amount = Store.amount(req.get("amount"));
        if (amount == null || amount.compareTo(MIN_INVEST) < 0) {
            return fail("100元起投");
        }
        amount = Store.money(amount);
        if (amount.compareTo(p.surplus()) > 0) {
            return fail("超出产品剩余可投金额" + p.surplus().toPlainString() + "元");
        }
        if (!Store.samePassword(c.payPassword, req.get("payPassword"))) {
            return fail(c.payPassword == null ? "请先绑定银行卡设置支付密码" : "支付密码错误");
        }
        RedPacket red = null;
        if (req.has("redPackageId")) {
            for (RedPacket r : c.redPackets) {
                if (r.id.equals(req.get("redPackageId")) && !r.used && !expired(r)) red = r;
            }
            if (red == null) {
                return fail("红包不可用");
            }
        }
        if ("2".equals(p.isCommon) && (red == null || red.type != 2)) {
            return fail("体验标需使用体验金");
        }
        if (red != null && red.type == 2 && !"2".equals(p.isCommon)) {
            return fail("体验金只能用于体验标");
        }
        BigDecimal pay = amount;
        BigDecimal rate = p.annualRate.add(p.rewardRate);
        if (red != null) {
            switch (red.type) {
                case 0: pay = amount.subtract(red.amount).max(BigDecimal.ZERO); break;
                case 1: rate = rate.add(red.amount.divide(new BigDecimal("100"), 6, RoundingMode.HALF_UP)); break;
                default:
                    if (amount.compareTo(red.amount) > 0) return fail("体验金金额为" + red.amount.toPlainString() + "元");
                    pay = BigDecimal.ZERO;
            }
        }
        if (pay.compareTo(c.balance) > 0) {
            return fail("账户余额不足，请先充值");
        }
        c.balance = c.balance.subtract(pay);
        p.sold = p.sold.add(amount);
        if (red != null) red.used = true;
        Investment i = new Investment();
        i.id = store.newId();
        i.orderNo = "LC" + Store.today().replace("-", "") + i.id;
        i.productId = p.id;
        i.productName = p.name;
        i.amount = amount;
        i.rate = rate;
        i.days = p.days;
        i.startDate = Store.today();
        i.dueDate = LocalDate.now().plusDays(p.days).format(Store.DAY);
        if (red != null) {
            i.redPacketId = red.id;
            i.redAmount = red.type == 1 ? BigDecimal.ZERO : amount.subtract(pay);
        }
        c.investments.add(i);
        // 每笔投资送一次抽奖机会
        c.luckChances++;
        if (pay.signum() > 0) store.record(c, "投资", pay, Store.TXN_DONE, p.name);
        store.message(c, "投资成功", "您已成功投资" + p.name + amount.toPlainString() + "元，预期收益"
                + i.expectedProfit().toPlainString() + "元，到期日" + i.dueDate + "。");
        return ok("投资成功", Json.obj("investId", i.id, "orderNo", i.orderNo, "avlBal", Store.money(c.balance),
                "expectedProfit", i.expectedProfit()));
    }

    // flag（应用的标签）：1 投标中（产品仍在发售），0 持有中（产品已满标），2 已到期或已退出，其他 全部
    static Map<String, Object> investments(Request req) throws Expired {
        Customer c = req.customer();
        String flag = req.get("flag");
        BigDecimal holding = BigDecimal.ZERO;
        List<Object> all = Json.list();
        for (int k = c.investments.size() - 1; k >= 0; k--) {
            Investment i = c.investments.get(k);
            if (!i.redeemed) holding = holding.add(i.amount);
            Product p = req.store.product(i.productId);
            boolean onSale = p != null && p.surplus().signum() > 0;
            if ("1".equals(flag) && (i.redeemed || !onSale)) continue;
            if ("0".equals(flag) && (i.redeemed || onSale)) continue;
            if ("2".equals(flag) && !i.redeemed) continue;
            all.add(Json.obj("investId", i.id, "orderNo", i.orderNo, "productId", i.productId,
                    "investName", i.productName, "investAmount", i.amount,
                    "transDate", i.startDate, "dueDate", i.dueDate,
                    "expectedProfit", i.expectedProfit(), "typeTwoProfit", i.redeemed ? i.profit : i.profitToDate(),
                    "showOrder", "1"));
        }
        return ok("", Json.obj("count", all.size(), "giftFlag", holding.signum() > 0 ? "1" : "0",
                "investTotal", Store.money(holding), "balance", Store.money(c.balance),
                "list", CardFundHandlers.page(req, all)));
    }

    static Map<String, Object> redemptionInfo(Request req) throws Expired {
        Customer c = req.customer();
        Investment i = investment(c, req.get("investId"));
        if (i == null) {
            return fail("投资记录不存在");
        }
        BigDecimal interest = earlyInterest(i);
        BigDecimal available = i.amount.subtract(i.redAmount);
        return ok("", Json.obj("productName", i.productName, "amount", i.amount, "dateText", i.startDate,
                "termDays", String.valueOf(i.days), "rate", i.rate.stripTrailingZeros().toPlainString(),
                "termDescription", "提前退出按年化" + i.rate.multiply(EARLY_EXIT_FACTOR).multiply(new BigDecimal("100"))
                        .stripTrailingZeros().toPlainString() + "%计息，红包部分不退",
                "principal", i.amount, "lockedAmount", i.redAmount, "availableAmount", available,
                "totalAmount", available.add(interest), "activityTag", i.redPacketId != null ? "1" : "0"));
    }

    static Map<String, Object> redeem(Request req) throws Expired {
        Store store = req.store;
        Customer c = req.customer();
        Investment i = investment(c, req.get("investId"));
        if (i == null) {
            return fail("投资记录不存在");
        }
        if (i.redeemed) {
            return fail("该投资已退出");
        }
        Product p = store.product(i.productId);
        if (p != null && "2".equals(p.isCommon)) {
            return fail("体验标不支持提前退出");
        }
        BigDecimal interest = earlyInterest(i);
        BigDecimal back = i.amount.subtract(i.redAmount).add(interest);
        i.redeemed = true;
        i.profit = interest;
        c.balance = c.balance.add(back);
        if (p != null) p.sold = p.sold.subtract(i.amount);
        store.record(c, "提前退出", back, Store.TXN_DONE, i.productName);
        if (interest.signum() > 0) store.record(c, "理财收益", interest, Store.TXN_DONE, i.productName);
        return ok("提前退出成功，" + back.toPlainString() + "元已转入账户余额", Json.obj("avlBal", Store.money(c.balance)));
    }

    static Map<String, Object> totalInvested(Request req) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Product p : req.store.products) sum = sum.add(p.sold);
        return ok("", Json.obj("amount", Store.money(sum)));
    }

    // ---- shared ----

    static Map<String, Object> summary(Product p) {
        BigDecimal schedual = p.sold.divide(p.planAmount, 4, RoundingMode.HALF_UP);
        return Json.obj("fortuneProductId", p.id, "investName", p.name, "timeLimit", String.valueOf(p.days),
                "planAmount", Store.money(p.planAmount), "annualRate", p.annualRate.toPlainString(),
                "rewadRate", p.rewardRate.toPlainString(), "releaseDate", p.releaseDate,
                "releaseDateStr", p.releaseDate, "schedual", schedual.stripTrailingZeros().toPlainString(),
                "investIntros", p.name + "，" + p.days + "天，预期年化"
                        + p.annualRate.multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString() + "%",
                "redempData", "d", "redempDataStr", LocalDate.now().plusDays(p.days).format(Store.DAY),
                "isfull", p.surplus().signum() > 0 ? "0" : "1", "addRate", p.rewardRate.toPlainString(),
                "exitRate", p.annualRate.multiply(EARLY_EXIT_FACTOR).stripTrailingZeros().toPlainString(),
                "surplus", Store.money(p.surplus()), "folwId", p.flowId(), "isCommon", p.isCommon);
    }

    static boolean hasTrialFund(Customer c) {
        if (c == null) return false;
        for (RedPacket r : c.redPackets) {
            if (r.type == 2 && !r.used && !expired(r)) return true;
        }
        return false;
    }

    static boolean expired(RedPacket r) {
        return !r.longTerm && LocalDate.parse(r.validTime, Store.DAY).isBefore(LocalDate.now());
    }

    private static Investment investment(Customer c, String id) {
        for (Investment i : c.investments) {
            if (i.id.equals(id)) return i;
        }
        return null;
    }

    private static BigDecimal earlyInterest(Investment i) {
        return Store.money(i.profitToDate().multiply(EARLY_EXIT_FACTOR));
    }
}
