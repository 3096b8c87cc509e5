// Stand-in for XBanner (com.stx.xhb.androidx): the page-change effects; Default slides pages plainly.
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default
}
