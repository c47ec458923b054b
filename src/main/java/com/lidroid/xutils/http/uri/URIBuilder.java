package com.lidroid.xutils.http.uri;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;

/**
 * Assembles a URI string from its parts. A raw (escaped) field always wins over its decoded
 * counterpart; the decoded one is encoded only when the raw one is null.
 */
public class URIBuilder {

    /* URI is formatted as follows:
     *
     *       URI = [scheme:]scheme-specific-part[#fragment]
     *
     * Within the scheme-specific part, there may be
     *
     *       //[userinfo@]host[:port]path[?query]
     *
     * or
     *
     *       path[?query]
     *
     * so we'll make no assumptions about which portions may or may not be
     * present.
     */

    private String scheme;      // nullable
    private String rawSchemeSpecificPart;
    
    // These fields exist in the URI between the scheme and the path
    // portions, and are nullable.
    private String rawAuthority;
    private String host;
    /**
     * -1 means no port. buildString appends ":port" only for port >= 0.
     */
    private int port = -1;
    
    // rawUserInfo and userInfo are both nullable.
    // rawUserInfo keeps escaped character sequences, userInfo is decoded.
    private String rawUserInfo;
    private String userInfo;

    // rawPath and path may be "" in a parsed URI that has no path.
    private String rawPath;
    private String path;

    // rawQuery and queryParams are both nullable.
    // rawQuery keeps escaped character sequences.
    private String rawQuery;
    private List<NameValuePair> queryParams;
    
    // rawFragment and fragment are both nullable.
    // rawFragment keeps escaped character sequences, fragment is decoded.
    private String rawFragment;
    private String fragment;

    public URIBuilder() {
    	port = -1;
    }

    public URIBuilder(URI uri) {
        this.populateFrom(uri);
    }
    
    /**
     * Copies every component, keeping both escaped and decoded forms. Because
     * rawSchemeSpecificPart is set as well, buildString reuses it verbatim and ignores the
     * authority, path and query fields.
     */
    private void populateFrom(URI uri) {
    	this.scheme = uri.getScheme();
    	this.rawSchemeSpecificPart = uri.getRawSchemeSpecificPart();

    	this.rawAuthority = uri.getRawAuthority();
    	this.host = uri.getHost();
    	this.port = uri.getPort();

    	this.rawUserInfo = uri.getRawUserInfo();
    	this.userInfo = uri.getUserInfo();

    	this.rawPath = uri.getRawPath();
    	this.path = uri.getPath();
    	
    	this.rawQuery = uri.getRawQuery();
    	this.queryParams = parseQuery(uri.getRawQuery());
    	
    	this.rawFragment = uri.getRawFragment();
    	this.fragment = uri.getFragment();
    }
    
    /**
     * Returns null, not an empty list, for a null or empty query, so buildString writes no "?" for
     * it.
     */
    private List<NameValuePair> parseQuery(String query) {
    	List<NameValuePair> params = null;
    	if (!TextUtils.isEmpty(query))
    		params = UrlEncodingUtils.parse(query);
    	return params;
    }
    
	public URI toUri(Charset charset) throws URISyntaxException {
    	return new URI(this.buildString(charset));
	}
    
    /**
     * Order follows URI syntax: scheme, then authority, path and query (or the whole
     * scheme-specific part), then fragment.
     */
    private String buildString(Charset charset) {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append(':');
        }
        if (rawSchemeSpecificPart != null) {
            sb.append(rawSchemeSpecificPart);
        } else {
            if (rawAuthority != null) {
                sb.append("//").append(rawAuthority);
            } else if (host != null) {
                sb.append("//");
                if (rawUserInfo != null) {
                    sb.append(rawUserInfo).append("@");
                } else if (userInfo != null) {
                    sb.append(encodeUserInfo(userInfo, charset)).append("@");
                }
                // IPv6 literals need brackets so their colons are not read as the port separator.
                // For example, "::1" with port 8080 gives "[::1]:8080".
                if (InetAddressUtils.isIPv6Address(host)) {
                    sb.append("[").append(host).append("]");
                } else {
                    sb.append(host);
                }
                if (port >= 0) {
                    sb.append(":").append(port);
                }
            }
            
            // multiple leading slashes of the path are reduced to one
            if (rawPath != null) {
                sb.append(stripLeadingSlashes(rawPath));
            } else if (path != null) {
                sb.append(encodePath(stripLeadingSlashes(path), charset));
            }

            if (rawQuery != null) {
                sb.append("?").append(rawQuery);
            } else if (queryParams != null) {
                sb.append("?").append(encodeQuery(queryParams, charset));
            }
        }
        if (rawFragment != null) {
            sb.append("#").append(rawFragment);
    	} else if (fragment != null) {
    		sb.append("#").append(encodeFragment(fragment, charset));
    	}
        return sb.toString();
    }
    
    private String encodeUserInfo(String userInfo, Charset charset) {
    	return UrlEncodingUtils.encodeUserInfo(userInfo, charset);
    }
    
    private String encodePath(String path, Charset charset) {
    	return UrlEncodingUtils.encodePath(path, charset).replace("+","%20");
    }
 
    private String encodeQuery(List<NameValuePair> query, Charset charset) {
    	return UrlEncodingUtils.format(query, charset);
    }

    private String encodeFragment(String fragment, Charset charset) {
    	return UrlEncodingUtils.encodeFragment(fragment, charset);
    }

    /**
     * Keeps exactly one leading slash: "///a/b" becomes "/a/b", while "/a" and "a" come back
     * unchanged. Null passes through.
     */
    private static String stripLeadingSlashes(String path) {
        if (path == null) return null;
        int c = 0;
        while (c < path.length() && path.charAt(c) == '/') c++;
        if (c > 1) path = path.substring(c - 1);
        return path;
    }

}
