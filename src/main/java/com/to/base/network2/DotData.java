/*
 * Collects event parameters through the nested Builder into a map. build copies that map, so later
 * builder calls do not change a DotData that is already built. toMap returns a further fresh copy,
 * so callers can merge other parameters into the result without touching the stored map.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

/**
 * 打点数据，toMap 的内容并入 doDotAction 的参数
 */
public class DotData {

    private final Map<String, Object> map;

    protected DotData(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(map);
    }

    public static class Builder {

        private final Map<String, Object> map = new HashMap<>();

        public Builder setEventId(String eventId) {
            map.put("eventId", eventId);
            return this;
        }

        /**
         * eventId and infoPointId both write the same eventId key, so the last call wins.
         */
        public Builder eventId(String eventId) {
            return setEventId(eventId);
        }

        public Builder infoPointId(String infoPointId) {
            return setEventId(infoPointId);
        }

        public Builder setIntervalSeconds(String intervalSeconds) {
            // Stored as the string given, not converted to a number.
            map.put("intervalSeconds", intervalSeconds);
            return this;
        }

        public DotData build() {
            return new DotData(new HashMap<>(map));
        }
    }
}
