/*
 * Mapper the tests run against, covering parameter and result shapes: an entity, a list, named
 * strings, a single string, entity and map results and a single-column string result. Annotations
 * tie statements to groups and fields: @Encrypts holds several group rules, @EncryptField marks a
 * parameter or a method, and @Encrypt on a method can turn on single-string handling.
 */
package cn.syvatec.bdcdj.core.mapper;

import cn.syvatec.bdcdj.core.encrypt.annotation.Encrypt;
import cn.syvatec.bdcdj.core.encrypt.annotation.EncryptField;
import cn.syvatec.bdcdj.core.encrypt.annotation.Encrypts;
import cn.syvatec.bdcdj.core.entity.BdcZs;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 不动产证书（示例 mapper）
 */
public interface BdcZsMapper {

    @Insert("insert into bdc_zs (qlr, qlrzjh, zl, qlrlxdh, czr, bdcqzh) values (#{qlr}, #{qlrzjh}, #{zl}, #{qlrlxdh}, #{czr}, #{bdcqzh})")
    int insert(BdcZs bdcZs);

    /**
     * Batch insert; each list element is reached as zs inside foreach, giving one value tuple per
     * record.
     */
    @Insert("<script>insert into bdc_zs (qlr, qlrzjh, zl, qlrlxdh, czr, bdcqzh) values <foreach collection='list' item='zs' separator=','>"
            + "(#{zs.qlr}, #{zs.qlrzjh}, #{zs.zl}, #{zs.qlrlxdh}, #{zs.czr}, #{zs.bdcqzh})</foreach></script>")
    int insertBatch(List<BdcZs> list);

    @Select("select * from bdc_zs")
    List<BdcZs> selectAll();

    @Select("select * from bdc_zs where qlr = #{qlr} and czr = #{czr}")
    List<BdcZs> selectByZs(BdcZs bdcZs);

    /**
     * Only rules of enabled groups apply: with sql on, bdcqzh is decoded in the map result, while
     * the czr rule needs the group other.
     */
    @Encrypts({@Encrypt(group = "sql", decodeFields = "bdcqzh"), @Encrypt(group = "other", fields = "czr")})
    @Select("select * from bdc_zs where qlr = #{qlr} and zl = #{zl}")
    List<Map<String, Object>> selectByQlrAndZl(@Param("qlr") String qlr, @Param("zl") String zl);

    @Select("select * from bdc_zs where qlr like concat('%', #{qlr}, '%')")
    List<BdcZs> selectByQlrLike(@EncryptField String qlr);

    @Select("select * from bdc_zs where bdcqzh = #{bdcqzh}")
    List<BdcZs> selectByBdcqzh(String bdcqzh);

    @EncryptField
    @Select("select qlr from bdc_zs where bdcqzh = #{bdcqzh}")
    String selectQlrByBdcqzh(String bdcqzh);

    /**
     * With the sql group on, the single zl argument is encrypted and the returned qlr decrypted.
     */
    @Encrypt(group = "sql", singleEncryptFields = true, singleDecryptFields = true)
    @Select("select qlr from bdc_zs where zl = #{zl}")
    String selectQlrByZl(String zl);
}
