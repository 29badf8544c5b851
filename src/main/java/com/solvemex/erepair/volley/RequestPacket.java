/*
 * Holds a single private url field, with no constructor or accessors.
 */
package com.solvemex.erepair.volley;

public class RequestPacket {
	// url
	private String url;
}
