// Stand-in for GDT (优量汇, Tencent) SDK enum com.qq.e.comm.util.VideoAdValidity: only the members this project uses.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID, OVERDUE, SHOWED
}
