/*
 * Holds SUBMIT_TYPE, whose constants carry explicit codes 1 to 3 instead of their ordinals, which
 * start at 0.
 */
package com.norretia.juhesdk.middle.common;

public class Constants {

    /**
     * Why the game submits role data.
     */
    public enum SUBMIT_TYPE {
        CREATE(1), LOGIN(2), LEVELUP(3);

        private final int value;

        SUBMIT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
