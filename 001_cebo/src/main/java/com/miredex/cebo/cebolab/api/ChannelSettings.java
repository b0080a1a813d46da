package com.miredex.cebo.cebolab.api;

/**
 * A list of channels with one selected index, plus cell access by row and column.
 */
public interface ChannelSettings
{
  public abstract int getCount();

  public abstract int getSelectedIndex();

  public abstract String getName();

  public abstract void setSelectedIndex(int index);

  public abstract int getValueAt(int index);

  public abstract String getNameAt(int index);

  public abstract void setCount(int channelCount);

  public abstract void setCellValue(int row, int col);

  public abstract String getCellText(int row, int col);

  public abstract void setShowGrid(boolean showGrid);
}
