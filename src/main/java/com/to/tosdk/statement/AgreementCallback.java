/*
 * Callbacks a host receives as the user moves through the app statement dialogs.
 */
package com.to.tosdk.statement;

public interface AgreementCallback {
    void onAgreed(boolean justAgreed);

    void onDisagreed();

    void onStatementShown();

    void onStatementClosed();

    void onDisagreedAgain();
}
