/*
 * Models one digital port as a stored mask, value, per-pin names and modes, visibility and color.
 * It drives the port through its ChannelSettings only while controlling, that is between
 * activate() and deactivate(). mask selects which pins take their level from the stored value, and
 * getValue merges those with the live port reading for the remaining pins. activate() pushes mask,
 * value and pin modes to the port, and writeTo and readFrom persist every setting under this
 * port's label.
 */
package com.miredex.cebo.cebolab.device2;

import com.miredex.cebo.cebolab.api.ChannelSettings;
import com.miredex.cebo.cebolab.utils.BitUtils;
import com.miredex.cebo.cebolab.utils.RgbColor;

public class DigitalPortChannel extends ObservableModel{
  private final ChannelSettings channel;
  private boolean enabled = false;
  private int mask = 0;
  private int value = 0;
  private int visibility = 0xFF; // every pin shown in the port view
  private String name;
  /**
   * Fixed at 8 entries. The constructor indexes them by the port's pin count, so a port with more
   * than 8 pins would throw there.
   */
  private String[] pinNames = new String[8];
  private int[] pinModes = new int[8];
  private RgbColor color = new RgbColor(0, 0, 0);
  /**
   * True only between activate() and deactivate(). It gates every write to the port and whether
   * getValue reads the port.
   */
  private boolean controlling = false;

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

  public int getMask() {
    return this.mask;
  }

  public void setMask(int mask) {
    int oldMask = this.mask;
    this.mask = mask;
    this.changeSupport.firePropertyChange("mask", oldMask, mask);
    if (this.controlling) this.channel.setOutputEnableMask(mask);
    markModified();
  }

  public boolean isMaskBitSet(int index) {
    return BitUtils.isBitSet(this.mask, index);
  }

  public void setMaskBit(int index, boolean value) {
    setMask(BitUtils.withBit(this.mask, index, value));
  }

  public int getValue() {
    // When controlling, the result ORs the stored value limited to mask with the port reading that
    // has the mask bits cleared. Masked pins then show the stored level and the rest show the live
    // level. When not controlling, only the stored masked part is returned.
    return this.controlling ? BitUtils.maskBits(this.value, this.mask) | BitUtils.clearBits(this.channel.getValue(), this.mask) : 
      BitUtils.maskBits(this.value, this.mask); 
  }

  public void setValue(int value) {
	  // The new bits inside mask are merged with the current getValue outside mask before storing.
	  // The port itself is written with the argument as passed.
	  int portValue = BitUtils.maskBits(value, this.mask) | BitUtils.clearBits(getValue(), this.mask);
	  int oldValue = this.value;
	  this.value = portValue;
	  this.changeSupport.firePropertyChange("value", oldValue, portValue);
	  if (this.controlling) this.channel.writeValue(value);
	  markModified();
  }

  public boolean isValueBitSet(int index) {
    return BitUtils.isBitSet(getValue(), index);
  }

  public void setVisibility(int visibility) {
    int oldVisibility = this.visibility;
    this.visibility = visibility;
    this.changeSupport.firePropertyChange("visibility", oldVisibility, visibility);
    markModified();
  }

  public boolean isVisibilityBitSet(int index) {
    return BitUtils.isBitSet(this.visibility, index);
  }

  public void setVisibilityBit(int index, boolean value) {
    setVisibility(BitUtils.withBit(this.visibility, index, value));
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

  public String getPinName(int index) {
    return this.pinNames[index];
  }

  public void setPinName(int index, String name) {
    String old = this.pinNames[index];
    this.pinNames[index] = name;
    this.changeSupport.fireIndexedPropertyChange("pinName", index, old, name);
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

  public int getPinCount() {
    return this.channel.getPinCount();
  }

  public int getPinModeCount(int index) {
    return this.channel.getPinModeCount(index);
  }
  
  public String getModeName(int index, int mode) {
    return this.channel.getPinModeName(index, mode);
  }

  public int getPinMode(int index) {
    return this.pinModes[index];
  }

  public void setPinMode(int index, int mode) {
    int oldMode = this.pinModes[index];
    this.pinModes[index] = mode;
    this.changeSupport.fireIndexedPropertyChange("pinMode", index, oldMode, mode);
    if (this.controlling) this.channel.setPinMode(index, mode);
    markModified();
  }

  public String getIconPath() {
    return "/com/miredex/cebo/cebolab/resources/appicons/DigitalPort.png"; //$NON-NLS-1$
  }

  public String getDisplayName() {
    return this.name.equals(this.channel.getName()) ? this.name : this.channel.getName() + ": " + this.name;
  }

  /**
   * -1 as the old value makes the event fire for any current value other than -1.
   */
  public void refreshValue() {
    this.changeSupport.firePropertyChange("value", -1, getValue());
  }

  public DigitalPortChannel(String label, ChannelSettings channel) {
    super(label);
    this.channel = channel;
    this.name = this.channel.getName();
	  // Real pins get the port's names, and slots past the pin count are filled with "-", so
	  // writeTo always has 8 names to write.
	  for (int i = 0; i < this.channel.getPinCount(); i++) {
		  this.pinNames[i] = this.channel.getPinName(i); 	
	  }
	  for (int i = this.channel.getPinCount(); i < this.pinNames.length; i++) {
		  this.pinNames[i] = "-"; 	
	  }
  }

  public void writeTo(ProjectSettings props) {
    props.setBoolean(this.label, "enabled", this.enabled);
    props.setInt(this.label, "mask", this.mask);
    props.setInt(this.label, "value", this.value);
    props.setInt(this.label, "visibility", this.visibility);
    props.setProperty(this.label, "name", this.name);
    // All 8 slots are written, including the "-" placeholders beyond the real pins.
    for (int i = 0; i < this.pinNames.length; i++) {
    	props.setProperty(this.label, "pinName" + i, this.pinNames[i]);
    	props.setInt(this.label, "pinMode" + i, this.pinModes[i]);
    }
    props.setColor(this.label, "color", this.color);
  }

  public void readFrom(ProjectSettings props) {
    setEnabled(props.getBoolean(this.label, "enabled"));
    // mask is loaded before value because setValue combines the new value with the current mask.
    setMask(props.getInt(this.label, "mask"));
    setValue(props.getInt(this.label, "value"));
    setVisibility(props.getInt(this.label, "visibility"));
    setName(props.getString(this.label, "name"));
    for (int i = 0; i < this.pinNames.length; i++) {
    	setPinName(i, props.getString(this.label, "pinName" + i));
    	// Pin modes are read only when the key exists, so settings without pinMode keys keep the
    	// current modes.
    	if(props.hasProperty(label, "pinMode" + i))
    		setPinMode(i,props.getInt(this.label, "pinMode" + i));
    }
    setColor(props.getColor(this.label, "color"));
  }

  /**
   * The mask is sent before the value and modes, and only the first getPinCount() modes are sent.
   * A value event then reports the merged reading.
   */
  public void activate() {
	this.controlling = true;
    this.channel.setOutputEnableMask(this.mask);
    this.channel.writeValue(this.value);
    for (int i = 0; i < this.channel.getPinCount(); i++) {
    	this.channel.setPinMode(i, this.pinModes[i]);
    }
    refreshValue();
  }

  /**
   * After controlling is cleared, the refresh reports only the stored masked bits.
   */
  public void deactivate() {
    this.controlling = false;
    refreshValue();
  }
}
