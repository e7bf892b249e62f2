/*
 * Holds a query result together with a ResponseType that tells whether the result is a node, text
 * content or undefined. ResponseType pairs each constant with a display string that is used for
 * both parsing and printing.
 */
package net.jalnero.jmp.apps.utils;

public class DeviceConfigBaseXResponse {

    private ResponseType responseType;
    private Object reponse;

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public Object getReponse() {
        return reponse;
    }

    public void setReponse(Object reponse) {
        this.reponse = reponse;
    }


    public enum ResponseType {
        NODE("Node"),
        TEXTCONTENT("Text Content"),
        UNDEFINED("Undefined");
        private final String value;

        private ResponseType(String value) {
            this.value = value;
        }

        /**
         * Matches on the display string, e.g. "Text Content" gives TEXTCONTENT; null or any
         * unmatched string gives UNDEFINED.
         */
        public static ResponseType fromValue(String value) {
           if(value != null) {
               for (ResponseType valEnum : ResponseType.values()) {
                   if (valEnum.value.equals(value)) {
                       return valEnum;
                   }
               }
           }
            return UNDEFINED;
        }

        /**
         * Accepts the same strings as fromValue, but type must be non-null, since type.equals is
         * called on it directly.
         */
        public static ResponseType parse(String type) {

            if(type.equals("Node")) {
                return NODE;
            }

            if(type.equals("Text Content")) {
                return TEXTCONTENT;
            }

            if(type.equals("Undefined")) {
                return UNDEFINED;
            }
            return UNDEFINED;
        }

        public String toValue() {
            return this.value;
        }
        /**
         * Returns the display string rather than the constant name, so TEXTCONTENT prints as "Text
         * Content".
         */
        @Override
        public String toString() {
           return this.value;
        }

    }
}
