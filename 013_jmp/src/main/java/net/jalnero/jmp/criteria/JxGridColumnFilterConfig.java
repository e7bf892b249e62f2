package net.jalnero.jmp.criteria;

/**
 * Values of the grid column filters: the comparison names the grid sends ("eq", "lt", "gt"),
 * the query operators they turn into, and the value that stands for an empty (NULL) column.
 */
public class JxGridColumnFilterConfig {

    /**
     * A filter value equal to this text stands for an empty (NULL) column rather than for the
     * literal word.
     */
    public static final String DB_IS_NULL = "NULL";

    public enum ComparisonType {
        EQUAL("eq"), LESS_THAN("lt"), GREATER_THAN("gt");

        private final String name;

        private ComparisonType(String name) {
            this.name = name;
        }

        /**
         * Text output gives the grid's short name, so EQUAL prints as "eq".
         */
        public String toString() {
            return name;
        }
    }

    public enum FilterOperator {
        EQUAL("="), LIKE("like"), LESS_THAN("<"), GREATER_THAN(">"), AND("and");

        private final String op;

        private FilterOperator(String op) {
            this.op = op;
        }

        /**
         * Text output gives the query operator, e.g. LESS_THAN prints "<" and AND prints "and".
         */
        public String toString() {
            return op;
        }
    }
}
