// Stand-in for com.stx.xhb.xbanner.transformers.Transformer (XBanner): the page transition kinds.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
