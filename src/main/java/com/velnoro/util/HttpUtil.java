/*
 * Both doPost overloads open their connection through openPost, which applies the server override,
 * the timeouts and the form content type. The parameter overload writes the encoded form and reads
 * the whole body into memory as UTF-8. It turns failures into the marker strings instead of
 * throwing. The other overload sends an empty body and hands the open input stream to the caller.
 */
package com.velnoro.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 网络请求（POST）。
 * 系统属性 fandou.server（例如 http://127.0.0.1:8080）设置时，所有请求发往该地址，
 * 只替换原地址的协议、主机和端口，保留路径和参数；未设置时按原地址请求。
 */
public class HttpUtil {

	public static final String SERVER_PROPERTY = "fandou.server";

	// SimpleAsyncTask 据此区分失败类型
	public static final String HTTP_EXCEPTION_CONNECTTIMEOUT = "HTTP_EXCEPTION_CONNECTTIMEOUT";
	public static final String HTTP_EXCEPTION_SOCKETTIMEOUT = "HTTP_EXCEPTION_SOCKETTIMEOUT";
	public static final String HTTP_EXCEPTION_UNKNOWHOSTEXCEPTION = "HTTP_EXCEPTION_UNKNOWHOSTEXCEPTION";
	public static final String HTTP_EXCEPTION_EXCEPTION = "HTTP_EXCEPTION_EXCEPTION";

	/**
	 * Connect timeout of 5 s and read timeout of 10 s, given in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;
	private static final String CHARSET = "UTF-8";

	/**
	 * 提交表单参数，返回响应内容；失败时返回对应的 HTTP_EXCEPTION_* 标记
	 * @param params 参数，可为 null
	 */
	public static String doPost(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			conn = openPost(url);
			try {
				// A timeout here is reported as a connect timeout; any later
				// SocketTimeoutException reaches the outer catch and is reported as a read
				// timeout.
				conn.connect();
			} catch (SocketTimeoutException e) {
				return HTTP_EXCEPTION_CONNECTTIMEOUT;
			}
			OutputStream out = conn.getOutputStream();
			out.write(encodeParams(params).getBytes(CHARSET));
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int lenth = -1;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((lenth = in.read(buffer)) != -1) {
				body.write(buffer, 0, lenth);
			}
			in.close();
			return body.toString(CHARSET);
		} catch (SocketTimeoutException e) {
			return HTTP_EXCEPTION_SOCKETTIMEOUT;
		} catch (UnknownHostException e) {
			return HTTP_EXCEPTION_UNKNOWHOSTEXCEPTION;
		} catch (Exception e) {
			e.printStackTrace();
			return HTTP_EXCEPTION_EXCEPTION;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early connect-timeout return.
				conn.disconnect();
			}
		}
	}

	/**
	 * 请求文件（如新版本安装包），返回响应流，由调用者读取并关闭；失败时返回 null
	 */
	public static InputStream doPost(String url) {
		try {
			HttpURLConnection conn = openPost(url);
			// Closing the empty output stream sends the POST with no body before the response is
			// read.
			conn.getOutputStream().close();
			return conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection openPost(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(toServer(url))
				.openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=" + CHARSET);
		return conn;
	}

	/**
	 * fandou.server 设置时，用它替换地址中的协议、主机和端口
	 */
	private static String toServer(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int pathStart = url.indexOf('/', url.indexOf("://") + 3);
		return pathStart < 0 ? server : server + url.substring(pathStart);
	}

	private static String encodeParams(List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				// Adds & only between pairs, so one pair gives name=value and a null or empty list
				// gives an empty body.
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Names and values are percent-encoded as UTF-8, so a space becomes + and an &
				// inside a value becomes %26.
				sb.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=')
						.append(URLEncoder.encode(pair.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}

}
