/* Stand-in for the maker's tracking library (com.jalnelix.android.lib.ut), which no registry serves: a plain
   stand-in that writes each event to android.util.Log (tag "WDUT"), with only the members this module calls. */
package com.jalnelix.android.lib.ut.bean;

/** A custom trace event: an id and up to three arguments. */
public class TraceInfo {

    private int eventId;
    private String arg1;
    private String arg2;
    private String arg3;

    @Override
    public String toString() {
        return "eventId=" + eventId + " arg1=" + arg1 + " arg2=" + arg2 + " arg3=" + arg3;
    }

    public static class TraceBuilder {

        private final TraceInfo info = new TraceInfo();

        public TraceBuilder setEventId(int eventId) {
            info.eventId = eventId;
            return this;
        }

        public TraceBuilder setArg1(String arg1) {
            info.arg1 = arg1;
            return this;
        }

        public TraceBuilder setArg2(String arg2) {
            info.arg2 = arg2;
            return this;
        }

        public TraceBuilder setArg3(String arg3) {
            info.arg3 = arg3;
            return this;
        }

        public TraceInfo build() {
            return info;
        }
    }
}
