/*
 * A scheduled task that runs one of three actions on a StreamConnection, chosen by mode, and
 * returns -1 from runOnce. Mode 0 sends a ping carrying arg1 and arg2. Mode 1 removes arg1 from
 * the connection's pending pushes while holding the connection's lock. Any other mode sends a
 * stream reset, with arg1 as the stream id and arg2 as the code.
 */
package unnamed;

import java.io.IOException;

public final class TimedRemoveTask extends ScheduledTask
{
	public final int mode;
	public final StreamConnection owner;
	public final int arg1;
	public final int arg2;

	public TimedRemoveTask(String name,StreamConnection connection,int arg1,int arg2,int mode)
	{
		super(name,true);
		this.mode=mode;
		this.owner=connection;
		this.arg1=arg1;
		this.arg2=arg2;
	}

	@Override
	public final long runOnce()
	{
		switch(this.mode)
		{
			case 0:
			{
				StreamConnection connection=this.owner;
				try
				{
					connection.writer.sendPing(this.arg1,this.arg2,true);
				}
				catch(IOException e)
				{
					// An IOException from the writer goes to failConnection rather than being
					// thrown; the default branch does the same.
					connection.failConnection(2,2,e);
				}
				break;
			}
			case 1:
			{
				// the observer must be present
				this.owner.pushObserver.getClass();
				// a zero code is rejected
				if(this.arg2==0)
				{
					throw null;
				}
				// Locking on the connection serialises this removal with any other code that locks
				// the same object.
				synchronized(this.owner)
				{
					this.owner.pendingPushes.remove(this.arg1);
				}
				break;
			}
			default:
			{
				StreamConnection connection=this.owner;
				try
				{
					int streamId=this.arg1;
					int code=this.arg2;
					// a zero code is rejected
					if(code==0)
					{
						throw null;
					}
					connection.writer.sendReset(streamId,code);
				}
				catch(IOException e)
				{
					connection.failConnection(2,2,e);
				}
				break;
			}
		}
		// Every mode that completes returns -1.
		return -1;
	}
}
