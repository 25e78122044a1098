/*
 * Pairs one encryption adapter with one decryption adapter, so a caller can run both directions
 * for one mapped statement through a single object.
 */
package cn.syvatec.bdcdj.core.encrypt;

import cn.syvatec.bdcdj.core.encrypt.adapter.decrypt.DecryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.encrypt.EncryptAdapter;

/**
 * 加解密适配器组合
 */
public class CryptAdapterMatadata {
    /**
     * 加密适配器
     */
    private EncryptAdapter encryptAdapter;
    /**
     * 解密适配器
     */
    private DecryptAdapter decryptAdapter;

    public EncryptAdapter getEncryptAdapter() {
        return encryptAdapter;
    }

    public void setEncryptAdapter(EncryptAdapter encryptAdapter) {
        this.encryptAdapter = encryptAdapter;
    }

    public DecryptAdapter getDecryptAdapter() {
        return decryptAdapter;
    }

    public void setDecryptAdapter(DecryptAdapter decryptAdapter) {
        this.decryptAdapter = decryptAdapter;
    }

    /**
     * 执行加密
     */
    public Object encrypt(Object obj, String mapid) {
        // Delegates to the encryption adapter. Both adapters must be set first, as the builder
        // does, or this call throws NullPointerException.
        return encryptAdapter.doEnctypt(obj, mapid);
    }

    /**
     * 执行解密
     */
    public Object decrypt(Object obj , String mapid) {
        return decryptAdapter.doDecrypt(obj,mapid);
    }

}
