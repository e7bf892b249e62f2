/*
 * Lists the status values of a connection modification job, each with a display text that toString
 * returns and parse matches.
 */
package net.jalnero.jmp.cems.inventory;

/**
 * Status values for connection modification jobs.
 *
 */
public enum ModifyConnectionJobStatusENUM {
    INPROGRESS("Inprogress"),
    FAILED("Failure"),
    SUCCESS("Success"),
    SKIPPED("Skipped");

    private final String name;

    private ModifyConnectionJobStatusENUM(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Matches on the display text, ignoring case, not on the constant name: "failure" yields
     * FAILED, but "FAILED" yields null, as does a null or unknown input.
     */
    public static ModifyConnectionJobStatusENUM parse(String name){
        if(name != null) {
            for(ModifyConnectionJobStatusENUM type : ModifyConnectionJobStatusENUM.values()) {
                if(name.equalsIgnoreCase(type.name)){
                    return type;
                }
            }
        }
        return null;
    }

}
