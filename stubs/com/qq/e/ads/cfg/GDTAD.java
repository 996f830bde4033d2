// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.cfg.GDTAD: the project only names the class.
package com.qq.e.ads.cfg;

public class GDTAD {
}
