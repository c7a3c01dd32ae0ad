/*
 * Splits a payment result string on semicolons and keeps the resultStatus and result values, each
 * read from between the braces after its name; an empty input leaves both null.
 */
package com.dw.btime.shopping.alipay;

import android.text.TextUtils;

/**
 * The result string the Alipay pay call hands back: "resultStatus={9000};memo={...};result={...}".
 * Each field's value stands between the braces that follow its name.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String field : rawResult.split(";")) {
            // resultStatus has to be tested first: it also starts with "result", so the other
            // branch would take it.
            if (field.startsWith("resultStatus")) {
                resultStatus = valueOf(field, "resultStatus");
            } else if (field.startsWith("result")) {
                result = valueOf(field, "result");
            }
        }
    }

    private static String valueOf(String field, String name) {
        String prefix = name + "={";
        int end = field.lastIndexOf("}");
        // For result={ok} the prefix is 8 characters and the last } is at index 10, giving ok; a
        // missing prefix, or no } after it, gives null.
        if (!field.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return field.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
