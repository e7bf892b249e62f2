package net.jalnero.jmp.cmp.jobManager;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/** Runs the jobs whose JobData nodePolicy names no queue, as the job manager dispatches them on queue/JobDispatcherQueue. */
@MessageDriven(name = "JobDispatcherMDB", activationConfig = {
    @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
    @ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/JobDispatcherQueue")})
public class JobDispatcherMDB implements MessageListener {
    public void onMessage(Message message) {
        // No state is kept here: each message is handed to JobRunner, which runs the job.
        JobRunner.onMessage(message);
    }
}
