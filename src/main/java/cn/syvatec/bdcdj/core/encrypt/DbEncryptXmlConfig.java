/*
 * Builds the encryption settings from an XML resource, then merges in entries from Spring
 * BaseConfig beans and from @Encrypt annotations found by scanning packages. The document is
 * parsed lazily on the first lookup and kept in root. Each named list is parsed once and cached in
 * lists, so the add methods append to the same list objects that later getters return. configUrl
 * must therefore be set before any getter or add method runs. Lookups by name take the first
 * element with that tag anywhere in the document; list items with attributes become maps, and the
 * others become trimmed strings.
 */
package cn.syvatec.bdcdj.core.encrypt;

import cn.syvatec.bdcdj.core.encrypt.annotation.Encrypt;
import cn.syvatec.bdcdj.core.encrypt.annotation.Encrypts;
import cn.syvatec.bdcdj.core.encrypt.config.BaseConfig;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.io.Resource;
import org.springframework.util.ClassUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * 加解密 XML 配置文件：根节点下每个子节点为一项配置，列表项为 item 节点
 */
public class DbEncryptXmlConfig {
    /**
     * 配置文件
     */
    private Resource configUrl;
    /**
     * 配置文件根节点
     */
    private Element root;
    /**
     * 已读取的列表，每个列表只读取一次
     */
    private final Map<String, List> lists = new HashMap<>();
    /**
     * spring 中的字段配置
     */
    @Autowired(required = false)
    private List<BaseConfig> baseConfigs;

    public Resource getConfigUrl() {
        return configUrl;
    }

    /**
     * This must be set before the first lookup, because root is cached after one parse and a later
     * change has no effect. A null resource surfaces as IllegalStateException on that first
     * lookup.
     */
    public void setConfigUrl(Resource configUrl) {
        this.configUrl = configUrl;
    }

    /**
     * 配置项的值，不存在时为 null
     */
    public String getField(String name) {
        Element element = getElement(name);
        // Surrounding whitespace and line breaks in the element text are dropped, so a value laid
        // out over several lines still compares cleanly.
        return element == null ? null : element.getTextContent().trim();
    }

    /**
     * A missing element gives false, because Boolean.parseBoolean(null) is false; so does any text
     * other than "true" in any letter case.
     */
    public boolean getBooleanField(String name) {
        return Boolean.parseBoolean(getField(name));
    }

    /**
     * Every list getter returns the same mutable cached list on each call and never returns null;
     * an absent element yields an empty list.
     */
    public List<String> getGlobalEnableFields() {
        return getList("GlobalEnableFields");
    }

    public List<Map> getGlobalDisableMapFields() {
        return getList("GlobalDisableMapFields");
    }

    public List<Map> getGlobalDisableEntityFields() {
        return getList("GlobalDisableEntityFields");
    }

    public List<Map> getSqlFields() {
        return getList("SqlFields");
    }

    public List<Map> getSqlEncryptFields() {
        return getList("SqlEncryptFields");
    }

    public List<Map> getSqlDecryptFields() {
        return getList("SqlDecryptFields");
    }

    public List<Map> getEntityFields() {
        return getList("EntityFields");
    }

    public List<String> getSqlSingleEncryptFields() {
        return getList("SqlSingleEncryptFields");
    }

    public List<String> getSqlSingleDecryptFields() {
        return getList("SqlSingleDecryptFields");
    }

    /**
     * 开启的注解分组
     */
    public List<String> getAnnoGroupNames() {
        // isGroupOn applies an annotation only when its group is listed here by exact text.
        return getList("AnnoGroupNames");
    }

    /**
     * 加入 spring 中各 BaseConfig 的字段
     */
    public void addBaseConfigFields() {
        // The field is injected optionally, so it stays null when there is no BaseConfig bean or
        // when this object is not built by Spring.
        if (baseConfigs == null) {
            return;
        }
        // Entries are appended in bean order to the cached lists. Nothing removes duplicates, so
        // calling this method twice adds every entry twice.
        for (BaseConfig config : baseConfigs) {
            addAll(getGlobalEnableFields(), config.getGlobalEnableFields());
            addAll(getGlobalDisableMapFields(), config.getGlobalDisableMapFields());
            addAll(getGlobalDisableEntityFields(), config.getGlobalDisableEntityFields());
            addAll(getSqlFields(), config.getSqlFields());
            addAll(getSqlEncryptFields(), config.getSqlEncryptFields());
            addAll(getSqlDecryptFields(), config.getSqlDecryptFields());
            addAll(getEntityFields(), config.getEntityFields());
            addAll(getSqlSingleEncryptFields(), config.getSqlSingleEncryptFields());
            addAll(getSqlSingleDecryptFields(), config.getSqlSingleDecryptFields());
        }
    }

    /**
     * 加入 AnnoScanPackage 下开启分组的 @Encrypt 注解字段
     */
    public void addAnnotationConfigFields() {
        // The value holds comma-separated packages; for example "a.b, c.d" yields "a.b" and "c.d"
        // after trimming.
        String scanPackage = getField("AnnoScanPackage");
        if (StringUtils.isBlank(scanPackage)) {
            return;
        }
        // 接口也要扫描
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            // Accepting every definition keeps interfaces and abstract classes, which the default
            // check would drop, so mapper interfaces are scanned too.
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                return true;
            }
        };
        // The scanner was built with default filters off, so without this filter it would return
        // no candidates.
        scanner.addIncludeFilter((metadataReader, metadataReaderFactory) -> true);
        for (String basePackage : StringUtils.split(scanPackage, ',')) {
            for (BeanDefinition definition : scanner.findCandidateComponents(basePackage.trim())) {
                // A class name that this class loader cannot resolve makes ClassUtils throw
                // IllegalArgumentException and stops the scan.
                Class<?> clazz = ClassUtils.resolveClassName(definition.getBeanClassName(), getClass().getClassLoader());
                for (Method method : clazz.getDeclaredMethods()) {
                    Encrypts encrypts = method.getAnnotation(Encrypts.class);
                    // The id is the class name plus the method name, for example
                    // "a.b.ZsMapper.select", so overloaded methods share one id.
                    String statementId = clazz.getName() + "." + method.getName();
                    // Without the container annotation, the loop runs over a one-element array
                    // holding the possibly null @Encrypt. isGroupOn rejects null, so unannotated
                    // methods add nothing.
                    for (Encrypt encrypt : encrypts != null ? encrypts.value() : new Encrypt[]{method.getAnnotation(Encrypt.class)}) {
                        if (isGroupOn(encrypt)) {
                            // The fields entries apply in both directions, encodeFields only to
                            // encryption, and decodeFields only to decryption. Each attribute is a
                            // comma-separated list.
                            addFields(getSqlFields(), "sql", statementId, encrypt.fields());
                            addFields(getSqlEncryptFields(), "sql", statementId, encrypt.encodeFields());
                            addFields(getSqlDecryptFields(), "sql", statementId, encrypt.decodeFields());
                            if (encrypt.singleEncryptFields()) {
                                getSqlSingleEncryptFields().add(statementId);
                            }
                            if (encrypt.singleDecryptFields()) {
                                getSqlSingleDecryptFields().add(statementId);
                            }
                        }
                    }
                }
                // Annotated properties are registered under this class's name for the fields it
                // declares itself.
                for (Field field : clazz.getDeclaredFields()) {
                    Encrypt encrypt = field.getAnnotation(Encrypt.class);
                    if (isGroupOn(encrypt)) {
                        addFields(getEntityFields(), "entity", clazz.getName(), field.getName());
                    }
                }
            }
        }
    }

    private boolean isGroupOn(Encrypt encrypt) {
        return encrypt != null && getAnnoGroupNames().contains(encrypt.group());
    }

    /**
     * 逗号分隔的字段逐个加入列表
     */
    private static void addFields(List<Map> list, String key, String name, String fields) {
        // StringUtils.split drops empty tokens. So for statement id "M.s" and fields "qlr, zl",
        // two maps are added: {sql=M.s, field=qlr} and {sql=M.s, field=zl}.
        for (String field : StringUtils.split(fields, ',')) {
            Map<String, String> map = new HashMap<>();
            map.put(key, name);
            map.put("field", field.trim());
            list.add(map);
        }
    }

    /**
     * A null source list is skipped, so a BaseConfig may leave any of its lists unset.
     */
    private static void addAll(List list, List fields) {
        if (fields != null) {
            list.addAll(fields);
        }
    }

    private List getList(String name) {
        // computeIfAbsent also caches an empty list for a missing element, so that element is
        // never looked up again.
        return lists.computeIfAbsent(name, this::readList);
    }

    /**
     * 读取列表：有属性的 item 为 MAP，否则为文本
     */
    private List readList(String name) {
        List list = new ArrayList();
        Element element = getElement(name);
        if (element != null) {
            // The search covers all descendants, so item elements nested at any depth are read in
            // document order.
            NodeList items = element.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                // For example, <item sql="M.s" field="qlr"/> becomes a map with the keys sql and
                // field, while <item> qlr </item> becomes the string "qlr".
                if (item.hasAttributes()) {
                    Map<String, String> map = new HashMap<>();
                    NamedNodeMap attributes = item.getAttributes();
                    for (int j = 0; j < attributes.getLength(); j++) {
                        map.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
                    }
                    list.add(map);
                } else {
                    list.add(item.getTextContent().trim());
                }
            }
        }
        return list;
    }

    private Element getElement(String name) {
        // Parsing happens on the first lookup. Any failure while opening or parsing is wrapped in
        // IllegalStateException naming the resource, root stays null, and the next lookup tries
        // again.
        if (root == null) {
            try (InputStream in = configUrl.getInputStream()) {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } catch (Exception e) {
                throw new IllegalStateException("加解密配置文件读取失败：" + configUrl, e);
            }
        }
        NodeList nodes = root.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }
}
