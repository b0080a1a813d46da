/*
 * Edits one AnalogInputChannel through an SWT form and keeps the form and the channel in step in
 * both directions. The constructor builds the sections top to bottom, then bindControls attaches
 * the listener objects and fills each widget from the channel's current values. The panel
 * registers itself with the channel, so propertyChange copies channel changes back into the
 * widgets. The commit methods parse text fields and write the results into the channel, raising
 * suppressEvents around each setter so that any change reported back during it is ignored. The
 * channel is also the item's value and the source of its tinted icon.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.device2.AnalogInputChannel;
import com.miredex.cebo.cebolab.utils.AppConfig;
import com.miredex.cebo.cebolab.utils.GradientImage;
import com.miredex.cebo.cebolab.utils.ItemView;
import com.miredex.cebo.cebolab.utils.Refreshable;
import com.miredex.cebo.cebolab.utils.RgbColor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * As an ItemView it offers the channel as its value plus a gradient icon; as a
 * PropertyChangeListener it is registered with that same channel in the constructor.
 */
public class AnalogInConfigPanel extends Composite implements ItemView, PropertyChangeListener {

	/**
	 * Kept for the panel's whole lifetime; no method in this class calls it.
	 */
	final Refreshable editListener;
	final AnalogInputChannel channel;
	/**
	 * One GradientImage reused by every getIcon call, which repaints it rather than allocating a
	 * new one.
	 */
	final GradientImage imageCache = new GradientImage();
	/**
	 * True only while the panel itself is writing a value into the channel; propertyChange returns
	 * at once while it is set, so a change reported during that write does not overwrite the
	 * user's text.
	 */
	boolean suppressEvents = false;
	/**
	 * Created only when the channel reports a channel name; otherwise it stays null and
	 * bindControls skips it.
	 */
	private Button defaultButton = null;
	Button enabledCheck;
	Label colorLabel;
	Text nameText;
	Combo rangeCombo;
	Button conversionEnabledCheck;
	Text conversionUnitText;
	private Text offsetText;
	private Text scaleText;
	Combo voltPerDivCombo;
	private Text baselineText;
	/**
	 * Stays null unless channel.hasInterChannelDelay() was true at construction; bindControls and
	 * propertyChange check for it.
	 */
	Text interChannelDelayText = null;

	/**
	 * The empty override lets this class extend Composite; SWT's own subclass check would
	 * otherwise throw for a subclass outside SWT's packages.
	 */
	protected void checkSubclass () {/* allow */}

	@Override
	public Object getValue() { return channel; }

	@Override
	public Image getIcon() {
		imageCache.paintGradient(SWTResourceManager.getImage(getClass(),
				channel.getIconPath()), channel.getColor());
		return imageCache.getImage();
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Each branch below is a separate if matched on the property name; new values are cast to
		// Boolean, Integer, Float or String, so the channel must fire these properties with those
		// types or the cast throws ClassCastException.
		if (suppressEvents)
			return;
		if ("enabled".equals(evt.getPropertyName())) { //$NON-NLS-1$
			enabledCheck.setSelection(((Boolean)evt.getNewValue()).booleanValue());
		}
		// Color and name are read back from the channel itself rather than from the event's new
		// value.
		if ("color".equals(evt.getPropertyName())) { //$NON-NLS-1$
			colorLabel.setBackground(SWTResourceManager.getColor(
					channel.getColor().getRed(),
					channel.getColor().getGreen(),
					channel.getColor().getBlue()));
		}
		if ("name".equals(evt.getPropertyName())) { //$NON-NLS-1$
			nameText.setText(channel.getName());
		}
		if ("rangeIndex".equals(evt.getPropertyName())) { //$NON-NLS-1$
			// The value is an index into the items bindControls loaded from getRangeNames; SWT
			// ignores an out-of-range index and keeps the current selection.
			rangeCombo.select(((Integer)evt.getNewValue()).intValue());
		}
		// Skipped when the delay widgets were never built.
		if ("interChannelDelay".equals(evt.getPropertyName())  //$NON-NLS-1$ 
				&& interChannelDelayText != null) {
			interChannelDelayText.setText(
					Integer.toString(
					((Integer) evt.getNewValue()).intValue()));
		}
		if ("conversionEnabled".equals(evt.getPropertyName())) { //$NON-NLS-1$
			conversionEnabledCheck.setSelection(((Boolean)evt.getNewValue()).booleanValue());
		}
		if ("conversionUnit".equals(evt.getPropertyName())) { //$NON-NLS-1$
			conversionUnitText.setText((String)evt.getNewValue());
		}
		if ("conversionOffset".equals(evt.getPropertyName())) { //$NON-NLS-1$
			// Floats are shown through AppConfig's formatter, the same helper whose parseFloat the
			// commit methods use to read them back.
			offsetText.setText(AppConfig.getInstance().formatFloat((Float)evt.getNewValue()));
		}
		if ("conversionScale".equals(evt.getPropertyName())) { //$NON-NLS-1$
			scaleText.setText(AppConfig.getInstance().formatFloat((Float)evt.getNewValue()));
		}
		if ("logicAnalyzerVoltPerDiv".equals(evt.getPropertyName())) { //$NON-NLS-1$
			// Index into the constructor's fixed seven labels, so 3 selects "1 V".
			voltPerDivCombo.select(((Integer)evt.getNewValue()).intValue());
		}
		if ("logicAnalyzerBaseline".equals(evt.getPropertyName())) { //$NON-NLS-1$
			baselineText.setText(AppConfig.getInstance().formatFloat((Float)evt.getNewValue()));
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//    Initialization
	//
	///////////////////////////////////////////////////////////////////////////

	private void bindControls() {
		// The button is labelled with the channel name that caused the constructor to build it.
		if (defaultButton!=null) {
			defaultButton.setText(channel.getChannelName());
			defaultButton.addSelectionListener(new ClearSelectionListener(this));
		}
		
		// Every widget is filled from the channel here, after all widgets exist; this relies on
		// the constructor calling it last.
		enabledCheck.setSelection(channel.isEnabled());
		enabledCheck.addSelectionListener(new FlagSelectionListener(this));

		colorLabel.addMouseListener(new ColorPickListener(this));
		RgbColor c = channel.getColor();
		colorLabel.setBackground(SWTResourceManager.getColor(
				c.getRed(),c.getGreen(),c.getBlue()));

		nameText.addFocusListener(new TextSetFocusListener(this));
		nameText.addSelectionListener(new TextSetEnterListener(this));
		nameText.setText(channel.getName());

		// Items must be loaded before select, since select ignores an index beyond the item count.
		rangeCombo.setItems((String[])channel.getRangeNames().toArray(new String[0]));
		rangeCombo.addSelectionListener(new IndexSelectionListener(this));
		rangeCombo.select(channel.getRangeIndex());

		// interchannelDelay
		if (this.interChannelDelayText != null) {
			interChannelDelayText.addFocusListener(new CloseFocusListener(this));
			interChannelDelayText.addSelectionListener(new CloseEnterListener(this));
			// Replaces the placeholder message the constructor put into the field with the
			// channel's actual delay.
			interChannelDelayText.setText(Integer.toString(channel.getInterChannelDelay()));
		}

		// The listener is added before setSelection here, which is harmless because a programmatic
		// setSelection does not send SWT selection events.
		conversionEnabledCheck.addSelectionListener(new FlagToggleListener(this));
		conversionEnabledCheck.setSelection(channel.isConversionEnabled());

		conversionUnitText.addFocusListener(new TextFocusOutListener(this));
		conversionUnitText.addSelectionListener(new TextEnterListener(this));
		conversionUnitText.setText(channel.getConversionUnit());

		offsetText.addFocusListener(new ApplyFocusListener(this));
		offsetText.addSelectionListener(new ApplyEnterListener(this));
		offsetText.setText(AppConfig.getInstance().formatFloat(channel.getConversionOffset()));

		scaleText.addFocusListener(new ResetFocusListener(this));
		scaleText.addSelectionListener(new ResetEnterListener(this));
		scaleText.setText(AppConfig.getInstance().formatFloat(channel.getConversionScale()));

		voltPerDivCombo.addSelectionListener(new ListSelectionListener(this));
		// No items are set here; the index selects from the constructor's seven fixed voltage
		// labels.
		voltPerDivCombo.select(channel.getLogicAnalyzerVoltPerDiv());
		
		baselineText.addFocusListener(new RefreshFocusListener(this));
		baselineText.addSelectionListener(new RefreshEnterListener(this));
		baselineText.setText(AppConfig.getInstance().formatFloat(channel.getLogicAnalyzerBaseline()));
	}
	
	/**
	 * The style argument is not used: the panel is always created with SWT.BORDER. The channel
	 * listener is registered before any widget exists, and widgets receive values only in
	 * bindControls at the end.
	 */
	public AnalogInConfigPanel(Composite parent, int style, AnalogInputChannel channel, Refreshable editListener) {
		super(parent, SWT.BORDER);
		addDisposeListener(new UnregisterOnDispose(this));
		
		// The default GridLayout has one column, so each section built below stacks vertically in
		// creation order.
		setLayout(new GridLayout());

		this.editListener = editListener;
		
		this.channel = channel;
		this.channel.addListener(this);
		
		// The top section with its button exists only for channels that report a channel name.
		if (this.channel.getChannelName()!=null) {
			Composite top = new Composite(this, SWT.NONE);
			top.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
			top.setLayout(new GridLayout(1, false));
			defaultButton = new Button(top, SWT.NONE);
			defaultButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		}
		
		// Three cells in one row: enable checkbox, color caption and a 16 by 16 swatch whose
		// background tracks the channel color.
		Composite left = new Composite(this, SWT.NONE);
		left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		left.setLayout(new GridLayout(3, false));

		enabledCheck = new Button(left, SWT.CHECK);
		enabledCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		enabledCheck.setText(Messages.getMessage("AnalogInConfig.16")); //$NON-NLS-1$
		
		Label colorTitle = new Label(left, SWT.NONE);
		colorTitle.setText(Messages.getMessage("AnalogInConfig.17")); //$NON-NLS-1$
		
		colorLabel = new Label(left, SWT.BORDER);
		GridData d = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		d.widthHint = 16; d.heightHint = 16;
		colorLabel.setLayoutData(d);

		Composite name = new Composite(this, SWT.NONE);
		name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		name.setLayout(new GridLayout(2, false));

		Label nameTitle = new Label(name, SWT.NONE);
		nameTitle.setText(Messages.getMessage("AnalogInConfig.18")); //$NON-NLS-1$

		nameText = new Text(name, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Composite range = new Composite(this, SWT.NONE);
		range.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		range.setLayout(new GridLayout(2, false));

		Label rangeTitle = new Label(range, SWT.NONE);
		rangeTitle.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		rangeTitle.setText(Messages.getMessage("AnalogInConfig.19")); //$NON-NLS-1$
		
		rangeCombo = new Combo(range, SWT.READ_ONLY);
		rangeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		// interchannel delay
		
		if (this.channel.hasInterChannelDelay())
		{  // build the widgets only if the signal is valid
			Composite panel = new Composite(this, SWT.NONE);
			panel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
			// Five cells: caption, an empty label that grabs spare width to push the rest right,
			// the 50-pixel delay field, the unit label and a button.
			panel.setLayout(new GridLayout(5, false));
			Label lblInterchannelDelay = new Label(panel, SWT.NONE);
			lblInterchannelDelay.setText(Messages.getMessage("AnalogInConfig.lblInterchannelDelay.text")); //$NON-NLS-1
			Label lblNewLabel = new Label(panel, SWT.NONE);
			lblNewLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
			interChannelDelayText = new Text(panel, SWT.BORDER | SWT.RIGHT | SWT.NORMAL);
			// Placeholder text from the message bundle; bindControls overwrites it with the
			// channel's delay.
			interChannelDelayText.setText(Messages.getMessage("AnalogInConfig.text.text")); //$NON-NLS-1
			d = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
			d.widthHint = 50;
			interChannelDelayText.setLayoutData(d);
			Label ticks = new Label(panel, SWT.NONE);
			ticks.setText(Messages.getMessage("AnalogInConfig.lbls.text")); //$NON-NLS-1
			
			Button btnDefault = new Button(panel, SWT.NONE);
			btnDefault.addSelectionListener(new ItemSelectionListener2(this));
			btnDefault.setText(Messages.getMessage("AnalogInConfig.btnDefault.text"));
			
			
		}	
		
		
		Group conversionSettings = new Group(this, SWT.NONE);
		conversionSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		conversionSettings.setText(Messages.getMessage("AnalogInConfig.20")); //$NON-NLS-1$
		// Six columns give one row: enable checkbox, unit field, caption, scale field, caption,
		// offset field.
		conversionSettings.setLayout(new GridLayout(6, false));

		conversionEnabledCheck = new Button(conversionSettings, SWT.CHECK);
		conversionEnabledCheck.setText(Messages.getMessage("AnalogInConfig.21")); //$NON-NLS-1$

		conversionUnitText = new Text(conversionSettings, SWT.BORDER);
		GridData ud = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		ud.widthHint = 30;
		conversionUnitText.setLayoutData(ud);

		Label mlabel = new Label(conversionSettings, SWT.NONE);
		mlabel.setText(Messages.getMessage("AnalogInConfig.23")); //$NON-NLS-1$

		scaleText = new Text(conversionSettings, SWT.BORDER | SWT.RIGHT | SWT.NORMAL);
		scaleText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label plabel = new Label(conversionSettings, SWT.NONE);
		plabel.setText(Messages.getMessage("AnalogInConfig.22")); //$NON-NLS-1$

		offsetText = new Text(conversionSettings, SWT.BORDER | SWT.RIGHT | SWT.NORMAL);
		offsetText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Group voltPerDivSettings = new Group(this, SWT.NONE);
		GridData vd = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		// exclude makes GridLayout skip this group, so the layout neither sizes nor places it; the
		// setVisible(true) below does not change that.
		vd.exclude = true;
		voltPerDivSettings.setLayoutData(vd);
		voltPerDivSettings.setText(Messages.getMessage("AnalogInConfig.24")); //$NON-NLS-1$
		voltPerDivSettings.setLayout(new GridLayout(4, false));
		
		Label voltPerDivLabel = new Label(voltPerDivSettings, SWT.NONE);
		voltPerDivLabel.setText(Messages.getMessage("AnalogInConfig.25")); //$NON-NLS-1$
		
		voltPerDivCombo = new Combo(voltPerDivSettings, SWT.READ_ONLY);
		// Fixed labels; the channel's logicAnalyzerVoltPerDiv value is an index into this list,
		// from 0 for "0.1 V" to 6 for "10 V".
		voltPerDivCombo.setItems(new String[] { "0.1 V", "0.2 V", "0.5 V", "1 V", "2 V", "5 V", "10 V" });
		
		Label baselineLabel = new Label(voltPerDivSettings, SWT.NONE);
		baselineLabel.setText(Messages.getMessage("AnalogInConfig.33")); //$NON-NLS-1$
		
		baselineText = new Text(voltPerDivSettings, SWT.BORDER);
		voltPerDivSettings.setVisible(true);	
		
		// Must come after all widgets are created, because it dereferences every widget field.
		bindControls();
	}

	
	
	///////////////////////////////////////////////////////////////////////////
	//
	//    Actions
	//
	///////////////////////////////////////////////////////////////////////////
	
	/* package */ final void commitOffset() {
		// The stored value is read first so an unchanged entry writes nothing to the channel and
		// fires no change.
		float cur = channel.getConversionOffset();
		try { 
			// The background is reset before parsing, so a valid entry clears the red left by an
			// earlier failed one.
			offsetText.setBackground(SWTResourceManager.getColor(SWT.COLOR_LIST_BACKGROUND));
			float val = AppConfig.getInstance().parseFloat(offsetText.getText());
			// Exact float comparison: if the text parses to the stored value, for example 1.50
			// against 1.5 with a dot-decimal format, the channel is not touched.
			if (cur != val) {
				// While the flag is up, propertyChange ignores whatever this setter reports, so
				// the field keeps the text as typed instead of being reformatted.
				suppressEvents = true;
				channel.setConversionOffset(val);
				suppressEvents = false;
			}
		} catch (ParseException x) {
			// On a parse failure the field turns red and the channel keeps its old value.
			offsetText.setBackground(SWTResourceManager.getColor(255,0,0));
		}
	}
	
	/* package */ final void commitScale() {
		float cur = channel.getConversionScale();
		try {
			scaleText.setBackground(SWTResourceManager.getColor(SWT.COLOR_LIST_BACKGROUND));
			float val = AppConfig.getInstance().parseFloat(scaleText.getText());
			if (cur != val) {
				suppressEvents = true;
				channel.setConversionScale(val);
				suppressEvents = false;
			}
		} catch (ParseException x) {
			scaleText.setBackground(SWTResourceManager.getColor(255,0,0));
		}
	}
	
	/* package */ final void commitBaseline() {
		float cur = channel.getLogicAnalyzerBaseline();
		try {
			baselineText.setBackground(SWTResourceManager.getColor(SWT.COLOR_LIST_BACKGROUND));
			float val = AppConfig.getInstance().parseFloat(baselineText.getText());
			if (cur != val) {
				suppressEvents = true;
				channel.setLogicAnalyzerBaseline(val);
				suppressEvents = false;
			}
		} catch (ParseException x) {
			baselineText.setBackground(SWTResourceManager.getColor(255,0,0));
		}
	}

	/* package */ final void commitInterChannelDelay() {
		int cur = channel.getInterChannelDelay();
		try {
			interChannelDelayText.setBackground(SWTResourceManager.getColor(SWT.COLOR_LIST_BACKGROUND));
			int val = Integer.parseInt(interChannelDelayText.getText());
			// Values below the minimum are raised to it and written back into the field; with a
			// minimum of 5, typing 2 shows and stores 5.
			if (val < channel.getMinDelay()) {
				suppressEvents = true;
				val = channel.getMinDelay();
				interChannelDelayText.setText(Integer.toString(val));
				suppressEvents = false;
			}
			// Compared after clamping, so input clamped to a minimum that is already stored writes
			// nothing.
			if (cur != val) {
				suppressEvents = true;
				channel.setInterChannelDelay(val);
				suppressEvents = false;
			}
		} catch (NumberFormatException x) {
			// Non-integer text, including empty input, a decimal such as 2.5 or a number beyond
			// the int range, turns the field red and leaves the channel unchanged.
			interChannelDelayText.setBackground(SWTResourceManager.getColor(255,0,0));
		}
    }
}
