/*
 * Wraps one analog input of the device API in an observable model. Each setter stores its value,
 * fires a property change and marks the model modified. The range index and inter-channel delay
 * reach the hardware config only while the channel is active. activate() pushes the stored range
 * and its delay to the config, and deactivate() stops values being read. writeTo and readFrom move
 * every setting to and from ProjectSettings under this channel's label, and readFrom goes through
 * the setters so listeners see each loaded value.
 */
package com.miredex.cebo.cebolab.device2;

import com.miredex.cebo.cebolab.utils.RgbColor;

import java.util.ArrayList;
import java.util.List;

public class AnalogInputChannel extends ObservableModel {
  private final com.miredex.cebo.cebolab.api.AnalogInputConfig channel;
  private boolean enabled = false;
  /**
   * Set only by activate() and deactivate(). It decides whether range and delay writes reach the
   * hardware and whether getValue reads it. isActive() instead reports the config's own active
   * flag, which is a separate state.
   */
  private boolean active;
  /**
   * Index into getRangeNames() and into interChannelDelays; it starts at the config's default
   * range.
   */
  private int rangeIndex;
  private String name;
  private RgbColor color = new RgbColor(0, 0, 0);
  /**
   * Unit, offset and scale are only stored, notified and persisted here; nothing in this class
   * applies them to getValue.
   */
  private String conversionUnit = "V";
  private float conversionOffset = 0;
  private float conversionScale = 1;
  private int logicAnalyzerVoltPerDiv = 3;
  private float logicAnalyzerBaseline = 0;
  private boolean conversionEnabled = false;
  /**
   * Holds one delay per range index, filled from channel.getDefaultDelay(i) for each range. Every
   * rangeIndex used with it must be below its size, or get/set throws IndexOutOfBoundsException.
   */
  private final List<Integer> interChannelDelays = new ArrayList<>();

  public String getChannelName() {
    return this.channel.getLabel();
  }

  public void setActive(boolean active) {
    this.channel.setActive(active);
    // The old value passed is the negation of the new one, so listeners always get an event even
    // if the flag did not change.
    this.changeSupport.firePropertyChange("active", !isActive(), isActive());
    markModified();
  }

  public boolean isActive() {
    return this.channel.isActive();
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    boolean oldEnabled = this.enabled;
    this.enabled = enabled;
    this.changeSupport.firePropertyChange("enabled", oldEnabled, enabled);
    this.channel.setEnabled(enabled);
    markModified();
  }

  public int getRangeIndex() {
    return this.rangeIndex;
  }

  /**
   * While active, the new range and that range's stored delay are written to the config together,
   * so the hardware delay follows the range. While inactive only the field changes and activate()
   * applies it later. When active, the index must be valid for interChannelDelays.
   */
  public void setRangeIndex(int rangeIndex) {
    if (this.active) {
      this.channel.setRangeIndex(rangeIndex);
      this.channel.setInterChannelDelay(this.interChannelDelays.get(rangeIndex));
    }
    int oldRangeIndex = this.rangeIndex;
    this.rangeIndex = rangeIndex;
    this.changeSupport.firePropertyChange("rangeIndex", oldRangeIndex, rangeIndex);
    markModified();
  }

  public boolean hasInterChannelDelay() {
    return this.channel.hasInterChannelDelay();
  }

  /**
   * Each range keeps its own delay, so this returns the delay of the current range only; switching
   * range switches the value returned.
   */
  public int getInterChannelDelay() {
    return this.interChannelDelays.get(this.rangeIndex);
  }

  public void setInterChannelDelay(int interChannelDelay) {
    if (this.active) {
      this.channel.setInterChannelDelay(interChannelDelay);
    }
    this.interChannelDelays.set(this.rangeIndex, interChannelDelay);
    // PropertyChangeSupport skips events whose old and new values are equal, so -1 as the old
    // value makes this fire for any delay other than -1, even an unchanged one.
    this.changeSupport.firePropertyChange("interChannelDelay", -1, interChannelDelay);
    markModified();
  }
  
  public int getDefaultDelay(int range){
	  return this.channel.getDefaultDelay(range);
  }

  public int getMinDelay() {
    return this.channel.getMinDelay();
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    String oldName = this.name;
    this.name = name;
    this.changeSupport.firePropertyChange("name", oldName, name);
    markModified();
  }

  public RgbColor getColor() {
    return this.color;
  }

  public void setColor(RgbColor color) {
    RgbColor oldColor = this.color;
    this.color = color;
    this.changeSupport.firePropertyChange("color", oldColor, color);
    markModified();
  }

  public boolean isConversionEnabled() {
    return this.conversionEnabled;
  }

  public void setConversionEnabled(boolean enabled) {
    boolean oldConversionEnabled = this.conversionEnabled;
    this.conversionEnabled = enabled;
    this.changeSupport.firePropertyChange("conversionEnabled", oldConversionEnabled, enabled);
    markModified();
  }

  public String getConversionUnit() {
    return this.conversionUnit;
  }

  public void setConversionUnit(String conversionUnit) {
    String oldConversionUnit = this.conversionUnit;
    this.conversionUnit = conversionUnit;
    this.changeSupport.firePropertyChange("conversionUnit", oldConversionUnit, conversionUnit);
    markModified();
  }

  public float getConversionOffset() {
    return this.conversionOffset;
  }

  public void setConversionOffset(float conversionOffset) {
    Float oldConversionOffset = Float.valueOf(this.conversionOffset);
    this.conversionOffset = conversionOffset;
    this.changeSupport.firePropertyChange("conversionOffset", oldConversionOffset, 
      Float.valueOf(conversionOffset));
    markModified();
  }

  public float getConversionScale() {
    return this.conversionScale;
  }

  public void setConversionScale(float conversionScale) {
    Float oldConversionScale = Float.valueOf(this.conversionScale);
    this.conversionScale = conversionScale;
    this.changeSupport.firePropertyChange("conversionScale", oldConversionScale, 
      Float.valueOf(conversionScale));
    markModified();
  }

  public int getLogicAnalyzerVoltPerDiv() {
    return this.logicAnalyzerVoltPerDiv;
  }

  public void setLogicAnalyzerVoltPerDiv(int logicAnalyzerVoltPerDiv) {
    int oldVoltPerDiv = this.logicAnalyzerVoltPerDiv;
    this.logicAnalyzerVoltPerDiv = logicAnalyzerVoltPerDiv;
    this.changeSupport.firePropertyChange("logicAnalyzerVoltPerDiv", oldVoltPerDiv, 
      logicAnalyzerVoltPerDiv);
    markModified();
  }

  public float getLogicAnalyzerBaseline() {
    return this.logicAnalyzerBaseline;
  }

  public void setLogicAnalyzerBaseline(float logicAnalyzerBaseline) {
    Float oldBaseline = Float.valueOf(this.logicAnalyzerBaseline);
    this.logicAnalyzerBaseline = logicAnalyzerBaseline;
    this.changeSupport.firePropertyChange("logicAnalyzerBaseline", 
      oldBaseline, Float.valueOf(logicAnalyzerBaseline));
    markModified();
  }

  public float getValue() {
    // Returns 0 while inactive instead of reading the config, so a stopped channel shows zero.
    return this.active ? this.channel.getValue() : 0.0F;
  }

  public String getFormattedValue() {
    return this.channel.formatValue(getValue());
  }

  public List getRangeNames() {
    return this.channel.getRangeNames();
  }

  public float getRangeMin() {
    return this.channel.getRangeMin();
  }

  public float getRangeSpan() {
    return this.channel.getRangeSpan();
  }

  public String getIconPath() {
    return this.channel.getType().getIconPath();
  }

  public String getDisplayName() {
    // Example: input name "AI0" with name "AI0" gives "AI0", and name "Temp" gives "AI0: Temp". A
    // null name throws NullPointerException here.
    return this.name.equals(this.channel.getInputName()) ? this.name : this.channel.getInputName() + ": " + this.name;
  }

  public AnalogInputChannel(String label, com.miredex.cebo.cebolab.api.AnalogInputConfig channel) {
    super(label);
    this.channel = channel;
    this.rangeIndex = this.channel.getDefaultRangeIndex();
    this.name = channel.getInputName();
    // Stores one default delay per range, so interChannelDelays has as many entries as there are
    // range names.
    for (int i = 0; i < channel.getRangeNames().size(); i++) {
      this.interChannelDelays.add(channel.getDefaultDelay(i));
    }
  }

  public void refreshValue() {
    // The old value is an Integer and the new one a Float, so they never compare equal and
    // listeners always receive a "value" event.
    this.changeSupport.firePropertyChange("value", Integer.valueOf(-1000000), 
      Float.valueOf(getValue()));
  }

  public void writeTo(ProjectSettings props) {
    props.setBoolean(this.label, "enabled", this.enabled);
    props.setInt(this.label, "rangeIndex", this.rangeIndex);
    // The count is written first so readFrom knows how many keys to read. For example, three
    // ranges give interChannelDelays=3 and keys interChannelDelay0 to interChannelDelay2.
    props.setInt(this.label, "interChannelDelays", this.interChannelDelays.size());
    for (int i = 0; i < this.interChannelDelays.size(); i++) {
      props.setInt(this.label, "interChannelDelay" + i, this.interChannelDelays.get(i));
    }
    props.setProperty(this.label, "name", this.name);
    props.setColor(this.label, "color", this.color);
    props.setBoolean(this.label, "conversionEnabled", this.conversionEnabled);
    props.setProperty(this.label, "conversionUnit", this.conversionUnit);
    props.setFloat(this.label, "conversionOffset", this.conversionOffset);
    props.setFloat(this.label, "conversionScale", this.conversionScale);
    props.setInt(this.label, "logicAnalyzerVoltPerDiv", this.logicAnalyzerVoltPerDiv);
    props.setFloat(this.label, "logicAnalyzerBaseline", this.logicAnalyzerBaseline);
  }

  public void readFrom(ProjectSettings props) {
    setEnabled(props.getBoolean(this.label, "enabled"));
    // When called from Device.load, the channel was already deactivated by stop(), so
    // setRangeIndex only updates the field here.
    setRangeIndex(props.getInt(this.label, "rangeIndex"));
    int delayCount = props.getInt(this.label, "interChannelDelays");
    // The file's list replaces the per-range defaults from the constructor. The saved rangeIndex
    // must be below the loaded count, or the get below throws.
    this.interChannelDelays.clear();
    for (int i = 0; i < delayCount; i++) {
      this.interChannelDelays.add(props.getInt(this.label, "interChannelDelay" + i));
    }
    // Re-applies the loaded delay for the current range through the setter, so listeners are
    // notified and the config gets the value if active.
    setInterChannelDelay(this.interChannelDelays.get(this.rangeIndex));
    
    setName(props.getString(this.label, "name"));
    setColor(props.getColor(this.label, "color"));
    setConversionEnabled(props.getBoolean(this.label, "conversionEnabled"));
    setConversionUnit(props.getString(this.label, "conversionUnit"));
    setConversionOffset(props.getFloat(this.label, "conversionOffset"));
    setConversionScale(props.getFloat(this.label, "conversionScale"));
    setLogicAnalyzerVoltPerDiv(props.getInt(this.label, "logicAnalyzerVoltPerDiv"));
    setLogicAnalyzerBaseline(props.getFloat(this.label, "logicAnalyzerBaseline"));
  }

  /**
   * Sets active, then pushes the range and its delay, since setRangeIndex skipped these writes
   * while inactive.
   */
  public void activate() {
    this.active = true;
    this.channel.setRangeIndex(this.rangeIndex);
    this.channel.setInterChannelDelay(this.interChannelDelays.get(this.rangeIndex));
  }

  /**
   * The value event fires after active is cleared, so listeners read the zero that getValue now
   * returns.
   */
  public void deactivate() {
    this.active = false;
    refreshValue();
  }
}
