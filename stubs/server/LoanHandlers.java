/*
 * Stand-in for the app's HTTPS server (i.lender.example), used by the tests and by LaunchApp.
 * LoanHandlers: rates by user level, the credit count (fees and repayment plan from askAmount,
 * term and rate), loan application, contracts, the current loan, repayments and the public list
 * of recent loans.
 */
package server;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import server.LenderServer.Expired;
import server.LenderServer.Request;
import server.Store.Card;
import server.Store.Customer;
import server.Store.Installment;
import server.Store.Loan;
import server.Store.Repayment;

import static server.LenderServer.fail;
import static server.LenderServer.ok;

final class LoanHandlers {

    static final BigDecimal MIN_AMOUNT = new BigDecimal("1000");
    static final BigDecimal MAX_AMOUNT = new BigDecimal("10000");
    // 管理费：借款金额的 2%，按用户等级打折
    static final BigDecimal FEE_RATE = new BigDecimal("0.02");

    private LoanHandlers() {
    }

    static void register(LenderServer s) {
        s.route("/t004/account/customer/getUserClass", LoanHandlers::userClass);
        s.route("/t004/loan/credit/count", LoanHandlers::count);
        s.route("/t004/loan/borrower", LoanHandlers::apply);
        s.route("/t004/loan/credit/countagreement", LoanHandlers::countAgreement);
        s.route("/t004/loan/credit/agreement", LoanHandlers::agreement);
        s.route("/t004/loan/credit/allcredit", LoanHandlers::allCredit);
        s.route("/t004/loan/credit/flow", LoanHandlers::flow);
        s.route("/t004/loan/credit/repay", LoanHandlers::repayByTransfer);
        s.route("/t004/yltpp/credit/repay", LoanHandlers::repayByCard);
        s.route("/t004/loan/credit/now", LoanHandlers::current);
        s.route("/t004/loan/credit/cancel", LoanHandlers::cancel);
    }

    // 等级与各期限费率（已按等级打折）
    static Map<String, Object> userClass(Request req) throws Expired {
        Customer c = req.optionalCustomer();
        BigDecimal factor = levelFactor(c);
        List<Object> rates = Json.list();
        for (Map.Entry<String, BigDecimal[]> e : req.store.rates.entrySet()) {
            rates.add(Json.obj("timeLimit", e.getKey(),
                    "dayRate", e.getValue()[0].multiply(factor).stripTrailingZeros().toPlainString(),
                    "monthRate", e.getValue()[1].multiply(factor).stripTrailingZeros().toPlainString()));
        }
        return ok("", Json.obj("level", c != null ? c.level() : "V0000", "rates", rates));
    }

    static Map<String, Object> count(Request req) throws Expired {
        Customer c = req.customer();
        Object plan = plan(req.store, c, req.get("askAmount"), req.get("totalNumber"));
        if (plan instanceof String) {
            return fail((String) plan);
        }
        Loan loan = (Loan) plan;
        Map<String, Object> attr = Json.obj("detail", detail(c, loan, c.defaultCard()),
                "repayments", installments(req.store, c, loan), "upgradeFlag", "");
        return ok("", attr);
    }

    // 资料不全 errorCode 0（转到个人资料），有未还清借款 errorCode 2
    static Map<String, Object> apply(Request req) throws Expired {
        Store store = req.store;
        Customer c = req.customer();
        StringBuilder missing = new StringBuilder();
        if (!"1".equals(c.identityState)) missing.append(" 身份认证");
        if (c.workInfo == null || c.houseInfo == null || c.contacts == null) missing.append(" 基本信息");
        Card card = c.defaultCard();
        if (card == null || !"1".equals(card.status)) missing.append(" 银行卡");
        if (missing.length() > 0) {
            return fail("请先完善个人资料：" + missing.toString().trim(), Json.obj("errorCode", 0, "upgradeFlag", ""));
        }
        if (c.activeLoan() != null) {
            return fail("您有一笔借款尚未还清，还清后才能再借", Json.obj("errorCode", 2, "upgradeFlag", ""));
        }
        Object plan = plan(store, c, req.get("askAmount"), req.get("totalNumber"));
        if (plan instanceof String) {
            return fail((String) plan, Json.obj("errorCode", -1, "upgradeFlag", ""));
        }
        Loan loan = (Loan) plan;
        loan.id = store.newId();
        loan.cardId = card.id;
        loan.createTime = Store.now();
        loan.protocolNo = "JK-" + Store.today().replace("-", "") + "-" + loan.id;
        c.loans.add(loan);
        // 审核通过即放款到提现卡（扣除管理费）
        BigDecimal arrival = loan.amount.subtract(loan.fee);
        store.message(c, "借款已放款", "您借款" + loan.amount.toPlainString() + "元已审核通过，" + arrival.toPlainString()
                + "元已转入" + card.bankName + "尾号" + CardFundHandlers.tail(card) + "。");
        return ok("借款申请已提交，审核通过后将放款至您的银行卡", Json.obj("creditId", loan.id, "errorCode", 0, "upgradeFlag", ""));
    }

    static Map<String, Object> countAgreement(Request req) throws Expired {
        Customer c = req.customer();
        Object plan = plan(req.store, c, req.get("applyAmout"), req.get("applyDay"));
        if (plan instanceof String) {
            return fail((String) plan);
        }
        Loan loan = (Loan) plan;
        loan.protocolNo = "JK-" + Store.today().replace("-", "") + "-待生成";
        return ok("", Json.obj("detail", detail(c, loan, c.defaultCard()),
                "repayments", installments(req.store, c, loan)));
    }

    static Map<String, Object> agreement(Request req) throws Expired {
        Customer c = req.customer();
        Loan loan = find(c, req.get("creditId"));
        if (loan == null) {
            return fail("借款合同不存在");
        }
        return ok("", Json.obj("detail", detail(c, loan, c.card(loan.cardId)),
                "repayments", installments(req.store, c, loan)));
    }

    // 最近的借款（公开列表，姓名打码）
    static Map<String, Object> allCredit(Request req) {
        List<Object> records = Json.list();
        int borrowers = 0;
        for (Customer c : req.store.customers.values()) {
            if (!c.loans.isEmpty()) borrowers++;
            for (Loan l : c.loans) {
                String name = !c.realName.isEmpty() ? c.realName.charAt(0) + "**" : c.nickname;
                records.add(0, Json.obj("loanTime", l.createTime, "borrowerName", name, "amount", l.amount));
            }
        }
        return ok("", Json.obj("borrowerCount", borrowers, "records", records));
    }

    static Map<String, Object> flow(Request req) throws Expired {
        Customer c = req.customer();
        List<Object> records = Json.list();
        for (Loan l : c.loans) {
            if (req.has("creditId") && !l.id.equals(req.get("creditId"))) continue;
            for (Repayment r : l.repayments) {
                records.add(Json.obj("serialNo", r.serialNo, "amount", r.amount, "repayDate", r.date,
                        "status", r.status, "repayType", r.channel));
            }
        }
        return ok("", Json.obj("records", records));
    }

    // 线下转账还款：按流水号还本期
    static Map<String, Object> repayByTransfer(Request req) throws Expired {
        Customer c = req.customer();
        Loan loan = c.activeLoan();
        if (loan == null) {
            return fail("您当前没有待还的借款");
        }
        String serial = req.get("flowNo").trim();
        if (serial.isEmpty()) {
            return fail("请填写转账流水号");
        }
        for (Customer o : req.store.customers.values()) {
            for (Loan l : o.loans) {
                for (Repayment r : l.repayments) {
                    if (r.serialNo.equals(serial)) return fail("该流水号已提交过");
                }
            }
        }
        Installment due = loan.nextDue();
        pay(req.store, c, loan, due, serial, req.get("repayType"));
        return ok(loan.repaid() ? "还款成功，借款已全部还清" : "还款成功，第" + due.period + "期已还清", remaining(loan));
    }

    // 银行卡代扣还款：金额够几期还几期；连连渠道（00320007）给出待支付的还款单，支付渠道通知（settlePayment）后才还
    static Map<String, Object> repayByCard(Request req) throws Expired {
        Customer c = req.customer();
        Loan loan = c.activeLoan();
        if (loan == null) {
            return fail("您当前没有待还的借款");
        }
        Card card = c.card(req.get("repayBankId"));
        if (card == null || !"1".equals(card.status)) {
            return fail("请选择已验证的银行卡");
        }
        if (!Store.samePassword(c.payPassword, req.get("payPassword"))) {
            return fail("支付密码错误");
        }
        BigDecimal amount = Store.amount(req.get("realRepayAmount"));
        if (amount == null || amount.compareTo(loan.nextDue().total()) < 0) {
            return fail("还款金额不能少于本期应还" + loan.nextDue().total().toPlainString() + "元");
        }
        String channel = req.get("channelNo");
        if (CardFundHandlers.CHANNEL_SDK.equals(channel)) {
            String orderId = req.store.newId();
            BigDecimal paid = Store.money(amount);
            req.store.pendingPayments.put(orderId, () -> payInstallments(req.store, c, loan, paid, channel));
            String payload = "{\"no_order\":\"" + orderId + "\",\"money_order\":\"" + paid.toPlainString()
                    + "\",\"card_no\":\"" + card.cardNumber + "\",\"user_id\":\"" + c.id + "\"}";
            return ok("还款单已提交，请完成支付", Json.obj("code", "0", "payload", CardFundHandlers.encode(payload),
                    "orderId", orderId));
        }
        payInstallments(req.store, c, loan, amount, channel);
        return ok(loan.repaid() ? "还款成功，借款已全部还清" : "还款成功", remaining(loan));
    }

    private static void payInstallments(Store store, Customer c, Loan loan, BigDecimal amount, String channel) {
        while (loan.nextDue() != null && amount.compareTo(loan.nextDue().total()) >= 0) {
            Installment due = loan.nextDue();
            amount = amount.subtract(due.total());
            pay(store, c, loan, due, "R" + store.newId(), channel);
        }
    }

    // 当前借款的还款清单（RepaymentRecord 字段）
    static Map<String, Object> current(Request req) throws Expired {
        Customer c = req.customer();
        Loan loan = c.activeLoan();
        if (loan == null) {
            return fail("您当前没有待还的借款");
        }
        Card card = c.card(loan.cardId);
        BigDecimal paid = BigDecimal.ZERO;
        for (Repayment r : loan.repayments) paid = paid.add(r.amount);
        Installment due = loan.nextDue();
        return ok("", Json.obj("creditId", loan.id, "totalNumber", String.valueOf(loan.installments.size()),
                "creditDate", due.dueDate, "servicePay", loan.fee,
                "cardNo", card != null ? card.cardNumber : "", "bankName", card != null ? card.bankName : "",
                "preAmount", due.total(), "realAmount", Store.money(paid), "totalAmount", loan.outstanding(),
                "realIphone", c.mobile, "discountAmount", BigDecimal.ZERO.setScale(2)));
    }

    static Map<String, Object> cancel(Request req) throws Expired {
        Customer c = req.customer();
        if (c.activeLoan() == null) {
            return fail("您当前没有进行中的借款");
        }
        return fail("借款已放款，不能取消，请按期还款");
    }

    // ---- 计算 ----

    /** 0.9 per level step above V0001 */
    static BigDecimal levelFactor(Customer c) {
        int steps = c == null ? 0 : Integer.parseInt(c.level().substring(4)) - 1;
        return new BigDecimal("0.9").pow(steps);
    }

    /**
     * The loan that askAmount and the term (days) give: ≤30 days one repayment of principal plus
     * daily interest; ≤60 two and ≤90 three equal monthly installments. Returns the reason as a
     * String when the input is refused.
     */
    static Object plan(Store store, Customer c, String askAmount, String term) {
        BigDecimal amount = Store.amount(askAmount);
        int days = CardFundHandlers.parse(term, 0);
        if (amount == null || amount.compareTo(MIN_AMOUNT) < 0 || amount.compareTo(MAX_AMOUNT) > 0) {
            return "借款金额须在1000到10000元之间";
        }
        if (days <= 0 || days > 90) {
            return "借款期限须在1到90天之间";
        }
        amount = Store.money(amount);
        BigDecimal factor = levelFactor(c);
        Loan loan = new Loan();
        loan.amount = amount;
        loan.days = days;
        BigDecimal serviceFee = Store.money(amount.multiply(FEE_RATE));
        loan.fee = Store.money(serviceFee.multiply(factor));
        LocalDate start = LocalDate.now();
        if (days <= 30) {
            loan.rate = store.rates.get("7")[0].multiply(factor);
            Installment i = new Installment();
            i.period = 1;
            i.principal = amount;
            i.interest = Store.money(amount.multiply(loan.rate).multiply(BigDecimal.valueOf(days)));
            i.dueDate = start.plusDays(days).format(Store.DAY);
            loan.installments.add(i);
        } else {
            int n = days <= 60 ? 2 : 3;
            loan.rate = store.rates.get(n == 2 ? "60" : "90")[1].multiply(factor);
            BigDecimal pmt = payment(amount, loan.rate, n);
            BigDecimal left = amount;
            for (int k = 1; k <= n; k++) {
                Installment i = new Installment();
                i.period = k;
                i.interest = Store.money(left.multiply(loan.rate));
                i.principal = k == n ? left : Store.money(pmt.subtract(i.interest));
                left = left.subtract(i.principal);
                i.dueDate = start.plusDays(30L * k).format(Store.DAY);
                loan.installments.add(i);
            }
        }
        return loan;
    }

    /** P·r(1+r)^n / ((1+r)^n − 1) */
    static BigDecimal payment(BigDecimal p, BigDecimal r, int n) {
        MathContext mc = MathContext.DECIMAL64;
        BigDecimal pow = BigDecimal.ONE.add(r).pow(n, mc);
        return p.multiply(r, mc).multiply(pow, mc).divide(pow.subtract(BigDecimal.ONE), mc)
                .setScale(2, RoundingMode.HALF_UP);
    }

    static Map<String, Object> detail(Customer c, Loan loan, Card card) {
        BigDecimal serviceFee = Store.money(loan.amount.multiply(FEE_RATE));
        BigDecimal first = loan.installments.get(0).total();
        return Json.obj(
                "loanAmount", loan.amount,
                "serviceFee", serviceFee,
                "managementFee", loan.fee,
                "couponAmount", serviceFee.subtract(loan.fee),
                "arrivalAmount", loan.amount.subtract(loan.fee),
                "arrivalText", "",
                "loanDays", String.valueOf(loan.days),
                "cardNumber", card != null ? card.cardNumber : "",
                "bankCode", card != null ? card.bankCode : "",
                "bankCardNumber", card != null ? card.cardNumber : "",
                "templateType", "0",
                "loanTime", loan.createTime != null ? loan.createTime.substring(0, 10) : Store.today(),
                "loanDuration", String.valueOf(loan.days),
                "loanType", loan.installments.size() == 1 ? "一次性还本付息" : "等额本息",
                "periodCount", String.valueOf(loan.installments.size()),
                "periodAmount", first,
                "borrowerName", c.realName,
                "protocolNumber", loan.protocolNo != null ? loan.protocolNo : "",
                "withdrawStatus", loan.id != null ? "1" : "0",
                "totalFee", loan.fee,
                "rate", loan.rate.stripTrailingZeros().toPlainString(),
                "creditId", loan.id != null ? loan.id : "");
    }

    // rate：按等级打折省下的利息
    static List<Object> installments(Store store, Customer c, Loan loan) {
        Loan base = (Loan) plan(store, null, loan.amount.toPlainString(), String.valueOf(loan.days));
        List<Object> list = Json.list();
        for (int k = 0; k < loan.installments.size(); k++) {
            Installment i = loan.installments.get(k);
            BigDecimal saved = base.installments.get(k).total().subtract(i.total());
            list.add(Json.obj("period", String.valueOf(i.period), "periodText", "第" + i.period + "期",
                    "principal", i.principal, "interest", i.interest, "amount", i.total(),
                    "rate", saved.signum() > 0 ? saved.toPlainString() : "",
                    "dueDate", i.dueDate, "dueDateText", i.dueDate, "paid", i.paid ? "1" : "0"));
        }
        return list;
    }

    static Loan find(Customer c, String creditId) {
        if (creditId.isEmpty()) {
            return c.loans.isEmpty() ? null : c.loans.get(c.loans.size() - 1);
        }
        for (Loan l : c.loans) {
            if (l.id.equals(creditId)) return l;
        }
        return null;
    }

    private static void pay(Store store, Customer c, Loan loan, Installment due, String serial, String channel) {
        due.paid = true;
        Repayment r = new Repayment();
        r.serialNo = serial;
        r.channel = channel;
        r.amount = due.total();
        r.date = Store.today();
        r.status = Store.TXN_DONE;
        loan.repayments.add(r);
        store.message(c, "还款成功", "您的借款第" + due.period + "期" + r.amount.toPlainString() + "元已还清。"
                + (loan.repaid() ? "本笔借款已全部还清。" : ""));
    }

    private static Map<String, Object> remaining(Loan loan) {
        return Json.obj("creditId", loan.id, "totalAmount", loan.outstanding());
    }
}
