package com.ralrovik.wallet;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析传过来的连接
 */
public class LinkParser {

    /**
     * Splits on & and then on =, keeping only pairs that have a value: "a=1&b=&c" stores just a,
     * "x=1=2" stores x as 1, and a repeated key keeps its last value.
     */
    private void parseQuery(Map<String, String> args, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }

        String[] splits = query.split("&");
        for (String split : splits) {
            if (split.contains("=")) {
                String[] keyAndValue = split.split("=");
                if (keyAndValue.length > 1) {
                    args.put(keyAndValue[0], keyAndValue[1]);
                }
            }
        }
    }

    private boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * @param uri link with authority "open" and a "page" query parameter, such as ...://open?page=orderDetail&channel=personInfo
     */
    public ArgsHolder parse(Uri uri) {
        ArgsHolder argsHolder = new ArgsHolder();
        if (!uri.isRelative()) {
            String scheme = uri.getScheme();
            if (scheme.equalsIgnoreCase("mmd")) {
                // scheme part
                if (!isEmpty(uri.getAuthority())) {
                    if (uri.getAuthority().equalsIgnoreCase("open")) {
                        // authority part
                        if (uri.getQuery() != null) {
                            // query part, parse it to some arguments
                            Map<String, String> args = new HashMap<>();
                            parseQuery(args, uri.getQuery());
                            // the page name
                            if (!isEmpty(args.get("page"))) {
                                // Example: page=orderDetail&channel=personInfo gives the name
                                // orderDetail and a bundle holding channel=personInfo; with page
                                // alone the bundle stays null.
                                String pageName = args.get("page");
                                args.remove("page");
                                Bundle bundle = null;
                                if (!args.isEmpty()) {
                                    bundle = new Bundle();
                                    for (Map.Entry<String, String> item : args.entrySet()) {
                                        String key = item.getKey();
                                        String value = item.getValue();
                                        bundle.putString(key, value);
                                    }
                                }
                                argsHolder.setEnabled(true);
                                argsHolder.setBundle(bundle);
                                argsHolder.setName(pageName);
                            }
                        }
                    }
                }
            }
        }
        return argsHolder;
    }

}
