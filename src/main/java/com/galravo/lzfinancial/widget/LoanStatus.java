/*
 * Loan application stages; each carries a display label that toString returns in place of the
 * constant name.
 */
package com.galravo.lzfinancial.widget;

public enum LoanStatus {
    sqcg("申请成功"),//已申请
    shz("审核中"),//审核中
    shtg("审核通过"),//审核通过
    fkz("放款中"),//放款中
    fkcg("还款中");//待还款
    String label;
    LoanStatus(String s) {
        this.label=s;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
