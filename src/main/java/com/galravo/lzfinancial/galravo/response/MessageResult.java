/*
 * Parses the account verification response but keeps its payload in static fields, so the latest
 * parse is visible everywhere. The returned instance holds only the base fields. data is
 * overwritten whenever attr exists. config and defaultCard are replaced only when their objects
 * are present; otherwise earlier values remain. defaultCardId keeps its old value if the key is
 * absent. If attr is missing, no static field changes, and parse never sets defaultMax or
 * messageTextId.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 账户认证信息。结果放在静态字段里，调用方解析后直接读 MessageResult.data 等。
 */
public class MessageResult extends BaseResponse {

    public static MessageData data;
    // 上传图片张数限制，服务器给出时才有
    public static Config config;
    // 没有 config 时的上传张数
    public static int defaultMax = 10;
    // 身份证页面提交按钮的文字资源 id，0 表示不改
    public static int messageTextId;
    /**
     * Null until a response carries defaultCard; its bank and card parts can each stay null
     * independently.
     */
    public static DefaultCard defaultCard;
    // -1 表示有未完成的借款，提现卡不能修改
    public static int defaultCardId;

    public static class Config {
        public Limit primaryLimit;
        public Limit otherLimit;
    }

    public static class Limit {
        public int max;
    }

    public static class DefaultCard {
        public Bank bank;
        public Card card;
    }

    public static class Bank {
        public String name;
    }

    public static class Card {
        public int id;
    }

    public static MessageResult parse(String response) {
        MessageResult result = new MessageResult();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            result.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            if (dataObj != null) {
                data = MessageData.parse(dataObj);

                JSONObject configObj = dataObj.optJSONObject("config");
                if (configObj != null) {
                    config = new Config();
                    // Either limit is null when its object is missing, even though config itself
                    // is non-null; a present limit without max gives 0.
                    config.primaryLimit = parseLimit(configObj.optJSONObject("primaryLimit"));
                    config.otherLimit = parseLimit(configObj.optJSONObject("otherLimit"));
                }

                JSONObject cardObj = dataObj.optJSONObject("defaultCard");
                if (cardObj != null) {
                    defaultCard = new DefaultCard();
                    JSONObject bankObj = cardObj.optJSONObject("bank");
                    if (bankObj != null) {
                        defaultCard.bank = new Bank();
                        defaultCard.bank.name = bankObj.optString("name");
                    }
                    JSONObject idObj = cardObj.optJSONObject("card");
                    if (idObj != null) {
                        defaultCard.card = new Card();
                        defaultCard.card.id = idObj.optInt("id");
                    }
                }
                // The current value serves as the fallback, so a response without the key keeps
                // it. For example, after one response sent -1, a later one lacking defaultCardId
                // still leaves it at -1.
                defaultCardId = dataObj.optInt("defaultCardId", defaultCardId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static Limit parseLimit(JSONObject js) {
        if (js == null) {
            return null;
        }
        Limit limit = new Limit();
        limit.max = js.optInt("max");
        return limit;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
