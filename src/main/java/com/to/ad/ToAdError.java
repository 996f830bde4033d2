/*
 * Turns ad failures into one type: the AdError constructor copies the mediator's code and message
 * plus the platform detail, and the other constructor takes a caller-chosen type with only a code
 * and message.
 */
package com.to.ad;

import com.anythink.core.api.AdError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToAdError {

    /**
     * 自定义程度错误
     */
    public static final int TYPE_CUSTOM = 1;

    /**
     * Marker for the errorType parameter, kept only in source, so it adds no runtime checking and
     * any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {

    }

    /**
     * 中介错误
     */
    public static final int TYPE_MEDIATOR = 2;

    /**
     * 三方资源错误
     */
    public static final int TYPE_SOURCE = 3;

    private int errorType;

    private String errorCode;

    private String errorMsg;

    private String detailCode;

    private String detailMsg;

    /**
     * 失败code
     */
    public String getDetailCode() {
        return detailCode;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + " errorMsg: " + errorMsg + "platformCode: " + detailCode + "platformMsg: " + detailMsg;
    }

    /**
     * The type is always TYPE_MEDIATOR on this path; adError must be non-null, because its getters
     * are called directly.
     */
    public ToAdError(AdError adError) {
        this.errorType = TYPE_MEDIATOR;
        this.errorCode = adError.getCode();
        this.errorMsg = adError.getDesc();
        this.detailCode = adError.getPlatformCode();
        this.detailMsg = adError.getPlatformMSG();
    }

    /**
     * detailCode and detailMsg stay null on this path, so toString prints null for both.
     */
    public ToAdError(@ErrorType int errorType, String errorCode, String errorMsg) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

}
