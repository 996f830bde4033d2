// Stand-in for AnyThink (TopOn) SDK class com.anythink.core.api.ATAdStatusInfo: only the members this project calls.
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
