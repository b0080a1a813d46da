/*
 * Turns one hardware device into the module the UI works with. The constructor wraps each analog
 * input, analog output, digital port and counter in its own item. poll, called repeatedly, reads
 * one input frame and copies each value into the matching item by list index. All items share this
 * object's single error slot: guarded hardware calls are skipped once an error is stored, any
 * IOException is stored instead of thrown, and poll shows it once in a dialog. activate opens the
 * device and deactivate closes it, while reset makes the next poll set up the input frame again.
 * Any device type other than CeboLC or CeboStick throws.
 */
package com.miredex.cebo.cebolab.channel;

import com.miredex.cebo.cebolab.MainWindow;
import com.miredex.cebo.cebolab.api.AnalogInputType;
import com.miredex.cebo.cebolab.api.ModuleDescriptor;
import com.miredex.cebo.cebolab.device2.AppPaths;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.AppConfig;
import com.miredex.cebo.cebolab.utils.ExceptionDialog;
import com.miredex.cebo.cebolab.utils.TreeNode;
import com.miredex.cebo.cebomsr.AnalogInput;
import com.miredex.cebo.cebomsr.AnalogOutput;
import com.miredex.cebo.cebomsr.Input;
import com.miredex.cebo.cebomsr.Counter;
import com.miredex.cebo.cebomsr.CurrentSource;
import com.miredex.cebo.cebomsr.Device;
import com.miredex.cebo.cebomsr.LibraryInterface;
import com.miredex.cebo.cebomsr.DigitalPort;
import com.miredex.cebo.cebomsr.Led;
import com.miredex.cebo.cebomsr.InputFrame;
import com.miredex.cebo.cebomsr.DeviceType;
import com.miredex.cebo.cebomsr.RangeInfo;
import com.miredex.cebo.cebomsr.Trigger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Dieser Adapter verbindet die angeschlossenen Elemente eines Geräts mit der
 * Oberfläche.
 */
public class MeasurementDevice implements ModuleDescriptor {
	/**
	 * Hardware object. Every wrapper reaches it through getMsr, and ConfigMenuListener reads this
	 * package-private field directly.
	 */
	final Device msr;
	/**
	 * On CEBO_LC, each input pair holds three consecutive entries: single-ended 2i, single-ended
	 * 2i+1, differential i. applySelection and poll rely on this layout.
	 */
	private final List channels = new ArrayList(); // Kanäle
	private final List analogOutputs = new ArrayList();

	private final List digitalPorts = new ArrayList();
	private final List counters = new ArrayList();

	/**
	 * Single error slot for the device and all its wrappers. Only setError writes it and nothing
	 * in this class clears it, so after the first IOException every guarded operation returns
	 * early for the life of this object.
	 */
	private volatile Exception error = null;
	/**
	 * Set once the stored error has been offered in a dialog, so that poll shows it only once.
	 */
	private volatile boolean errorReported = false;
	/**
	 * All hardware inputs in a fixed order: single-ended, differential, digital ports, then
	 * counters. The array is passed to setupInputFrame so that one readFrame returns them
	 * together.
	 */
	private final Input[] valueHolders;

	/**
	 * Stays false until poll has set up the input frame successfully.
	 */
	private boolean initialized = false;

	public MeasurementDevice(Device msr) {
		this.msr = msr;
		// alle Angeboten Messkanäle
		if (msr.getDeviceType() == DeviceType.CeboLC) {
			// One iteration per differential input, using single-ended inputs 2i and 2i+1, so the
			// device must report twice as many single-ended as differential inputs. With two
			// differential inputs the list becomes SE0, SE1, Diff0, SE2, SE3, Diff1.
			for (int i = 0; i < msr.getDifferentialInputs().size(); i++) {
				// Only this first item of the first pair is marked available. Every CeboLC item
				// supports an inter-channel delay.
				channels.add(new ChannelItem(this, this.msr.getSingleEndedInputs().get(i * 2),
						AnalogInputType.SingleEnded, true,
						Messages.getMessage("CeboLc.10") + " "
								+ msr.getSingleEndedInputs().get(i * 2 + 1).getName(),
						true, i == 0));
				channels.add(new ChannelItem(this, this.msr.getSingleEndedInputs().get(i * 2 + 1),
						AnalogInputType.SingleEnded, true,
						Messages.getMessage("CeboLc.10") + " "
								+ msr.getSingleEndedInputs().get(i * 2).getName(),
						true, false));
				// The differential item starts deselected while its two single-ended items start
				// selected, matching the exclusivity in applySelection.
				channels.add(new ChannelItem(
						this,
						this.msr.getDifferentialInputs().get(i),
						AnalogInputType.Differential,
						false,
						Messages.getMessage("CeboLc.12")
								+ " "
								+ msr.getSingleEndedInputs().get(i * 2).getName()
								+ Messages.getMessage("CeboMsr.27")
								+ msr.getSingleEndedInputs().get(i * 2 + 1).getName(),
						true, false));
			}
		} else if (msr.getDeviceType() == DeviceType.CeboStick) {
			for (int i = 0; i < msr.getSingleEndedInputs().size(); i++) {
				AnalogInput ai = this.msr.getSingleEndedInputs().get(i);
				// On CEBO_STICK only the first four inputs are available; none gets a label or an
				// inter-channel delay setting.
				channels.add(new ChannelItem(this, ai, AnalogInputType.SingleEnded, true, null, false, i < 4));
			}

		} else {
			// Only CeboLC and CeboStick are handled. The same check throws in applySelection, poll
			// and getPreviewImage.
			throw new RuntimeException("Not implemented for this type.");
		}

		// The wrapper lists keep the hardware order, which poll relies on when it hands out frame
		// values by index.
		for (int i = 0; i < msr.getAnalogOutputs().size(); i++) {
			analogOutputs.add(new VoltageRangeControl(this, this.msr.getAnalogOutputs().get(i)));
		}
		for (int i = 0; i < msr.getDigitalPorts().size(); i++) {
			digitalPorts.add(new CounterChannel(this, this.msr.getDigitalPorts().get(i)));

		}
		for (int i = 0; i < msr.getCounters().size(); i++) {
			counters.add(new PulseChannel(this, this.msr.getCounters().get(i)));
		}

		List allInputs = new ArrayList();
		allInputs.addAll(msr.getSingleEndedInputs());
		allInputs.addAll(msr.getDifferentialInputs());
		allInputs.addAll(msr.getDigitalPorts());
		allInputs.addAll(msr.getCounters());
		valueHolders = (Input[]) allInputs.toArray(new Input[allInputs.size()]);
	}

	/**
	 * Called by PulseChannel.setRunning. Like the other hardware calls, it is skipped once an
	 * error is stored, and it records any IOException instead of throwing.
	 */
	public void applyPulseSetting(Counter counter, boolean running) {
		if (hasError()) {
			return;
		}
		try {
			counter.setEnabled(running);
		} catch (IOException e) {
			setError(e);
		}
	}

	@Override
	public TreeNode getProperties() {
		// Builds a read-only description tree of the device and its elements. Any exception is
		// printed and swallowed rather than stored through setError, so a failure part way returns
		// the tree with only the children added so far.
		final TreeNode root = new TreeNode(Messages.getMessage("CeboMsr.0"), "");

		try {
			root.addChild(new TreeNode(Messages.getMessage("CeboMsr.2"), msr.getDeviceType().getName()));
			root.addChild(new TreeNode(Messages.getMessage("CeboMsr.3"), getDeviceName()));
			root.addChild(new TreeNode(Messages.getMessage("CeboMsr.4"), getSerialNumber()));
			root.addChild(new TreeNode(Messages.getMessage("CeboMsr.5"), msr.getFirmwareVersion()));
			root.addChild(new TreeNode(Messages.getMessage("CeboMsr.7"), LibraryInterface.getApiVersion()));

			// Ausmesstrome auflisten
			for (CurrentSource i : msr.getCurrentSources()) {
				root.addChild(new TreeNode(Messages.getMessage("CeboMsr.8") + i.getName(), i.getReferenceCurrent() + " µA"));
			}

			// Eingänge
			for (AnalogInput eingang : msr.getSingleEndedInputs()) {
				final TreeNode inp = new TreeNode(Messages.getMessage("CeboMsr.10"), eingang.getName());
				for (RangeInfo erinfo : eingang.getRanges()) {
					final TreeNode rnf = new TreeNode(Messages.getMessage("CeboMsr.11"),
							String.format(Messages.getMessage("CeboMsr.12"),
									AppConfig.getInstance().formatFloat(erinfo.getMin()),
									AppConfig.getInstance().formatFloat(erinfo.getMax()),
									eingang.getDelayOf(erinfo)));
					inp.addChild(rnf);
				}
				root.addChild(inp);
			}
			for (AnalogInput eingang : msr.getDifferentialInputs()) {
				final TreeNode inp = new TreeNode(Messages.getMessage("CeboMsr.13"), eingang.getName());
				for (RangeInfo erinfo : eingang.getRanges()) {
					final TreeNode rnf = new TreeNode(Messages.getMessage("CeboMsr.14"),
							String.format(Messages.getMessage("CeboMsr.15"),
									AppConfig.getInstance().formatFloat(erinfo.getMin()),
									AppConfig.getInstance().formatFloat(erinfo.getMax()),
									eingang.getDelayOf(erinfo)));
					inp.addChild(rnf);
				}
				root.addChild(inp);
			}
			// Versorgungspannung +/- 10V
			for (AnalogOutput quelle : msr.getAnalogOutputs()) {
				final TreeNode ctrl = new TreeNode(Messages.getMessage("CeboMsr.16"), quelle.getName());
				for (RangeInfo qlinfo : quelle.getRanges()) {
					final TreeNode rnf = new TreeNode(Messages.getMessage("CeboMsr.17"),
							String.format("%s V - %s V", AppConfig.getInstance().formatFloat(qlinfo.getMin()),
									AppConfig.getInstance().formatFloat(qlinfo.getMax())));
					ctrl.addChild(rnf);
				}
				root.addChild(ctrl);
			}

			for (DigitalPort i : msr.getDigitalPorts()) {
				final TreeNode ps = new TreeNode(Messages.getMessage("CeboMsr.19"), i.getPeripheralName());
				for (int ch = 0; ch < i.getIoCount(); ch++) {
					final TreeNode chi = new TreeNode("I/O", i.getIoName(ch));
					ps.addChild(chi);
				}
				root.addChild(ps);
			}

			for (Counter i : msr.getCounters()) {
				final TreeNode ti = new TreeNode(Messages.getMessage("CeboMsr.21"), i.getName());
				root.addChild(ti);
			}

			for (Trigger i : msr.getTriggers()) {
				root.addChild(new TreeNode(Messages.getMessage("CeboMsr.22"), i.getName()));
			}

			for (Led i : msr.getLeds()) {
				root.addChild(new TreeNode(Messages.getMessage("CeboMsr.23"), i.getName()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return root;
	}

	public void zeroPulseSetting(Counter c) {
		if (hasError()) {
			return;
		}
		try {
			c.reset();
		} catch (IOException e) {
			setError(e);
		}
	}

	private boolean showError(Shell parent) {
		synchronized (this) {
			if (error != null && !errorReported) {
				// Marked before the dialog opens, so a later poll does not show the same error
				// again. The return value is the dialog's answer, which poll passes up.
				errorReported = true;
				return ExceptionDialog.showErrorWithReport(parent, Messages.getMessage("CeboLc.8"), error);
			}
		}
		return false;
	}

	boolean hasError() {
		synchronized (this) {
			return error != null;
		}
	}

	Device getMsr() {
		return msr;
	}

	void setError(IOException e) {
		synchronized (this) {
			// A later error replaces the stored one, but once errorReported is set no further
			// dialog appears for it.
			this.error = e;
			e.printStackTrace();
		}
	}

	/**
	 * Setzt die Auswahl der Kanäle. Beim CEBO-LC schließen sich die beiden
	 * Einzelkanäle und der Differenzkanal eines Paars gegenseitig aus.
	 */
	void applySelection(ChannelItem config, boolean mode) {
		// Pairs occupy blocks of three that start at a multiple of 3. Index 4 gives base 3 and
		// offset 1, so items 3 and 4 take mode and the differential item 5 takes the opposite.
		// Index 5 (offset 2) selects the differential item and clears both single-ended ones.
		if (msr.getDeviceType() == DeviceType.CeboLC) {
			final int index = channels.indexOf(config);
			final int base = index - (index % 3);
			if (2 == (index - base)) {
				((ChannelItem) channels.get(base)).setSelected(!mode);
				((ChannelItem) channels.get(base + 1)).setSelected(!mode);
				((ChannelItem) channels.get(base + 2)).setSelected(mode);
			} else {
				((ChannelItem) channels.get(base)).setSelected(mode);
				((ChannelItem) channels.get(base + 1)).setSelected(mode);
				((ChannelItem) channels.get(base + 2)).setSelected(!mode);
			}
		} else if (msr.getDeviceType() == DeviceType.CeboStick) {
			// CeboStick inputs are independent, so only the given item changes.
			config.setSelected(mode);
		} else {
			throw new RuntimeException("Not implemented for this type.");
		}
	}

	@Override
	public void activate() {
		try {
			// A failed open is stored like any other error and shows up at the next poll.
			msr.open();
		} catch (IOException e) {
			setError(e);
		}
	}

	@Override
	public void deactivate() {
		// Not guarded by the error state, so the device is closed even after a failure.
		msr.close();
	}

	@Override
	public void reset() {
		if (hasError()) {
			return;
		}
		try {
			msr.resetDevice();
			// Cleared only on a successful reset, so the next poll sets up the input frame
			// again.
			this.initialized = false;
		} catch (IOException e) {
			setError(e);
		}
	}

	public String getDeviceName() {
		return msr.getIdentifier();
	}

	@Override
	public String getTypeName() {
		return msr.getDeviceType().getName();

	}

	@Override
	public String getFirmwareVersion() {
		if (hasError()) {
			// Returns "{}" both when an error is already stored and when this read fails.
			return "{}";
		}
		try {
			return msr.getFirmwareVersion();
		} catch (IOException e) {
			setError(e);
			return "{}";
		}
	}

	@Override
	public String getTemperature() {
		if (hasError()) {
			return "- °C";
		}
		try {
			return AppConfig.getInstance().formatFloat(msr.getTemperature()) + " °C";
		} catch (IOException e) {
			setError(e);
			return "- °C";
		}
	}

	@Override
	public String getSerialNumber() {
		if (hasError()) {
			return "{}";
		}
		try {
			return msr.getSerialNumber();
		} catch (IOException e) {
			setError(e);
			return "{}";
		}
	}

	@Override
	public List getAnalogInputs() {
		// Read-only views of the live internal lists. Their element order matches the hardware
		// order that poll uses.
		return Collections.unmodifiableList(this.channels);
	}

	@Override
	public List getAnalogOutputs() {
		return Collections.unmodifiableList(this.analogOutputs);
	}

	@Override
	public List getDigitalPorts() {
		return Collections.unmodifiableList(this.digitalPorts);
	}

	@Override
	public List getCounters() {
		return Collections.unmodifiableList(this.counters);
	}

	/**
	 * Liest zyklisch die Messwerte aus dem Modul.
	 * 
	 * @return true, wenn ein Fehlerdialog angezeigt wurde und dieser es verlangt
	 */
	@Override
	public boolean poll(Shell parent, boolean running) {
		// The order matters here. A pending error is reported even while not running, a stored
		// error then stops all reads, and the frame is set up at most once before the first read.
		if (showError(parent)) {
			return true;
		}

		if (hasError()) {
			return false;
		}

		if (!running) {
			return false;
		}

		if (!this.initialized) {
			try {
				// Registers every input. This runs again on the next poll after reset.
				msr.setupInputFrame(this.valueHolders);
				this.initialized = true;
			} catch (IOException e) {
				setError(e);
				return false;
			}
		}

		try {
			final InputFrame frame = msr.readFrame();

			// Frame values are handed out by index: digital port i goes to digitalPorts i, counter
			// i to counters i.
			for (int i = 0; i < msr.getDigitalPorts().size(); i++) {
				((CounterChannel) this.digitalPorts.get(i)).setValue(frame.getDigitalPort(i));
			}

			if (msr.getDeviceType() == DeviceType.CeboLC) {
				// Pair i fills items 3i, 3i+1 and 3i+2, matching the constructor layout; for
				// example, pair 1 feeds items 3, 4 and 5 from single-ended 2 and 3 and
				// differential 1. Every item receives a sample on each poll, whatever its
				// selection.
				for (int i = 0; i < msr.getDifferentialInputs().size(); i++) {
					((ChannelItem) this.channels.get(i * 3)).addSample(frame.getSingleEnded(i * 2));
					((ChannelItem) this.channels.get(i * 3 + 1)).addSample(frame.getSingleEnded(i * 2 + 1));
					((ChannelItem) this.channels.get(i * 3 + 2)).addSample(frame.getDifferential(i));
				}
			} else if (msr.getDeviceType() == DeviceType.CeboStick) {
				// One item per input, so the item index equals the input index.
				for (int i = 0; i < msr.getSingleEndedInputs().size(); i++) {
					((ChannelItem) this.channels.get(i)).addSample(frame.getSingleEnded(i));
				}
			} else {
				throw new RuntimeException("Not implemented for this type.");
			}

			for (int i = 0; i < msr.getCounters().size(); i++) {
				((PulseChannel) this.counters.get(i)).setCount(frame.getCounter(i));
			}

		} catch (IOException e) {
			// A read failure is stored, and the next poll reports it in a dialog.
			setError(e);
		}
		return false;
	}

	@Override
	public void populateMenu(Shell shell, Menu menu) {
		// The settings entry exists only when debugging is enabled. Otherwise the menu is left
		// unchanged.
		if (!AppPaths.debugEnabled) {
			return;
		}
		final MenuItem itemPrefs = new MenuItem(menu, SWT.NONE);
		itemPrefs.addSelectionListener(new ConfigMenuListener(this, shell));
		itemPrefs.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Wrench.png"));
		itemPrefs.setText(Messages.getMessage("CeboMsr.1"));
	}

	/**
	 * Name des Vorschaubilds für den Gerätetyp
	 */
	@Override
	public String getPreviewImage() {
		if (msr.getDeviceType() == DeviceType.CeboLC) {
			return "cebolc_small.png";
		} else if (msr.getDeviceType() == DeviceType.CeboStick) {
			return "CEBOSTICK_minipic.jpg";
		} else {
			throw new RuntimeException("Not implemented for this type.");
		}
	}

	@Override
	public String toString() {
		return msr.getDeviceType() + "@" + msr.getIdentifier();
	}
}
