/*
 * Lists states that each carry a display label; toString returns the label and parse maps a label
 * back.
 */
package net.jalnero.jmp.cmp.deviceManager;

public enum CCStateEnum {
    DOES_NOT_EXISTS("NA"), CREATED("Created"), APPROVED("Approved"), REJECTED("Rejected"), DRAFT_GENERATED("Generated"), READY_FOR_REVIEW(
            "Prepared"), GENERATING("Generating"), VALIDATING("Validating"), PREPARING("Preparing");

    private final String state;

    private CCStateEnum(String state){
        this.state = state;
    }

    @Override
    public String toString(){
        return this.state;
    }

    /**
     * Matches the label, ignoring case, not the constant name: parse("prepared") gives
     * READY_FOR_REVIEW, while parse("READY_FOR_REVIEW"), null and unknown text give null.
     */
    public static CCStateEnum parse(String state){
        CCStateEnum[] type = CCStateEnum.values();
        if(state != null){
            for(CCStateEnum t : type){
                if(state.equalsIgnoreCase(t.state)){
                    return t;
                }
            }
        }
        return null;
    }
}
