/*
 * Mapper in the form of a generic tk.mybatis mapper: it inserts a record under a named parameter
 * and runs Example criteria either as the sole parameter, bound to the name example, or named next
 * to an entity class.
 */
package cn.syvatec.bdcdj.core.mapper;

import cn.syvatec.bdcdj.core.entity.BdcZs;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import tk.mybatis.mapper.entity.Example;

/**
 * 通用 Mapper（示例）：按 tk.mybatis Example 查询
 */
public interface BdcZsCommonMapper {

    /**
     * Shared dynamic WHERE: valid criteria groups are joined with or, the conditions of each group
     * with and inside parentheses; a single value binds one placeholder, a list value expands into
     * a parenthesised comma list, and the condition text is spliced in raw through ${}.
     */
    String EXAMPLE_WHERE = "<where><foreach collection='example.oredCriteria' item='criteria' separator='or'><if test='criteria.valid'>"
            + "<trim prefix='(' suffix=')' prefixOverrides='and'><foreach collection='criteria.criteria' item='criterion'>"
            + "<if test='criterion.singleValue'> and ${criterion.condition} #{criterion.value}</if>"
            + "<if test='criterion.listValue'> and ${criterion.condition}"
            + "<foreach collection='criterion.value' item='item' open='(' close=')' separator=','>#{item}</foreach></if>"
            + "</foreach></trim></if></foreach></where>";

    /**
     * The record is reached under the name record, so its fields are nested one level below the
     * parameter map.
     */
    @Insert("insert into bdc_zs (qlr, qlrzjh, zl, qlrlxdh, czr, bdcqzh) values (#{record.qlr}, #{record.qlrzjh}, #{record.zl}, #{record.qlrlxdh}, #{record.czr}, #{record.bdcqzh})")
    int insertRecord(@Param("record") BdcZs record);

    /**
     * bind gives the unnamed parameter the name example, which the shared fragment expects.
     */
    @Select("<script><bind name='example' value='_parameter'/>select * from bdc_zs" + EXAMPLE_WHERE + "</script>")
    List<BdcZs> selectByExample(Example example);

    @Select("<script>select * from bdc_zs" + EXAMPLE_WHERE + "</script>")
    List<Map<String, Object>> selectMapByExample(@Param("entityClass") Class<?> entityClass, @Param("example") Example example);
}
