package sdk.core.data.config;

/**
 * 双开屏配置
 */
public class DoubleSplashConfig {

    /**
     * 安装首日是否展示第二开屏
     */
    public boolean firstDayEnabled;

    /**
     * 首日之后是否展示第二开屏
     */
    public boolean otherDayEnabled;

    /**
     * 最大展示次数，<=0 表示不限制
     */
    public int showLimit;
}
