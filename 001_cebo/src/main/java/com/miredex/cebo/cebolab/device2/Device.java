/*
 * Aggregates the channel models built from one module descriptor and drives them as a unit.
 * create() builds one model per analog input, analog output, digital port and counter, giving each
 * a label that serves as its settings section. It registers the device as listener on all but the
 * counters, so a child's modification marks the device modified. start() resets the module and
 * activates every channel, and stop() deactivates them and resets again. save and load write and
 * read a ProjectSettings file holding a global section plus one section per channel, and both end
 * by clearing the modified flags.
 */
package com.miredex.cebo.cebolab.device2;

import com.miredex.cebo.cebolab.nls.Messages;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Device extends ObservableModel implements PropertyChangeListener{
  private final com.miredex.cebo.cebolab.api.ModuleDescriptor model;
  private final List analogInputs;
  private final List analogOutputs;
  private final List digitalPorts;
  private final List counters;
  private String filePath = "";

  private boolean running = false;

  /**
   * Only a child's change to modified is propagated. The false events that clearModified fires in
   * children are ignored, so clearing a child never clears the device.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if ("modified".equals(evt.getPropertyName())) {
      boolean modified = ((Boolean)evt.getNewValue()).booleanValue();
      if (modified) {
        markModified();
      }
    }
  }

  /**
   * Counters are skipped because they hold no persisted state and never mark themselves modified.
   */
  protected void clearModified() {
    super.clearModified();
    for (Iterator i = this.analogInputs.iterator(); i.hasNext(); )
      ((AnalogInputChannel)i.next()).clearModified();
    for (Iterator i = this.analogOutputs.iterator(); i.hasNext(); )
      ((AnalogOutputChannel)i.next()).clearModified();
    for (Iterator i = this.digitalPorts.iterator(); i.hasNext(); )
      ((DigitalPortChannel)i.next()).clearModified();
  }

  /**
   * Callers get read-only views; the lists are filled only in create().
   */
  public List getAnalogInputs()
  {
    return Collections.unmodifiableList(this.analogInputs);
  }

  public List getAnalogOutputs() {
    return Collections.unmodifiableList(this.analogOutputs);
  }

  public List getDigitalPorts() {
    return Collections.unmodifiableList(this.digitalPorts);
  }

  public List getCounters() {
    return Collections.unmodifiableList(this.counters);
  }
	
  /**
   * Private because instances come from create(), which fills the channel lists. The device's own
   * label is empty.
   */
  private Device(com.miredex.cebo.cebolab.api.ModuleDescriptor model)
  {
    super(""); //$NON-NLS-1$
    this.analogInputs = new ArrayList();
    this.analogOutputs = new ArrayList();
    this.digitalPorts = new ArrayList();
    this.counters = new ArrayList();
    this.model = model;
  }

  public void refreshValues() {
    for (Iterator i = this.analogInputs.iterator(); i.hasNext(); )
      ((AnalogInputChannel)i.next()).refreshValue();
    for (Iterator i = this.digitalPorts.iterator(); i.hasNext(); )
      ((DigitalPortChannel)i.next()).refreshValue();
    for (Iterator i = this.counters.iterator(); i.hasNext(); )
      ((CounterChannel)i.next()).refreshCount();
  }

  /**
   * Writes the device type and serial to the global section, then each channel's section, then one
   * active flag per input. It saves to filePath and clears all modified flags; counters are not
   * saved.
   */
  public void save()
    throws IOException
  {
    ProjectSettings props = new ProjectSettings();
    props.setProperty("global", "deviceType", this.model.getTypeName()); //$NON-NLS-1$ //$NON-NLS-2$
    props.setProperty("global", "serial", this.model.getSerialNumber()); //$NON-NLS-1$ //$NON-NLS-2$
    for (Iterator i = this.analogInputs.iterator(); i.hasNext(); )
      ((AnalogInputChannel)i.next()).writeTo(props);
    for (Iterator i = this.analogOutputs.iterator(); i.hasNext(); )
      ((AnalogOutputChannel)i.next()).writeTo(props);
    for (Iterator i = this.digitalPorts.iterator(); i.hasNext(); )
      ((DigitalPortChannel)i.next()).writeTo(props);
    // Active flags go in the global section, keyed by input position, e.g. analogIn0active and
    // analogIn1active.
    for (int i = 0; i < this.analogInputs.size(); i++) {
      AnalogInputChannel channel = (AnalogInputChannel)this.analogInputs.get(i);
      props.setBoolean("global", "analogIn" + i + "active", channel.isActive()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    props.saveAs(this.filePath);
    clearModified();
  }

  public void saveAs(String filePath)
    throws IOException
  {
    this.filePath = filePath;
    save();
  }

  /**
   * Returns null on success, or a localized message when the file's device type differs from this
   * module's. In that case no channel is read and filePath is unchanged, though stop() has already
   * run.
   */
  public String load(String filePath)
    throws IOException
  {
    // Stopping first deactivates every channel, so setters called while reading only store values
    // instead of driving outputs. The exceptions are calls that reach the config directly, such as
    // setEnabled and setActive.
    stop();
    ProjectSettings props = new ProjectSettings();
    props.load(filePath);
    if (!props.getString("global", "deviceType").equals(this.model.getTypeName())) //$NON-NLS-1$ //$NON-NLS-2$
      return Messages.getMessage("GenericDevice.0"); //$NON-NLS-1$
    for (Iterator i = this.analogOutputs.iterator(); i.hasNext(); )
      ((AnalogOutputChannel)i.next()).readFrom(props);
    for (Iterator i = this.analogInputs.iterator(); i.hasNext(); )
      ((AnalogInputChannel)i.next()).readFrom(props);
    for (Iterator i = this.digitalPorts.iterator(); i.hasNext(); )
      ((DigitalPortChannel)i.next()).readFrom(props);
    // Active flags are applied after each input's readFrom, using the same positional keys that
    // save() wrote.
    for (int i = 0; i < this.analogInputs.size(); i++) {
      AnalogInputChannel channel = (AnalogInputChannel)this.analogInputs.get(i);
      channel.setActive(props.getBoolean("global", "analogIn" + i + "active")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    // The setters used while reading marked everything modified; this resets the flags so a
    // freshly loaded file is not reported as changed.
    clearModified();
    this.filePath = filePath;
    return null;
  }

  public boolean hasFilePath() {
    return !this.filePath.isEmpty();
  }

  public boolean isRunning() {
    return this.running;
  }

  /**
   * Resets the module before pushing the stored settings of every channel, then sets running.
   */
  public void start() {
    this.model.reset();
    for (Iterator i = this.analogInputs.iterator(); i.hasNext(); ) {
      ((AnalogInputChannel)i.next()).activate();
    }
   for (Iterator i = this.analogOutputs.iterator(); i.hasNext(); ) {
      ((AnalogOutputChannel)i.next()).activate();
   }
    for (Iterator i = this.digitalPorts.iterator(); i.hasNext(); ) {
      ((DigitalPortChannel)i.next()).activate();
    }
    for (Iterator i = this.counters.iterator(); i.hasNext(); ) {
      ((CounterChannel)i.next()).activate();
    }
    this.running = true;
  }

  /**
   * running is cleared first, and the module is reset only after all channels are deactivated.
   */
  public void stop() {
    this.running = false;
    for (Iterator i = this.analogInputs.iterator(); i.hasNext(); ) {
      ((AnalogInputChannel)i.next()).deactivate();
    }
    for (Iterator i = this.analogOutputs.iterator(); i.hasNext(); ) {
      ((AnalogOutputChannel)i.next()).deactivate();
    }
    for (Iterator i = this.digitalPorts.iterator(); i.hasNext(); ) {
      ((DigitalPortChannel)i.next()).deactivate();
    }
    for (Iterator i = this.counters.iterator(); i.hasNext(); ) {
      ((CounterChannel)i.next()).deactivate();
    }
    this.model.reset();
  }

  /**
   * Labels are the channel kind plus its position, e.g. the third analog input is "AnalogInput2".
   * These labels are the section names used by save and load.
   */
  public static Device create(com.miredex.cebo.cebolab.api.ModuleDescriptor model)
  {
    Device device = new Device(model);
    // Counts inputs per type: the first input of a type maps to 0, the next to 1, and so on.
    Map typeCount = new HashMap();
    for (int i = 0; i < model.getAnalogInputs().size(); i++) {
      com.miredex.cebo.cebolab.api.AnalogInputConfig aiChannel = 
    		  (com.miredex.cebo.cebolab.api.AnalogInputConfig)model.getAnalogInputs().get(i);
      int n = 0;
      if (typeCount.containsKey(aiChannel.getType()))
        n = ((Integer)typeCount.get(aiChannel.getType())).intValue() + 1;
      typeCount.put(aiChannel.getType(), Integer.valueOf(n));
      
      AnalogInputChannel channel = new AnalogInputChannel(
    		  "AnalogInput" + i, //$NON-NLS-1$
        aiChannel);
      channel.addListener(device);
      // Copies the descriptor's enabled flag into the model. This marks the model modified, which
      // the clearModified at the end resets.
      channel.setEnabled(aiChannel.isEnabled());
      
      device.analogInputs.add(channel);
    }
    
    for (int i = 0; i < model.getAnalogOutputs().size(); i++) {
    	com.miredex.cebo.cebolab.api.FloatSetting aoChannel = 
    	  (com.miredex.cebo.cebolab.api.FloatSetting)model.getAnalogOutputs().get(i);
    	AnalogOutputChannel channel = new AnalogOutputChannel(
    		"AnalogOutput" + i, //$NON-NLS-1$
            aoChannel);
        channel.addListener(device);
        
        device.analogOutputs.add(channel);
    }
    
    // At least one digital port is required, because the first digital port is enabled after the
    // loops and get(0) throws on an empty list.
    for (int i = 0; i < model.getDigitalPorts().size(); i++) {
    	com.miredex.cebo.cebolab.api.ChannelSettings dpChannel = 
    	  (com.miredex.cebo.cebolab.api.ChannelSettings)model.getDigitalPorts().get(i);
    	DigitalPortChannel channel = new DigitalPortChannel(
    		"DigitalPort" + i, //$NON-NLS-1$
            dpChannel);
        channel.addListener(device);
        
        device.digitalPorts.add(channel);
    }
    
    // Counters get no listener, so they never feed the device's modified flag.
    for (int i = 0; i < model.getCounters().size(); i++) {
    	com.miredex.cebo.cebolab.api.StatefulItem counterChannel = 
    	  (com.miredex.cebo.cebolab.api.StatefulItem)model.getCounters().get(i);
    	CounterChannel channel = new CounterChannel(
    		"Counter" + i, //$NON-NLS-1$
            counterChannel);
        
        device.counters.add(channel);
    }

    ((DigitalPortChannel)device.digitalPorts.get(0)).setEnabled(true);
    
    // Undoes the modified marks left by the setEnabled calls during construction.
    device.clearModified();
    return device;
  }
  
  
  
}
