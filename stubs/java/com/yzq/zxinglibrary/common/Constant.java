// Stand-in for the zxing scanner library (com.yzq.zxinglibrary): the intent keys of a scan.
package com.yzq.zxinglibrary.common;

public class Constant {
    /** Extra of the request: the ZxingConfig. */
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
    /** Extra of the result: the scanned text. */
    public static final String CODED_CONTENT = "codedContent";
}
