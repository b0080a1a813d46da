package com.miredex.cebo.cebolab;

/**
 * A Runnable that CounterPanel queues on the UI thread to show a new count. It quits early if the
 * count label, the reset button or the enable button (when present) is disposed. Otherwise it
 * shows the number and enables or disables the buttons.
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
        if (panel.enableButton != null && panel.enableButton.isDisposed())
          return;
        if (panel.resetButton.isDisposed())
          return;

        String countStr = Long.toString(value);
        panel.countLabel.setText(countStr);
        // Only exactly -1 disables the buttons. Any other value, including other negatives,
        // enables them.
        if (-1 == value) {
        	if (panel.enableButton != null) {
        		panel.enableButton.setEnabled(false);
        	}
        	panel.resetButton.setEnabled(false);
        }
        else {
        	if (panel.enableButton != null) {
        	   panel.enableButton.setEnabled(true);
        	}
        	panel.resetButton.setEnabled(true);
        }
    }
}
