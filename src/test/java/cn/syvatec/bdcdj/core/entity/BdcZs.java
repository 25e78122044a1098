/*
 * Record of one certificate with six string fields and their getters and setters, used both as
 * insert parameter and as query result. Only bdcqzh carries @Encrypt, tied to the zs group;
 * toString lists every field.
 */
package cn.syvatec.bdcdj.core.entity;

import cn.syvatec.bdcdj.core.encrypt.annotation.Encrypt;

/**
 * 不动产证书（示例实体）
 */
public class BdcZs {
    /**
     * 权利人
     */
    private String qlr;
    /**
     * 权利人证件号
     */
    private String qlrzjh;
    /**
     * 坐落
     */
    private String zl;
    /**
     * 权利人联系电话
     */
    private String qlrlxdh;
    /**
     * 创建人
     */
    private String czr;
    /**
     * 不动产权证号，仅在 zs 分组开启时加密
     */
    @Encrypt(group = "zs")
    private String bdcqzh;

    public String getQlr() {
        return qlr;
    }

    public void setQlr(String qlr) {
        this.qlr = qlr;
    }

    public String getQlrzjh() {
        return qlrzjh;
    }

    public void setQlrzjh(String qlrzjh) {
        this.qlrzjh = qlrzjh;
    }

    public String getZl() {
        return zl;
    }

    public void setZl(String zl) {
        this.zl = zl;
    }

    public String getQlrlxdh() {
        return qlrlxdh;
    }

    public void setQlrlxdh(String qlrlxdh) {
        this.qlrlxdh = qlrlxdh;
    }

    public String getCzr() {
        return czr;
    }

    public void setCzr(String czr) {
        this.czr = czr;
    }

    public String getBdcqzh() {
        return bdcqzh;
    }

    public void setBdcqzh(String bdcqzh) {
        this.bdcqzh = bdcqzh;
    }

    @Override
    public String toString() {
        // Null fields print as the text null; EncryptInterceptorTest compares this string to check
        // a whole record after a round trip.
        return "BdcZs{qlr=" + qlr + ", qlrzjh=" + qlrzjh + ", zl=" + zl + ", qlrlxdh=" + qlrlxdh + ", czr=" + czr + ", bdcqzh=" + bdcqzh + "}";
    }
}
