/* Stand-in for the maker's URL utility (com.fenvolin.util.Urls), which no registry serves: a small working
   replacement on android.net.Uri, with only the members this module calls. */
package com.fenvolin.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public class Urls {

    /** The query parameters of url, their names and values URL-decoded when decode is true. */
    public static ArrayMap<String, String> getEncodeParams(String url, boolean decode) {
        ArrayMap<String, String> params = new ArrayMap<>();
        String query = TextUtils.isEmpty(url) ? null : Uri.parse(url).getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode ? Uri.decode(name) : name, decode ? Uri.decode(value) : value);
        }
        return params;
    }

    /** url with each of params appended as a query parameter. */
    public static String addParam(String url, SimpleArrayMap<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (int i = 0; i < params.size(); i++) {
            builder.appendQueryParameter(params.keyAt(i), params.valueAt(i));
        }
        return builder.build().toString();
    }
}
