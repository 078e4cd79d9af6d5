/*
 * Stand-in for the app's HTTPS server (i.lender.example), used by the tests and by LaunchApp.
 * Store: the stand-in's in-memory state (customers and what they own, the check codes it "sent",
 * products, banks, banners, red packet codes, prizes), with the seed data a fresh server needs.
 * Tests read it through LenderServer.store().
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    static final String FILE_PATH = "/t004/files/";

    // 交易状态
    static final String TXN_DONE = "00620000";
    static final String TXN_PENDING = "00629999";
    static final String TXN_FAILED = "00620001";
    // 默认（提现）卡 / 普通卡
    static final String CARD_DEFAULT = "00430001";
    static final String CARD_NORMAL = "00430002";

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Random random = new Random();
    private int nextId = 10001;

    public final Map<String, Customer> customers = new LinkedHashMap<>();
    /** mobile -> the last check code "sent" by SMS */
    public final Map<String, String> checkCodes = new HashMap<>();
    public final List<Product> products = new ArrayList<>();
    final List<Bank> banks = new ArrayList<>();
    final List<Map<String, Object>> banners = new ArrayList<>();
    Map<String, Object> notice;
    final List<Map<String, Object>> activities = new ArrayList<>();
    /** 兑换码 -> {type, amount}（type 0 现金红包, 1 加息券）；兑换后删除 */
    public final Map<String, String[]> packetCodes = new LinkedHashMap<>();
    /** 可兑换的活动 */
    final String codeCampaign = "yz2017";
    /** orderId -> what happens once the payment channel reports the order paid (settlePayment) */
    public final Map<String, Runnable> pendingPayments = new LinkedHashMap<>();
    final List<Prize> prizes = new ArrayList<>();
    /** 抽奖转盘当前的刻度（0 到总权重之间），每抽一次前进 WHEEL_STEP 格 */
    int wheel;
    /** 与总权重 100 互质：转满一圈时每个奖项抽中的次数正好等于它的权重 */
    static final int WHEEL_STEP = 37;
    /** loan rates by term code: 7 (day rate), 60 and 90 (month rates) */
    final Map<String, BigDecimal[]> rates = new LinkedHashMap<>();

    public static class Customer {
        public String id, mobile, password, signature, channel, inviteCode, recommenderId;
        public String nickname = "";
        public String realName = "", idNumber = "", identityState = "0";
        public String payPassword, mobilePassword;
        /** 授权导入信用卡账单的邮箱 */
        public String billMail;
        public BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        public int luckChances = 1;
        public final List<Card> cards = new ArrayList<>();
        public final List<Loan> loans = new ArrayList<>();
        public final List<Investment> investments = new ArrayList<>();
        public final List<RedPacket> redPackets = new ArrayList<>();
        public final List<Txn> transactions = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        public final List<String> feedbacks = new ArrayList<>();
        public final List<Attachment> attachments = new ArrayList<>();
        public final List<Win> wins = new ArrayList<>();
        public Map<String, String> workInfo, houseInfo;
        /** 分享平台代码 -> 领奖流水号 */
        public final Map<String, String> shares = new LinkedHashMap<>();
        public List<Map<String, String>> contacts;
        String bindToken;

        /** V0001, one step up per loan repaid in full, at most V0006 */
        public String level() {
            int repaid = 0;
            for (Loan l : loans) {
                if (l.repaid()) repaid++;
            }
            return "V000" + Math.min(6, 1 + repaid);
        }

        Card defaultCard() {
            for (Card c : cards) {
                if (CARD_DEFAULT.equals(c.cardType)) return c;
            }
            return null;
        }

        Card card(String id) {
            for (Card c : cards) {
                if (c.id.equals(id)) return c;
            }
            return null;
        }

        Loan activeLoan() {
            for (Loan l : loans) {
                if (!l.repaid()) return l;
            }
            return null;
        }

        int unread() {
            int n = 0;
            for (Message m : messages) {
                if (!m.read) n++;
            }
            return n;
        }
    }

    public static class Card {
        public String id, bankCode, bankName, shortBankName, cardNumber, accName, idNumber, mobile;
        public String channel, cardType = CARD_NORMAL;
        /** 0 验证中, 1 已验证, 9 失败 */
        public String status = "1";
    }

    public static class Loan {
        public String id, cardId, createTime, protocolNo;
        public BigDecimal amount, fee, rate;
        public int days;
        public final List<Installment> installments = new ArrayList<>();
        public final List<Repayment> repayments = new ArrayList<>();

        public boolean repaid() {
            for (Installment i : installments) {
                if (!i.paid) return false;
            }
            return true;
        }

        Installment nextDue() {
            for (Installment i : installments) {
                if (!i.paid) return i;
            }
            return null;
        }

        BigDecimal outstanding() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Installment i : installments) {
                if (!i.paid) sum = sum.add(i.total());
            }
            return sum;
        }
    }

    public static class Installment {
        public int period;
        public BigDecimal principal, interest;
        public String dueDate;
        public boolean paid;

        BigDecimal total() {
            return principal.add(interest);
        }
    }

    public static class Repayment {
        public String serialNo, channel, date, status;
        public BigDecimal amount;
    }

    public static class Investment {
        public String id, orderNo, productId, productName, startDate, dueDate, redPacketId;
        public BigDecimal amount, rate, redAmount = BigDecimal.ZERO, profit;
        public int days;
        public boolean redeemed;

        /** 到期收益：本金 × 年化 × 天数 / 365 */
        BigDecimal expectedProfit() {
            return money(amount.multiply(rate).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(365), 6, RoundingMode.HALF_UP));
        }

        /** 截至今天的收益 */
        BigDecimal profitToDate() {
            long held = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(startDate, DAY), LocalDate.now());
            held = Math.max(0, Math.min(days, held));
            return money(amount.multiply(rate).multiply(BigDecimal.valueOf(held))
                    .divide(BigDecimal.valueOf(365), 6, RoundingMode.HALF_UP));
        }
    }

    public static class RedPacket {
        public String id, validTime, source;
        public BigDecimal amount;
        /** 0 现金红包, 1 加息券, 2 体验金 */
        public int type;
        public boolean longTerm, used;
    }

    public static class Txn {
        public String id, title, status, remark, time, url = "";
        public BigDecimal amount;
    }

    public static class Message {
        public String title, body, date;
        public boolean read;
    }

    public static class Attachment {
        public String id, customerId, type, name;
        public long size;
        byte[] data;
    }

    public static class Win {
        public String date, grade, name;
    }

    public static class Product {
        public String id, name, releaseDate, isCommon = "1";
        public int days;
        public BigDecimal planAmount, annualRate, rewardRate = BigDecimal.ZERO, sold = BigDecimal.ZERO;
        public boolean thirtyDays;

        BigDecimal surplus() {
            return planAmount.subtract(sold);
        }

        /** 发售状态（应用的 folwId）：13000001 预发布（发布日未到）、13000002 投标中、13000003 满标 */
        String flowId() {
            if (surplus().signum() <= 0) return "13000003";
            return LocalDate.parse(releaseDate, DAY).isAfter(LocalDate.now()) ? "13000001" : "13000002";
        }
    }

    static class Bank {
        String code, name, shortName, channels;
    }

    static class Prize {
        String grade, name;
        BigDecimal amount;
        int weight;
    }

    Store() {
        seed();
    }

    // ---- 启动时的基础数据 ----

    private void seed() {
        product("1", "新手专享", 30, "100000", "0.08", "0.01", true);
        product("2", "稳盈90天", 90, "500000", "0.095", "0", false);
        product("3", "安心180天", 180, "1000000", "0.105", "0", false);
        // 体验标：用体验金投资（isCommon 2）
        Product trial = product("4", "体验标", 7, "1000000", "0.10", "0", false);
        trial.isCommon = "2";

        // 支持的渠道：00320001 快捷（短信验证）、00320006 网银、00320007 连连
        // 代码与名称同应用的字典（AppStartup）
        bank("1001", "工商银行", "ICBC", "00320001,00320006,00320007");
        bank("1002", "招商银行", "CMB", "00320006,00320007");
        bank("1003", "建设银行", "CCB", "00320001,00320006,00320007");
        bank("1004", "农业银行", "ABC", "00320001,00320007");
        bank("1005", "中国银行", "BOC", "00320006,00320007");
        bank("1006", "交通银行", "BCM", "00320001,00320006");
        bank("1007", "邮储银行", "PSBC", "00320001");

        banners.add(Json.obj("type", "01", "url", "", "shareFlag", "0", "title", "极速借款",
                "content", "最快当天到账", "imageUrl", ""));
        banners.add(Json.obj("type", "04", "url", "https://i.lender.example/activity/invite.html",
                "shareFlag", "1", "title", "邀请好友", "content", "邀请好友注册，得红包和抽奖机会", "imageUrl", ""));
        notice = Json.obj("type", "04", "url", "https://i.lender.example/notice/1.html", "shareFlag", "0",
                "title", "平台公告：节假日借款与提现正常处理", "content", "节假日期间借款、充值与提现均正常处理。", "imageUrl", "");

        activities.add(Json.obj("type", "00540002", "title", "一起来理财", "url",
                "https://i.lender.example/activity/share.html", "imageUrl", "",
                "content", "注册即送体验金，理财收益看得见"));
        activities.add(Json.obj("type", "00540003", "title", "借款快人一步", "url",
                "https://i.lender.example/activity/loan.html", "imageUrl", "",
                "content", "身份证+银行卡，最快当天到账"));
        // 其余分享平台的内容：00540004 微信好友、00540006 QQ好友、00540007 朋友圈、00540009 短信
        activities.add(Json.obj("type", "00540004", "title", "送你10元红包", "url",
                "https://i.lender.example/activity/invite.html", "imageUrl", "",
                "content", "注册就送体验金和红包，借款理财都方便"));
        activities.add(Json.obj("type", "00540006", "title", "送你10元红包", "url",
                "https://i.lender.example/activity/invite.html", "imageUrl", "",
                "content", "注册就送体验金和红包，快来领取"));
        activities.add(Json.obj("type", "00540007", "title", "我在用指尖贷理财", "url",
                "https://i.lender.example/activity/share.html", "imageUrl", "",
                "content", "注册即送体验金，理财收益看得见"));
        activities.add(Json.obj("type", "00540009", "title", "送你10元红包", "url",
                "https://i.lender.example/activity/invite.html", "imageUrl", "",
                "content", "注册就送体验金和红包"));

        packetCodes.put("JX2017A", new String[]{"1", "1.00"});
        packetCodes.put("JX2017B", new String[]{"1", "0.50"});
        packetCodes.put("HB8888", new String[]{"0", "8.88"});
        packetCodes.put("HB5000", new String[]{"0", "50.00"});

        // 等级 1~3 为奖，0 为未中奖；按权重抽取
        prize("1", "一等奖：现金50元", "50.00", 5);
        prize("2", "二等奖：现金10元", "10.00", 20);
        prize("3", "三等奖：现金2元", "2.00", 40);
        prize("0", "谢谢参与", "0", 35);

        rates.put("7", new BigDecimal[]{new BigDecimal("0.001"), new BigDecimal("0.03")});
        rates.put("60", new BigDecimal[]{new BigDecimal("0.0013"), new BigDecimal("0.04")});
        rates.put("90", new BigDecimal[]{new BigDecimal("0.00015"), new BigDecimal("0.0045")});
    }

    private Product product(String id, String name, int days, String plan, String rate, String reward,
                            boolean thirtyDays) {
        Product p = new Product();
        p.id = id;
        p.name = name;
        p.days = days;
        p.planAmount = new BigDecimal(plan);
        p.annualRate = new BigDecimal(rate);
        p.rewardRate = new BigDecimal(reward);
        p.releaseDate = today();
        p.thirtyDays = thirtyDays;
        products.add(p);
        return p;
    }

    private void bank(String code, String name, String shortName, String channels) {
        Bank b = new Bank();
        b.code = code;
        b.name = name;
        b.shortName = shortName;
        b.channels = channels;
        banks.add(b);
    }

    private void prize(String grade, String name, String amount, int weight) {
        Prize p = new Prize();
        p.grade = grade;
        p.name = name;
        p.amount = new BigDecimal(amount);
        p.weight = weight;
        prizes.add(p);
    }

    // ---- 查找 ----

    String newId() {
        return String.valueOf(nextId++);
    }

    public Customer customerByMobile(String mobile) {
        for (Customer c : customers.values()) {
            if (c.mobile.equals(mobile)) return c;
        }
        return null;
    }

    Customer customerByInvite(String codeOrMobile) {
        for (Customer c : customers.values()) {
            if (c.inviteCode.equalsIgnoreCase(codeOrMobile) || c.mobile.equals(codeOrMobile)) return c;
        }
        return null;
    }

    Customer bySignature(String signature) {
        if (signature == null) return null;
        for (Customer c : customers.values()) {
            if (signature.equals(c.signature)) return c;
        }
        return null;
    }

    Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    Bank bank(String code) {
        for (Bank b : banks) {
            if (b.code.equals(code)) return b;
        }
        return null;
    }

    Attachment findAttachment(String id) {
        for (Customer c : customers.values()) {
            for (Attachment a : c.attachments) {
                if (a.id.equals(id)) return a;
            }
        }
        return null;
    }

    // ---- 短信验证码 ----

    /** Makes a random 6-digit code for the mobile and logs it as an SMS gateway would. */
    String sendCode(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(mobile, code);
        System.out.println("[lender][sms] to " + mobile + ": 您的" + purpose + "验证码是" + code + "，10分钟内有效。");
        return code;
    }

    /** True once for the right code; the code is used up. */
    boolean takeCode(String mobile, String code) {
        String sent = checkCodes.get(mobile);
        if (sent == null || !sent.equals(code)) return false;
        checkCodes.remove(mobile);
        return true;
    }

    // ---- 账户资金 ----

    Txn record(Customer c, String title, BigDecimal amount, String status, String remark) {
        Txn t = new Txn();
        t.id = newId();
        t.title = title;
        t.amount = money(amount);
        t.status = status;
        t.remark = remark;
        t.time = now();
        c.transactions.add(0, t);
        return t;
    }

    void message(Customer c, String title, String body) {
        Message m = new Message();
        m.title = title;
        m.body = body;
        m.date = now();
        c.messages.add(m);
    }

    RedPacket givePacket(Customer c, BigDecimal amount, int type, String source, int validDays) {
        RedPacket r = new RedPacket();
        r.id = newId();
        r.amount = money(amount);
        r.type = type;
        r.source = source;
        r.longTerm = validDays <= 0;
        r.validTime = validDays <= 0 ? "" : LocalDate.now().plusDays(validDays).format(DAY);
        c.redPackets.add(r);
        return r;
    }

    /**
     * The payment channel's notice that a pending payment (web or SDK recharge, card check, SDK
     * repayment) was made: the order's work is done (recharge credited, card verified, installments
     * repaid). False for an unknown or settled order. Tests call it where the real channel would
     * call the server.
     */
    public boolean settlePayment(String orderId) {
        Runnable work = pendingPayments.remove(orderId);
        if (work == null) return false;
        work.run();
        return true;
    }

    /** Pays out the customer's investments that are due: principal (less red packet) and profit. */
    void mature(Customer c) {
        for (Investment i : c.investments) {
            if (i.redeemed || LocalDate.parse(i.dueDate, DAY).isAfter(LocalDate.now())) continue;
            i.redeemed = true;
            i.profit = i.expectedProfit();
            BigDecimal principal = i.amount.subtract(i.redAmount);
            c.balance = c.balance.add(principal).add(i.profit);
            if (principal.signum() > 0) record(c, "到期回款", principal, TXN_DONE, i.productName);
            record(c, "理财收益", i.profit, TXN_DONE, i.productName);
            message(c, "理财到期", i.productName + "已到期，本金与收益" + principal.add(i.profit).toPlainString() + "元已转入账户余额。");
        }
    }

    // ---- 工具 ----

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /** The amount in the text, or null when it is not a number. */
    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /**
     * Passwords arrive as the app's MD5 hex digest (UriPathResolver.encode), a few as typed:
     * either form matches the stored digest.
     */
    static boolean samePassword(String stored, String given) {
        if (stored == null || given == null || given.isEmpty()) return false;
        return stored.equalsIgnoreCase(given) || stored.equalsIgnoreCase(md5(given));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String token(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
