/* Stand-in for the maker's tracking library (com.jalnelix.android.lib.ut), which no registry serves: a plain
   stand-in that writes each event to android.util.Log (tag "WDUT"), with only the members this module calls. */
package com.jalnelix.android.lib.ut.api;

import java.util.HashMap;
import java.util.Map;

/** An event to track: its id, page, first argument and other arguments. */
public class UTEventInfo {

    private int eventId;
    private String page;
    private String arg1;
    private final Map<String, Object> args = new HashMap<>();

    @Override
    public String toString() {
        return "eventId=" + eventId + " page=" + page + " arg1=" + arg1 + " args=" + args;
    }

    public static class Builder {

        private final UTEventInfo info = new UTEventInfo();

        public Builder setEventId(int eventId) {
            info.eventId = eventId;
            return this;
        }

        public Builder setPage(String page) {
            info.page = page;
            return this;
        }

        public Builder setArg1(String arg1) {
            info.arg1 = arg1;
            return this;
        }

        public Builder setArgs(Map<String, ?> args) {
            if (args != null) {
                info.args.putAll(args);
            }
            return this;
        }

        public UTEventInfo build() {
            return info;
        }
    }
}
