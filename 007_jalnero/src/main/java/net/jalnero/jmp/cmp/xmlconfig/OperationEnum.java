package net.jalnero.jmp.cmp.xmlconfig;

/**
 * Enum of the supported config operations
 *
 *
 */
enum OperationEnum {
    UPSERT('U'), DELETE('D');
    private char op;

    private OperationEnum(char op) {
        this.op = op;
    }

    /**
     * returns the operation code of the enum instance
     */
    @Override
    public String toString() {
        // Maps the code back to a one-letter string; an unknown code falls back to "U".
        switch (op) {
            case 'D':
                return "D";

            case 'U':
                return "U";

            default:
                return "U";
        }
    }
}
