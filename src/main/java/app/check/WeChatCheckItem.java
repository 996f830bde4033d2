/*
 * Result of the WeChat setup check, rendered as the bracketed name, a SUCCESS or FAIL status and
 * the collected detail text.
 */
package app.check;

public class WeChatCheckItem extends CheckItem{

    public WeChatCheckItem() {
        name = "WECHAT";
    }

    /**
     * 是否检查成功
     */
    public boolean configOk;
    /**
     * 详细内容
     */
    public String detail;

    @Override
    public String describe() {
        // A detail that was never set prints as null.
        return "【"+ name + "】"
                + "\n" + "config status："
                + (configOk ? "SUCCESS" : "FAIL")
                + "\n" + detail;
    }
}
