/*
 * Wraps one IDCardInfo read from the "idcard_info" key, which the field name matches without an
 * annotation.
 */
package io.galvafen.huoyun.entity;

/**
 *         身份证鉴别封装
 */
public class IDCardInfoData{
	private IDCardInfo idcard_info;

	public IDCardInfo getIdcard_info() {
		return idcard_info;
	}

	public void setIdcard_info(IDCardInfo idcard_info) {
		this.idcard_info = idcard_info;
	}

	@Override
	public String toString() {
		return "IDCardInfoData{" +
				"idcard_info=" + idcard_info +
				'}';
	}
}
