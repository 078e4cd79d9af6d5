package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

public class AccountInfo {

    /**
     * 'avlBal': '2000.0',  #借款者账户中可以借款的余额
     * 'fortuneProductVo': {
     * #风采DtPfProduct的唯一id
     * 'fortuneProductId': '1',
     * #产品名称
     * 'investName': '产品名称',
     * #理财产品期限
     * 'timeLimit': '3',
     * #理财产品期限单位 d h
     * 'redempData': 'm',
     * #产品金额
     * 'planAmount': '10000',
     * #年利率
     * 'annualRate': '0.02',
     * #进度条
     * 'schedual': '1'
     * #发布日期
     * 'releaseDate': '1'
     * #赎回日期
     * 'redempData': '1'
     * is_full 是否投满 1 满了 0 没满
     * "isfull": 1,
     * "addRate": 3.4, # 新增加息
     * "exitRate": 5.2, #退出利息
     */
    public String availableBalance;
    public FortuneProduct fortuneProduct;

    /**
     * avlBal is kept as text, e.g. "2000.0". A missing fortuneProductVo passes null to
     * FortuneProduct.parse, which throws out of this method.
     */
    public static AccountInfo parse(JSONObject js) {
        AccountInfo ai = new AccountInfo();

        ai.availableBalance = js.optString("avlBal");
        ai.fortuneProduct = FortuneProduct.parse(js.optJSONObject("fortuneProductVo"));
        return ai;
    }

}
