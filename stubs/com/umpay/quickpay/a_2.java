/*
 * Stand-in for the UMPay quick-pay order (com.umpay.quickpay.a_2): the payer's details, stored.
 * The app fills it and starts nothing with it, so no payment comes of it ("not paid").
 */
package com.umpay.quickpay;

public class a_2 {

    private String bankCardNumber;
    private String accountName;
    private String cardNo;
    private String mobile;
    private String flag;

    public a_2() {
    }

    /** Bank card number. */
    public void a(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    /** Account holder's name. */
    public void b(String accountName) {
        this.accountName = accountName;
    }

    /** The bound card's cardNo. */
    public void c(String cardNo) {
        this.cardNo = cardNo;
    }

    public void d(String mobile) {
        this.mobile = mobile;
    }

    /** A flag, "0" from the app. */
    public void e(String flag) {
        this.flag = flag;
    }
}
