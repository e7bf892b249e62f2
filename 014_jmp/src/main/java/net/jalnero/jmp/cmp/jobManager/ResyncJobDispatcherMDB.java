package net.jalnero.jmp.cmp.jobManager;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/** Runs the jobs whose JobData nodePolicy names this queue (device resync), as the job manager dispatches them on queue/ResyncJobDispatcherQueue. */
@MessageDriven(name = "ResyncJobDispatcherMDB", activationConfig = {
    @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
    @ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/ResyncJobDispatcherQueue")})
public class ResyncJobDispatcherMDB implements MessageListener {
    // Hands straight to JobRunner, so this returns before the job has run, and the job's failures
    // never surface here.
    public void onMessage(Message message) {
        JobRunner.onMessage(message);
    }
}
