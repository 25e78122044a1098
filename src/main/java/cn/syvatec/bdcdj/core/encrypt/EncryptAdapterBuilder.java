/*
 * Chooses which encryption and decryption adapters apply to one MyBatis statement id, by resolving
 * that id to a mapper interface method through reflection. build() resolves the method once and
 * hands it to two parallel decision chains: the encrypt side inspects parameters and the decrypt
 * side inspects the return type. Each chain tries, in order: the global switch, a missing method,
 * a declaring class whose name contains CommonMapper, an EncryptField annotation or a configured
 * single-field name, then a plain type test. If none of these match, it falls back to a shared
 * no-op adapter. The entity class is passed only to the common decrypt adapter; the stored param
 * is not read here.
 */
package cn.syvatec.bdcdj.core.encrypt;

import cn.syvatec.bdcdj.core.encrypt.adapter.decrypt.AnnotationDecryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.decrypt.CommonDecryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.decrypt.DecryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.decrypt.EmptyDecryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.decrypt.SimpleDecryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.encrypt.AnnotationEncryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.encrypt.CommonEncryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.encrypt.EmptyEncryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.encrypt.EncryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.adapter.encrypt.SimpleEncryptAdapter;
import cn.syvatec.bdcdj.core.encrypt.annotation.EncryptField;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自适应类
 */
public class EncryptAdapterBuilder {
    //方法
    private String statementId;
    //实体类
    private Class entityClass;
    //配置
    private CryptProperties cryptProperties;
    //入参
    private Object param;
    private static final EncryptAdapter EMPTY_ENCRYPT_ADAPTER = new EmptyEncryptAdapter();
    private static final DecryptAdapter EMPTY_DECRYPT_ADAPTER = new EmptyDecryptAdapter();
    private static final Logger LOGGER = LoggerFactory.getLogger(EncryptAdapterBuilder.class);


    public EncryptAdapterBuilder(String statementId, Class entityClass, Object param, CryptProperties cryptProperties) {
        this.statementId = statementId;
        this.entityClass = entityClass;
        this.param = param;
        this.cryptProperties = cryptProperties;
    }

    /**
     * 构建加解密适配器组合体
     */
    public CryptAdapterMatadata build() {
        // The method is resolved once and shared by both chains, so a null here makes both
        // adapters the empty ones.
        Method method = getMethod();
        CryptAdapterMatadata matadata = new CryptAdapterMatadata();
        matadata.setEncryptAdapter(buildEncryptAdapter(method));
        matadata.setDecryptAdapter(builderDecryptAdapter(method));
        return matadata;
    }

    /**
     * 构建加密对象
     *
     * @param method
     * @return
     */
    private EncryptAdapter buildEncryptAdapter(Method method) {
        // The two static empty adapters are shared by every builder instance rather than created
        // per statement.
        if (!cryptProperties.isCryptEnable()) {
            return EMPTY_ENCRYPT_ADAPTER;
        } else if (method == null || ArrayUtils.isEmpty(method.getParameterTypes())) {
            return EMPTY_ENCRYPT_ADAPTER;
        } else if (method.getDeclaringClass().getName().contains("CommonMapper")) {
            return new CommonEncryptAdapter(method, cryptProperties);
        } else if (hasParamEncryptAnnotation(method)) {
            return new AnnotationEncryptAdapter(cryptProperties);
        } else if (hasEncryptParam(method)) {
            return new SimpleEncryptAdapter(cryptProperties);
        }
        return EMPTY_ENCRYPT_ADAPTER;
    }

    /**
     * 构建解密对象
     *
     * @param method
     * @return
     */
    private DecryptAdapter builderDecryptAdapter(Method method) {
        if (!cryptProperties.isCryptEnable()) {
            return EMPTY_DECRYPT_ADAPTER;
        } else if (method == null || method.getReturnType() == void.class) {
            return EMPTY_DECRYPT_ADAPTER;
        } else if (method.getDeclaringClass().getName().contains("CommonMapper")) {
            return new CommonDecryptAdapter(entityClass, cryptProperties);
        } else if (hasMethodEnctyptAnnotation(method)) {
            return new AnnotationDecryptAdapter(cryptProperties);
        } else if (hasDecryptReturn(method)) {
            return new SimpleDecryptAdapter(cryptProperties);
        }
        return EMPTY_DECRYPT_ADAPTER;
    }

    /**
     * 获取MAPPER接口及方法信息
     *
     * @return
     */
    private Method getMethod() {
        Class<?> clazz = null;
        try {
            // The statement id is split at its last dot: for com.example.UserMapper.selectById,
            // the class part is com.example.UserMapper and the method name is selectById.
            clazz = Class.forName(statementId.substring(0, statementId.lastIndexOf(".")));
            String methodName = statementId.substring(statementId.lastIndexOf(".") + 1);
            Method[] methods = clazz.getMethods();
            // Returns the first public method with that name among those getMethods reports,
            // including inherited ones.
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    return method;
                }
            }
        } catch (ClassNotFoundException e) {
            LOGGER.error("EncryptAdapterBuilder.getMethod error {}", e);
            // A class that cannot be loaded is logged and yields null, which both chains treat as
            // nothing to process.
            return null;
        }
        return null;
    }

    /**
     * 判断是否包含加密参数注解
     *
     * @param method
     * @return
     */
    private boolean hasParamEncryptAnnotation(Method method) {
        Class[] paramTypes = method.getParameterTypes();
        if(ArrayUtils.isEmpty(paramTypes)) {
            return false;
        }
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // The annotation is looked up only when the method has exactly one parameter, and only on
        // that parameter; methods with more parameters rely on the configured names below.
        if (parameterAnnotations != null && parameterAnnotations.length == 1) {
            Annotation[] annotations = parameterAnnotations[0];
            for (Annotation annotation : annotations) {
                if (annotation != null && annotation instanceof EncryptField) {
                    return true;
                }
            }
        }
        if (CollectionUtils.isNotEmpty(cryptProperties.getSqlSingleEncryptFields())) {
            for (String field : cryptProperties.getSqlSingleEncryptFields()) {
                // Each configured entry is matched as a suffix of the fully qualified
                // ClassName.methodName, so an entry of UserMapper.selectByCard or just
                // selectByCard matches com.example.UserMapper.selectByCard.
                String name = method.getDeclaringClass().getName() + "." + method.getName();
                if (StringUtils.isNotBlank(name) && name.endsWith(field)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是加密参数
     *
     * @param method
     * @return
     */
    private boolean hasEncryptParam(Method method) {
        Class<?>[] parameterTypes = method.getParameterTypes();
        // Returns false only for exactly one String argument; any other signature counts as having
        // a parameter to encrypt.
        if (parameterTypes != null && parameterTypes.length == 1 && parameterTypes[0] == String.class) {
            return false;
        }
        return true;
    }

    /**
     * 判断返回值是否需要解密（String 返回值无需解密）
     *
     * @param method
     * @return
     */
    private boolean hasDecryptReturn(Method method) {
        Class<?> returnType = method.getReturnType();
        if (returnType != null && returnType == String.class) {
            return false;
        }
        return true;
    }

    // 判断方法上是不是 有解密的注解
    private boolean hasMethodEnctyptAnnotation(Method method) {
        // Unlike the encrypt side, the decrypt side looks for EncryptField on the method itself
        // rather than on a parameter.
        EncryptField annotation = method.getAnnotation(EncryptField.class);
        if (annotation != null) {
            return true;
        }
        // Same suffix match as hasParamEncryptAnnotation, but against the separate single-decrypt
        // list.
        if (CollectionUtils.isNotEmpty(cryptProperties.getSqlSingleDecryptFields())) {
            for (String field : cryptProperties.getSqlSingleDecryptFields()) {
                String name = method.getDeclaringClass().getName() + "." + method.getName();
                if (StringUtils.isNotBlank(name) && name.endsWith(field)) {
                    return true;
                }
            }
        }
        return false;
    }


}
