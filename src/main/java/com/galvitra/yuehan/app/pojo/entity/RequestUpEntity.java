/*
 * Request wrapper like RequestEntity, except that its payload field is named updata instead of
 * data.
 */
package com.galvitra.yuehan.app.pojo.entity;

import com.galvitra.quickmodel.entity.JSONConvertEntity;
import com.galvitra.yuehan.app.pojo.basic.Global;

/**
 * POST方式传参通用实体类(上传json数组).
 */
public class RequestUpEntity<T> extends JSONConvertEntity {

	public Global global = new Global();
	public T updata;

	public RequestUpEntity() {
	}

	public RequestUpEntity(T data) {

		this();
		this.updata = data;
	}

	public Global getGlobal() {
		return global;
	}

	public void setGlobal(Global global) {
		this.global = global;
	}

	/**
	 * Returns updata despite the accessor name, because this class has no data field.
	 */
	public T getData() {
		return updata;
	}

	public void setData(T data) {
		this.updata = data;
	}
}
