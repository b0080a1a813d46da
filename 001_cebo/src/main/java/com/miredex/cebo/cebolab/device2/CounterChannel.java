/*
 * Mirrors one counter of the device API as an observable count that refreshCount polls from the
 * hardware while enabled. setRunning and clearCount reach the counter only between activate() and
 * deactivate(). Counters are not persisted and never mark the model modified.
 */
package com.miredex.cebo.cebolab.device2;

public class CounterChannel extends ObservableModel{
  private final com.miredex.cebo.cebolab.api.StatefulItem channel;
  private boolean enabled = false;
  private long count = 0L;

  public String getChannelName() {
    return this.channel.getName();
  }

  private void setCount(long count) {
    Long oldCount = Long.valueOf(this.count);
    this.count = count;
    this.changeSupport.firePropertyChange("value", oldCount, 
      Long.valueOf(count));
  }

  public void setRunning(boolean running) {
    if (this.enabled) this.channel.setRunning(running);
  }

  public boolean isSwitchable() {
    return this.channel.isSwitchable();
  }

  public void clearCount() {
    if (this.enabled) this.channel.reset();
  }

  public CounterChannel(String label, com.miredex.cebo.cebolab.api.StatefulItem channel) {
    super(label);
    this.channel = channel;
  }

  public void activate() {
    this.enabled = true;
    refreshCount();
  }

  public void deactivate() {
    this.enabled = false;
  }

  public void refreshCount() {
    // -1 stands for no reading while disabled. A "value" event fires only when the count differs
    // from the last one.
    if (this.enabled)
      setCount(this.channel.getCount());
    else
      setCount(-1L);
  }
}
