package net.jalnero.jmp.client.action.scheduler.landingpage;

/**
 * Search hint action for the scheduler landing page; search is not implemented.
 */
public class SchedulerLandingPageSearchHintAction {}
