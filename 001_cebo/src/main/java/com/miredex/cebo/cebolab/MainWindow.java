/*
 * Main application window. main prepares the native library path, the developer flag, the splash
 * screen, configuration and locale, then run builds the shell, menus, toolbar and tab folder and
 * runs the SWT event loop until the shell is disposed. Each device chosen in the browser dialog
 * becomes a tab holding a TabPanel; tabEntries pairs tabs with panels, and currentDevice is the
 * panel that openFile and saveDocument act on. Device actions are enabled while tab entries exist
 * and disabled when the last one is removed. Settings "modified" events arrive through
 * propertyChange and retitle the tabs.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.api.ModuleDescriptor;
import com.miredex.cebo.cebolab.api.PanelFactory;
import com.miredex.cebo.cebolab.api.TabPanel;
import com.miredex.cebo.cebolab.device2.AppPaths;
import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.utils.AppConfig;
import com.miredex.cebo.cebolab.utils.ExceptionDialog;
import com.miredex.cebo.cebolab.utils.SplashScreen;
import com.miredex.cebo.cebolab.utils.UpdateChecker;
import com.miredex.cebo.cebolab.utils.Utils;
import com.sun.jna.Platform;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.eclipse.wb.swt.SWTResourceManager;

public class MainWindow implements PropertyChangeListener {

	final Logger log = LoggerFactory.getLogger(getClass());

	// --------- UI ---------------------------
	private MenuItem openMenuItem;
	/**
	 * saveMenuItem, closeMenuItem, openMenuItem and the two tool items below are kept as fields so
	 * setDeviceActionsEnabled can switch them together.
	 */
	private MenuItem saveMenuItem;
	private MenuItem closeMenuItem;
	private ToolItem openToolItem;
	private ToolItem saveToolItem;
	/**
	 * Menu currently attached to deviceMenuItem; populateDeviceMenu replaces it and disposes the
	 * old one.
	 */
	private Menu deviceMenu;
	private MenuItem deviceMenuItem;

	/**
	 * Only the "modified" property is handled, and every tab is retitled from its panel's
	 * getTitle, not only the one whose settings fired, so all titles stay in step.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("modified".equals(evt.getPropertyName())) {
			for(TabEntry e:tabEntries) {
				e.tabItem.setText(e.panel.getTitle());
			}
		}
	}

	/**
	 * One entry per open device tab, pairing the CTabItem with its panel; addTab appends and
	 * removeTab deletes.
	 */
	private final ArrayList<TabEntry> tabEntries = new ArrayList<>();

	/**
	 * createDeviceTab sets this to the newest panel; removeTab clears it when the last entry goes.
	 */
	TabPanel currentDevice = null;

	/**
	 * Enabling on every add keeps device actions on as long as at least one tab exists.
	 */
	private void addTab(CTabItem item, TabPanel panel) {
		log.trace("Tab added ...");
		setDeviceActionsEnabled(true);
		tabEntries.add(new TabEntry(item, panel));
	}

	/**
	 * Either argument may be null; the panel match and the item match each remove at most one
	 * entry. Breaking right after remove avoids the ConcurrentModificationException the for-each
	 * iterator would throw on its next step. A call for an entry already removed changes nothing
	 * except through the empty-list check below.
	 */
	final void removeTab(CTabItem item, TabPanel panel) {
		log.trace("Tab removed ...");
		if (null != panel) {
			for(TabEntry e:tabEntries) {
				if (e.panel == panel) {
					tabEntries.remove(e);
					break;
				}
			}
		}
		if (null != item) {
			for(TabEntry e:tabEntries) {
				if (e.tabItem == item) {
					tabEntries.remove(e);
					break;
				}
			}
		}
		// With no tabs left, device actions go off and currentDevice is cleared so no action
		// reaches a closed panel.
		if (0 == tabEntries.size()) {
			setDeviceActionsEnabled(false);
			currentDevice = null;
		}
	}

	/**
	 * Returns true when no panel has modified settings, or when the user confirms anyway; false
	 * only when there are unsaved changes and the user declines. One prompt covers all tabs.
	 */
	final boolean confirmClose() {

		boolean unsaved = false;
		for(TabEntry e:tabEntries) {
			if (e.panel.getSettings().isModified()) {
				unsaved = true;
			}
		}
		if (unsaved) {
			if (!Utils.confirm(shell, Messages.getMessage("MainWindow.3"))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Loads a .cebolab file chosen by the user into currentDevice, which must be non-null here. A
	 * cancelled dialog gives a null path and does nothing; any exception from the hooks or the
	 * load ends in an error dialog.
	 */
	final void openFile() {

		String path = Utils.openFileDialog(shell, new String[] { Messages.getMessage("MainWindow.4") }, new String[] { "*.cebolab" });
		if (null != path) {
			try {
				// Change notifications are suspended from beforeLoad through afterLoad, so the
				// whole load runs without them; they resume also when the load fails.
				ChangeNotifier.Instance.notifyListeners(true);
				currentDevice.beforeLoad();
				String devId;
				try {
					devId = currentDevice.getSettings().load(path);
				} finally {
					currentDevice.afterLoad();
					ChangeNotifier.Instance.notifyListeners(false);
				}
				// Forces a full relayout of the shell and all its descendants after the load.
				shell.layout(true, true);
				// A non-null result from load is shown to the user as a warning text.
				if (null != devId) {
					Utils.showWarning(shell, devId);
				}
			} catch (Exception e) {
				ExceptionDialog.showError(shell, Messages.getMessage("MainWindow.7"), e);
			}
		}
	}

	/**
	 * A cancelled dialog returns null and nothing is saved, so this path always saves to an
	 * explicit file and never falls back to saveDocument(null).
	 */
	final void saveAsFile() {

		String path = Utils.saveFileDialog(shell, new String[] { Messages.getMessage("MainWindow.4") }, new String[] { "*.cebolab" });
		if (null != path) {
			saveDocument(path);
		}
	}

	/**
	 * A null path saves to the settings' own location; any other path saves there instead.
	 * beforeSave runs before the save and afterSave after it. Errors are shown in a dialog and not
	 * rethrown.
	 */
	void saveDocument(String path) {
		try {
			currentDevice.beforeSave();
			if (null == path) {
				currentDevice.getSettings().save();
			} else {
				currentDevice.getSettings().saveAs(path);
			}
			// afterSave runs only when beforeSave and the save both succeed; unlike afterLoad in
			// openFile it is not in a finally block.
			currentDevice.afterSave();
		} catch (Exception e1) {
			ExceptionDialog.showError(shell, Messages.getMessage("MainWindow.11"), e1);
		}
	}

	/**
	 * Each item is checked first because SWT throws on setEnabled of a disposed widget, which lets
	 * this run while the window is being torn down; deviceMenu is not affected.
	 */
	private void setDeviceActionsEnabled(boolean b) {
		if (!openMenuItem.isDisposed()) {
			openMenuItem.setEnabled(b);
		}
		if (!saveMenuItem.isDisposed()) {
			saveMenuItem.setEnabled(b);
		}
		if (!closeMenuItem.isDisposed()) {
			closeMenuItem.setEnabled(b);
		}
		if (!openToolItem.isDisposed()) {
			openToolItem.setEnabled(b);
		}
		if (!saveToolItem.isDisposed()) {
			saveToolItem.setEnabled(b);
		}
	}

	/**
	 * Launch the application.
	 *
	 * @param args
	 */
	public static void main(String[] args) {

		// macOS: Library location required for jna implementation
		if (Platform.isMac()) {
			// The class path is split on colons; for an entry ending in Java/CeboLab.jar, dropping
			// that 16-character suffix leaves the directory containing Java, and the native
			// library path becomes its MacOS subdirectory. With no match jarPath stays empty and
			// the property is left unset.
			String jarPath = "";
			for(String pathEntry: System.getProperty("java.class.path").split(":")) {
				if (pathEntry.endsWith("Java/CeboLab.jar")) {
					jarPath = pathEntry.substring(0, pathEntry.length()-16);
					break;
				}
			}
			if (!jarPath.isEmpty()) {
				System.setProperty("jna.library.path", jarPath + "/MacOS");
			}
		}

		// Developer mode
		if (0 < args.length && args[0].equals("-developer")) {
			AppPaths.debugEnabled = true;
		}

		try {

			// Show splash screen
			SplashScreen.show(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/splashscreen.png"), 2500);

			// Load current application configuration
			AppConfig config = AppConfig.getInstance();
			// A missing or unreadable configuration is ignored, so startup continues with whatever
			// the AppConfig instance already holds, including the locale read next.
			try {
				config.load(AppPaths.configFile);
			} catch (Exception e) {
			}

			// Set application locale
			Locale.setDefault(new Locale(config.getLocale()));

			// Start main window
			MainWindow window = new MainWindow();
			window.run();

		} catch (Exception e) {
			// Any exception escaping startup or the event loop is logged and printed, not
			// rethrown, so main still reaches the exit below.
			Logger internalLog = LoggerFactory.getLogger(MainWindow.class);
			internalLog.error("Unhandled application exception: {}", e);
			e.printStackTrace();
		}
		// On macOS the JVM is ended explicitly once the window has closed.
		if (Platform.isMac()) {
			System.exit(0);
		}
	}

	/**
	 * Run the application.
	 */
	public void run() {

		// Builds the shell, starts with device actions disabled, optionally checks for updates,
		// then blocks in the event loop; display and cached SWT resources are released after the
		// shell is disposed.
		log.debug("Initialize application at {}, cwd={}",new Date(), (new File(".")).getAbsolutePath());
		Display.setAppName("CeboLab v1.6");
		Display display = Display.getDefault();

		Utils.setAppId("Acme.CeboLab");

		createWidgets();
		// Must follow createWidgets, since it touches the menu and tool items created there.
		resetDeviceActions();

		log.debug("Start search for new updates ...");
		AppConfig config = AppConfig.getInstance();
		if (config.isCheckForUpdates()) {
			UpdateChecker.check(shell, false, false);
		}

		shell.open();
		shell.layout();

		// On macOS the application menu's About, Preferences and Quit entries get listeners here;
		// createWidgets builds the Import and Help menus only on other platforms.
		if (Platform.isMac()) {
			for (MenuItem item:display.getSystemMenu().getItems()) {
				if (item.getID() == SWT.ID_ABOUT) {
					item.addSelectionListener(new ExportMenuListener(this));
				}
				if (item.getID() == SWT.ID_PREFERENCES) {
					item.addSelectionListener(new ImportMenuListener(this));
				}
				if (item.getID() == SWT.ID_QUIT) {
					item.addSelectionListener(new QuitListener(this));
				}
			}
		}

		// Standard SWT loop: dispatch pending events, sleep when there are none, and leave once
		// the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Shell first, then the display, then the images cached by SWTResourceManager.
		shell.dispose();
		display.dispose();
		SWTResourceManager.dispose();
	}

	private void resetDeviceActions() {
		setDeviceActionsEnabled(false);
	}

	protected Shell shell;
	CTabFolder tabFolder;
	private ToolItem hardDiskToolItem;

	/**
	 * Create contents of the window.
	 */
	protected void createWidgets() {
		// A single column with no spacing or margins: the toolbar on top, then the tab folder
		// taking all remaining space.
		shell = new Shell();
		shell.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicon1.png"));
		shell.addShellListener(new ShellCloseListener(this));
		shell.setSize(929, 687);
		shell.setText("CeboLab v1.6");

		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		shell.setLayout(gridLayout);

		Menu menuBar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menuBar);

		MenuItem mntmFile = new MenuItem(menuBar, SWT.CASCADE);
		mntmFile.setText(Messages.getMessage("MainWindow.16"));

		Menu menu = new Menu(mntmFile);
		mntmFile.setMenu(menu);

		openMenuItem = new MenuItem(menu, SWT.NONE);
		openMenuItem.addSelectionListener(new RefreshMenuListener(this));
		openMenuItem.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/52.png"));
		openMenuItem.setText(Messages.getMessage("MainWindow.18"));

		saveMenuItem = new MenuItem(menu, SWT.NONE);
		saveMenuItem.addSelectionListener(new ToggleConnectionMenuListener(this));
		saveMenuItem.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Save.png"));
		saveMenuItem.setText(Messages.getMessage("MainWindow.20"));

		closeMenuItem = new MenuItem(menu, SWT.NONE);
		closeMenuItem.addSelectionListener(new DisconnectListener(this));
		closeMenuItem.setText(Messages.getMessage("MainWindow.21"));

		new MenuItem(menu, SWT.SEPARATOR);

		MenuItem menuExit = new MenuItem(menu, SWT.NONE);
		menuExit.addSelectionListener(new CloseToolbarListener(this));
		menuExit.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Exit.png"));
		menuExit.setText(Messages.getMessage("MainWindow.23"));

		deviceMenuItem = new MenuItem(menuBar, SWT.CASCADE);
		deviceMenuItem.setText(Messages.getMessage("MainWindow.24"));

		deviceMenu = new Menu(deviceMenuItem);
		deviceMenuItem.setMenu(deviceMenu);

		MenuItem mntmStart = new MenuItem(deviceMenu, SWT.NONE);
		mntmStart.addSelectionListener(new StartMenuListener(this));
		mntmStart.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Hard disk.png"));
		mntmStart.setText(Messages.getMessage("MainWindow.26"));

		MenuItem tmenuItem = new MenuItem(menuBar, SWT.CASCADE);
		tmenuItem.setText(Messages.getMessage("MainWindow.27"));
		Menu menu_1 = new Menu(tmenuItem);
		tmenuItem.setMenu(menu_1);

		MenuItem mntmSettings = new MenuItem(menu_1, SWT.NONE);
		mntmSettings.addSelectionListener(new ShowSettingsListener(this));
		mntmSettings.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Down.png"));
		mntmSettings.setText(Messages.getMessage("MainWindow.31"));

		// The Import and Help cascades are built only off macOS.
		if (!Platform.isMac()) {
			MenuItem impMenuItem = new MenuItem(menuBar, SWT.CASCADE);
			impMenuItem.setText(Messages.getMessage("MainWindow.32"));
			Menu impMenu = new Menu(impMenuItem);
			impMenuItem.setMenu(impMenu);

			MenuItem menuImport = new MenuItem(impMenu, SWT.NONE);
			menuImport.addSelectionListener(new ShowImportListener(this));
			menuImport.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Equipment.png"));
			menuImport.setText(Messages.getMessage("MainWindow.34"));

			MenuItem helpMenu = new MenuItem(menuBar, SWT.CASCADE);
			helpMenu.setImage(null);
			helpMenu.setText(Messages.getMessage("MainWindow.35"));
			
			Menu menu_2 = new Menu(helpMenu);
			helpMenu.setMenu(menu_2);
			
			MenuItem menuAbout = new MenuItem(menu_2, SWT.NONE);
			menuAbout.addSelectionListener(new ExportButtonListener(this));
			menuAbout.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/About.png"));
			menuAbout.setText(Messages.getMessage("MainWindow.37"));
		}

		ToolBar toolBar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		ToolItem toolCloseItem = new ToolItem(toolBar, SWT.NONE);
		toolCloseItem.addSelectionListener(new CloseMainWindowListener(this));
		toolCloseItem.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Exit.png"));
		toolCloseItem.setText(Messages.getMessage("MainWindow.23"));

		openToolItem = new ToolItem(toolBar, SWT.NONE);
		openToolItem.addSelectionListener(new RefreshListener(this));
		openToolItem.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/52.png"));
		openToolItem.setText(Messages.getMessage("MainWindow.18"));

		saveToolItem = new ToolItem(toolBar, SWT.NONE);
		saveToolItem.addSelectionListener(new ToggleConnectionListener(this));

		saveToolItem.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Save.png"));
		saveToolItem.setText(Messages.getMessage("MainWindow.20"));
		new ToolItem(toolBar, SWT.SEPARATOR);

		hardDiskToolItem = new ToolItem(toolBar, SWT.NONE);
		hardDiskToolItem.addSelectionListener(new StartListener(this));
		hardDiskToolItem.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Hard disk.png"));
		hardDiskToolItem.setText(Messages.getMessage("MainWindow.26"));

		// Tabs sit at the bottom; each device tab is added to this folder by createDeviceTab.
		tabFolder = new CTabFolder(shell, SWT.BORDER | SWT.BOTTOM | SWT.SINGLE);
		tabFolder.addSelectionListener(new TabSelectionListener(this));

		tabFolder.setSingle(false);
		tabFolder.setSimple(false);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));

	}

	/**
	 * Rebuilds the device cascade menu: one fixed first item, then whatever the descriptor adds,
	 * or nothing when it is null. The new menu is attached before the old one is disposed, so
	 * deviceMenuItem never holds a disposed menu. Returning early when deviceMenuItem is disposed
	 * avoids SWT errors during shutdown.
	 */
	void populateDeviceMenu(ModuleDescriptor descriptor) {

		if (deviceMenuItem.isDisposed()) {
			return;
		}

		Menu menu = new Menu(deviceMenuItem);

		MenuItem mntmStop = new MenuItem(menu, SWT.NONE);
		mntmStop.addSelectionListener(new StopListener(this));
		mntmStop.setImage(SWTResourceManager.getImage(MainWindow.class, "/com/miredex/cebo/cebolab/resources/appicons/Hard disk.png"));
		mntmStop.setText(Messages.getMessage("MainWindow.26"));

		if (null != descriptor) {
			descriptor.populateMenu(shell, menu);
		}

		// Set new menu
		deviceMenuItem.setMenu(menu);

		// Dispose old menu
		if (null != deviceMenu) {
			deviceMenu.dispose();
		}
		deviceMenu = menu;
	}

	/**
	 * Blocks in the browser dialog's own event loop; a null result means nothing was chosen and
	 * nothing happens.
	 */
	final void openDeviceBrowser() {
		log.debug("Open browser for device use ...");

		PanelFactory selectedDevice = (new DeviceBrowserDialog(shell, false)).showAndSelect();
		if (null != selectedDevice) {
			CTabItem item = null;
			TabPanel panel = null;
			try {
				panel = selectedDevice.createPanel(tabFolder, Display.getDefault());
				item = createDeviceTab(panel);
				// Create device menu
				populateDeviceMenu(panel.getMenuModel());
				panel.startPolling();
			} catch (Exception e2) {
				ExceptionDialog.showError(shell, Messages.getMessage("MainWindow.50"), e2);
				if (null != item) {
					item.dispose();
				}
				if (null != panel) {
					removeTab(null, panel);
				}
			}
		}

	}

	/**
	 * Wires a new panel into the folder: the tab shows the panel's title with a close button, the
	 * entry is recorded, which enables device actions, the panel becomes currentDevice, this
	 * window listens for its settings changes, and the tab is selected. Two dispose listeners are
	 * attached, one holding this panel.
	 */
	private CTabItem createDeviceTab(TabPanel panel) {
		log.debug("Create device tab");
		CTabItem tbtmNewItem = new CTabItem(tabFolder, SWT.NONE);
		tbtmNewItem.setText(panel.getTitle());
		tbtmNewItem.setShowClose(true);
		tbtmNewItem.setControl(panel);
		tbtmNewItem.addDisposeListener(new TabDisposeListener(this));
		panel.setTabItem(tbtmNewItem);
		addTab(tbtmNewItem, panel);
		currentDevice = panel;
		panel.getSettings().addListener(this);
		tbtmNewItem.addDisposeListener(new TabItemDisposeListener(this, panel));
		tabFolder.setSelection(tbtmNewItem);
		return tbtmNewItem;
	}

}
