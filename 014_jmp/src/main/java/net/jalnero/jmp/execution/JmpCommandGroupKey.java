package net.jalnero.jmp.execution;

/**
 * Names a group of commands (for example all auto resyncs).
 */
public interface JmpCommandGroupKey {
    String name();

    class Factory {
        /**
         * Keys compare by name(), so two asKey calls with the same name make duplicates.
         */
        public static JmpCommandGroupKey asKey(final String name) {
            return new JmpCommandGroupKey() {
                public String name() {
                    return name;
                }

                public String toString() {
                    return name;
                }
            };
        }
    }
}
