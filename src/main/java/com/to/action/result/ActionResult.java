/*
 * Wraps an attribution outcome as a CheckItem named ACTION, whose describe() builds a multi-line
 * report: the bracketed name, SUCCESS or FAIL, the error message only on failure, then the
 * ActionConfig's toString text when a config was supplied.
 */
package com.to.action.result;

import app.check.CheckItem;

import com.to.action.ActionConfig;

public class ActionResult extends CheckItem {
    public boolean success;
    public String errorMsg;

    public ActionConfig config;

    public ActionResult(ActionConfig config) {
        this.name = "ACTION";
        this.config = config;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("【");
        builder.append(name);
        builder.append("】");
        builder.append("\n");
        builder.append("Status：");
        builder.append(success ? "SUCCESS" : "FAIL");
        builder.append("\n");
        if (!success) {
            builder.append("errorMsg：");
            builder.append(errorMsg);
            builder.append("\n");
        }
        if (config != null) {
            builder.append(config.toString());
        }
        return builder.toString();
    }

}
