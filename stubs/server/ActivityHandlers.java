/*
 * Stand-in for the app's HTTPS server (i.lender.example), used by the tests and by LaunchApp.
 * ActivityHandlers: banners and notice, share activities and share rewards, red packets and
 * redeem codes, invitations, the lucky draw, system messages and guide pages.
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.LenderServer.Expired;
import server.LenderServer.Request;
import server.Store.Customer;
import server.Store.Message;
import server.Store.RedPacket;

import static server.LenderServer.fail;
import static server.LenderServer.ok;

final class ActivityHandlers {

    // 分享平台（首次分享送一次抽奖机会）
    static final String[] SHARE_PLATFORMS = {"00540002", "00540003", "00540004", "00540006", "00540007", "00540009"};
    static final BigDecimal INVITE_REWARD = new BigDecimal("10");
    // 兑换码已开通
    static final String CODE_OPEN = "004";
    static final String CODE_CLOSED = "001";

    private ActivityHandlers() {
    }

    static void register(LenderServer s) {
        s.route("/t004/fortune/banner/list", ActivityHandlers::banners);
        s.route("/t004/fortune/activity/pre/info", ActivityHandlers::activities);
        s.route("/t004/account/customer/pre", ActivityHandlers::shareClaims);
        s.route("/t004/fortune/customer/red/package", ActivityHandlers::redPackets);
        s.route("/t004/fortune/customer/red/package/active", ActivityHandlers::codeStatus);
        s.route("/t004/fortune/customer/red/package/activeSave", ActivityHandlers::redeemCode);
        s.route("/t004/fortune/customer/recominfo", ActivityHandlers::inviteInfo);
        s.route("/t004/fortune/customer/add/recominfo", ActivityHandlers::addRecommender);
        s.route("/t004/fortune/get/recomCode", ActivityHandlers::inviteCode);
        s.route("/t004/fortune/lucky/times", ActivityHandlers::luckyTimes);
        s.route("/t004/fortune/lucky/times/new", ActivityHandlers::luckyTimes);
        s.route("/t004/fortune/lucky/draw", ActivityHandlers::luckyDraw);
        s.route("/t004/fortune/lucky/draw/new", ActivityHandlers::luckyDraw);
        s.route("/t004/account/customer/getUnReadMessage", ActivityHandlers::unreadMessages);
        s.route("/t004/account/customer/getUnReadMessageCount", ActivityHandlers::unreadCount);
        s.route("/t004/fortune/guide/list", ActivityHandlers::guides);
    }

    static Map<String, Object> banners(Request req) {
        return ok("", Json.obj("bannerList", req.store.banners, "notice", req.store.notice));
    }

    // 分享活动列表；带 customerId 时附上本人的推荐码
    static Map<String, Object> activities(Request req) throws Expired {
        Customer c = req.optionalCustomer();
        return ok("", Json.obj("preContentShow", "每邀请一位好友注册得" + INVITE_REWARD.toPlainString()
                        + "元红包和一次抽奖机会；每个平台首次分享再送一次抽奖机会。",
                "activityList", req.store.activities,
                "recomCode", c != null ? c.inviteCode : "",
                "successUrl", "https://i.lender.example/activity/share-success.html"));
    }

    // status "0"：已分享到 code 平台；返回各平台的领取情况
    static Map<String, Object> shareClaims(Request req) throws Expired {
        Customer c = req.customer();
        String platform = req.get("code");
        if ("0".equals(req.get("status")) && !c.shares.containsKey(platform)) {
            c.shares.put(platform, "FX" + req.store.newId());
            c.luckChances++;
        }
        List<Object> claims = Json.list();
        for (String p : SHARE_PLATFORMS) {
            String flow = c.shares.get(p);
            claims.add(Json.obj("reduceRuleId", p, "customerId", Integer.parseInt(c.id),
                    "reduceAmount", 1, "usedAmount", flow != null ? 1 : 0, "surplusAmount", flow != null ? 0 : 1,
                    "reduceStatus", flow != null ? "1" : "0", "recommendedId", "", "reduceMemo", p,
                    "channel", "T004", "flowId", flow != null ? flow : "", "memo", "首次分享送一次抽奖机会"));
        }
        return ok("", Json.obj("claims", claims, "surplusLuckNum", String.valueOf(c.luckChances),
                "successUrl", ""));
    }

    // form "001" 可用，"002" 已用或过期；status "0" 表示还没充值过（体验金需先充值）
    static Map<String, Object> redPackets(Request req) throws Expired {
        Customer c = req.customer();
        boolean usable = !"002".equals(req.get("form"));
        List<Object> all = Json.list();
        for (int k = c.redPackets.size() - 1; k >= 0; k--) {
            RedPacket r = c.redPackets.get(k);
            boolean open = !r.used && !FortuneHandlers.expired(r);
            if (open != usable) continue;
            all.add(Json.obj("packageId", r.id, "amount", r.amount, "type", r.type,
                    "validTime", r.validTime, "longTerm", r.longTerm ? "1" : "0", "source", r.source));
        }
        boolean recharged = false;
        for (Store.Txn t : c.transactions) {
            if ("充值".equals(t.title) && Store.TXN_DONE.equals(t.status)) recharged = true;
        }
        return ok("", Json.obj("count", all.size(), "status", recharged ? "1" : "0",
                "list", CardFundHandlers.page(req, all)));
    }

    static Map<String, Object> codeStatus(Request req) throws Expired {
        req.customer();
        boolean open = req.store.codeCampaign.equals(req.get("activeCode"));
        return ok("", Json.obj("code", open ? CODE_OPEN : CODE_CLOSED));
    }

    // activeCode 为活动，activeNum 为用户输入的兑换码；每个码只能兑换一次
    static Map<String, Object> redeemCode(Request req) throws Expired {
        Store store = req.store;
        Customer c = req.customer();
        if (!store.codeCampaign.equals(req.get("activeCode"))) {
            return fail("活动已结束", Json.obj("code", CODE_CLOSED));
        }
        String code = req.get("activeNum").trim().toUpperCase();
        String[] packet = store.packetCodes.remove(code);
        if (packet == null) {
            return fail("兑换码无效或已被使用", Json.obj("code", "002"));
        }
        RedPacket r = store.givePacket(c, new BigDecimal(packet[1]), Integer.parseInt(packet[0]), "兑换码" + code, 30);
        store.message(c, "兑换成功", "兑换码" + code + "已兑换为" + (r.type == 1 ? "加息券" : "现金红包") + r.amount.toPlainString()
                + (r.type == 1 ? "%" : "元") + "。");
        return ok("兑换成功", Json.obj("code", CODE_OPEN, "packageId", r.id));
    }

    static Map<String, Object> inviteInfo(Request req) throws Expired {
        Customer c = req.customer();
        List<Object> friends = Json.list();
        int invested = 0;
        for (Customer f : req.store.customers.values()) {
            if (!c.id.equals(f.recommenderId)) continue;
            if (!f.investments.isEmpty()) invested++;
            friends.add(Json.obj("mobile", mask(f.mobile), "registerTime", "", "invested", f.investments.isEmpty() ? "0" : "1"));
        }
        BigDecimal reward = BigDecimal.ZERO;
        for (RedPacket r : c.redPackets) {
            if ("邀请奖励".equals(r.source)) reward = reward.add(r.amount);
        }
        return ok("", Json.obj("inviteCount", friends.size(), "friendCount", String.valueOf(friends.size()),
                "investCount", invested, "amount", Store.money(reward), "inviteCode", c.inviteCode,
                "list", CardFundHandlers.page(req, friends)));
    }

    // code：0 成功，1 推荐人不存在，2 不能填自己，3 已填写过
    static Map<String, Object> addRecommender(Request req) throws Expired {
        Customer c = req.customer();
        if (c.recommenderId != null) {
            return fail("您已填写过推荐人", Json.obj("code", 3));
        }
        Customer r = req.store.customerByInvite(req.get("recomCodeOrMobile").trim());
        if (r == null) {
            return fail("推荐码或手机号不存在", Json.obj("code", 1));
        }
        if (r == c) {
            return fail("不能填写自己的推荐码", Json.obj("code", 2));
        }
        c.recommenderId = r.id;
        rewardRecommender(req.store, r, c);
        return ok("推荐人填写成功", Json.obj("code", 0));
    }

    static Map<String, Object> inviteCode(Request req) throws Expired {
        Customer c = req.customer();
        return ok("", Json.obj("recomCode", c.inviteCode));
    }

    static Map<String, Object> luckyTimes(Request req) throws Expired {
        Customer c = req.customer();
        // 推荐榜：推荐人数最多的客户
        List<Object[]> ranking = new ArrayList<>();
        for (Customer r : req.store.customers.values()) {
            int n = 0;
            for (Customer f : req.store.customers.values()) {
                if (r.id.equals(f.recommenderId)) n++;
            }
            if (n > 0) ranking.add(new Object[]{r, n});
        }
        ranking.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        List<Object> recomList = Json.list();
        for (Object[] e : ranking) {
            recomList.add(Json.obj("mobile", mask(((Customer) e[0]).mobile), "num", String.valueOf(e[1])));
        }
        // 中奖名单：所有客户最近的中奖
        List<Object> winList = Json.list();
        for (Customer o : req.store.customers.values()) {
            for (Store.Win w : o.wins) {
                winList.add(0, Json.obj("winData", w.date, "winGrade", w.grade, "winName", mask(o.mobile) + " " + w.name));
            }
        }
        return ok("", Json.obj("surplusLuckNum", String.valueOf(c.luckChances), "winTimes", String.valueOf(c.wins.size()),
                "recomList", recomList, "winList", winList));
    }

    static Map<String, Object> luckyDraw(Request req) throws Expired {
        Store store = req.store;
        Customer c = req.customer();
        if (c.luckChances <= 0) {
            return fail("您的抽奖次数已用完，投资或邀请好友可获得抽奖机会", Json.obj("surplusLuckNum", "0"));
        }
        c.luckChances--;
        int total = 0;
        for (Store.Prize p : store.prizes) total += p.weight;
        // 奖项由转盘决定：落在哪个奖项的权重区间就中哪个，转盘随之前进
        int pick = store.wheel;
        store.wheel = (store.wheel + Store.WHEEL_STEP) % total;
        Store.Prize prize = null;
        for (Store.Prize p : store.prizes) {
            pick -= p.weight;
            if (pick < 0) {
                prize = p;
                break;
            }
        }
        boolean lucky = prize.amount.signum() > 0;
        if (lucky) {
            c.balance = c.balance.add(prize.amount);
            store.record(c, "抽奖奖励", prize.amount, Store.TXN_DONE, prize.name);
            Store.Win w = new Store.Win();
            w.date = Store.today();
            w.grade = prize.grade;
            w.name = prize.name;
            c.wins.add(w);
            store.message(c, "抽奖中奖", "恭喜您抽中" + prize.name + "，奖金已转入账户余额。");
        }
        return ok(lucky ? "恭喜中奖" : "谢谢参与", Json.obj("isLucky", lucky ? "1" : "0", "luckyGrade", prize.grade,
                "luckyAmount", Store.money(prize.amount), "luckyContent", prize.name,
                "surplusLuckNum", String.valueOf(c.luckChances)));
    }

    // 未读消息（读过即标为已读）
    static Map<String, Object> unreadMessages(Request req) throws Expired {
        Customer c = req.customer();
        List<Object> records = Json.list();
        for (Message m : c.messages) {
            if (m.read) continue;
            m.read = true;
            records.add(Json.obj("date", m.date, "name", m.title + "：" + m.body, "title", m.title, "body", m.body));
        }
        return ok("", Json.obj("records", records));
    }

    static Map<String, Object> unreadCount(Request req) throws Expired {
        Customer c = req.customer();
        return ok("", Json.obj("unreadCount", c.unread()));
    }

    // appType "1"：理财指引的文章，依次对应应用理财指引列表的前六项
    static Map<String, Object> guides(Request req) {
        List<Object> list = Json.list();
        String[] pages = "1".equals(req.get("appType"))
                ? new String[]{"plan", "join", "profit", "exit", "safety", "recharge"}
                : new String[]{"borrow", "invest", "safety"};
        for (String page : pages) {
            list.add(Json.obj("url", "https://i.lender.example/guide/" + page + ".html"));
        }
        return ok("", Json.obj("logo", "", "guideList1", list));
    }

    // ---- shared ----

    /** A friend registered with (or added) the recommender's code: a red packet and a draw. */
    static void rewardRecommender(Store store, Customer recommender, Customer friend) {
        store.givePacket(recommender, INVITE_REWARD, 0, "邀请奖励", 30);
        recommender.luckChances++;
        store.message(recommender, "邀请奖励", "好友" + mask(friend.mobile) + "已注册，" + INVITE_REWARD.toPlainString()
                + "元红包与一次抽奖机会已发放。");
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }
}
