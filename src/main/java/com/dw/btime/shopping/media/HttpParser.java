/*
 * Buffers partial HTTP headers across socket reads and rewrites them for the proxy. Request bytes
 * and response bytes each collect in their own buffer until ProxyConfig.HTTP_BODY_END appears.
 * Each buffer is then reset so the next message starts empty. Requests get the local host and port
 * swapped for the remote ones, and their Range start is read. Responses are cut into header and
 * trailing bytes, and their Content-Range start and end are parsed. modifyRequestRange sets or
 * adds a Range line so a request can resume at a given byte.
 */
package com.dw.btime.shopping.media;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the HTTP traffic that passes the local video proxy. A request from the player (sent to
 * localHost:localPort) is collected until its header ends and then rewritten for the real server
 * (remoteHost, remotePort of -1 meaning the default port); a server response is split into its
 * header and the body bytes that came with it, and its Content-Range gives where those bytes
 * belong in the file.
 */
public class HttpParser {

	/**
	 * Captures the first byte asked for: "Range: bytes=5000-" gives 5000, and "bytes=5000-9999"
	 * still matches with 5000.
	 */
	private static final Pattern RANGE = Pattern.compile("Range: *bytes=(\\d+)-", Pattern.CASE_INSENSITIVE);
	/**
	 * Captures start and end, so "Content-Range: bytes 200-999/1000" gives 200 and 999.
	 */
	private static final Pattern CONTENT_RANGE = Pattern.compile(
			"Content-Range: *bytes +(\\d+)-(\\d+)", Pattern.CASE_INSENSITIVE);

	private final String remoteHost;
	private final int remotePort;
	private final String localHost;
	private final int localPort;
	/**
	 * Request bytes from earlier calls whose header is not complete yet.
	 */
	private final ByteArrayOutputStream request = new ByteArrayOutputStream();
	private final ByteArrayOutputStream response = new ByteArrayOutputStream();

	public HttpParser(String remoteHost, int remotePort, String localHost, int localPort) {
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.localHost = localHost;
		this.localPort = localPort;
	}

	/**
	 * Adds len bytes of a request. Returns the whole request once its header is complete, else
	 * null.
	 */
	public byte[] getRequestBody(byte[] buf, int len) {
		request.write(buf, 0, len);
		byte[] all = request.toByteArray();
		// The whole buffer is searched on each call, so a marker split across two reads is still
		// found.
		if (indexOf(all, ProxyConfig.HTTP_BODY_END) < 0) {
			return null;
		}
		// The buffer is reset only once the header is complete, so the next request starts empty.
		request.reset();
		return all;
	}

	/** The request rewritten for the server, with the first byte it asks for. */
	public ProxyConfig.ProxyRequest getProxyRequest(byte[] body) {
		ProxyConfig.ProxyRequest result = new ProxyConfig.ProxyRequest();
		String text = new String(body);
		// -1 leaves the host bare so the scheme's default port applies; port 8080 appends ":8080".
		String remote = remotePort == -1 ? remoteHost : remoteHost + ":" + remotePort;
		text = text.replace(localHost + ":" + localPort, remote);
		result.body = text;
		Matcher m = RANGE.matcher(text);
		if (m.find()) {
			// rangePosition keeps its initial value when the request has no Range line.
			result.rangePosition = Long.parseLong(m.group(1));
		}
		return result;
	}

	/**
	 * Adds len bytes of a response. Returns the response once its header is complete (body: the
	 * header, other: the body bytes after it or null), else null.
	 */
	public ProxyConfig.ProxyResponse getProxyResponse(byte[] buf, int len) {
		response.write(buf, 0, len);
		byte[] all = response.toByteArray();
		int end = indexOf(all, ProxyConfig.HTTP_BODY_END);
		if (end < 0) {
			return null;
		}
		response.reset();
		// end now points just past the marker, so body keeps the header with its terminator and
		// other starts at the first body byte.
		end += ProxyConfig.HTTP_BODY_END.length();
		ProxyConfig.ProxyResponse result = new ProxyConfig.ProxyResponse();
		result.body = new byte[end];
		System.arraycopy(all, 0, result.body, 0, end);
		// other stays null when the bytes read so far end exactly at the header's end.
		if (all.length > end) {
			result.other = new byte[all.length - end];
			System.arraycopy(all, end, result.other, 0, result.other.length);
		}
		Matcher m = CONTENT_RANGE.matcher(new String(result.body));
		if (m.find()) {
			// Without a Content-Range line, startPosition and endPosition keep the values the new
			// object started with, and removeResponseHeader writes at that offset.
			result.startPosition = Long.parseLong(m.group(1));
			result.endPosition = Long.parseLong(m.group(2));
		}
		return result;
	}

	/** The request asking for the bytes from start on. */
	public String modifyRequestRange(String request, int start) {
		Matcher m = RANGE.matcher(request);
		if (m.find()) {
			// replaceFirst swaps only the matched prefix, so any end after the dash stays:
			// bytes=0-999 with start 500 becomes bytes=500-999.
			return m.replaceFirst("Range: bytes=" + start + "-");
		}
		int end = request.indexOf(ProxyConfig.HTTP_BODY_END);
		// Without a Range line, one is inserted just before the end marker, so it becomes the last
		// header line.
		return request.substring(0, end) + "\r\nRange: bytes=" + start + "-" + request.substring(end);
	}

	private static int indexOf(byte[] data, String pattern) {
		byte[] p = pattern.getBytes();
		outer:
		for (int i = 0; i + p.length <= data.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (data[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
