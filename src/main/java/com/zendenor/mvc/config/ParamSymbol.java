/*
 * Pairs a parameter-name prefix with an SQL comparison operator and with the wildcard text wrapped
 * around the value. A prefixed parameter name can then become a column condition.
 */
package com.zendenor.mvc.config;

public enum ParamSymbol {
    EQ("=", "eq_", "", ""),
    NOT("<>", "not_", "", ""),
    LIKE("like", "like_", "%", "%"),
    L_LIKE("like", "l_like_", "", "%"),
    R_LIKE("like", "r_like_", "%", ""),
    LT("<", "lt_", "", ""),
    GT(">", "gt_", "", ""),
    LTE("<=", "lte_", "", ""),
    GTE(">=", "gte_", "", "");

    private String symbol;
    private String pre_flag;
    private String prefix;
    private String suffix;

    private ParamSymbol(String symbol, String pre_flag, String prefix, String suffix) {
        this.symbol = symbol;
        this.pre_flag = pre_flag;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPreFlag() {
        return pre_flag;
    }

    /**
     * Removes the first occurrence of the flag anywhere in the name, not only at its start. For
     * example, LIKE turns "like_title" into "title", but "l_like_x" into "l_x".
     */
    public String getParamKey(String name) {
        return name.replaceFirst(pre_flag, "");
    }

    /**
     * For example, L_LIKE turns "abc" into "abc%" and LIKE turns it into "%abc%".
     */
    public String getParamValue(String value) {
        return prefix + value + suffix;
    }
}
