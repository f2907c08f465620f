/*
 * Generic POST body wrapper that pairs a freshly built Global header with a typed data payload.
 * The one-argument constructor chains to this(), so global is initialised before data is assigned.
 */
package com.galvitra.yuehan.app.pojo.entity;

import com.galvitra.quickmodel.entity.JSONConvertEntity;
import com.galvitra.yuehan.app.pojo.basic.Global;

/**
 * POST方式传参通用实体类.
 */
public class RequestEntity<T> extends JSONConvertEntity {

	public Global global = new Global();
	public T data;

	public RequestEntity() {
	}

	public RequestEntity(T data) {

		this();
		this.data = data;
	}

	public Global getGlobal() {
		return global;
	}

	public void setGlobal(Global global) {
		this.global = global;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
