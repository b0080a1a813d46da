/*
 * Holds a setpoint for one analog output setting and forwards it to the device setting only while
 * enabled. setValue always stores, notifies and marks modified. activate() sets enabled and pushes
 * the stored value, so a value loaded or set while stopped takes effect at start.
 */
package com.miredex.cebo.cebolab.device2;

public class AnalogOutputChannel  extends ObservableModel{
  private final com.miredex.cebo.cebolab.api.FloatSetting channel;
  private boolean enabled = false;
  private float value = 0.0F;

  public String getChannelName() {
    return this.channel.getName();
  }

  public float getMinValue() {
    return this.channel.getMinimum();
  }

  public float getMaxValue() {
    return this.channel.getMaximum();
  }

  public void setValue(float value) {
    Float oldValue = Float.valueOf(this.value);
    this.value = value;
    this.changeSupport.firePropertyChange("value", oldValue, Float.valueOf(value));
    markModified();
    // Before activate(), the value is only stored.
    if (this.enabled) this.channel.setValue(value);
  }

  public AnalogOutputChannel(String label, com.miredex.cebo.cebolab.api.FloatSetting channel) {
    super(label);
    this.channel = channel;
  }

  public void writeTo(ProjectSettings props) {
    props.setFloat(this.label, "value", this.value);
  }

  public void readFrom(ProjectSettings props) {
    setValue(props.getFloat(this.label, "value"));
  }

  public void activate() {
    this.enabled = true;
    this.channel.setValue(this.value);
  }

  public void deactivate() {
    this.enabled = false;
  }
}
