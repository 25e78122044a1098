/*
 * Names the crypt handler kinds by the shape of the object handled; each constant's key equals its
 * own constant name, so getKey and name() give the same text.
 */
package cn.syvatec.bdcdj.core.encrypt.enums;

public enum  HandlerKeyEnum {
    /**
     * 空处理器
     */
    EMPTY_HANDLER("EMPTY_HANDLER"),
    /**
     * MAP对象处理器
     */
    MAP_HANDLER("MAP_HANDLER"),
    /**
     * 加密String对象处理器
     */
    STRING_HANDLER("STRING_HANDLER"),
    /**
     * list对象处理器
     */
    LIST_HANDLER("LIST_HANDLER"),
    /**
     * 实体对象处理器
     */
    BEAN_HANDLER("BEAN_HANDLER"),
    /**
     * 数组对象处理器
     */
    ARRAY_HANDLER("ARRAY_HANDLER");

    private String key;

    HandlerKeyEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }


}
