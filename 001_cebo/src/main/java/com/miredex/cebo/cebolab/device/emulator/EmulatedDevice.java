/*
 * Emulates a measurement module with fixed capabilities. It has 7 groups of three analog inputs
 * (two single-ended and one differential), 2 analog outputs, 3 digital ports and one counter, all
 * built in the constructor and exposed as read-only list views. Status getters return fixed
 * strings, or placeholders while an error is recorded. The emulated inputs and ports call hasError
 * before accepting changes. poll shows a recorded error once through reportError, while
 * activation, reset and menu calls do nothing.
 */
package com.miredex.cebo.cebolab.device.emulator;

import com.miredex.cebo.cebolab.api.AnalogInputType;
import com.miredex.cebo.cebolab.api.ModuleDescriptor;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.AppConfig;
import com.miredex.cebo.cebolab.utils.ExceptionDialog;
import com.miredex.cebo.cebolab.utils.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * An emulated device 
 */
public class EmulatedDevice implements ModuleDescriptor {
	/** Number of analog input channels */
	private static final int NUM_ANALOG_INPUTS = 14;
	/** Number of differential analog input pairs */
	private static final int NUM_ANALOG_PAIRS  = 7;
	/** Number of analog output channels for this device */
	private static final int NUM_ANALOG_OUTPUTS = 2;
	/** Counts number of emulated devices */
	private static int instanceCount = 0;
	/** Device serial number */
	private final int serial;
	/**
	 * Ordered in groups of three per pair: single-ended AI-2i, single-ended AI-2i+1, then
	 * differential AI-2i/AI-2i+1; updatePair depends on this order.
	 */
	private final List analogInputs = new ArrayList();
	private final List analogOutputs = new ArrayList();
	private final List digitalPorts = new ArrayList();
	private final List counters = new ArrayList();

	/**
	 * Read under the instance lock; a non-null value puts the device in error mode, which hasError
	 * reports.
	 */
	private volatile Exception lastError = null;
	/**
	 * Set once an error has been shown, so reportError opens the dialog only one time for this
	 * device.
	 */
	private volatile boolean errorReported = false;

	/**
	 * Built from the per-instance counter; e.g. the first emulator created gets CeboLC@Emu#0.
	 */
	public String getSerial() {
		return "CeboLC@Emu#" + serial;
	}

	public void activate() {
		// nothing to do
	}

	public void deactivate() {
		// nothing to do
	}

	public void reset() {
		// nothing to do
	}

	public String getTypeName() {
		return "CeboLC";
	}

	/**
	 * The {} placeholder replaces the value while an error is recorded; getSerialNumber does the
	 * same.
	 */
	public String getFirmwareVersion() {
		if( hasError() ) {
			return "{}";
		}
		return "1.0";
	}

	public String getSerialNumber() {
		if( hasError() ) {
			return "{}";
		}
		return "CeboLC@C01120001";
	}

	public String getTemperature() {
		if( hasError() ) {
			return "- °C";
		}
		return "34.56 °C";
	}

	/**
	 * Any exception while building the tree is printed, and the partial tree is still returned.
	 */
	public TreeNode getProperties() {
		final TreeNode root = new TreeNode( Messages.getMessage("CeboLc.0"), "" );
		try {
			root.addChild( new TreeNode( Messages.getMessage("CeboLc.2"), Messages.getMessage("CeboLc.3") ) );
			root.addChild( new TreeNode( Messages.getMessage("CeboLc.4"), getSerial() ) );
			root.addChild( new TreeNode( Messages.getMessage("CeboLc.5"), getSerialNumber() ) );
			root.addChild( new TreeNode( Messages.getMessage("CeboLc.6"), getFirmwareVersion() ) );

			root.addChild( new TreeNode( Messages.getMessage("CeboLc.7"), "1.0" ) );
			root.addChild( new TreeNode( Messages.getMessage("CeboLc.11"), "1.0" ) );
			root.addChild( new TreeNode( Messages.getMessage("CeboLc.14"), "200 µA" ) );
			root.addChild( new TreeNode( Messages.getMessage("CeboLc.16"), "10 µA" ) );

			for (int i = 0; i < NUM_ANALOG_INPUTS; i++) {
				final TreeNode ai = new TreeNode( Messages.getMessage("CeboLc.18"), "AI-" + i );

				// The range drops by a factor of ten per pass: 10, 1, 0.1 and 0.01. This gives the
				// bounds -10/10 through -0.01/0.01, each formatted with 11 as the third argument.
				float range = 10f; 
				for (int j = 0; j < 4; j++, range /= 10f) {
					ai.addChild( new TreeNode( 
							Messages.getMessage("CeboLc.20"), 
							String.format( Messages.getMessage("CeboLc.21"), 
									AppConfig.getInstance().formatFloat(-range), 
									AppConfig.getInstance().formatFloat(range), 
									11) ) );
				}
				root.addChild( ai );
			}

			for (int i = 0; i < NUM_ANALOG_PAIRS; i++) {
				// Pair i covers inputs 2i and 2i+1; e.g. pair 3 is AI-6/AI-7.
				final int lhs = 2 * i;
				final int rhs = 2 * i + 1;
				final TreeNode diff = new TreeNode( Messages.getMessage("CeboLc.22"), String.format( "AI-%d/AI-%d", lhs,
						rhs ) );

				float range = 10f; 
				for (int j = 0; j < 4; j++, range /= 10f) {
					diff.addChild( new TreeNode( 
							Messages.getMessage("CeboLc.24"), 
							String.format( Messages.getMessage("CeboLc.25"), 
									AppConfig.getInstance().formatFloat(-range), 
									AppConfig.getInstance().formatFloat(range), 
									11) ) );
				}
				root.addChild( diff );
			}

			for (int i = 0; i < NUM_ANALOG_OUTPUTS; i++) {
				final TreeNode ao = new TreeNode( Messages.getMessage("CeboLc.26"), "AO-" + i );
				ao.addChild( new TreeNode( Messages.getMessage("CeboLc.28"), "-10.00 V - 10.00 V" ) );
				root.addChild( ao );
			}

			final int numPorts = 3;
			int id = 0;
			for (int i = 0; i < numPorts; i++) {
				final TreeNode dp = new TreeNode( Messages.getMessage("CeboLc.30"), "DP-" + i );
				// The last port has 4 pins and the others 8, so id runs without gaps from IO-0 to
				// IO-19.
				final int pins = ( numPorts - 1 == i ? 4 : 8 );
				for (int k = 0; k < pins; k++) {
					dp.addChild( new TreeNode( "I/O", "IO-" + id++ ) );
				}
				root.addChild( dp );
			}

			root.addChild( new TreeNode( Messages.getMessage("CeboLc.34"), "CNT" ) );
			root.addChild( new TreeNode( Messages.getMessage("CeboLc.36"), "TRG" ) );
			root.addChild( new TreeNode( "LED", "Indicator" ) );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root;
	}

	/**
	 * Returns the dialog's answer only the first time an error is present; later calls, or calls
	 * with no error, return false without showing anything.
	 */
	private boolean reportError(Shell shell) {
		// Holding the lock makes the check and the setting of errorReported one step, so two
		// concurrent pollers can't both show the dialog.
		synchronized (this) {
			if (null == lastError || errorReported) {
				return false;
			}
			errorReported = true;
			return ExceptionDialog.showErrorWithReport(shell, Messages.getMessage("CeboLc.8"), lastError);
		}
	}

	boolean hasError() {
		synchronized (this) {
			return null != lastError;
		}
	}

	/**
	 * Integer division finds the group start; index 7 gives pairPos 6. When the differential input
	 * (offset 2) is switched, it gets active and the two single-ended inputs get the opposite.
	 * An input not in the list gives index -1 and acts on group 0.
	 */
	void updatePair(EmulatedAnalogInput pair, boolean active) {
		final int index = analogInputs.indexOf(pair);
		final int pairPos = 3 * (index / 3);
		
		if (2 == index - pairPos) {
			((EmulatedAnalogInput)analogInputs.get( pairPos )).setSelected( !active );
			((EmulatedAnalogInput)analogInputs.get( pairPos + 1 )).setSelected( !active );
			((EmulatedAnalogInput)analogInputs.get( pairPos + 2 )).setSelected( active );
		}
		else {
			((EmulatedAnalogInput)analogInputs.get( pairPos )).setSelected( active );
			((EmulatedAnalogInput)analogInputs.get( pairPos + 1 )).setSelected( active );
			((EmulatedAnalogInput)analogInputs.get( pairPos + 2 )).setSelected( !active );			
		}
		
	}

	/**
	 * Callers get unmodifiable views; the lists are filled only in the constructor.
	 */
	public List getAnalogInputs() {
		return Collections.unmodifiableList( analogInputs );
	}

	public List getAnalogOutputs() {
		return Collections.unmodifiableList( analogOutputs );
	}

	public List getDigitalPorts() {
		return Collections.unmodifiableList( digitalPorts );
	}

	public List getCounters() {
		return Collections.unmodifiableList( counters );
	}

	/**
	 * True only when this call showed the error dialog and the dialog returned true; otherwise
	 * false, with or without an error.
	 */
	public boolean poll(final Shell shell, final boolean running) {
		if (reportError(shell)) {
			return true;
		}
		if (hasError()) {
			return false;
		}

		return false;
	}

	public void populateMenu(Shell shell, Menu menu) {
		// do nothing
	}

	public EmulatedDevice() {
		// The static counter numbers instances in creation order, starting at 0.
		serial = instanceCount++;

		// initialize analog inputs
		for (int i = 0; i < NUM_ANALOG_PAIRS; i++) {
			final int lhs = 2 * i;
			final int rhs = 2 * i + 1;
			// The two single-ended inputs start selected and the differential one unselected, the
			// same state updatePair sets when a single-ended input is activated.
			analogInputs.add(new EmulatedAnalogInput( this, AnalogInputType.SingleEnded, true, Messages.getMessage("CeboLc.10") + String.format( " AI-%d", rhs ), String.format( "AI-%d", lhs )));
			analogInputs.add(new EmulatedAnalogInput( this, AnalogInputType.SingleEnded, true, Messages.getMessage("CeboLc.10") + String.format( " AI-%d", lhs ), String.format( "AI-%d", rhs )));
			analogInputs
			.add(new EmulatedAnalogInput( this, AnalogInputType.Differential, false, Messages.getMessage("CeboLc.12") + String.format( Messages.getMessage("CeboLc.45"), lhs, rhs ), 
					String.format( "AI-%d/AI-%d", lhs, rhs ) ));
		}

		// initialize analog outputs
		for (int i = 0; i < NUM_ANALOG_OUTPUTS; i++) {
			analogOutputs.add(new EmulatedAnalogOutput( String.format( "AO-%d", i )) );
		}

		// initialize I/O ports
		final int numPorts = 3;
		for (int i = 0; i < numPorts; i++) {
			// Port i starts at pin i*8, so port 2, with width 4, names IO-16 to IO-19.
			digitalPorts.add(new EmulatedDigitalPort( this, i * 8, ( numPorts - 1 == i ? 4 : 8 ), String.format( "DP-%d", i ) ));
		}
		// The counter keeps no reference to this device.
		counters.add(new EmulatedCounter( this ) );
	}

	public String getPreviewImage() {
		return "cebolc_small.png";
	}

	public String toString() {
		return getSerial();
	}

}
