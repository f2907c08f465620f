/*
 * Gives the HttpURLConnection handler path an onRead step that reads the connection's input stream
 * into bytes through Streams.read, passing a buffer size and the content length reported by the
 * server.
 */
package com.alvotro.quickmode.http.handler.conn;

import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.utils.common.Streams;

import java.io.IOException;
import java.net.HttpURLConnection;

public abstract class AsyncURLConnByteResponse extends AsyncURLConnBasicResponse {

	/**
	 * 1024 * 1024 = 1,048,576 bytes, handed to Streams.read as the buffer size.
	 */
	public static final int DEFAULT_BUFF_SIZE = 1024 * 1024;

	@Override
	public Object onRead(AbClientExecutor executor, HttpURLConnection urlConnection) throws IOException {
		return Streams.read(urlConnection.getInputStream(), DEFAULT_BUFF_SIZE, urlConnection.getContentLength());
	}

}
