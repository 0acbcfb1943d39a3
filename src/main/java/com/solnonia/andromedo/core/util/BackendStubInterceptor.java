package com.solnonia.andromedo.core.util;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every backend request at the local backend stand-in (stubs/server/BackendStub.java) when
 * the system property backend.stub holds its base URL, for example http://127.0.0.1:18080. Off
 * when the property is unset: requests then go out unchanged. Scheme, host and port are replaced,
 * path and query stay, and the original host travels in the X-Orig-Host header.
 */
public class BackendStubInterceptor implements Interceptor {

	public static final String PROPERTY = "backend.stub";
	public static final String ORIGINAL_HOST_HEADER = "X-Orig-Host";

	/**
	 * Read on every request, so setting the property after a client was built still takes effect.
	 */
	private static HttpUrl stubUrl() {
		String value = System.getProperty(PROPERTY);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		return HttpUrl.parse(value.trim());
	}

	/**
	 * The same rewrite for code that opens its own connection; returns the address unchanged when
	 * the setting is off or the address is not an http(s) URL.
	 */
	public static String rewrite(String address) {
		HttpUrl stub = stubUrl();
		HttpUrl url = address == null ? null : HttpUrl.parse(address);
		if (stub == null || url == null) {
			return address;
		}
		return url.newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build().toString();
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		HttpUrl stub = stubUrl();
		if (stub == null) {
			return chain.proceed(request);
		}
		HttpUrl url = request.url();
		HttpUrl target = url.newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build();
		return chain.proceed(request.newBuilder()
				.url(target)
				.header(ORIGINAL_HOST_HEADER, url.host())
				.build());
	}
}
