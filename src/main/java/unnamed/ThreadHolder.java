package unnamed;

public final class ThreadHolder {
   /**
    * Built with the marker constructor, so it records no thread.
    */
   public static final ThreadHolder EMPTY = new ThreadHolder(0);
   public volatile ThreadHolder next;
   public volatile Thread ownerThread;

   public ThreadHolder() {
      // Records the creating thread as owner through the atomic helper.
      FutureSupport.atomicHelper.putThread(this, Thread.currentThread());
   }

   // Builds the shared EMPTY marker without recording a thread.
   public ThreadHolder(int marker) {
   }
}
