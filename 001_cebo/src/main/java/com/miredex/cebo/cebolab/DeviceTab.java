/*
 * Builds and runs the panel for one device. The left pane holds device info and an expand bar with
 * a config panel for each digital port and each active analog input, and it can be collapsed into
 * a narrow arrow strip. Beside it sits a folder with a multimeter tab, and a sideways-scrolling
 * strip at the bottom holds the connect toggle and the output groups. The constructor lays out the
 * widgets and wires the listeners; startPolling activates the device and schedules the refresh
 * task, and cleanup ends that task through the running flag before resetting and deactivating the
 * device. Package-visible fields such as model, toggleButton, expandBar, scroller, infoPanel and
 * running are shared with the small listener and task classes.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.AnalogInputChannel;
import com.miredex.cebo.cebolab.device2.Device;
import com.miredex.cebo.cebolab.device2.DigitalPortChannel;
import com.miredex.cebo.cebolab.device2.ObservableModel;
import com.miredex.cebo.cebolab.api.ModuleDescriptor;
import com.miredex.cebo.cebolab.api.TabPanel;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.AppConfig;
import com.miredex.cebo.cebolab.utils.ItemView;
import com.miredex.cebo.cebolab.utils.Refreshable;
import com.miredex.cebo.cebolab.utils.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

public class DeviceTab extends TabPanel implements Refreshable, PropertyChangeListener {
    /**
     * Descriptor the tab was opened for; it supplies the title, the activate, poll and reset
     * calls, and the info shown in the left pane.
     */
    final ModuleDescriptor device;
    /**
     * Channel model created from the descriptor; its port, input, output and counter lists decide
     * which panels and groups exist.
     */
    final Device model;
    /**
     * Scrolls the left pane's content; its minimum size is recomputed after each rebuild and by
     * ExpandResizeListener when items open or close.
     */
    ScrolledComposite scroller;
    private Composite content;
    private CTabFolder tabFolder;
    private CTabItem mainTab;
    private Label arrowLabel;
    private Composite layoutRoot;
    private Composite leftPane;
    DeviceInfoPanel infoPanel;
    ExpandBar expandBar;
    private Composite buttonPanel;
    Button toggleButton;
    private Composite rightPane;
    /**
     * Holds the answer from beforeLoad until afterLoad uses it; it is false when the dialog is
     * switched off or declined.
     */
    private boolean connected = false;
    /**
     * Set by cleanup; while it is true DeviceRefreshTask returns without rescheduling, which ends
     * the polling loop.
     */
    boolean running = false;
    private Label iconLabel;
    private ScrolledComposite bottomScroller;

    /**
     * Empty override, so SWT's subclass check does not reject this widget subclass.
     */
    @Override
    protected void checkSubclass() {
    }

    /**
     * Keeps expand item captions and icons in step with channel property changes; events from
     * anything but digital port and analog input channels are ignored.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (!(event.getSource() instanceof DigitalPortChannel)
                && !(event.getSource() instanceof AnalogInputChannel)) {
            return;
        }
        if ("name".equals(event.getPropertyName())) {
            // Items are matched by identity with the channel their view holds, and the loop stops
            // at the first match.
            for (final ExpandItem item : this.expandBar.getItems()) {
                final Object model = ((ItemView) item.getControl()).getValue();
                if (model != event.getSource()) {
                    continue;
                }
                if (model instanceof DigitalPortChannel) {
                    item.setText(((DigitalPortChannel) model).getDisplayName());
                }
                if (model instanceof AnalogInputChannel) {
                    item.setText(((AnalogInputChannel) model).getDisplayName());
                }
                break;
            }
        }
        if ("color".equals(event.getPropertyName())) {
            for (final ExpandItem item : this.expandBar.getItems()) {
                final ItemView view = (ItemView) item.getControl();
                if (view.getValue() == event.getSource()) {
                    item.setImage(view.getIcon());
                    break;
                }
            }
        }
    }

    /**
     * Called by DeviceRefreshTask when poll returns true; disposes the inherited tab item.
     */
    final void disposeView() {
        this.tabItem.dispose();
    }

    @Override
    public Device getSettings() {
        return this.model;
    }

    @Override
    public ModuleDescriptor getMenuModel() {
        return this.device;
    }

    /**
     * Appends a marker while the model reports changes, e.g. a descriptor shown as Foo gives "Foo
     * *".
     */
    @Override
    public String getTitle() {
        return this.device.toString() + (this.model.isModified() ? " *" : "");
    }

    @Override
    public void startPolling() {
        // The device is activated before its serial number, firmware version and temperature are
        // read for the info panel.
        this.device.activate();
        this.infoPanel.setInfo(this.device.getSerialNumber(), this.device.getFirmwareVersion(), this.device.getTemperature());
        final int msClockRate = 20;
        final DeviceRefreshTask timerTask = new DeviceRefreshTask(this);
        // The first tick runs after 20 ms, the same interval the task then reschedules itself with
        // (1000/50).
        this.getDisplay().timerExec(msClockRate, timerTask);
    }

    @Override
    public void cleanup() {
        try {
            // Set first, so a refresh tick dispatched by the loop below, or any later one, returns
            // without polling or rescheduling.
            this.running = true;
            // readAndDispatch returns false once no more events are waiting, which ends the empty
            // loop.
            while (this.getShell().getDisplay().readAndDispatch()) {
            }
            // An Exception from the loop or either device call is caught below, so a failing reset
            // also skips deactivate.
            this.device.reset();
            this.device.deactivate();
        } catch (Exception ex) {
        }
    }

    /**
     * Resets connected so an earlier answer is not reused; the question is asked only when the
     * application config enables the auto-activate dialog.
     */
    @Override
    public void beforeLoad() {
        this.connected = false;
        if (AppConfig.getInstance().isAutoActivateDialog()) {
            this.connected = Utils.confirm(this.getShell(), Messages.getMessage("DeviceTab.1"));
        }
    }

    @Override
    public void afterLoad() {
        // Items are always rebuilt in the disconnected state. The model is restarted only if the
        // user confirmed in beforeLoad.
        this.toggleButton.setSelection(false);
        this.setDisconnectedState();
        this.rebuildExpandItems();
        if (this.connected) {
            this.toggleButton.setSelection(true);
            this.setConnectedState();
            this.model.start();
        }
    }

    /**
     * Finishes construction by selecting the multimeter tab, building the first expand items and
     * attaching listeners that reach back into this tab's fields, so it must run after every
     * widget exists.
     */
    private void initListeners() {
        this.tabFolder.setSelection(this.mainTab);
        this.rebuildExpandItems();
        final int yIncrement = 10;
        this.expandBar.addExpandListener(new ExpandResizeListener(this));
        this.toggleButton.addSelectionListener(new ApplyToggleListener(this));
        this.scroller.getVerticalBar().setIncrement(yIncrement);
    }

    /**
     * Replaces every expand item with fresh panels for the model's digital ports and active analog
     * inputs, keeps each surviving channel's expanded state, then sizes the side pane to the
     * widest panel.
     */
    public void rebuildExpandItems() {
        // remember which items were expanded before rebuilding them
        final Map<Object, Boolean> expand = new HashMap<Object, Boolean>();
        for (final ExpandItem item : this.expandBar.getItems()) {
            final Object listElement = ((ItemView) item.getControl()).getValue();
            ((ObservableModel) listElement).removeListener(this);
            expand.put(listElement, item.getExpanded());
            // The panel is a child of the expand bar, not of the item, so it is disposed
            // separately.
            item.getControl().dispose();
            item.dispose();
        }
        int maxWidth = 0;
        for (final DigitalPortChannel port : (List<DigitalPortChannel>) this.model.getDigitalPorts()) {
            final ExpandItem item2 = new ExpandItem(this.expandBar, SWT.NONE);
            item2.setText(port.getDisplayName());
            // Only a channel object that had an item before gets its old state back; new digital
            // ports start collapsed.
            if (expand.containsKey(port)) {
                item2.setExpanded(expand.get(port));
            }
            final DigitalPortConfigPanel portConfig = new DigitalPortConfigPanel(this.expandBar, 0, port);
            item2.setControl(portConfig);
            item2.setImage(portConfig.getIcon());
            final Point portConfigSize = portConfig.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            // Each item is as tall as its panel's preferred height; the widest preferred width is
            // tracked for the bar's width hint.
            item2.setHeight(portConfigSize.y);
            maxWidth = Math.max(maxWidth, portConfigSize.x);
            port.addListener(this);
        }
        for (AnalogInputChannel channel : (List<AnalogInputChannel>) this.model.getAnalogInputs()) {
            if (channel.isActive()) {
                ExpandItem item = new ExpandItem(this.expandBar, SWT.NONE);
                item.setText(channel.getDisplayName());
                item.setImage(SWTResourceManager.getImage(DeviceTab.class, channel.getIconPath()));
                // A newly active input opens expanded when items existed before this rebuild, but
                // stays collapsed on the first build, when the map is empty.
                if (expand.containsKey(channel)) {
                    item.setExpanded(expand.get(channel));
                } else if (!expand.isEmpty()) {
                    item.setExpanded(true);
                }
                AnalogInConfigPanel portConfig2 = new AnalogInConfigPanel(this.expandBar, 0, channel, this);
                item.setControl(portConfig2);
                item.setImage(portConfig2.getIcon());
                Point portConfigSize = portConfig2.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                item.setHeight(portConfigSize.y);
                maxWidth = Math.max(maxWidth, portConfigSize.x);
                channel.addListener(this);
            }
        }
        ((GridData) this.expandBar.getLayoutData()).widthHint = maxWidth;
        // Recomputed after the items change, so the scroller's range covers the new content.
        this.scroller.setMinSize(this.content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        this.layoutRoot.layout(true, true);
    }

    @Override
    public void refresh() {
        this.rebuildExpandItems();
    }

    /**
     * Shows either the left pane or the arrow strip; exclude takes the hidden one out of the grid
     * so it occupies no space, and both layouts are redone to reflow the row.
     */
    void setSidePanelVisible(final boolean value) {
        this.leftPane.setVisible(value);
        ((GridData)this.leftPane.getLayoutData()).exclude = !value;
        this.rightPane.setVisible(!value);
        ((GridData)this.rightPane.getLayoutData()).exclude = value;
        this.layoutRoot.layout();
        this.layoutRoot.getParent().layout();
    }

    /**
     * New text and icon can change the button's size, so the bottom scroller is laid out again and
     * takes its minimum size from the button panel.
     */
    final void setConnectedState() {
        toggleButton.setText(Messages.getMessage("DeviceTab.4"));
        iconLabel.setImage(SWTResourceManager.getImage(DeviceTab.class, "/com/miredex/cebo/cebolab/resources/appicons/dialog-ok-apply-5.png"));
        bottomScroller.layout(true, true);
        bottomScroller.setMinSize(buttonPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    final void setDisconnectedState() {
        toggleButton.setText(Messages.getMessage("DeviceTab.6"));
        iconLabel.setImage(SWTResourceManager.getImage(DeviceTab.class,
                "/com/miredex/cebo/cebolab/resources/appicons/dialog-cancel-5.png"));
        bottomScroller.layout(true, true);
        bottomScroller.setMinSize(buttonPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    /**
     * The Device model is built from item.
     */
    public DeviceTab(final Composite parent, final int style, final Display display, final ModuleDescriptor item) {
        super(parent, style);
        this.device = item;
        // The model is created before any widget because the panels and groups below read its
        // channel lists.
        this.model = Device.create(this.device);
        final GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 5;
        layout.verticalSpacing = 1;
        layout.horizontalSpacing = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        this.setLayout(layout);
        this.layoutRoot = new Composite(this, SWT.NONE);
        this.layoutRoot.setLayout(new GridLayout(2, false));
        this.layoutRoot.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        this.leftPane = new Composite(this.layoutRoot, SWT.BORDER);
        this.leftPane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
        this.leftPane.setLayout(new GridLayout(1, false));
        this.infoPanel = new DeviceInfoPanel(this.leftPane, 2048, item);
        this.infoPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        this.infoPanel.setLayout(new GridLayout(2, false));
        this.scroller = new ScrolledComposite(this.leftPane, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        this.scroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
        this.scroller.setExpandVertical(true);
        this.scroller.setExpandHorizontal(true);
        this.content = new Composite(this.scroller, SWT.NONE);
        this.content.setLayout(new GridLayout(1, false));
        this.expandBar = new ExpandBar(this.content, SWT.NONE);
        this.expandBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        this.expandBar.setSpacing(1);
        // Content is attached before the minimum size is taken from it; the expand bar is still
        // empty at this point.
        this.scroller.setContent(this.content);
        this.scroller.setMinSize(this.content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        final Button hideSidebarButton = new Button(this.leftPane, SWT.NONE);
        hideSidebarButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        hideSidebarButton.setImage(SWTResourceManager.getImage(getClass(), "/com/miredex/cebo/cebolab/resources/appicons/leftout.png"));
        hideSidebarButton.addSelectionListener(new LeftPanelHideListener(this));
        this.rightPane = new Composite(this.layoutRoot, SWT.BORDER);
        this.rightPane.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1));
        ((GridData) this.rightPane.getLayoutData()).exclude = true;
        final GridLayout gridLayout = new GridLayout(1, false);

        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.verticalSpacing = 0;
        this.rightPane.setLayout(gridLayout);
        this.arrowLabel = new Label(this.rightPane, SWT.NONE);
        this.arrowLabel.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true, 1, 1));
        this.arrowLabel.addMouseListener(new LeftPanelShowListener(this));
        this.arrowLabel.setImage(SWTResourceManager.getImage(getClass(), "/com/miredex/cebo/cebolab/resources/appicons/rightout.png"));
        this.tabFolder = new CTabFolder(this.layoutRoot, SWT.BORDER);
        this.tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        this.tabFolder.setTabPosition(SWT.BOTTOM);
        this.tabFolder.setSize(652, 797);
        this.tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
        final MultimeterTab tabPanel = new MultimeterTab(this.tabFolder, 0, this.model);
        this.mainTab = new CTabItem(this.tabFolder, SWT.NONE);
        this.mainTab.setImage(SWTResourceManager.getImage(DeviceTab.class, "/com/miredex/cebo/cebolab/resources/appicons/102.png"));
        this.mainTab.setText(Messages.getMessage("DeviceTab.11"));
        this.mainTab.setControl(tabPanel);
        // Scrolls only sideways, for when the groups are wider than the window.
        this.bottomScroller = new ScrolledComposite(this, SWT.H_SCROLL);
        this.bottomScroller.setExpandHorizontal(true);
        this.bottomScroller.setExpandVertical(true);
        this.bottomScroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        this.buttonPanel = new Composite(this.bottomScroller, SWT.BORDER);
        this.buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        this.buttonPanel.setLayout(new GridLayout(5, false));
        final Group leftGroup = new Group(this.buttonPanel, SWT.NONE);
        leftGroup.setLayout(new GridLayout(1, false));
        leftGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
        this.iconLabel = new Label(leftGroup, SWT.NONE);
        this.iconLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
        this.toggleButton = new Button(leftGroup, SWT.TOGGLE | SWT.CENTER);
        this.toggleButton.setToolTipText(Messages.getMessage("DeviceTab.12"));
        final GridData buttonLayout = new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1);
        this.toggleButton.setLayoutData(buttonLayout);
        // Each optional group is added only when the model has channels of that kind, so a device
        // without counters shows no counter panel.
        if (!this.model.getDigitalPorts().isEmpty()) {
            new DigitalPortGroup(this.buttonPanel, SWT.NONE, this.model.getDigitalPorts()).setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        }
        if (!this.model.getAnalogOutputs().isEmpty()) {
            new AnalogOutputGroupPanel(this.buttonPanel, SWT.NONE, this.model.getAnalogOutputs()).setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        }
        if (!this.model.getCounters().isEmpty()) {
            new CounterInterfacePanel(this.buttonPanel, SWT.NONE, this.model.getCounters()).setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
        }
        this.setDisconnectedState();
        this.bottomScroller.setContent(this.buttonPanel);
        this.bottomScroller.setMinSize(buttonPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        this.initListeners();
    }
}
