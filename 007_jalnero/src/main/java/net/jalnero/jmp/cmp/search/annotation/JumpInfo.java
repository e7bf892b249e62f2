package net.jalnero.jmp.cmp.search.annotation;

/**
 * Jumping information for a certain search object
 */
public @interface JumpInfo {
    /**
     * Each target defaults to an empty string, so unset values mean no jump target.
     */
    public String taskId() default "";
    public String eventId() default "";
    public String subEventId() default "";
    public String filterkey() default "";
}
