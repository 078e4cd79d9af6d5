/*
 * Runs arithmetic on doubles through BigDecimal.valueOf, which starts from the shortest decimal
 * form of each value. For example, multiply(0.1, 3) gives 0.3, where plain double arithmetic gives
 * 0.30000000000000004.
 */
package com.galravo.lzfinancial.dialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额的精确计算（BigDecimal），避免 double 的误差
 */
public class AmountCalculator {
    // 除法保留的小数位数
    private static final int DIV_SCALE = 10;

    public static double multiply(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double divide(double v1, double v2) {
        // The quotient is kept to 10 decimal places, rounded half up; divide(1, 3) gives
        // 0.3333333333. A divisor of 0 throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        // subtract(1.0, 0.9) gives 0.1, not 0.09999999999999998.
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 年化利率加上奖励利率
     */
    public static double calculateRate(double annualRate, double rewardRate) {
        // For example, 0.08 plus 0.005 gives 0.085.
        return BigDecimal.valueOf(annualRate).add(BigDecimal.valueOf(rewardRate)).doubleValue();
    }
}
