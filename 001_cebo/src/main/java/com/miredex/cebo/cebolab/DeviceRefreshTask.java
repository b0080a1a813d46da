package com.miredex.cebo.cebolab;

/**
 * Polling tick on the UI thread. It reschedules every 20 ms (1000/50) until the tab is disposed,
 * poll returns true, or tab.running is set.
 */
class DeviceRefreshTask implements Runnable {
    final DeviceTab tab;

    DeviceRefreshTask(final DeviceTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (this.tab.isDisposed() || this.tab.running) {
            return;
        }
        // When poll returns true the tab is closed and polling ends.
        if (this.tab.device.poll(this.tab.getShell(), this.tab.model.isRunning())) {
            this.tab.disposeView();
            return;
        }
        this.tab.model.refreshValues();
        if (this.tab.model.isRunning()) {
            this.tab.infoPanel.refreshTemperature();
        }
        if (!this.tab.running) {
            this.tab.getDisplay().timerExec(1000 / 50, this);
        }
    }
}
