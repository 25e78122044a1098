/*
 * Set of single-character separators, ASCII and full-width commas among them, each returned as a
 * one-character string by getChars.
 */
package cn.syvatec.bdcdj.core.encrypt.enums;

public enum SeparatorCharsEnum {
    /**
     * 英文逗号
     */
    COMMA(","),
    /**
     * 中文逗号
     */
    COMMA_ZH("，"),
    /**
     * 空格
     */
    BLANK(" "),
    /**
     * 斜杠
     */
    SLASH("/"),
    /**
     * 顿号
     */
    DONUT("、");
    private String chars;

    SeparatorCharsEnum(String chars) {
        this.chars = chars;
    }

    public String getChars() {
        return chars;
    }
}
