/*
 * Runnable that, when run, calls the owner's handle with the owner holder's target, the stored
 * string, -1 and the stored index.
 */
package unnamed;

class DelayedStringTask
  implements Runnable
{
  final int index;
  final CallbackHost owner;
  final String value;

  DelayedStringTask(CallbackHost paramCallbackHost, String paramString, int paramInt)
  {
    this.owner = paramCallbackHost;
    this.value = paramString;
    this.index = paramInt;
  }

  public void run()
  {
    this.owner.handle(this.owner.holder.target, this.value, -1, this.index);
  }
}
