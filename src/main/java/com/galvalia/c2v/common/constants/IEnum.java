package com.galvalia.c2v.common.constants;

/**
 * Enum．
 *
 */
public interface IEnum {

    /**
     * Enumラベルを取得
     *
     * @return CODE列ラベル
     */
    public String getLabel();

    /**
     * 列Enumコード
     *
     * @return CODE列Enumコード
     */
    public String getCode();

    /**
     * @return enum name
     */
    public String getEnumName();

}
