/*
 * Builds a static dictionary from code to BankInfo2 entry once, in the static initializer, and
 * offers three lookups over it. findBank looks up by exact code, bankInfo scans for a matching
 * name and falls back to the code, and loadTypeList filters the 8-character codes by group prefix.
 * statusName and the work- and house-type helpers all resolve to findBank and fall back to the
 * code itself. init only triggers AppSession.getUserInfo and discards the result.
 */
package com.galravo.lzfinancial.data;

import android.content.Context;

import com.galravo.lzfinancial.galravo.response.BankInfo2;
import com.galravo.lzfinancial.session.AppSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 启动时用到的数据字典：代码 -> 条目（bankCode为代码，bankName为名称）以及借款期限。
 * 代码按组编号，前4位为组：
 * 银行 4位代码(如1002)；0011 职业；0012 住房；0013 联系人关系；0015 资料类型；0062 交易状态。
 */
public class AppStartup {

    /** 借款期限(天)，借款页下拉框使用，第一项与默认期限一致 */
    public static String[] loanTerms = {"28", "60", "90"};

    /**
     * LinkedHashMap keeps insertion order, so group lists and name scans follow the order of the
     * static block. Adding a code twice replaces the entry but keeps its original position.
     */
    private static final LinkedHashMap<String, BankInfo2> entries = new LinkedHashMap<String, BankInfo2>();

    static {
        // 银行
        add("1001", "工商银行");
        add("1002", "招商银行");
        add("1003", "建设银行");
        add("1004", "农业银行");
        add("1005", "中国银行");
        add("1006", "交通银行");
        add("1007", "邮储银行");
        add("1008", "中信银行");
        add("1009", "光大银行");
        add("1010", "民生银行");
        add("1011", "兴业银行");
        add("1012", "浦发银行");
        add("1013", "平安银行");
        add("1014", "华夏银行");
        add("1015", "广发银行");
        // 职业
        add("00110001", "上班族");
        add("00110002", "个体经营");
        add("00110003", "学生");
        add("00110004", "自由职业");
        // 住房
        add("00120001", "自有住房");
        add("00120002", "租房");
        add("00120003", "与父母同住");
        add("00120004", "单位宿舍");
        // 联系人关系
        add("00130001", "父母");
        add("00130002", "配偶");
        add("00130003", "兄弟姐妹");
        add("00130004", "同事");
        add("00130005", "朋友");
        // 资料类型，名称与UploadPictureFragment.getCategoryName一致
        add("00150001", "身份证正面");
        add("00150002", "身份证反面");
        add("00150003", "手持身份证");
        add("00150004", "信用报告");
        add("00150005", "工作证明");
        add("00150006", "收入证明");
        add("00150007", "房产资料");
        add("00150008", "车辆资料");
        add("00150009", "手机详单");
        add("00150010", "网购截屏");
        add("00150011", "学历证明");
        add("00150012", "婚姻情况证明");
        add("00150013", "其他资料");
        add("00150100", "头像");
        // 交易状态
        add("00620000", "成功");
        add("00620001", "失败");
        add("00629999", "处理中");
    }

    /**
     * The code is stored in the bankCode field and the display name in the bankName field for
     * every kind of entry, not only for banks.
     */
    private static void add(String code, String name) {
        BankInfo2 info = new BankInfo2();
        info.bankCode = code;
        info.bankName = name;
        entries.put(code, info);
    }

    /**
     * 启动时调用：字典随类加载，这里再读出已保存的登录。
     */
    public static void init(Context context) {
        AppSession.getUserInfo(context);
    }

    /** 按代码查条目，没有时返回null */
    public static BankInfo2 findBank(String code) {
        // A null code would simply miss the map; the explicit check makes the contract plain.
        if (code == null) {
            return null;
        }
        return entries.get(code);
    }

    /** 按银行名称查条目；传入的是代码时按代码查 */
    public static BankInfo2 bankInfo(String bankName) {
        // Linear scan over every entry in insertion order; the first entry whose name matches
        // wins.
        for (BankInfo2 info : entries.values()) {
            if (info.bankName.equals(bankName)) {
                return info;
            }
        }
        // No name matched, so the argument is treated as a code. For example, "1003" matches no
        // name and returns the entry added with code "1003".
        return findBank(bankName);
    }

    /** 某一组（代码前4位）的全部条目 */
    public static List loadTypeList(String groupCode) {
        ArrayList list = new ArrayList();
        for (BankInfo2 info : entries.values()) {
            // The length test keeps the 4-digit bank codes out of every group. For example, "0015"
            // returns the 14 material-type entries, from 00150001 to 00150013 and then 00150100.
            if (info.bankCode.length() == 8 && info.bankCode.startsWith(groupCode)) {
                list.add(info);
            }
        }
        return list;
    }

    /** 代码的显示名称，查不到时原样返回 */
    public static String statusName(String code) {
        BankInfo2 info = findBank(code);
        // An unknown code such as "9999" is returned as it is, and a null code returns null.
        return info == null ? code : info.bankName;
    }

    public static String getWorkTypeName(String code) {
        return statusName(code);
    }

    public static String getHouseTypeName(String code) {
        return statusName(code);
    }
}
