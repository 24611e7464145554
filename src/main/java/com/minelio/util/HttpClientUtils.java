/*
 * Sends one HTTP GET and parses the body as a JSON object. It returns null whenever the request
 * fails or the body is empty.
 */
package com.minelio.util;

import java.io.IOException;
import java.util.Date;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

public class HttpClientUtils {

	public JSONObject execute(String url) {
		GetMethod httpMethod = new GetMethod(url);
		try {
			HttpClient httpClient = new HttpClient();
			// Read and connect timeouts are both 5000 ms.
			httpMethod.getParams().setParameter("http.socket.timeout", new Integer(5000));
			httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
			httpMethod.getParams().setParameter("http.protocol.content-charset", "UTF-8");
			httpClient.executeMethod(httpMethod);
			String responseBody = httpMethod.getResponseBodyAsString();
			// An empty body or "{}" is treated the same as a failed request.
			if (responseBody == null || "".equals(responseBody) || "{}".equals(responseBody)) {
				return null;
			}
			return JSONObject.fromObject(responseBody);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (httpMethod != null) {
				// The connection is released on every path, including early returns.
				httpMethod.releaseConnection();
			}
		}
		return null;
	}

	public static void main(String[] args) {
		HttpClientUtils cli = new HttpClientUtils();
		cli.execute("https://config.example/system/getSecurityString.json?dt=" + (new Date()).getTime());

	}

}
