package com.galvalia.c2v.common.constants;

/**
 * コードEnum 及KEY及Value對照．
 * 
 */
public interface IKeyEnum {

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
	public int getKey();

	/**
	 * @return enum name
	 */
	public String getEnumName();

}
