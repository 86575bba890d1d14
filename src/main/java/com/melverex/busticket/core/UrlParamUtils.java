package com.melverex.busticket.core;

import com.melverex.busticket.definition.PublicData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a form-encoded parameter string, for a query string or a post body. Adding a key again
 * replaces its value in its first place.
 */
public class UrlParamUtils {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    /**
     * Starts with the parameters every request carries: version, channel, cooperationId, uid and,
     * when logged in, phone.
     */
    public static UrlParamUtils newCommonParam() {
        PublicData publicData = PublicData.getInstance();
        UrlParamUtils param = new UrlParamUtils();
        param.addParam("version", publicData.getVersion());
        param.addParam("channel", publicData.getChannel());
        param.addParam("cooperationId", publicData.getCooperationId());
        param.addParam("uid", publicData.getBaiduUid());
        if (publicData.getPhone() != null) {
            param.addParam("phone", publicData.getPhone());
        }
        return param;
    }

    /**
     * A null value is sent as "".
     */
    public UrlParamUtils addParam(String key, Object value) {
        params.put(key, value == null ? "" : value.toString());
        return this;
    }

    /**
     * "k1=v1&k2=v2", keys and values URL-encoded in UTF-8, in the order they were added.
     */
    public String getParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
