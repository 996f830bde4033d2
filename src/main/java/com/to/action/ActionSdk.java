/*
 * Abstract base for one attribution SDK. It holds the SDK's ActionConfig and an initialized flag,
 * and declares the init, login, logout, purchase and register hooks. It also turns an init outcome
 * into an ActionResult that CheckPrinter prints.
 */
package com.to.action;

import com.to.action.result.ActionResult;

import app.check.CheckPrinter;

/**
 * One attribution SDK. Subclasses report its init outcome through onResult.
 */
public abstract class ActionSdk {
    protected ActionConfig config;
    /**
     * Nothing in this class writes this flag; subclasses set it.
     */
    protected boolean initialized;

    public ActionSdk(ActionConfig config) {
        this.config = config;
    }

    public abstract void init(boolean reInit);

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void onPurchase();

    public abstract void onRegister();

    protected void onResult(boolean success, String errorMsg) {
        // The result carries the config, so the printed output names the SDK and its settings.
        ActionResult result = new ActionResult(config);
        result.success = success;
        result.errorMsg = errorMsg;
        CheckPrinter.print(result);
    }
}
