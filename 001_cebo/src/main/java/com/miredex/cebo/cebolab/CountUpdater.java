package com.miredex.cebo.cebolab;

/**
 * Runs on the UI thread; skips the update if any widget was disposed while the task was queued.
 */
class CountUpdater implements Runnable {
     final CounterPanel panel;
     private final long value;

     CountUpdater(CounterPanel panel, long value) {
        this.panel = panel;
        this.value = value;
    }

    public void run() {
        if (panel.countLabel.isDisposed())
          return;
        if (panel.resetButton != null && panel.resetButton.isDisposed())
          return;
        if (panel.actionButton.isDisposed())
          return;

        String countStr = Long.toString(value);
        panel.countLabel.setText(countStr);
        // -1 disables the buttons; any other value enables them.
        if (-1 == value) {
        	if (panel.resetButton != null) {
        		panel.resetButton.setEnabled(false);
        	}
        	panel.actionButton.setEnabled(false);
        }
        else {
        	if (panel.resetButton != null) {
        	   panel.resetButton.setEnabled(true);
        	}
        	panel.actionButton.setEnabled(true);
        }
    }
}
