// Stand-in for the text helper of the OPPO ad SDK's common module (com.oppo.cmn.an).
package com.oppo.cmn.an.text;

public final class StringTool {
    private StringTool() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
