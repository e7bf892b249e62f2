/*
 * Queues incoming messages for one key value. sendData appends a message and adds a permit to the
 * handler's semaphore. receiveData pops the oldest message without blocking, returning null when
 * empty. Handlers compare equal by key value alone.
 */
package net.jalnero.jmp.apps.devicedata;

import java.util.LinkedList;

public class DevIODataHandler {
	
	private DevIOSemaphore sem = new DevIOSemaphore(0);
	private final int keyValue;
	private final LinkedList dataList = new LinkedList();
	
	public DevIOSemaphore getSem() {
		return sem;
	}
	
	public DevIODataHandler(int kv)
	{
		keyValue = kv;		
	}
	
	public synchronized void sendData(DevIOIncomingMsg msg)
	{
		boolean ret;
		
		ret = dataList.add(msg);
		if (ret == false){
			return;
		}
		
		sem.sendNotification();
	}
	
	public synchronized DevIOIncomingMsg receiveData()
	{
		DevIOIncomingMsg msg=null;
		
		if (!dataList.isEmpty())
		{
			msg = (DevIOIncomingMsg)(dataList.removeFirst());
			return msg;
		}
	
		return null;	
	}
	
	@Override
    public boolean equals(Object o)
    {
          if (this == o)
            return true;
        if (!(o instanceof DevIODataHandler))
            return false;
        DevIODataHandler dh = (DevIODataHandler)o;
        return (dh.keyValue == this.keyValue);
    }

    @Override
    public int hashCode()
    {
        // For keyValue 2: 31*2 = 62, and 7 XOR 62 = 57.
        int hash = 7;
        hash = hash^(31*keyValue);
        return hash;
    }

}
