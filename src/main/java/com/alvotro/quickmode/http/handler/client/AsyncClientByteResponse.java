/*
 * Gives the async client handler chain an onRead step that drains the whole Apache HttpClient
 * response entity into a byte array and returns it as the read result, leaving the other callbacks
 * to subclasses.
 */
package com.alvotro.quickmode.http.handler.client;

import com.alvotro.quickmode.http.exec.client.AbClientExecutor;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * AsyncClientByteResponse:将响应内容读取为字节数组
 */
public abstract class AsyncClientByteResponse extends AsyncClientBasicResponse {

	public static final int DEFAULT_BUFF_SIZE = 1024 * 1024;

	@SuppressWarnings("unused")
	@Override
	public Object onRead(AbClientExecutor executor, HttpResponse response) throws IOException {
		return EntityUtils.toByteArray(response.getEntity());
	}
	
}
