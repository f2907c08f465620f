/*
 * Stand-in for the RongCloud IM conversation model (the RongCloud 2.x SDK is not served by any
 * registry here): only the conversation types, with the values and names the conversation URI
 * and the app's chat database use.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE(1, "private"),
        GROUP(3, "group");

        private final int mValue;
        private final String mName;

        ConversationType(int value, String name) {
            mValue = value;
            mName = name;
        }

        public int getValue() {
            return mValue;
        }

        /** The path segment of the conversation URI, e.g. "private". */
        public String getName() {
            return mName;
        }
    }
}
