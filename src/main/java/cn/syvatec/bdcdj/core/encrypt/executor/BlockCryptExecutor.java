/*
 * Shared encrypt and decrypt logic for block ciphers; subclasses supply the algorithm, an optional
 * provider and the key text. Every call builds a fresh Cipher from a 16-byte value derived from
 * that key text. The same plaintext and key therefore always give the same hex ciphertext, which
 * lets query values be compared with stored ciphertext. Encryption failures throw
 * IllegalStateException, while decryption failures return the input unchanged.
 */
package cn.syvatec.bdcdj.core.encrypt.executor;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

/**
 * 分组密码执行器：CBC 模式，密钥及向量取自盐或密钥的摘要（同一明文得到同一密文），密文为十六进制
 */
public abstract class BlockCryptExecutor implements CryptExecutor {
    /**
     * 算法
     */
    private final String algorithm;
    /**
     * 算法提供者，为空时使用 JDK 自带
     */
    private final Provider provider;

    protected BlockCryptExecutor(String algorithm, Provider provider) {
        this.algorithm = algorithm;
        this.provider = provider;
    }

    /**
     * 盐或密钥
     */
    protected abstract String getKey(CryptProperties cryptProperties);

    @Override
    public String encrypt(CryptProperties cryptProperties, String string) {
        try {
            // For example, a 6-byte plaintext pads to one 16-byte block and yields 32 hex
            // characters.
            return Hex.toHexString(getCipher(cryptProperties, Cipher.ENCRYPT_MODE).doFinal(string.getBytes(cryptProperties.getEncoding())));
        } catch (Exception e) {
            throw new IllegalStateException(algorithm + " encrypt error", e);
        }
    }

    @Override
    public String decrypt(CryptProperties cryptProperties, String string) {
        try {
            return new String(getCipher(cryptProperties, Cipher.DECRYPT_MODE).doFinal(Hex.decode(string)), cryptProperties.getEncoding());
        } catch (Exception e) {
            // 非密文（如开启加密前写入的数据）原样返回
            return string;
        }
    }

    private Cipher getCipher(CryptProperties cryptProperties, int mode) throws Exception {
        // The SHA-256 digest of the key text is cut to its first 16 bytes, giving a 128-bit key,
        // and the same bytes serve as the IV.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(getKey(cryptProperties).getBytes(StandardCharsets.UTF_8)), 16);
        String transformation = algorithm + "/CBC/PKCS5Padding";
        Cipher cipher = provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
        cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(key));
        return cipher;
    }
}
