package com.elvitro.ilamp.ui.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 价格格式化工具
 */
public class PriceFormatter {


    /**
     * 保留小数，包括无价格的显示
     *
     * @param price 单位 分
     * @return 格式化为 12.03或者12.5 或者12 的price
     */
    public static String formatPlain(long price) {
        // Price arrives in fen; shifting the decimal point two places gives yuan, e.g. 1250 becomes 12.5.
        BigDecimal yuan = BigDecimal.valueOf(price, 2).stripTrailingZeros();
        String priceStr = yuan.toPlainString();
        // A whole amount rendered as "12.0" is cut at the dot to give "12".
        if (priceStr.endsWith(".0")) {
            priceStr = priceStr.substring(0, priceStr.indexOf("."));
        }
        if (priceStr.startsWith("-.")) {
            priceStr = priceStr.replace("-.", "-0.");
        }
        return priceStr;
    }

    /**
     * 保留两位小数
     *
     * @param price 单位 分
     * @return 格式化为 12.03或者12.50 的price
     */
    public static String formatTwoDecimals(long price) {
        Double yuan = price * 0.01;
        // "#.00" always keeps two decimals but no leading integer digit, so 5 fen formats as ".05"
        // and gets a "0" prepended below.
        String priceStr = new DecimalFormat("#.00").format(yuan);
        if (priceStr.startsWith(".")) {
            priceStr = "0" + priceStr;
        }
        if (priceStr.startsWith("-.")) {
            priceStr = priceStr.replace("-.", "-0.");
        }
        if (priceStr.endsWith(".")) {
            priceStr += "0";
        }
        return priceStr;
    }

    /**
     * 千分位
     *
     * @param price 单位 分
     * @return 格式化为 1,220或者1,200.3的 price
     */
    public static String formatThousands(long price) {
        Double yuan = price * 0.01;
        DecimalFormat format = new DecimalFormat("##,###.##");
        String priceStr = format.format(yuan);
        // Amounts under one yuan lose their leading zero, e.g. 5 fen gives ".05".
        if (priceStr.startsWith(".")) {
            priceStr = "0" + priceStr;
        }
        return priceStr.replace(".00", "");
    }

}
