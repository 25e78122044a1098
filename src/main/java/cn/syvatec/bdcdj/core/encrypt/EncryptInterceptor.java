/*
 * A MyBatis Executor plugin that encrypts the parameter object before update and query calls and
 * decrypts the value they return. setProperties reads the XML-backed configuration into
 * cryptEnable and a CryptProperties instance, which intercept and the adapter builder read later.
 * Until that runs with a CryptType entry present, cryptEnable stays false and every call passes
 * straight through. For each call, getEncryptAdapter resolves the adapter pair for the statement
 * id, building it through EncryptAdapterBuilder and caching it in a static map shared by all
 * instances. Encryption replaces argument 1 in place before proceed, and decryption wraps the
 * returned value.
 */
package cn.syvatec.bdcdj.core.encrypt;

import cn.syvatec.bdcdj.core.encrypt.executor.CryptType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MyBatis routes insert, update and delete through Executor.update(MappedStatement, Object); the
 * four-argument query is also caught. In both, args[0] is the statement and args[1] the parameter
 * object.
 */
@Intercepts({@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class})})
public class EncryptInterceptor implements Interceptor {
    // Set only by setProperties, so it is false until a configuration with a CryptType has been
    // loaded.
    private boolean cryptEnable;
    private CryptProperties cryptProperties;

    /**
     * 资源 spring XML 配置文件解析
     */
    @Resource(name = "dbEncryptXmlConfig")
    private DbEncryptXmlConfig dbEncryptXmlConfig;


    /**
     * 通过STATEMENT ID 缓存加解密适配器
     */
    public static final ConcurrentHashMap<String, CryptAdapterMatadata> METHOD_ENCRYPT_MAP = new ConcurrentHashMap();

    public CryptProperties getCryptProperties() {
        return cryptProperties;
    }

    public void setCryptProperties(CryptProperties cryptProperties) {
        this.cryptProperties = cryptProperties;
    }


    private static final Logger LOGGER = LoggerFactory.getLogger(EncryptInterceptor.class);

    public boolean isCryptEnable() {
        return cryptEnable;
    }

    // True only when encryption is on and the non-blank name appears in the configured annotation
    // group names; a blank name or an empty list gives false.
    public boolean isCryptGroup(String groupName) {
        if (!isCryptEnable()) {
            return false;
        }
        if(StringUtils.isNotBlank(groupName)) {
            List<String> groups = getCryptGroups();
            if (CollectionUtils.isNotEmpty(groups)) {
                return groups.contains(groupName);
            }
            return  false;
        }
       return false;

    }

    // Returns the group names only while encryption is enabled, otherwise the shared immutable
    // empty list.
    public List<String> getCryptGroups() {
        if (isCryptEnable() && CollectionUtils.isNotEmpty(dbEncryptXmlConfig.getAnnoGroupNames())) {
            return dbEncryptXmlConfig.getAnnoGroupNames();
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * 执行器拦截：执行前对传入参数加密，执行后对返回结果解密
     */
    @Override
    public Object intercept(Invocation invocation) throws Throwable {

        if (cryptEnable) {
            CryptAdapterMatadata cryptAdapterMatadata = null;
            // mapid starts empty so the decrypt step below still has a value if reading the
            // statement id fails.
            String mapid = "";
            try {
                mapid = ((MappedStatement) invocation.getArgs()[0]).getId();
                Object[] args = invocation.getArgs();
                cryptAdapterMatadata = getEncryptAdapter(args);
                // The encrypted value is written back into the invocation's own argument array, so
                // proceed runs with it; an empty adapter leaves the call as it was.
                args[1] = cryptAdapterMatadata.encrypt(args[1], mapid);
            } catch (Exception e) {
                // 加密异常：增删改不执行，以免明文入库；查询忽略加密处理
                if ("update".equals(invocation.getMethod().getName())) {
                    throw e;
                }
                // For a query, the call proceeds with whatever args[1] held. If the adapter pair
                // could not be obtained, cryptAdapterMatadata stays null, and the decrypt step
                // then throws and returns the raw result through its catch.
                LOGGER.error("encrypt error:{}", e);
            }
            Object returnValue = invocation.proceed();
            try {
                return cryptAdapterMatadata.decrypt(returnValue, mapid);
            } catch (Exception e) {
                LOGGER.error("decrypt error:{}", e);
                // 解密异常，返回原始值
                return returnValue;
            }
        } else {
            return invocation.proceed();
        }

    }

    /**
     * 通过mappedStatement 以及入参判断
     */
    public CryptAdapterMatadata getEncryptAdapter(Object[] args) {
        // The entity class comes from the parameter map: first an entityClass entry, otherwise the
        // runtime class of the record entry. For a parameter that is not a Map, it stays null.
        MappedStatement mappedStatement = (MappedStatement) args[0];
        Class entityClass = null;
        if (args[1] instanceof Map && ((Map) args[1]).containsKey("entityClass")) {
            entityClass = (Class) ((Map) args[1]).get("entityClass");
        }
        // 通过KEY值去取类
        if (entityClass == null && args[1] instanceof Map && ((Map) args[1]).containsKey("record")) {
            entityClass = ((Map) args[1]).get("record").getClass();
        }
        // A cached pair is returned before any build, so the entity class found above is used only
        // by the first call for a statement id; later calls reuse that first build.
        if (METHOD_ENCRYPT_MAP.containsKey(mappedStatement.getId()) && METHOD_ENCRYPT_MAP.get(mappedStatement.getId()) != null) {
            return METHOD_ENCRYPT_MAP.get(mappedStatement.getId());
        }
        EncryptAdapterBuilder encryptAdapterBuilder = new EncryptAdapterBuilder(mappedStatement.getId(), entityClass, args[1], this.cryptProperties);
        CryptAdapterMatadata build = encryptAdapterBuilder.build();
        // The key is the full statement id, so each mapper method is built at most once per cache
        // entry and shared by every interceptor instance.
        METHOD_ENCRYPT_MAP.put(mappedStatement.getId(), build);
        return build;
    }

    @Override
    public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
        // Configuration is applied only when the XML config bean was injected, has a location and
        // defines a non-blank CryptType; otherwise cryptEnable keeps its false default.
        if (dbEncryptXmlConfig != null && dbEncryptXmlConfig.getConfigUrl() != null) {
            if (StringUtils.isNotBlank(dbEncryptXmlConfig.getField("CryptType"))) {
                try {
                    LOGGER.error("已读取加解密配置文件：" + dbEncryptXmlConfig.getConfigUrl().getURL());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //数据库操作加密是否开启
                cryptEnable = dbEncryptXmlConfig.getBooleanField("DatabaseEncryptEnable");
                String cryptTypeString = dbEncryptXmlConfig.getField("CryptType");

                // valueOf needs the exact constant name and throws IllegalArgumentException for
                // any other text, which propagates out of setProperties.
                CryptType cryptType = CryptType.valueOf(cryptTypeString);

                cryptProperties = new CryptProperties(cryptEnable, cryptType);
                // 分隔符
                String separator = dbEncryptXmlConfig.getField("Separator");
                // The separator, salt, key and encoding are copied only when non-blank; a blank
                // entry leaves whatever the properties object already holds.
                if (StringUtils.isNotBlank(separator)) {
                    cryptProperties.setSeparator(separator);
                }
                // SM4加盐
                String sm4Salt = dbEncryptXmlConfig.getField("Sm4Salt");
                if(StringUtils.isNotBlank(sm4Salt)){
                    cryptProperties.setSm4Salt(sm4Salt);
                }

                // Unlike the optional strings, the user-key switch is always copied, whatever
                // getBooleanField gives for an absent entry.
                boolean userSm4KeyEnable = dbEncryptXmlConfig.getBooleanField("UserSm4KeyEnable");
                cryptProperties.setUserSm4KeyEnable(userSm4KeyEnable);
                String sm4key = dbEncryptXmlConfig.getField("Sm4key");
                if(StringUtils.isNotBlank(sm4key)){
                    cryptProperties.setSm4key(sm4key);
                }
                // 编码
                String encoding = dbEncryptXmlConfig.getField("Encoding");
                if (StringUtils.isNotBlank(encoding)) {
                    cryptProperties.setEncoding(encoding);
                }

                 dbEncryptXmlConfig.getGlobalEnableFields();
                 dbEncryptXmlConfig.getGlobalDisableMapFields();
                 dbEncryptXmlConfig.getGlobalDisableEntityFields();
                 dbEncryptXmlConfig.getSqlFields();
                 dbEncryptXmlConfig.getSqlEncryptFields();
                 dbEncryptXmlConfig.getSqlDecryptFields();
                 dbEncryptXmlConfig.getEntityFields();
                 dbEncryptXmlConfig.getSqlSingleEncryptFields();
                 dbEncryptXmlConfig.getSqlSingleDecryptFields();
                 dbEncryptXmlConfig.addBaseConfigFields();
                 dbEncryptXmlConfig.addAnnotationConfigFields();


                 // The field lists are copied after addBaseConfigFields and
                 // addAnnotationConfigFields have run, so cryptProperties receives the lists as
                 // those calls leave them.
                 cryptProperties.setGlobalEnableFields(dbEncryptXmlConfig.getGlobalEnableFields());
                 cryptProperties.setGlobalDisableMapFields(dbEncryptXmlConfig.getGlobalDisableMapFields());
                 cryptProperties.setGlobalDisableEntityFields(dbEncryptXmlConfig.getGlobalDisableEntityFields());
                 cryptProperties.setSqlFields(dbEncryptXmlConfig.getSqlFields());
                 cryptProperties.setSqlEncryptFields(dbEncryptXmlConfig.getSqlEncryptFields());
                 cryptProperties.setSqlDecryptFields(dbEncryptXmlConfig.getSqlDecryptFields());
                 cryptProperties.setEntityFields(dbEncryptXmlConfig.getEntityFields());
                 cryptProperties.setSqlSingleEncryptFields(dbEncryptXmlConfig.getSqlSingleEncryptFields());
                 cryptProperties.setSqlSingleDecryptFields(dbEncryptXmlConfig.getSqlSingleDecryptFields());
            }
        }
    }
}
