/*
 * Maps each condition name to the SQL operator text it stands for; each text starts with spaces so
 * it can follow a column name directly.
 */
package cn.syvatec.bdcdj.core.encrypt;

/**
 * 逻辑运算符
 */
public enum LogicalOperatorEnum {
    andNotLike("  not like"),
    andNotIn(" not in"),
    andIn(" in"),
    andLike("  like"),
    andNotEqualTo(" <>"),
    andEqualTo(" ="),;
    private String operator;

    LogicalOperatorEnum(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }
}
